package com.evvovio.appplatform.pay;

import java.security.MessageDigest;

/**
 * MD5 digests, as WeChat pay signs its requests.
 */
public class MD5 {

    /** The MD5 digest of the bytes in lower-case hex, or null when there is no MD5. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                // & 0xff makes the byte unsigned, so -1 gives "ff" rather than a sign; %02x pads 5
                // to "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives null, and callers must check for it.
            return null;
        }
    }
}

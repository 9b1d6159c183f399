package com.evvovio.appplatform.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * RSA signing of Alipay order information (SHA1withRSA).
 */
public class Rsa {

    /** The Base64 signature of the content with the PKCS8 private key (Base64), or null when it can't be made. */
    public static String sign(String content, String privateKey) {
        try {
            // The MIME decoder skips line breaks, so a key pasted over several lines still
            // decodes.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // Signs the UTF-8 bytes; the check of the signature must use the same bytes.
            signature.update(content.getBytes("UTF-8"));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            // A bad key, a null argument or any other failure gives null, and callers must check
            // for it.
            return null;
        }
    }
}

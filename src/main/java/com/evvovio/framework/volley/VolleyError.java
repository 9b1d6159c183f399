package com.evvovio.framework.volley;

/**
 * The failure of a request. mStatus is the server's result code, or NETWORK when the server
 * could not be reached; message is the server's error text, or null.
 */
public class VolleyError extends Exception {

    /**
     * Also set for HTTP errors and unparsable answers. A server result of -1 reads the same.
     */
    public static final int NETWORK = -1;

    public int mStatus;
    public String message;

    public VolleyError(int status, String message) {
        super(message);
        this.mStatus = status;
        this.message = message;
    }
}

package com.evvovio.appplatform.pay;

/**
 * The shop's Alipay keys: partner id, seller account, the private key (PKCS8, Base64) that signs
 * orders and Alipay's public key. They come from the shop's payment settings.
 */
public class Keys {

    public static String DEFAULT_PARTNER = "";

    public static String DEFAULT_SELLER = "";

    /**
     * Rsa.sign takes this Base64 PKCS8 text as its key.
     */
    public static String PRIVATE = "";

    public static String PUBLIC = "";
}

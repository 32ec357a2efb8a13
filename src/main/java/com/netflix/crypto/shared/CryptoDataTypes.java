package com.netflix.crypto.shared;

/**
 * Constants needed for crypto operations
 *
 */
public final class CryptoDataTypes {
    /** data type for email address encryption */
    public static final int kEmailAddress = 100;
    /** data type for account data encryption */
    public static final int kAccountData = 200;
    /** data type for member password encryption */
    public static final int kPassword = 300;
    /** data type for encryption of regular paid gift code */
    public static final int kGiftSubscriptionCode = 400;
    /** data type for retail gift card code encryption */
    public static final int kRetailGiftCardCode = 401;
    /** data type for customer tokens */
    public static final int kCustomerTokens = 402;
    /** data type for non-member information */
    public static final int kNonMemberData = 403;
    /** data type for Paypal related encryption */
    public static final int kPaypalData = 404;
    /**  data type for account data salt */
    public static final int kAccountDataSalt = 500;
    /** not recognized */
    public static final int kNotSupported = 1000;

    /** public for SHA-1 hash operations */
    public static final String kDigestSHA1 = "SHA-1";
    
    /** public for SHA-256 hash operations */
    public static final String kDigestSHA256 = "SHA-256";
    
    /** public for SHA-512 hash operations */
    public static final String kDigestSHA512 = "SHA-512";
    
    /** char set to be used for digest */
    public static String kCharsetToUse = "UTF-8";
    
    //prefixes prepended to the generated digests
    public static final String kAccountDataDigestPrefix = "AFP001";
    /**
     * Digest output is this prefix, a colon, then Base64, e.g. "RFP001:" followed by 44 characters
     * for SHA-256; changing it changes every digest produced.
     */
    public static final String kRetailGiftCardCodeDigestPrefix = "RFP001";
    /**
     * Same layout as the retail prefix, for gift subscription codes.
     */
    public static final String kGiftSubscriptionCodeDigestPrefix = "GFP001";
    
    /** JCE related values */
    public static final String kJCEProvider = "IngrianProvider";
}

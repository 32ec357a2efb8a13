package com.netflix.crypto.shared;

/**
 * Holds some constants that are shared between protocol and client code
 * 
 *
 */
public final class ProtocolInfo {

	/** message name-val is seperated by this */
	public static final String nameValSeperator = "<~~>";

	/** two message pairs are seperated by this */
	public static final String pairSeperator    = "<&&>";

	/** newline string */
	public static final String newLine          = "\r\n";

	/** what operation to perform */
	public static final String op      = "OP";

	/** for encryption - same as above */
	public static final String enc     = "ENC";

	/** for decryption - same as above */
	public static final String dec     = "DEC";

	/** for authentication - same as above */
	public static final String auth    = "AUTH";

	/** for generating digest - same as above */
	public static final String digest  = "DIG";

	/** for exiting - same as above */
	public static final String exit    = "EXIT";

	/** for getting status - same as above */
	public static final String stat    = "STAT";


	/** key for data to encrypt/decrypt */
	public static final String data    = "DATA";

	/** key for the data type */
	public static final String type  = "TYPE";

	/** key for format id */
	public static final String id    = "ID";

	/** key for errors */
	public static final String err     = "ERR";

	/** key for user */
	public static final String user  = "USER";

	/** key for password */
	public static final String pwd  = "PWD";

	/** key for client IP */
	public static final String cip  = "CLIENT_IP";

	/** key for proxy ok flag */
	public static final String proxyOk  = "PROXY_OK";

	/** types of data that can be encrypted */
	public static final String emailType = "EMAIL";

	/** types of data that can be encrypted */
	public static final String accountType = "ACCOUNT";

	/** types of data that can be encrypted */
	public static final String pwdType = "PASSWORD";

	/** types of data that can be encrypted */
	public static final String giftSubCodeType = "GIFTSUBCODE";

	/** types of data that can be encrypted */
	public static final String retailGiftCardCodeType = "RETAILGCCODE";

	/** types of data that can be SHA 256 digested*/
	public static final String retailGiftCodeDigestLowerCase = "RGCDLC";
	
	/** types of data that can be SHA 256 digested*/
	public static final String retailGiftCodeDigestIgnoreCase = "RGCDIC";
	
	/** types of data that can be SHA 256 digested*/
	public static final String giftSubCodeDigestLowerCase = "GSCDLC";

	/** types of data that can be SHA 256 digested*/
	public static final String giftSubCodeDigestIgnoreCase = "GSCDIC";
	
	/** types of data that can be SHA 512 digested*/
	public static final String accountDataDigestLowerCase = "ACDLC";
	
	/** types of data that can be SHA 512 digested*/
	public static final String accountDataDigestIgnoreCase = "ACDIC";
	
	/**
	 * Get the type code 
	 * @param type
	 * @return
	 */
	public static int getType(String type) {
		// Matching ignores case, so "email" and "EMAIL" both map; null or an unknown name falls
		// through to kNotSupported.
		if (type != null && type.compareToIgnoreCase(emailType) == 0) {
			return CryptoDataTypes.kEmailAddress;
		}

		else if (type != null && type.compareToIgnoreCase(pwdType) == 0) {
			return CryptoDataTypes.kPassword;
		}

		else if (type != null && type.compareToIgnoreCase(accountType) == 0) {
			return CryptoDataTypes.kAccountData;
		}
		
		else if (type != null && type.compareToIgnoreCase(retailGiftCardCodeType) == 0) {
			return CryptoDataTypes.kRetailGiftCardCode;
		}
		
		else if (type != null && type.compareToIgnoreCase(giftSubCodeType) == 0) {
			return CryptoDataTypes.kGiftSubscriptionCode;
		}

		// Only five names map here; the digest names and the other data types, including
		// kPaypalData, are never returned.
		return CryptoDataTypes.kNotSupported;
	}

}

package com.netflix.crypto.shared;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Helper methods for crypto
 *
 */
public final class CryptoUtils {
	/**
	 * Get the SHA-1 digest in lower case and Base 64 encoded
	 * 
	 * @param str
	 * @return
	 * @throws CryptoException
	 */
	public static String getSHA1DigestLowerCase(String str) throws CryptoException {
		return CryptoUtils.getSHA1Digest(str, true);
	}

	/**
	 * Get the SHA-1 digest without lower case and Base 64 encoded
	 * 
	 * @param str
	 * @return
	 * @throws CryptoException
	 */
	public static String getSHA1DigestCaseSensitive(String str) throws CryptoException {
		return CryptoUtils.getSHA1Digest(str, false);
	}
	
	  /**
	   * Get the digest. The following steps happen:
	   *
	   * 1.  The incoming string is converted per the setting
	   * 2.  A SHA-1 MessageDigest is instantiated
	   * 3.  Update is called for MD
	   * 4.  The bytes are digested and returned
	   * 5.  The output is Base 64 encoded and returned to the caller
	   * 
	   * @param str
	   * @param toLowerCase
	   * @return
	   * @throws CryptoException
	   */
	  public static String getSHA1Digest(String str, boolean toLowerCase) throws CryptoException {
	    try {
	      if (toLowerCase) {
	      	// toLowerCase uses the default locale, so the same input can digest differently on
	      	// JVMs with different locales.
	      	str = str.toLowerCase();
	      }
	      
	      MessageDigest md = MessageDigest.getInstance("SHA-1");
	      // A SHA-1 digest is 20 bytes, so the Base64 result is always 28 characters.
	      md.update(str.getBytes(CryptoDataTypes.kCharsetToUse));
	      Base64.Encoder enc = Base64.getEncoder();
	      return enc.encodeToString(md.digest());
	    }
	    catch (NoSuchAlgorithmException exc) {
	    	throw new CryptoException(exc);
	    }
	    catch (UnsupportedEncodingException exc) {
	    	throw new CryptoException(exc);
	    }
	  }
	  
	  public static String getRetailCodeSHA256DigestLowerCase(String str) throws CryptoException {
		    return CryptoUtils.getSHA256Digest(str, true, CryptoDataTypes.kRetailGiftCardCodeDigestPrefix);
		  }

	  public static String getRetailCodeSHA256DigestCaseSensitive(String str) throws CryptoException {
		    return CryptoUtils.getSHA256Digest(str, false,CryptoDataTypes.kRetailGiftCardCodeDigestPrefix);
		  }
	  
	  public static String getGiftCodeSHA256DigestLowerCase(String str) throws CryptoException {
		    return CryptoUtils.getSHA256Digest(str, true,CryptoDataTypes.kGiftSubscriptionCodeDigestPrefix);
		  }

	  public static String getGiftCodeSHA256DigestCaseSensitive(String str) throws CryptoException {
		    return CryptoUtils.getSHA256Digest(str, false,CryptoDataTypes.kGiftSubscriptionCodeDigestPrefix);
	  }
	  
	  public static String getAccountDataSHA512DigestLowerCase(String str) throws CryptoException {
		  return CryptoUtils.getAccountDataDigest(str, true, CryptoDataTypes.kAccountDataDigestPrefix);
	  }

	  public static String getAccountDataSHA512DigestCaseSensitive(String str) throws CryptoException {
		    return CryptoUtils.getAccountDataDigest(str, false,CryptoDataTypes.kAccountDataDigestPrefix);
	  }
	  
	  /**
	   * Get the digest of an account number. The following steps happen:
	   *
	   * 1.  The incoming string is converted per the setting.
	   * 2.  A SHA-512 MessageDigest is instantiated.
	   * 3.  The plain text account is concatenated to salt bytes. 
	   * 4.  Update is called for MD
	   * 5.  The bytes are digested and returned
	   * 6.  The output is printable string is returned to the caller
	   * 
	   * @param str
	   * @param toLowerCase
	   * @param prefix
	   * @return the accountNumberDigest
	   * @throws CryptoException
	   */
	  private static String getAccountDataDigest(String str, boolean toLowerCase, String prefix ) throws CryptoException 
	  {
	    try 
	    {
	      // The salt must be set through setDecryptedSalt before any account data digest;
	      // otherwise this fails.
	      if( _decryptedSalt == null )
	    	  throw new CryptoException("Crypto.accountDataSalt.decrypt property was not set to true, salt has not been decrypted");
	      
	      StringBuffer result = new StringBuffer();
	      
	      if (toLowerCase) 
	      {
	      	str = str.toLowerCase();
	      }
	      
	      MessageDigest md = MessageDigest.getInstance(CryptoDataTypes.kDigestSHA512);
	      Base64.Encoder enc = Base64.getEncoder();
	      
	      // Salt is appended after the text bytes. For a 5-byte string and 16-byte salt, 21 bytes
	      // are hashed; reordering changes every digest.
	      byte toAppend[] = str.getBytes(CryptoDataTypes.kCharsetToUse);
	      int count = toAppend.length;
	      int len = _decryptedSalt.length;
	      byte toDigest[] = new byte[count+len];
	      System.arraycopy(toAppend, 0, toDigest, 0, count);
	      System.arraycopy(_decryptedSalt, 0, toDigest, count, len);
	      md.update(toDigest);
	      
	      	      
	      result.append(prefix);
	      result.append(":");
	      
	      // A SHA-512 digest is 64 bytes, giving 88 Base64 characters, all kept by stripUnprint.
	      result.append(stripUnprint(enc.encodeToString( md.digest())));
	      
	      return result.toString();
	    }
	    catch (NoSuchAlgorithmException exc) {
	    	throw new CryptoException(exc);
	    }
	    catch (UnsupportedEncodingException exc) {
	    	throw new CryptoException(exc);
	    }
	  }
	  
	  /**
	   * Set the decrypted salt bytes
	   * @param b
	   */
	  public static void setDecryptedSalt(byte[] b) 
	  {
		  // The array is stored as given, and every later account data digest uses it.
		  _decryptedSalt = b;
	  }
	    
	  
	  //Helper method to strip anything that can't be typed
	  public static String stripUnprint(String before)
	  {
	      StringBuffer sb = new StringBuffer();
	      char c;
	      int len = before.length();
	      
	      for( int i = 0; i < len; i++ )
	      {
	          c = before.charAt(i);
	          // Keeps only characters 33 through 126, so "a b\n" becomes "ab"; standard Base64
	          // output passes unchanged.
	          if ( ((int)c) > 32 && ((int)c) < 127 ) sb.append( c );

	      }
	      
	      return sb.toString();                        
	  }
	  
	  
	  /**
	   * Get the SHA-256 digest of a string and Base 64 encoded
	   * 
	   * To generate, 
	   *       Look at the (byte[])SHA-1 Digest of the string bytes
	   *       Append the SHA-1 value to the string bytes
	   *       Generate the SHA-256 digest of the combined array
	   *       Generate a Base64 printable value prefixed with the label
	   * 
	   * 
	   * @param str
	   * @param toLowerCase
	   * @param prefix
	   * @return a Base64 encoded SHA256 digest
	   * @throws CryptoException
	   */
	  private static String getSHA256Digest(String str, boolean toLowerCase, String prefix ) throws CryptoException {
	    try {
	    	  StringBuffer result = new StringBuffer();
	          if (toLowerCase) {
	        	   str = str.toLowerCase();
	          }
	          byte toHash[] = str.getBytes(CryptoDataTypes.kCharsetToUse);
	          
	          // The SHA-1 of the text is hashed again together with the text; this is not a plain
	          // SHA-256 of the input.
	          MessageDigest md = MessageDigest.getInstance(CryptoDataTypes.kDigestSHA1);
	          md.update(toHash);
	          byte out[] = md.digest();
	          
	          //  -----------------------------
	          //  Combine
	          
	          int bytesInHash = toHash.length;
	          int bytesInSha1Hash = out.length;
	          // For "abc" this is 3 text bytes followed by 20 SHA-1 bytes, 23 bytes in all.
	          byte hashPlusSha1Hash[] = new byte[bytesInHash + bytesInSha1Hash];
	          
	          System.arraycopy(toHash,    0,      hashPlusSha1Hash, 0, bytesInHash);
	          System.arraycopy(out,       0,      hashPlusSha1Hash, bytesInHash,    bytesInSha1Hash);
	          
	          md = MessageDigest.getInstance(CryptoDataTypes.kDigestSHA256);
	          md.update(hashPlusSha1Hash);
	          Base64.Encoder enc = Base64.getEncoder();
	          
	          result.append(prefix);
	          result.append(":");
	          // 32 digest bytes encode to 44 Base64 characters, ending in one '='.
	          result.append(stripUnprint(enc.encodeToString(md.digest())));
	          
	          return result.toString();
	      
	    }
	    catch (NoSuchAlgorithmException exc) {
	    	throw new CryptoException(exc);
	    }
	    catch (UnsupportedEncodingException exc) {
	    	throw new CryptoException(exc);
	    }
	  }
	  
	private static byte[] _decryptedSalt = null;
}

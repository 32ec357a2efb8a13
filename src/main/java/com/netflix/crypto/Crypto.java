package com.netflix.crypto;

import com.ingrian.security.nae.NAESecretKey;
import com.ingrian.security.nae.NAESession;
import com.netflix.crypto.shared.CryptoDataTypes;
import com.netflix.crypto.shared.CryptoException;
import com.netflix.crypto.shared.CryptoPrefs;
import com.netflix.crypto.shared.CryptoUtils;
import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * State object that makes it easy for any applications to use the Ingrian in
 * Java environment
 *
 */
public class Crypto {
	
	/** Crypto Preferences */
	private static CryptoPrefs _prefs = null;
    
    /** has the crypto session been initialized */
    private static boolean _initialized = false;
    
    /** Should we check we can decrypt */
    private static boolean _debug = false;
    
    /** Logger */
    private static final ILog LOGGER = LogManager.getLogger(Crypto.class);

    /**
     * Initialize an IDPO session
     * @param sess Ingrian session object
     * @throws CryptoException
     */
    public static synchronized void initialize(NAESession sess) throws CryptoException {
        // Repeat calls return at once, so the first session or credentials stay in force until
        // close.
        if (_initialized) {
            return;
        }
        
        //  Read the config and initialize in one shot
        try {
			// Preferences are read in full here; any failure leaves _prefs unusable and is wrapped
			// below.
			_prefs = new CryptoPrefs(sess);
		} 
        catch (Exception ex) 
		{
        	throw new CryptoException("Could not initialize crypto", ex);
		}
        
        
        // Set only after the preferences were built, so a failed initialize can be retried.
        _initialized = true;
    }

    /**
     * Initialize an IDPO session
     * @param username
     * @param password
     * @throws CryptoException
     */
    public static synchronized void initialize(String username, String password) throws CryptoException {
        if (_initialized) {
            return;
        }
        
        //  Read the config and initialize in one shot
        try {
			_prefs = new CryptoPrefs(username, password);
		} 
        catch (Exception ex) 
		{
        	throw new CryptoException("Could not initialize crypto ", ex);
		}
        
        
        _initialized = true;
    }
    
    /**
     * Initialize an IDPO session
     * Call into stored procedure to get the required Ingrian session Id for NAE initialize call.
     * @param username
     * @param password
     * @param objconn
     * @return SessionId
     * @throws CryptoException
     */
    public static String initialize(String username, String password, Object objconn) throws CryptoException 
    {
    	// This overload only asks the database for a session id; it neither sets _prefs nor marks
    	// the class initialized.
    	String sessId = null;
    	CallableStatement cstmt = null;
		try
		{
			// objconn must be a java.sql.Connection; any other object throws ClassCastException,
			// which the SQLException handler does not catch.
			Connection conn = (Connection)objconn;
			cstmt = conn.prepareCall ("{? = call crypto.crypto_p.init_crypto (?, ?, ?)}");
			
			// Out parameter 1 is the numeric status, where 0 means success.
			cstmt.registerOutParameter (1, java.sql.Types.NUMERIC);
			cstmt.setString(2, username);
			cstmt.setString(3, password);
			// Out parameter 4 holds the session id on success and the error text otherwise.
			cstmt.registerOutParameter(4, java.sql.Types.VARCHAR);
			cstmt.execute();
			 
			int val = cstmt.getInt(1);
			if( val != 0) 
			{
				// a non-zero status carries the error message in the out parameter
				throw new CryptoException(cstmt.getString(4));
			}
			
			// Returned as read; the caller passes it to the session initialize call.
			sessId	= cstmt.getString(4); 
		}
		catch(SQLException exc)
		{
			throw new CryptoException(exc);
		}
		finally{

			// Close failures are printed rather than thrown so they do not hide the result or the
			// original exception.
			try {
				if( null != cstmt)
					cstmt.close();
			} 
			catch (Exception exc) {
				exc.printStackTrace();
			}
        }
		
		return sessId;
    }

    /**
     * Closes the initialized sessions
     * @throws CryptoException
     */
    public static void close() throws CryptoException {
        // Closing an uninitialized instance is a no-op.
        if (!_initialized) {
            return;
        }
        
        _prefs.closeSession();

        // Resetting both fields lets a later initialize build fresh preferences.
        _initialized = false;
        _prefs = null;
    }

    /**
     * Get SHA-1 Digest of a string in lower case and Base64 encoded
     * @param str
     * @return
     * @throws CryptoException
     */
    @Deprecated
    public static String getSHA1DigestLowerCase(String str) throws CryptoException {
        return CryptoUtils.getSHA1Digest(str, true);
    }

    /**
     * Get SHA-1 Digest of a string without lower case and Base64 encoded
     * @param str
     * @return
     * @throws CryptoException
     */
    @Deprecated
    public static String getSHA1DigestCaseSensitive(String str) throws CryptoException {
        return CryptoUtils.getSHA1Digest(str, false);
    }

    /** 
     * Whether a particular string is valid
     * @param encryptedString
     * @return true if the string is valid
     */
    public static boolean isValid(String encryptedString) {
    	try {
    		// Requires a prior initialize, since _prefs is null until then. Only CryptoException
    		// maps to false; other exceptions propagate.
    		return _prefs.isValid(encryptedString);
    	}
    	catch (CryptoException e) {
    		return false;
    	}
    }
    
    /**
     * Encrypt the string using the 'current' version
     * Pass '404' to use Pay Pal paypal key
     * @param clearStr
     * @return b64 prefixed encoded string
     * @throws CryptoException
     */
    public static String encrypt(int dataType, String clearStr) throws CryptoException {
    	
        // Every failure in this method, including a null clearStr, is rethrown as CryptoException.
        try {
        	// get the IV and data bytes for the given data type
        	byte[] iv = _prefs.getEncryptIV(dataType);
        	// The data type selects the charset conversion, IV, cipher and key, so the same text
        	// encrypts differently per type.
        	byte[] data = _prefs.getBytes(dataType, clearStr);
        	IvParameterSpec ivspec = null;
        	
        	// Debug check that converting the bytes back with the same charset gives the original
        	// text; a mismatch is only printed.
        	if (_debug) {
        		// compare back to clear str
        		String newStr = new String(data, _prefs.getCharset());
        		if (clearStr.compareTo(newStr) != 0) {
        			System.out.println("Clear/getBytes did not match");
        		}
        	}
        	
        	// encrypt the data w/o the version byte
        	Cipher encCipher = Cipher.getInstance(_prefs.getEncryptCipher(dataType), _prefs.getProvider());
            // A null IV means the configured cipher is initialized without IV parameters.
            if (iv != null) {
            	ivspec = new IvParameterSpec(iv);
            }
            encCipher.init(Cipher.ENCRYPT_MODE, _prefs.getEncryptKey(dataType), ivspec);
            byte[] bval = encCipher.doFinal(data);
            
            // add on version byte and convert to b64 string
            String b64Str = _prefs.prefixVersion(dataType, bval, iv);
            
	        // Debug round trip through decrypt; a mismatch is only logged, but a decrypt failure
	        // aborts the encrypt.
	        if (_debug) {
	        	// make sure the prefixed string decrypts back to the original
	        	validate(dataType, clearStr, bval, b64Str);
	        }

	        return b64Str;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not encrypt data ", ex);
        }
    }

    /**
     * Decrypt string using it's version and the dataType
     * @param dataType
     * @param encryptedStr
     * @return
     * @throws CryptoException
     */
    public static String decrypt(int dataType, String encryptedStr) throws CryptoException {
    	try {
    		// The version carried in encryptedStr, not dataType, chooses the key and cipher in the
    		// decrypt below.
    		_prefs.isValid(dataType, encryptedStr);
            return decrypt(encryptedStr);
        }
        catch (Exception ex) {
        	throw new CryptoException("Invalid decrypt data ", ex);
        }
    }

    /**
     * Decrypt assuming the string contains the version
     * @param encryptedStr
     * @return
     * @throws CryptoException
     */
    public static String decrypt(String encryptedStr) throws CryptoException {
    	try {
    		_prefs.isValid(encryptedStr);
	    	
	    	// IV, cipher and key are all looked up from the version carried in the string.
	    	byte[] iv = _prefs.getDecryptIV(encryptedStr);
	    	// Leaves only the raw cipher bytes for doFinal.
	    	byte[] data = _prefs.stripPrefix(encryptedStr);
	    	IvParameterSpec ivspec = null;
	    	
	    	// decrypt the data
	    	Cipher decCipher = Cipher.getInstance(_prefs.getDecryptCipher(encryptedStr), _prefs.getProvider());
	        NAESecretKey decKey = _prefs.getDecryptKey(encryptedStr);
	        
	    	if (iv != null) {
	    		ivspec = new IvParameterSpec(iv);
	    	}
	    	
	        decCipher.init(Cipher.DECRYPT_MODE, decKey, ivspec);
	        
	        // Must use the same charset that getBytes used on encrypt, or non-ASCII text comes
	        // back altered.
	        return new String(decCipher.doFinal(data), _prefs.getCharset());
	        
    	}
    	catch (Exception ex) {
    		throw new CryptoException("Could not decrypt data ", ex);
    	}
    }
    
    /**
     * Get a cipher to encrypt the account data
     * @return
     * @throws CryptoException
     */
    public static Cipher getAccountDataEncryptCipher() throws CryptoException 
    {
    	// Same as passing null: the version used is not reported.
    	return getAccountDataEncryptCipher(null);
    }
    
    /**
     * Return the encrypt cipher for account data. The
     * argument can be used to get back 
     * the version used to encrypt
     * @param sb
     * @return
     * @throws CryptoException
     */
    public static Cipher getAccountDataEncryptCipher(StringBuffer sb) 
		throws CryptoException {
    	
        try {
            // The version is appended before the cipher is built, so sb already holds it even if
            // init then fails.
            if (sb != null) {
            	sb.append(_prefs.getCurrCCVersion());
            }
            
            byte[] iv = _prefs.getEncryptIV(CryptoDataTypes.kAccountData);
            
            Cipher encCipher = Cipher.getInstance(_prefs.getEncryptCipher(CryptoDataTypes.kAccountData), _prefs.getProvider());
            
            // Account data always gets an IV spec; IvParameterSpec rejects a null IV, which
            // surfaces as CryptoException.
            IvParameterSpec ivspec = new IvParameterSpec(iv);
           	encCipher.init(Cipher.ENCRYPT_MODE, _prefs.getEncryptKey(CryptoDataTypes.kAccountData),
               ivspec);

            return encCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get encrypt cipher ", ex);
        }
    }

    /**
     * Get the Decrypt cipher for the current version
     * @return Cipher object
     * @throws CryptoException
     */
    public static Cipher getAccountDataDecryptCipher() throws CryptoException {
        // Decrypts only data written with the current version; older data needs the versioned
        // overload.
        return getAccountDataDecryptCipher(_prefs.getCurrCCVersion());
    }
    
    /**
     * Get the Decrypt cipher for a particular version only
     * @param ver
     * @return
     * @throws CryptoException
     */
    public static Cipher getAccountDataDecryptCipher(String ver)
		throws CryptoException {
    	
        try {
            byte[] iv = _prefs.getDecryptIV(ver);
            
            Cipher decCipher = Cipher.getInstance(_prefs.getDecryptCipher(ver), _prefs.getProvider());
            
            NAESecretKey decKey = _prefs.getDecryptKey(ver);
            
            // Like the encrypt side, this type requires a non-null IV for the given version.
            IvParameterSpec ivspec = new IvParameterSpec(iv);
           	decCipher.init(Cipher.DECRYPT_MODE, decKey, ivspec);

            return decCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get decrypt Cipher ", ex);
        }
    }

    /**
     * Return the current crypto version
     * @return
     */
    public static String getAccountDataCryptoVersion() {
    	return _prefs.getCurrCCVersion();
    }
    
    
    /**
     * Get a cipher to encrypt the Pay Pal data
     * @return
     * @throws CryptoException
     */
    public static Cipher getPaypalDataEncryptCipher() throws CryptoException 
    {
    	return getPaypalDataEncryptCipher(null);
    }
    
    /**
     * Return the encrypt cipher for Pay Pal data. The
     * argument can be used to get back 
     * the version used to encrypt
     * @param sb
     * @return
     * @throws CryptoException
     */
    public static Cipher getPaypalDataEncryptCipher(StringBuffer sb) 
		throws CryptoException {
    	
        try {
            if (sb != null) {
            	sb.append(_prefs.getCurrPaypalVersion());
            }
            
            byte[] iv = _prefs.getEncryptIV(CryptoDataTypes.kPaypalData);
            
            Cipher encCipher = Cipher.getInstance(_prefs.getEncryptCipher(CryptoDataTypes.kPaypalData), _prefs.getProvider());
            
            // Unlike account data and retail gift card codes, this type may have no IV.
            IvParameterSpec ivspec = null;
            if(iv != null){
            	ivspec = new IvParameterSpec(iv);
            }
           	encCipher.init(Cipher.ENCRYPT_MODE, _prefs.getEncryptKey(CryptoDataTypes.kPaypalData),
               ivspec);

            return encCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get encrypt cipher ", ex);
        }
    }

    /**
     * Get the Decrypt cipher for the current version
     * @return Cipher object
     * @throws CryptoException
     */
    public static Cipher getPaypalDataDecryptCipher() throws CryptoException {
        return getPaypalDataDecryptCipher(_prefs.getCurrPaypalVersion());
    }
    
    /**
     * Get the Decrypt cipher for a particular version only
     * @param ver
     * @return
     * @throws CryptoException
     */
    public static Cipher getPaypalDataDecryptCipher(String ver)
		throws CryptoException {
    	
        try {
            byte[] iv = _prefs.getDecryptIV(ver);
            
            Cipher decCipher = Cipher.getInstance(_prefs.getDecryptCipher(ver), _prefs.getProvider());
            NAESecretKey decKey = _prefs.getDecryptKey(ver);
            
            IvParameterSpec ivspec = null;
            if(iv!=null){
            	ivspec = new IvParameterSpec(iv);
            }
           	decCipher.init(Cipher.DECRYPT_MODE, decKey, ivspec);

            return decCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get decrypt Cipher ", ex);
        }
    }
    /**
     * Return the current crypto version for pay pal key
     * @return
     */
    public static String getPaypalDataCryptoVersion() {
    	return _prefs.getCurrPaypalVersion();
    }
    
    
    /**
     * Get a cipher to encrypt the Retail Gift Card code
     * @return
     * @throws CryptoException
     */
    public static Cipher getRetailGiftCardCodeEncryptCipher() throws CryptoException 
    {
    	return getRetailGiftCardCodeEncryptCipher(null);
    }
    
    /**
     * Return the encrypt cipher for Retail Gift Card codes. The
     * argument can be used to get back 
     * the version used to encrypt
     * @param sb
     * @return
     * @throws CryptoException
     */
    public static Cipher getRetailGiftCardCodeEncryptCipher(StringBuffer sb) 
		throws CryptoException {
    	
        try {
            if (sb != null) {
            	sb.append(_prefs.getCurrRetailGiftCardCodeVersion());
            }
            
            byte[] iv = _prefs.getEncryptIV(CryptoDataTypes.kRetailGiftCardCode);
            
            Cipher encCipher = Cipher.getInstance(_prefs.getEncryptCipher(CryptoDataTypes.kRetailGiftCardCode), _prefs.getProvider());
            
            // Retail gift card codes always get an IV spec; a null IV fails here.
            IvParameterSpec ivspec = new IvParameterSpec(iv);
           	encCipher.init(Cipher.ENCRYPT_MODE, _prefs.getEncryptKey(CryptoDataTypes.kRetailGiftCardCode),
               ivspec);

            return encCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get encrypt cipher ", ex);
        }
    }

    /**
     * Get the Decrypt cipher for the current version
     * @return Cipher object
     * @throws CryptoException
     */
    public static Cipher getRetailGiftCardCodeDecryptCipher() throws CryptoException {
        return getRetailGiftCardCodeDecryptCipher(_prefs.getCurrRetailGiftCardCodeVersion());
    }
    
    /**
     * Get the Decrypt cipher for a particular version only
     * @param ver
     * @return
     * @throws CryptoException
     */
    public static Cipher getRetailGiftCardCodeDecryptCipher(String ver)
		throws CryptoException {
    	
        try {
            byte[] iv = _prefs.getDecryptIV(ver);
            
            Cipher decCipher = Cipher.getInstance(_prefs.getDecryptCipher(ver), _prefs.getProvider());
            
            NAESecretKey decKey = _prefs.getDecryptKey(ver);
            
            // A null IV for this version fails here.
            IvParameterSpec ivspec = new IvParameterSpec(iv);
           	decCipher.init(Cipher.DECRYPT_MODE, decKey, ivspec);

            return decCipher;
        }
        catch (Exception ex) {
        	throw new CryptoException("Could not get decrypt Cipher ", ex);
        }
    }

    /**
     * Return the current crypto version for retail gift card
     * @return
     */
    public static String getRetailGiftCardCodeCryptoVersion() {
    	return _prefs.getCurrRetailGiftCardCodeVersion();
    }
    
    /**
     * Return crypto preferences
     * @return
     */
    public static CryptoPrefs getPrefs() {
    	// Null before initialize and after close.
    	return _prefs;
    }
    
    /**
     * Make sure the original string matches the string decrypted from b64Str
     * @param dType
     * @param origStr
     * @param encrypted
     * @param b64Str
     * @throws CryptoException
     */
    private static void validate(int dType, String origStr, byte [] encrypted, String b64Str)
    	throws CryptoException { 
    	
    	
    	try {
    		// make sure original string matches b64 decrypted string
    		String newStr = decrypt(b64Str);
    		// A mismatch is logged only; just an exception from decrypt fails the encrypt.
    		if (newStr.compareTo(origStr) != 0) {
    			LOGGER.info("B64 Decrypt did not match");
    		}
    	}
    	catch (Exception ex) {
    		throw new CryptoException("Could not validate data ", ex);
    	}
    }
}

package com.netflix.crypto.shared;

import com.ingrian.security.nae.NAEKey;
import com.ingrian.security.nae.NAESecretKey;
import com.ingrian.security.nae.NAESession;
import com.netflix.config.FastProperty;
import com.netflix.config.NetflixConfiguration;
import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Properties;

import javax.crypto.Cipher;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Class to manage the preferences for encryption/decryption.
 * 
 */
public class CryptoPrefs {
	/**
	 * Constructor takes session
	 * 
	 * @param session
	 * @throws CryptoException
	 */
	public CryptoPrefs(NAESession session) throws CryptoException {
		initialize(session, null, null);
	}

	/**
	 * Constructor takes username,password and gets NAESession
	 * 
	 * @param username
	 * @param password
	 * @throws CryptoException
	 */
	public CryptoPrefs(String username, String password) throws CryptoException {
		initialize(null, username, password);
	}

	/**
	 * Get trusted session key
	 * 
	 * @return
	 */
	public NAESession getNAESession() {
		return _naeSession;
	}
	
	/**
	 * Close session
	 */
	public void closeSession()
	{
		// This closes the session even when it was passed in by the caller.
		_naeSession.closeSession();
	}

	/**
	 * get username
	 * 
	 * @return
	 */
	public String getUsername() {
		return _username;
	}

	/**
	 * get password
	 * 
	 * @return
	 */
	public String getPassword() {
		return _password;
	}

	/**
	 * get the name of the provider that is registered. Use as the corresponding
	 * strobj in a getInstance() call.
	 * 
	 * @return name of the provider
	 */
	public String getProvider() {
		// This name is passed as the provider in Cipher.getInstance.
		return "IngrianProvider";
	}

	/**
	 * Get the encryption key to use for a particular data type.
	 * 
	 * @param dataType
	 *            the data type to encrypt
	 * @return a NAE secret key to use for encryption
	 * @throws CryptoException
	 *             if dataType is not recognized
	 */
	public NAESecretKey getEncryptKey(int dataType) throws CryptoException {
		CryptoInfo ci;
		// Type 500 has a key here but no case in getEncryptCipher, getEncryptIV or prefixVersion.
		switch (dataType) {
		case 100:
			ci = (CryptoInfo) _keyTable.get(_currEmailVersion);
			return ci.key;
		case 200:
			ci = (CryptoInfo) _keyTable.get(_currCCVersion);
			return ci.key;
		case 300:
			ci = (CryptoInfo) _keyTable.get(_currPwdVersion);
			return ci.key;
		case 400:
			ci = (CryptoInfo) _keyTable.get(_currGiftSubCodeVersion);
			return ci.key;
		case 401:
			ci = (CryptoInfo) _keyTable.get(_currRetailGiftCardCodeVersion);
			return ci.key;
		case 402:
			ci = (CryptoInfo) _keyTable.get(_currCustomerTokensVersion);
			return ci.key;
		case 403:
			ci = (CryptoInfo) _keyTable.get(_currNonMemberDataVersion);
			return ci.key;
		case 404:
			ci = (CryptoInfo) _keyTable.get(_currPaypalVersion);
			return ci.key;
		case 500:
			ci = (CryptoInfo) _keyTable.get(_currAccountDataSaltVersion);
			return ci.key;
		default:
			throw new CryptoException("Unsupported, cannot provide encrypt key: " + dataType);
		}
	}

	/**
	 * Get the decryption key to use for a particular grid string.
	 * 
	 * @param decryptStr
	 *            the grid string to decrypt
	 * @return a NAE secret key to use for decryption
	 */
	public NAESecretKey getDecryptKey(String decryptStr) throws CryptoException {
		// A version missing from the table makes ci null. Callers check with isValid first.
		CryptoInfo ci = (CryptoInfo) _keyTable.get(getVersion(decryptStr));
		return ci.key;
	}

	private static final class CharsetProp {
		private FastProperty prop = FastProperty.getInstance("Crypto.charsetToUse");

		CharsetProp() {
			// The callback keeps CryptoDataTypes.kCharsetToUse in step with later property
			// changes. The direct call sets the value once when the class loads.
			prop.addCallback(new Runnable() {
				public void run() {
					update();
				}
			});
			update();
		}

		synchronized void update() {
			CryptoDataTypes.kCharsetToUse = prop.getString();
		}

		synchronized String get() {
			return prop.getString();
		}
	}

	private static final CharsetProp USE_CHARSET = new CharsetProp();

	/**
	 * Get the charset to use for the string to byte[] conversion.
	 * 
	 * @return name of the charset to use
	 */
	public String getCharset() {
		String value = USE_CHARSET.get();
		// UTF-8 is used when Crypto.charsetToUse is unset.
		return (value == null) ? "UTF-8" : value;
	}

	/**
	 * Check if the passed in string is valid for the data type provided.
	 * 
	 * @param dataType
	 *            the type data type
	 * @param encryptedStr
	 *            the grid string to check
	 * @return true if the data is valid, exception if not valid
	 * @throws CryptoException
	 *             details what is wrong with the data
	 */
	public boolean isValid(int dataType, String encryptedStr) throws CryptoException {
		isValid(encryptedStr);
		String version = getVersion(encryptedStr);
		// The version's first letter must match the data type. Type 500 and unknown types pass
		// once the general check has succeeded.
		switch (dataType) {
		case 100:
			if (!version.startsWith("E")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 200:
			if (!version.startsWith("C")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 300:
			if (!version.startsWith("P")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 400:
			if (!version.startsWith("G")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 401:
			if (!version.startsWith("R")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 402:
			if (!version.startsWith("T")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 403:
			if (!version.startsWith("N")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		case 404:
			if (!version.startsWith("L")) {
				throw new CryptoException("Datatype and encrypted string mismatch: " + encryptedStr);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Check whether the grid string is valid or not.
	 * 
	 * @param encryptedStr
	 * @return true if the data is valid, exception if not valid
	 * 
	 */
	public boolean isValid(String encryptedStr) throws CryptoException {
		CryptoInfo ci;
		// first make sure it is not null, or empty String
		if ((encryptedStr == null) || (encryptedStr.length() == 0)) {
			throw new CryptoException("Invalid input string provided");
		}
		// check the grid is existing in our keystore
		String version = getVersion(encryptedStr);
		ci = (CryptoInfo) _keyTable.get(version);
		if (ci == null) {
			throw new CryptoException("Invalid input provided: " + encryptedStr);
		}

		return true;
	}

	/**
	 * Identify the version of the password field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrPwdVersion() {
		return _currPwdVersion;
	}

	/**
	 * Identify the version of the email field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrEmailVersion() {
		return _currEmailVersion;
	}

	/**
	 * Identify the version of the credit card field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrCCVersion() {
		return _currCCVersion;
	}

	/**
	 * Identify the version of the retail gift card code field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrRetailGiftCardCodeVersion() {
		return _currRetailGiftCardCodeVersion;
	}

	/**
	 * Identify the version of the gift subscription code field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrGiftSubCodeVersion() {
		return _currGiftSubCodeVersion;
	}

	/**
	 * Identify the version of the customer tokens field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrCustomerTokensVersion() {
		return _currCustomerTokensVersion;
	}

	/**
	 * Identify the version of the acct data salt field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrAccountDataSaltVersion() {
		return _currAccountDataSaltVersion;
	}

	/**
	 * Identify the version of the non member data field we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrNonMemberDataVersion() {
		return _currNonMemberDataVersion;
	}
	
	/**
	 * Identify the version of the paypal datafield we are on.
	 * 
	 * @return the version string
	 */
	public String getCurrPaypalVersion() {
		return _currPaypalVersion;
	}

	/**
	 * Get the encryption cipher to use for a particular data type.
	 * 
	 * @param dataType
	 *            the data type to encrypt
	 * @return a String representing the cipher to use for encryption
	 * @throws CryptoException
	 *             if dataType is not recognized
	 */
	public String getEncryptCipher(int dataType) throws CryptoException {
		CryptoInfo ci;
		switch (dataType) {
		case 100:
			ci = (CryptoInfo) _keyTable.get(_currEmailVersion);
			return ci.cipherStr;
		case 200:
			ci = (CryptoInfo) _keyTable.get(_currCCVersion);
			return ci.cipherStr;
		case 300:
			ci = (CryptoInfo) _keyTable.get(_currPwdVersion);
			return ci.cipherStr;
		case 400:
			ci = (CryptoInfo) _keyTable.get(_currGiftSubCodeVersion);
			return ci.cipherStr;
		case 401:
			ci = (CryptoInfo) _keyTable.get(_currRetailGiftCardCodeVersion);
			return ci.cipherStr;
		case 402:
			ci = (CryptoInfo) _keyTable.get(_currCustomerTokensVersion);
			return ci.cipherStr;
		case 403:
			ci = (CryptoInfo) _keyTable.get(_currNonMemberDataVersion);
			return ci.cipherStr;
		case 404:
			ci = (CryptoInfo) _keyTable.get(_currPaypalVersion);
			return ci.cipherStr;
		default:
			throw new CryptoException("Unsupported, cannot provide cipher: " + dataType);
		}
	}

	/**
	 * Get the decryption cipher to use for a particular grid string.
	 * 
	 * @param decryptStr
	 *            the grid string to decrypt
	 * @return a String representing the cipher to use for decryption
	 */
	public String getDecryptCipher(String decryptStr) throws CryptoException {
		String version = getVersion(decryptStr);
		LOGGER.debug("Prefix: " + version + ", " + decryptStr);
		CryptoInfo ci = (CryptoInfo) _keyTable.get(version);
		return ci.cipherStr;
	}

	/**
	 * Collect the initialization vector to use for a field to encrypt.
	 * 
	 * @param dataType
	 *            the data type to encrypt
	 * @return the bytes making up the IV to use for that data
	 * @throws CryptoException
	 *             if the data type is not recognized
	 */
	public byte[] getEncryptIV(int dataType) throws CryptoException {
		CryptoInfo ci;
		// Only 402 and 403 get a fresh random IV per call, and prefixVersion stores that IV in the
		// output. 404 returns null. Other types reuse the fixed configured IV, which is also null
		// for NO_IV. Type 500 is not accepted here.
		switch (dataType) {
		case 100:
			ci = (CryptoInfo) _keyTable.get(_currEmailVersion);
			return ci.iv;
		case 200:
			ci = (CryptoInfo) _keyTable.get(_currCCVersion);
			return ci.iv;
		case 300:
			ci = (CryptoInfo) _keyTable.get(_currPwdVersion);
			return ci.iv;
		case 400:
			ci = (CryptoInfo) _keyTable.get(_currGiftSubCodeVersion);
			return ci.iv;
		case 401:
			ci = (CryptoInfo) _keyTable.get(_currRetailGiftCardCodeVersion);
			return ci.iv;
		case 402:
			return generateIV();
		case 403:
			return generateIV();
		case 404:
			return null;
		default:
			throw new CryptoException("Unsupported, cannot provide IV: " + dataType);
		}
	}

	private SecureRandom sr = new SecureRandom();
	private Object srlock = new Object();

	/**
	 * The lock serializes use of the one SecureRandom that all calls on this instance share.
	 */
	private byte[] generateIV() {
		byte[] bytes = new byte[IVLEN];
		synchronized (srlock) {
			sr.nextBytes(bytes);
		}
		return bytes;
	}

	/**
	 * Find the initialization vector to use for a grid string. For customer
	 * tokens and non member data it is prefixed to the encrypted bytes.
	 * 
	 * @param encryptedStr
	 *            the grid string to decrypt
	 * @return the bytes making up the IV to use for that data
	 */
	public byte[] getDecryptIV(String encryptedStr) throws CryptoException {
		try {
			if (isCustomerToken(encryptedStr) || isNonMemberData(encryptedStr)) {
				Base64.Decoder dec = Base64.getMimeDecoder();
				encryptedStr = processIncomingB64(encryptedStr);
				String str = removeVersion(encryptedStr);
				byte[] ivplusdata = dec.decode(str);
				byte[] iv = new byte[IVLEN];
				// The IV is the first IVLEN bytes of the decoded payload. Fewer bytes throw
				// IndexOutOfBoundsException, which is wrapped below like a bad base64 error.
				System.arraycopy(ivplusdata, 0, iv, 0, IVLEN);
				return iv;
			} else {
				CryptoInfo ci = (CryptoInfo) _keyTable.get(getVersion(encryptedStr));
				return ci.iv;
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException exc) {
			throw new CryptoException(exc);
		}
	}

	public byte[] stripPrefix(String encryptedStr) throws IOException {
		Base64.Decoder dec = Base64.getMimeDecoder();
		if (isCustomerToken(encryptedStr) || isNonMemberData(encryptedStr)) {
			encryptedStr = processIncomingB64(encryptedStr);
			String str = removeVersion(encryptedStr);
			byte[] ivPlusdata = dec.decode(str);
			// This is the payload minus its leading IV. A decoded length under IVLEN makes the
			// array size negative.
			byte[] encBytes = new byte[ivPlusdata.length - IVLEN];
			System.arraycopy(ivPlusdata, IVLEN, encBytes, 0, encBytes.length);
			return encBytes;
		} else {
			String actualEncStr = removeVersion(encryptedStr);
			return dec.decode(actualEncStr);
		}
	}

	/**
	 * Pull the version string from a GRID string.
	 * 
	 * @param encryptedStr
	 *            the GRID string to extract data from
	 * @return the version string for this data
	 */
	public String getVersion(String encryptedStr) {
		// T and N strings carry a 2-character version with no colon. All others carry a
		// 4-character version followed by ':'. Example: "E001:abc=" has version "E001". A string
		// shorter than its version length throws StringIndexOutOfBoundsException, and a null
		// string throws NullPointerException.
		if (isCustomerToken(encryptedStr) || isNonMemberData(encryptedStr)) {
			return encryptedStr.substring(0, TOKENVERLEN);
		} else {
			return encryptedStr.substring(0, STANDARDVERLEN);
		}
	}

	/**
	 * Remove the prefix and colon from a GRID string.
	 * 
	 * @param encryptedStr
	 *            the GRID string to correct
	 * @return the GRID string minus the version
	 */
	public String removeVersion(String encryptedStr) {
		// This call makes a too-short string fail here, before substring runs.
		getVersion(encryptedStr); // Check version string operational
		// customer tokens and non member data have no colon after the version
		if (isCustomerToken(encryptedStr) || isNonMemberData(encryptedStr)) {
			return encryptedStr.substring(TOKENVERLEN);
		} else {
			// The +1 skips the colon, so "E001:abc=" gives "abc=".
			return encryptedStr.substring(STANDARDVERLEN + 1);
		}
	}

	/**
	 * Checks to see if given string is prefixed to be a customer token
	 * 
	 * @param encryptedStr
	 *            the string to check
	 * @return the true if prefixed with a 'T', or false
	 */
	public boolean isCustomerToken(String encryptedStr) {
		return encryptedStr.startsWith("T");
	}

	/**
	 * Checks to see if given string is prefixed to be non member data
	 * 
	 * @param encryptedStr
	 *            the string to check
	 * @return the true if prefixed with a 'N', or false
	 */
	public boolean isNonMemberData(String encryptedStr) {
		return encryptedStr.startsWith("N");
	}

	/**
	 * Prefix an encrypted byte array with a version string and colon to the
	 * front to make it a GRID string.
	 * 
	 * @param dataType
	 *            the data type to do the prefixing for
	 * @param encbytes
	 *            the bytes to convert
	 * @return the GRID string for the encrypted bytes
	 */
	public String prefixVersion(int dataType, byte[] encbytes, byte[] iv) {
		StringBuilder buf = new StringBuilder();
		Base64.Encoder enc = Base64.getEncoder();
		String encryptedStr = null;
		byte[] concatenated;

		switch (dataType) {
		case 100:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrEmailVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		case 200:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrCCVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		case 300:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrPwdVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		case 400:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrGiftSubCodeVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		case 401:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrRetailGiftCardCodeVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		// Tokens store the version, then base64 of IV plus ciphertext with no colon, then the
		// character substitution. Example: a 16-byte IV and a 16-byte ciphertext make 32 bytes,
		// which encode to 44 characters. The trailing '=' becomes '-', so the result has 46
		// characters.
		case 402:
			buf.append(getCurrCustomerTokensVersion());
			concatenated = new byte[iv.length + encbytes.length];
			System.arraycopy(iv, 0, concatenated, 0, iv.length);
			System.arraycopy(encbytes, 0, concatenated, iv.length, encbytes.length);
			encryptedStr = enc.encodeToString(concatenated);
			// strip unprintables
			encryptedStr = CryptoUtils.stripUnprint(encryptedStr);
			// B64 character substitution
			buf.append(processOutgoingB64(encryptedStr));
			break;
		case 403:
			buf.append(getCurrNonMemberDataVersion());
			concatenated = new byte[iv.length + encbytes.length];
			System.arraycopy(iv, 0, concatenated, 0, iv.length);
			System.arraycopy(encbytes, 0, concatenated, iv.length, encbytes.length);
			encryptedStr = enc.encodeToString(concatenated);
			// strip unprintables
			encryptedStr = CryptoUtils.stripUnprint(encryptedStr);
			// B64 character substitution
			buf.append(processOutgoingB64(encryptedStr));
			break;
		case 404:
			encryptedStr = enc.encodeToString(encbytes);
			buf.append(getCurrPaypalVersion());
			buf.append(":");
			buf.append(CryptoUtils.stripUnprint(encryptedStr));
			break;
		// Unlisted types, 500 among them, append the still-null encryptedStr, so the result is the
		// text "null".
		default:
			buf.append(encryptedStr);
			break;
		}
		return buf.toString();
	}

	/**
	 * Get the bytes from the string to be encrypted, using the configured
	 * charset.
	 * 
	 * @param dataType
	 *            the data type to encrypt
	 * @param clearStr
	 *            the cleartext string to convert
	 * @return the bytes to encrypt
	 * @throws UnsupportedEncodingException
	 */
	public byte[] getBytes(int dataType, String clearStr) throws UnsupportedEncodingException, CryptoException {
		switch (dataType) {
		case 100:
		// Email and credit card text is lower-cased in the default locale, so inputs that differ
		// only in case encrypt the same.
		case 200:
			return clearStr.toLowerCase().getBytes(getCharset());
		case 300:
		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
			return clearStr.getBytes(getCharset());
		default:
			throw new CryptoException("Unsupported data type: " + dataType);
		}
	}

	/**
	 * read the properties file for NAE.
	 * 
	 * @param propFileName
	 *            name of NAE property file
	 * @throws CryptoException
	 */
	public static void readProperties(String propFileName) throws CryptoException {
		InputStream in = null;
		try {
			Properties props = new Properties();
			in = CryptoPrefs.class.getResourceAsStream("/" + propFileName);
			if (in != null) {
				props.load(in);
			} else {
				throw new CryptoException("Missing crypto property file: " + propFileName);
			}
			// Every entry is copied into the JVM system properties and replaces any existing
			// property of the same name.
			System.getProperties().putAll(props);
		} catch (IOException exc) {
			throw new CryptoException(exc);
		} finally {
			// close the input stream, dont care what happens here
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception exc) {
			}
		}
	}

	/**
	 * Parse a line from the configuration file. Quick and dirty.
	 * 
	 * @param line
	 *            the configuration line to parse
	 */
	private void parseLine(String line, int dataType) throws CryptoException {
		CryptoInfo ci = new CryptoInfo();

		// An entry has the form version,keyName,cipher,iv. The limit of 4 leaves any later commas
		// inside the IV field, where hexToByteArray treats them as separators.
		String[] sepRes = line.split(",", 4);
		if (sepRes.length < 4) {
			throw new CryptoException("Invalid input data: " + line);
		}
		// assign the key name and cipher string
		ci.keyName = sepRes[1];
		ci.cipherStr = sepRes[2];

		// parse the IV
		ci.iv = hexToByteArray(sepRes[3], false);
		LOGGER.debug(sepRes[0] + ", " + ci.keyName + ", " + ci.cipherStr + ", " + sepRes[3]);

		// sanity checks
		if (sepRes[0] == null || ci.keyName == null || ci.cipherStr == null || sepRes[3] == null) {
			throw new CryptoException("Invalid input data: " + line);
		}

		// get NAE secret key
		ci.key = NAEKey.getSecretKey(ci.keyName, _naeSession);
		LOGGER.debug("Getting Key now: " + ci.keyName + ", " + ci.key.toString());

		// store in hashmap
		_keyTable.put(sepRes[0], ci);
		// Only the first entry for a data type becomes its current encrypt version. Later entries
		// stay in the table for decrypting older strings only.
		switch (dataType) {
		case 100:
			if (_currEmailVersion == null)
				_currEmailVersion = sepRes[0];
			break;
		case 200:
			if (_currCCVersion == null)
				_currCCVersion = sepRes[0];
			break;
		case 300:
			if (_currPwdVersion == null)
				_currPwdVersion = sepRes[0];
			break;
		case 400:
			if (_currGiftSubCodeVersion == null)
				_currGiftSubCodeVersion = sepRes[0];
			break;
		case 401:
			if (_currRetailGiftCardCodeVersion == null)
				_currRetailGiftCardCodeVersion = sepRes[0];
			break;
		case 402:
			if (_currCustomerTokensVersion == null)
				_currCustomerTokensVersion = sepRes[0];
			break;
		case 403:
			if (_currNonMemberDataVersion == null)
				_currNonMemberDataVersion = sepRes[0];
			break;
		case 404:
			if (_currPaypalVersion == null)
				_currPaypalVersion = sepRes[0];
			break;
		case 500:
			if (_currAccountDataSaltVersion == null)
				_currAccountDataSaltVersion = sepRes[0];
			break;
		}
	}

	/**
	 * Convert a hex String to a binary array.
	 * 
	 * @param str
	 *            the hex string to convert
	 * @return the bytes for the string
	 */
	private byte[] hexToByteArray(String str, boolean rev) {
		// The text NO_IV, in any case, means no IV is configured, and null is stored.
		if (str.compareToIgnoreCase("NO_IV") == 0) {
			return null;
		}

		// Hex runs are read right to left, and each run of hex digits with an odd length gets a
		// '0' so the run's leftmost digit becomes a low nibble. Any non-hex character only
		// separates runs and is dropped. Example: "abc" builds "cba0" and gives {0x0a, 0xbc};
		// "a-bc" gives the same bytes.
		StringBuilder acc = new StringBuilder(str.length() + 1);
		char[] s = new char[str.length()];
		str.toLowerCase().getChars(0, str.length(), s, 0);

		int cx = str.length() - 1;
		int ff = 0;
		while (cx >= 0) {
			if (hexDigitChars.indexOf(s[cx]) >= 0) {
				acc.append(s[cx]);
				ff++;
			} else {
				if (((ff % 2) > 0)) {
					acc.append('0');
				}
				ff = 0;
			}
			cx--;
		}
		if (((ff % 2) > 0)) {
			acc.append('0');
		}

		// acc always has an even length because every run is padded, so each pair forms one byte.
		// Bytes are filled from the end, which keeps the string's left-to-right order. An empty
		// string gives an empty array.
		byte[] ret = new byte[acc.length() / 2];
		cx = 0;
		int rp = ret.length - 1;
		while (cx < acc.length()) {
			int val;
			val = hexDigitChars.indexOf(acc.charAt(cx));
			cx++;
			val += (16 * hexDigitChars.indexOf(acc.charAt(cx)));
			ret[rp] = (byte) val;
			cx++;
			rp--;
		}

		// rev only swaps the byte order end for end. parseLine passes false.
		if (rev) {
			int fx = 0;
			int bx = ret.length - 1;
			while (fx < (ret.length / 2)) {
				byte tmp = ret[bx];
				ret[bx] = ret[fx];
				ret[fx] = tmp;
				fx++;
				bx--;
			}
		}
		return ret;
	}

	private static final String hexDigitChars = "0123456789abcdef";

	/**
	 * One entry per version string. iv is null when it is configured as NO_IV.
	 */
	private static class CryptoInfo {
		public String keyName;
		public NAESecretKey key;
		public String cipherStr;
		public byte[] iv; // raw IV bytes, null when configured as NO_IV
	}

	/**
	 * The NAE session must be set before any parseLine call, because parseLine fetches each key
	 * through _naeSession. If any keyInfo property is missing or empty, construction fails
	 * partway, and the entries already parsed stay in the static table.
	 */
	private void initialize(NAESession session, String username, String password) throws CryptoException {
		String pairSeperatorRes[];
		NetflixConfiguration config;
		try {
			config = NetflixConfiguration.getInstance();
		} catch (ConfigurationException e) {
			throw new CryptoException("cannot read NetflixConfiguration", e);
		} catch (FileNotFoundException e) {
			throw new CryptoException("cannot read NetflixConfiguration", e);
		}

		CryptoDataTypes.kCharsetToUse = this.getCharset();

		// Credentials, if provided
		if (username != null && password != null) {
			_username = username;
			_password = password;
		}

		// start a NAE Session
		if (session != null) {
			_naeSession = session;
		} else {
			// With the session constructor no credentials are stored, and the two-string
			// constructor stores them only when both are non-null. Otherwise null credentials are
			// passed here.
			_naeSession = NAESession.getSession(_username, _password);
		}

		String emailInfo = config.getString("Crypto.email.keyInfo");
		if (emailInfo == null || emailInfo.length() == 0) {
			throw new CryptoException("Crypto.email.keyInfo not set");
		}
		// Entries for one data type are separated by ':', so no entry can contain a colon. The
		// first entry becomes the current version.
		pairSeperatorRes = emailInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 100);
		}

		String ccInfo = config.getString("Crypto.cc.keyInfo");
		if (ccInfo == null || ccInfo.length() == 0) {
			throw new CryptoException("Crypto.cc.keyInfo not set");
		}
		pairSeperatorRes = ccInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 200);
		}

		String pwdInfo = config.getString("Crypto.pwd.keyInfo");
		if (pwdInfo == null || pwdInfo.length() == 0) {
			throw new CryptoException("Crypto.pwd.keyInfo not set");
		}
		pairSeperatorRes = pwdInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 300);
		}

		String rcInfo = config.getString("Crypto.retailGiftCardCode.keyInfo");
		if (rcInfo == null || rcInfo.length() == 0) {
			throw new CryptoException("Crypto.retailGiftCardCode.keyInfo not set");
		}
		pairSeperatorRes = rcInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 401);
		}

		String gcInfo = config.getString("Crypto.giftSubscriptionCode.keyInfo");
		if (gcInfo == null || gcInfo.length() == 0) {
			throw new CryptoException("Crypto.giftSubCode.keyInfo not set");
		}
		pairSeperatorRes = gcInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 400);
		}

		String ctInfo = config.getString("Crypto.customerTokens.keyInfo");
		if (ctInfo == null || ctInfo.length() == 0) {
			throw new CryptoException("Crypto.customerTokens.keyInfo not set");
		}
		pairSeperatorRes = ctInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 402);
		}

		// acct data salt
		String asInfo = config.getString("Crypto.accountDataSalt.keyInfo");
		if (asInfo == null || asInfo.length() == 0) {
			throw new CryptoException("Crypto.accountDataSalt.keyInfo not set");
		}
		pairSeperatorRes = asInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 500);
		}

		// The salt entries must be parsed above before this point. decryptAccountDataSalt looks up
		// _currAccountDataSaltVersion, so moving this later or earlier would break it.
		readAccountDataSalt();

		String decryptSalt = config.getString("Crypto.accountDataSalt.decrypt");

		// The salt is decrypted only when the property equals "true", ignoring case. Any other
		// value leaves it encrypted.
		if ((decryptSalt != null) && (decryptSalt.equalsIgnoreCase("true"))) {
			decryptAccountDataSalt();
		}

		String nmInfo = config.getString("Crypto.nonmember.keyInfo");
		if (nmInfo == null || nmInfo.length() == 0) {
			throw new CryptoException("Crypto.nonmember.keyInfo not set");
		}
		pairSeperatorRes = nmInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 403);
		}
		
		String ppInfo = config.getString("Crypto.paypal.keyInfo");
		if (ppInfo == null || ppInfo.length() == 0) {
			throw new CryptoException("Crypto.paypal.keyInfo not set");
		}
		pairSeperatorRes = ppInfo.split(":");
		for (String pairSingleRe : pairSeperatorRes) {
			parseLine(pairSingleRe, 404);
		}
	}

	/**
	 * Read the base64 encoded salt file from the classpath
	 * 
	 * @throws CryptoException
	 */
	private void readAccountDataSalt() throws CryptoException {
		Base64.Decoder dec = Base64.getMimeDecoder();
		BufferedReader rd = null;
		InputStream in = null;
		String str;
		StringBuilder buf = new StringBuilder();

		try {
			in = CryptoPrefs.class.getResourceAsStream("/salt");
			if (in != null) {
				rd = new BufferedReader(new InputStreamReader(in));
			} else {
				throw new CryptoException("Missing salt file");
			}
			// Lines are joined with no separator before decoding, so the line breaks in the file
			// do not matter.
			while ((str = rd.readLine()) != null) {
				buf.append(str);
			}
			_acctDataEncSalt = dec.decode(buf.toString());
		} catch (Exception exc) {
			throw new CryptoException(exc);
		} finally {
			// close the input stream, dont care what happens here
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception exc) {
			}
		}

	}

	/**
	 * Decrypt the Account Data Salt
	 * 
	 * @throws CryptoException
	 */
	private void decryptAccountDataSalt() throws CryptoException {

		try {
			CryptoInfo ci = (CryptoInfo) _keyTable.get(_currAccountDataSaltVersion);
			Cipher decCipher = Cipher.getInstance(ci.cipherStr, getProvider());
			// No IV is passed, so the salt cipher is used without one.
			decCipher.init(Cipher.DECRYPT_MODE, ci.key);
			// Only the decrypted form is handed on. _acctDataEncSalt keeps the encrypted bytes.
			CryptoUtils.setDecryptedSalt(decCipher.doFinal(_acctDataEncSalt));
		} catch (Exception exc) {
			throw new CryptoException("Could not decrypt salt", exc);
		}

	}

	/**
	 * This maps '+' to '.', '/' to '_' and '=' to '-'. None of these appear in standard base64, so
	 * processIncomingB64 can reverse the mapping without ambiguity.
	 */
	public String processOutgoingB64(String in) {
		CharacterIterator it = new StringCharacterIterator(in);
		StringBuilder s = new StringBuilder();
		char ch = it.first();
		while (ch != CharacterIterator.DONE) {
			switch (ch) {
			case '+':
				s.append('.');
				break;
			case '/':
				s.append('_');
				break;
			case '=':
				s.append('-');
				break;
			default:
				s.append(ch);
				break;
			}
			ch = it.next();
		}

		return s.toString();
	}

	public String processIncomingB64(String in) {
		CharacterIterator it = new StringCharacterIterator(in);
		StringBuilder s = new StringBuilder();
		char ch = it.first();
		while (ch != CharacterIterator.DONE) {
			switch (ch) {
			// '*' and '~' are accepted as '+' as well as '.'. No output of processOutgoingB64
			// contains them.
			case '*':
			case '~':
			case '.':
				s.append('+');
				break;
			case '-':
				s.append('=');
				break;
			case '_':
				s.append('/');
				break;
			default:
				s.append(ch);
			}
			ch = it.next();
		}

		return s.toString();
	}

	private String _currEmailVersion = null;
	private String _currCCVersion = null;
	private String _currPwdVersion = null;
	private String _currRetailGiftCardCodeVersion = null;
	private String _currGiftSubCodeVersion = null;
	private String _currCustomerTokensVersion = null;
	private String _currAccountDataSaltVersion = null;
	private String _currNonMemberDataVersion = null;
	private String _currPaypalVersion = null;
	private byte[] _acctDataEncSalt = null;
	private String _username = null;
	private String _password = null;
	private NAESession _naeSession = null;
	private static final ILog LOGGER = LogManager.getLogger(CryptoPrefs.class);
	// Creating a hashmap for keeping info
	private static HashMap _keyTable = new HashMap();

	/**
	 * This is the version prefix length for T and N strings.
	 */
	private static final int TOKENVERLEN = 2;
	/**
	 * This is the version prefix length for other strings, not counting the colon.
	 */
	private static final int STANDARDVERLEN = 4;

	/**
	 * IVs are 16 bytes: the random ones and the slice taken from T and N payloads.
	 */
	private static final int IVLEN = 16;
	@SuppressWarnings("unused")
	private static final int ENCIVLEN = 24;

	private static String _propFileName = "crypto.properties";
}

/*
 * Holds one secret in up to three forms (clear text, ciphertext and fingerprint) and fills in a
 * missing form on first request: getClear decrypts, getEncrypted encrypts, and getFingerprint
 * hashes the clear text. Each computed form is cached in its field. Subclasses supply encryption,
 * validation, matching and the blank-value error. A value built from ciphertext alone starts out
 * validated, while a clear-text value must pass validate, which validateAndMatch runs before
 * comparing. A static logger, shared by all instances, counts decrypt calls and receives subclass
 * error reports.
 */
package com.netflix.crypto.util;

import com.netflix.crypto.Crypto;
import com.netflix.crypto.shared.CryptoException;

/**
 * Abstract implementation of an encrypted value such as an email or password
 */
public abstract class EncryptedValue {
    /**
     * Static, so one logger serves every instance; null means nothing is logged.
     */
    private static EncryptedValueLogger logger = null;

    // At least one of these values should be non-null
    private String clearValue;
    private String encryptedValue;
    private String fingerprintValue;

    /**
     * Becomes true once doValidation passes, or is true from construction when no clear text was
     * given.
     */
    private boolean validated = false;

    protected EncryptedValue(String clear, String encrypted, String fingerprint) throws EncryptedValueException {
        // Every input is cleaned, so a string that is blank or holds only line breaks counts as
        // missing.
        clearValue = clean(clear);
        encryptedValue = clean(encrypted);
        fingerprintValue = clean(fingerprint);

        if (clearValue == null) {
            if (encryptedValue == null) {
                throw getBlankValueException();
            }
            // A ciphertext-only value has no clear text to check yet, so it is treated as already
            // validated.
            validated = true;
        }
    }

    public static EncryptedValueLogger getLogger() {
        return logger;
    }

    public static void setLogger(EncryptedValueLogger newLogger) {
        logger = newLogger;
    }

    /**
     * Identity semantics are kept: two instances holding the same secret are not equal; use
     * isFingerprintEqual to compare contents.
     */
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Synchronized so that concurrent first calls decrypt only once; an empty decryption result is
     * cleaned to null and returned as null.
     */
    public synchronized String getClear() throws EncryptedValueException {
        if (clearValue == null) {
            clearValue = clean(decrypt(encryptedValue));
        }
        return clearValue;
    }

    /**
     * Never decrypts, and returns "" when only ciphertext is held.
     */
    public String getClearAsIs() {
        if (clearValue == null) {
            return "";
        }
        return clearValue;
    }

    /**
     * Encrypts the current clear text on first use and caches it until setClear resets it.
     */
    public synchronized String getEncrypted() throws EncryptedValueException {
        if (encryptedValue == null) {
            encryptedValue = clean(encrypt(clearValue));
        }
        return encryptedValue;
    }

    /**
     * When no fingerprint was supplied, this can trigger decryption through getClear.
     */
    public synchronized String getFingerprint() throws EncryptedValueException {
        if (fingerprintValue == null) {
            fingerprintValue = clean(fingerprint(getClear()));
        }
        return fingerprintValue;
    }

    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Both fingerprints are computed on demand, and a null argument gives false.
     */
    public boolean isFingerprintEqual(EncryptedValue otherValue)
            throws EncryptedValueException {
        if (otherValue == null) {
            return false;
        }
        return getFingerprint().equals(otherValue.getFingerprint());
    }

    public boolean isValidated() {
        return validated;
    }

    /**
     * validated is set only after doValidation returns, so a failed check runs again on the next
     * call.
     */
    public void validate() throws EncryptedValueException {
        if (!validated) {
            doValidation(clearValue);
            validated = true;
        }
    }

    /**
     * Validation comes first so that an invalid value reports its own error before any match;
     * getClear may decrypt.
     */
    public void validateAndMatch(String matchClearValue) throws EncryptedValueException {

        validate();
        doMatch(getClear(), matchClearValue);

    }

    /**
     * Removes every CR and LF, including embedded ones, then trims; for example " a\nb " becomes
     * "ab", and "  \r\n" becomes null.
     */
    private String clean(String value) {
        if (value == null) {
            return null;
        }
        value = value.replaceAll("[\n\r]+", "");
        value = value.trim();
        if (value.equals("")) {
            return null;
        }
        return value;
    }

    /**
     * A null input gives "" without counting; each real call increments the "decrypt" counter, and
     * crypto failures become ENCRYPTION_ERROR.
     */
    protected String decrypt(String value) throws EncryptedValueException {
        if (value == null) {
            return "";
        }
        if (logger != null) {
            logger.incrementCountWithStack("decrypt");
        }
        try {
            return Crypto.decrypt(value);
        } catch (CryptoException e) {
            throw translateCryptoException(e);
        }
    }

    protected abstract void doMatch(String clear, String matchClearValue) throws EncryptedValueException;

    protected abstract void doValidation(String clear) throws EncryptedValueException;

    protected abstract String encrypt(String clear) throws EncryptedValueException;

    /**
     * Case-sensitive digest; EncryptedValueIgnoreCase replaces it with a lower-case variant.
     */
    protected String fingerprint(String clear) throws EncryptedValueException {
        if (clear == null) {
            return "";
        }
        try {
            return Crypto.getSHA1DigestCaseSensitive(clear);
        } catch (CryptoException e) {
            throw translateCryptoException(e);
        }
    }

    protected abstract EncryptedValueException getBlankValueException();

    /**
     * Resets the ciphertext and fingerprint so the getters recompute them from the new text; null
     * is rejected with the subclass's blank error.
     */
    protected void setClear(String clear) throws EncryptedValueException {
        if (clear == null) {
            throw getBlankValueException();
        }
        clearValue = clean(clear);
        encryptedValue = null;
        fingerprintValue = null;
    }

    /**
     * Replaces the crypto detail with a generic user-facing message and keeps the original as the
     * cause.
     */
    protected EncryptedValueException translateCryptoException(CryptoException e) {
        EncryptedValueException oops = new EncryptedValueException(EncryptedValueException.ENCRYPTION_ERROR, "A problem was encountered while attempting to process your request.");
        oops.initCause(e);
        return oops;
    }
}

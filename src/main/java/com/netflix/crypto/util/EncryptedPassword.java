/*
 * Wraps a password known only in encrypted form, optionally with a fingerprint; EncryptedValue
 * marks it validated at construction and decrypts it on the first getClear.
 */
package com.netflix.crypto.util;

/**
 * An encrypted password value
 */
public class EncryptedPassword extends Password {

    public EncryptedPassword(String encrypted) throws EncryptedValueException {
        this(encrypted, null);
    }

    public EncryptedPassword(String encrypted, String fingerprint) throws EncryptedValueException {
        super(null, encrypted, fingerprint);
    }

    @Override
    protected EncryptedValueException getBlankValueException() {
		// A blank ciphertext is logged as an internal fault when a logger is installed, and the
		// returned error hides the detail.
		if(getLogger() != null) {
			getLogger().doLogThrowable(new Throwable("Encrypted password value is null"));
		}
        return new EncryptedValueException(EncryptedValueException.PASSWORD_VALIDATION_ERROR, "An unknown error occurred");
    }
}

/*
 * Wraps an email known only in encrypted form, optionally with its fingerprint, passing no clear
 * value to the parent.
 */
package com.netflix.crypto.util;

/**
 * An encrypted email value
 */
public class EncryptedEmail extends Email {

    public EncryptedEmail(String encrypted) throws EncryptedValueException {
        this(encrypted, null);
    }

    public EncryptedEmail(String encrypted, String fingerprint) throws EncryptedValueException {
        super(null, encrypted, fingerprint);
    }

    @Override
    protected EncryptedValueException getBlankValueException() {
		// A blank ciphertext is reported to the shared logger when one is set, while the caller
		// only sees a generic message.
		if(getLogger() != null) {
			getLogger().doLogThrowable(new Throwable("Encrypted email value is null"));
		}
        return new EncryptedValueException(EncryptedValueException.EMAIL_VALIDATION_ERROR, "An unknown error occurred");
    }
}

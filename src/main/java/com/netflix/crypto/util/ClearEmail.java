/*
 * Hands a plain-text email to the parent as the clear value, with no ciphertext or fingerprint,
 * and supplies the length error used when it is blank.
 */
package com.netflix.crypto.util;

/**
 * An unencrypted email value
 */
public class ClearEmail extends Email {

    public ClearEmail(String clearTextEmail) throws EncryptedValueException {
        super(clearTextEmail, null, null);
    }

    @Override
    protected EncryptedValueException getBlankValueException() {
        return new EncryptedValueException(EncryptedValueException.EMAIL_VALIDATION_ERROR, "Your email must contain between 5 and 50 characters.");
    }
}

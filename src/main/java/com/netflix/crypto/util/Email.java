/*
 * Supplies the email-specific checks and encryption that the superclass calls: a case-insensitive
 * match, a length check, and encryption under the email-address data type. Each failure surfaces
 * as an exception.
 */
package com.netflix.crypto.util;

import com.netflix.crypto.Crypto;
import com.netflix.crypto.shared.CryptoDataTypes;
import com.netflix.crypto.shared.CryptoException;

/**
 * Shared implementation of encrypted and unencrypted email values
 */
public abstract class Email extends EncryptedValueIgnoreCase {

    protected Email(String clear, String encrypted, String fingerprint) throws EncryptedValueException {
        super(clear, encrypted, fingerprint);
    }

    @Override
    protected void doMatch(String clear, String matchClearValue) throws EncryptedValueException {

        // Two nulls count as a match. A null clear value with a non-null match value falls through
        // to the error.
        if ((clear == null) && (matchClearValue == null)) {
            return;
        }

        if ((clear != null) && clear.equalsIgnoreCase(matchClearValue)) {
            return;
        }

        throw new EncryptedValueException(EncryptedValueException.EMAIL_VALIDATION_ERROR, "The email addresses you entered do not match. Please re-enter them.");
    }

    @Override
    protected void doValidation(String clear) throws EncryptedValueException {
        if ((clear == null) || (clear.length() < 5) || (clear.length() > 50)) {
            throw new EncryptedValueException(EncryptedValueException.EMAIL_VALIDATION_ERROR, "Your email must contain between 5 and 50 characters.");
        }
    }

    @Override
    protected String encrypt(String clear) throws EncryptedValueException {
        if (clear == null) {
            // A null clear value becomes the empty string without calling Crypto.
            return "";
        }
        try {
            return Crypto.encrypt(CryptoDataTypes.kEmailAddress, clear);
        } catch (CryptoException e) {
            // The CryptoException is rethrown as whatever translateCryptoException builds from it.
            throw translateCryptoException(e);
        }
    }
}

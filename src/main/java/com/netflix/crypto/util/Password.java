/*
 * Password rules shared by clear and encrypted passwords. Validation requires 4 to 60 characters
 * and no tilde. Matching requires an exact, case-sensitive equal string. Encryption calls
 * Crypto.encrypt with the fixed argument 300. Length is measured on the cleaned value, so
 * surrounding spaces and line breaks are not counted.
 */
package com.netflix.crypto.util;

import com.netflix.crypto.Crypto;
import com.netflix.crypto.shared.CryptoException;

import java.security.InvalidParameterException;

/**
 * Shared implementation of encrypted and unencrypted password values
 */
public abstract class Password extends EncryptedValue {

    protected Password(String clear, String encrypted, String fingerprint) throws InvalidParameterException, EncryptedValueException {
        super(clear, encrypted, fingerprint);
    }

    @Override
    protected void doMatch(String clear, String matchClearValue) throws EncryptedValueException {

        // getClear can return null when decryption yields nothing, so two absent values are
        // accepted as a match.
        if ((clear == null) && (matchClearValue == null)) {
            return;  // Kind of silly to check, but we must handle this case
        }

        // The comparison is exact, so "Secret" against "secret" throws.
        if ((clear != null) && clear.equals(matchClearValue)) {
            return;
        }

        throw new EncryptedValueException(EncryptedValueException.PASSWORD_VALIDATION_ERROR, "The passwords you entered do not match. Please re-enter them.");
    }

    @Override
    protected void doValidation(String clear) throws EncryptedValueException {
        // For example, "abc" (3 characters) fails and "abcd" passes; a null clear value also
        // fails.
        if ((clear == null) || (clear.length() < 4) || (clear.length() > 60)) {
            throw new EncryptedValueException(EncryptedValueException.PASSWORD_VALIDATION_ERROR, "Your password must contain between 4 and 60 characters.");
        }
        if (clear.indexOf('~') != -1) {
            throw new EncryptedValueException(EncryptedValueException.PASSWORD_VALIDATION_ERROR, "Your password cannot contain the \"~\" character.");
        }
    }

    @Override
    protected String encrypt(String clear) throws EncryptedValueException {
        // An empty result is cleaned to null by getEncrypted.
        if (clear == null) {
            return "";
        }
        try {
            return Crypto.encrypt(300, clear);
        } catch (CryptoException e) {
            throw translateCryptoException(e);
        }
    }
}

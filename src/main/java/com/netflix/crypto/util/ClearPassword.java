/*
 * Wraps a plain-text password, replacing the special marker input with a random UUID string;
 * matching then also accepts the marker itself, so a generated password can still be confirmed.
 */
package com.netflix.crypto.util;

import java.util.UUID;

/**
 * An unencrypted password value
 */
public class ClearPassword extends Password {
    private boolean autoGen;
    private static final String GENERATE_PASSWORD = "AUTOGENERATE_PW";

    public ClearPassword(String clearTextPassword) throws EncryptedValueException {
        super(clearTextPassword, null, null);
        autoGen = false;
        // The marker is compared against the raw argument, and setClear also drops any cached
        // ciphertext and fingerprint.
        if (GENERATE_PASSWORD.equals(clearTextPassword)) {
            autoGen = true;
            setClear(UUID.randomUUID().toString());
        }
    }

    @Override
    protected EncryptedValueException getBlankValueException() {
        return new EncryptedValueException(EncryptedValueException.PASSWORD_VALIDATION_ERROR, "Your password must contain between 4 and 60 characters.");
    }

    @Override
    protected void doMatch(String clear, String matchClearValue) throws EncryptedValueException {
        // An auto-generated password matches the generation marker
        if(autoGen && GENERATE_PASSWORD.equals(matchClearValue)) return;

        // Any other input falls back to the exact comparison in Password.
        super.doMatch(clear, matchClearValue);
    }
}

/*
 * Base for values whose fingerprint ignores letter case; only the fingerprint step is overridden,
 * using Crypto's lower-case SHA-1 digest instead of the case-sensitive one.
 */
package com.netflix.crypto.util;

import com.netflix.crypto.Crypto;
import com.netflix.crypto.shared.CryptoException;

public abstract class EncryptedValueIgnoreCase extends EncryptedValue {

    protected EncryptedValueIgnoreCase(String clear, String encrypted, String fingerprint) throws EncryptedValueException {
        super(clear, encrypted, fingerprint);
    }

    @Override
    protected String fingerprint(String clear) throws EncryptedValueException {
        if (clear == null) {
            return "";
        }
        // Null gives an empty fingerprint, and crypto failures become ENCRYPTION_ERROR.
        try {
            return Crypto.getSHA1DigestLowerCase(clear);
        } catch (CryptoException e) {
            throw translateCryptoException(e);
        }
    }
}

/*
 * Stand-in for the Ingrian NAE key server's client (com.ingrian.security.nae), which cannot be
 * had here: a named AES key from the key server.
 */
package com.ingrian.security.nae;

import javax.crypto.SecretKey;

public class NAESecretKey implements SecretKey {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final byte[] bytes;

    NAESecretKey(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    public String getAlgorithm() {
        return "AES";
    }

    public String getFormat() {
        return "RAW";
    }

    public byte[] getEncoded() {
        return bytes.clone();
    }

    @Override
    public String toString() {
        return "NAESecretKey[" + name + "]";
    }
}

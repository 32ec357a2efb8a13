/*
 * Stand-in for the Ingrian NAE key server's client (com.ingrian.security.nae), which cannot be
 * had here: the key server's keys are the AES keys configured as nae.key.<name> (base64).
 */
package com.ingrian.security.nae;

import java.util.Base64;

public class NAEKey {

    public static NAESecretKey getSecretKey(String name, NAESession session) {
        if (!session.isOpen()) {
            throw new IllegalStateException("NAE session is closed");
        }
        String key = System.getProperty("nae.key." + name);
        if (key == null) {
            throw new IllegalArgumentException("No key on the key server named " + name);
        }
        return new NAESecretKey(name, Base64.getMimeDecoder().decode(key));
    }
}

/*
 * Stand-in for the Ingrian NAE key server's client (com.ingrian.security.nae), which cannot be
 * had here: a session with the key server. The first session registers the JCE provider
 * "IngrianProvider", whose ciphers hand on to the JDK's.
 */
package com.ingrian.security.nae;

import java.security.Security;

public class NAESession {

    private boolean open = true;

    public static NAESession getSession(String user, String password) {
        synchronized (NAESession.class) {
            if (Security.getProvider(IngrianProvider.NAME) == null) {
                Security.addProvider(new IngrianProvider());
            }
        }
        return new NAESession();
    }

    public synchronized void closeSession() {
        open = false;
    }

    synchronized boolean isOpen() {
        return open;
    }
}

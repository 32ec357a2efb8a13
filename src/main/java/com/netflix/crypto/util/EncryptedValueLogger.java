/*
 * Callback used by EncryptedValue to count decrypt calls and record internal errors.
 */
package com.netflix.crypto.util;

public interface EncryptedValueLogger {
    void incrementCountWithStack(String method);

    void doLogThrowable(Throwable t);
}

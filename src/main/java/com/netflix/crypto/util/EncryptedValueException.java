/*
 * A checked exception whose integer code tells callers the kind of failure: a crypto error, an
 * email validation error or a password validation error, with a message suitable for the user.
 */
package com.netflix.crypto.util;

/**
 * Exception for generic encrypted value errors
 */
public class EncryptedValueException extends Exception {

    /* serialVersionUID */
    private static final long serialVersionUID = 0x01;

    /* Error codes */
    public static final int ENCRYPTION_ERROR = -1;
    public static final int EMAIL_VALIDATION_ERROR = -2;
    public static final int PASSWORD_VALIDATION_ERROR = -3;

    /* Instance vars */
    private int errorCode;

    /* Constructors */
    public EncryptedValueException(int errorCode) {
        // Without a message, getMessage returns null.
        this.errorCode = errorCode;
    }

    public EncryptedValueException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

}

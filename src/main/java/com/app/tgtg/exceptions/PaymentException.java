/*
 * Checked exception that carries the code both as its message and as a public field, so handlers
 * can switch on errorCode directly.
 */
package com.app.tgtg.exceptions;

/**
 * A payment step failed; errorCode is the server's or the flow's state, e.g. "FAILED",
 * "TEMPORARY_ERROR", "NO_RESPONSE" or "USER_COUNTRY_NOT_SUPPORTED".
 */
public class PaymentException extends Exception {
    public final String errorCode;

    public PaymentException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }
}

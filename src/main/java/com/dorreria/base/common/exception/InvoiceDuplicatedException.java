/*
 * Unchecked exception for a duplicated invoice; it needs no throws clause, and ExceptionHandler
 * sends its message to the client as both title and detail.
 */
package com.dorreria.base.common.exception;

public class InvoiceDuplicatedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InvoiceDuplicatedException() {
    }

    public InvoiceDuplicatedException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvoiceDuplicatedException(String message) {
        super(message);
    }

    public InvoiceDuplicatedException(Throwable cause) {
        super(cause);
    }
}

/*
 * Checked exception for business errors; ExceptionHandler shows its message to the client as both
 * title and detail.
 */
package com.dorreria.base.common.exception;

public class GEPSBisException extends Exception {

	public GEPSBisException() {
	}

	public GEPSBisException(String message, Throwable cause) {
		super(message, cause);
	}

	public GEPSBisException(String message) {
		super(message);
	}

	public GEPSBisException(Throwable cause) {
		super(cause);
	}
}

/*
 * Wraps the Throwable that ended a request and is passed to TaskCallback.onFailure.
 */
package com.dratera.lib.async.http;

/**
 * A failed request: a ZHException for a server status, otherwise the I/O or parse error.
 */
public class Failture {

	private final Throwable exception;

	public Failture(Throwable exception) {
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}
}

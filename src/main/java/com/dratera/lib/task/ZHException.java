/*
 * Carries the server's numeric status next to the message, which getMessage returns.
 */
package com.dratera.lib.task;

/**
 * A business error returned by the server, with its status code (see ZHServiceCode).
 */
public class ZHException extends Exception {

	private static final long serialVersionUID = 1L;

	public int status_code;

	public ZHException(int statusCode, String message) {
		super(message);
		this.status_code = statusCode;
	}
}

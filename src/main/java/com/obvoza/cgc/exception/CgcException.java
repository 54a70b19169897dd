/*
 * Checked base exception for the cgc package, built from a message and an optional cause.
 */
package com.obvoza.cgc.exception;

import androidx.annotation.Keep;

@Keep
public class CgcException extends Exception {

	public CgcException(String message) {
		super(message);
	}

	public CgcException(String message, Throwable cause) {
		super(message, cause);
	}
}

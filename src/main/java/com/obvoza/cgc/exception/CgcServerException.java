/*
 * Server-side variant of CgcException that can carry an integer code alongside the message.
 */
package com.obvoza.cgc.exception;

import androidx.annotation.Keep;

@Keep
public final class CgcServerException extends CgcException {
	/**
	 * Stays -1 when built with the message or message-and-cause constructors, unless setCode is
	 * called later.
	 */
	private int code = -1;

	public final int getCode() {
		return this.code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public CgcServerException(String message) {
		super(message);
	}

	public CgcServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public CgcServerException(String message, int code) {
		super(message);
		this.code = code;
	}
}

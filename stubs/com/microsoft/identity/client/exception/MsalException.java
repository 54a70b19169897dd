/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: an MSAL failure with its message.
 */
package com.microsoft.identity.client.exception;

public class MsalException extends Exception {
    public MsalException(String message) {
        super(message);
    }
}

/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: the result of a sign-in, its access token.
 */
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}

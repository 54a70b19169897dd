/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: an application registered with the identity platform.
 */
package com.microsoft.identity.client;

public interface IPublicClientApplication {
    void acquireToken(AcquireTokenParameters parameters);
}

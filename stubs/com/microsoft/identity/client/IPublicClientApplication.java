// Stand-in for MSAL for Android (see PublicClientApplication): the client that acquires tokens.
package com.microsoft.identity.client;

public interface IPublicClientApplication {
    void acquireToken(AcquireTokenParameters parameters);
}

// Stand-in for MSAL for Android (see PublicClientApplication): a signed-in account's token.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();
}

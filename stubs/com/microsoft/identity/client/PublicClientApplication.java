/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: an application made from its configuration resource; no identity platform answers it, so
 * every token request ends in the callback's onError.
 */
package com.microsoft.identity.client;

import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

public class PublicClientApplication implements IPublicClientApplication {
    private final int configFileResourceId;

    private PublicClientApplication(int configFileResourceId) {
        this.configFileResourceId = configFileResourceId;
    }

    public static IPublicClientApplication create(Context context, int configFileResourceId) {
        return new PublicClientApplication(configFileResourceId);
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        parameters.callback.onError(new MsalException("the Microsoft identity platform is not reachable from this build"));
    }
}

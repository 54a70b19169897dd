// Stand-in for the Microsoft Authentication Library (MSAL) for Android, a sign-in service whose
// dependencies the package registry doesn't serve: it signs nobody in.
package com.microsoft.identity.client;

import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

public final class PublicClientApplication implements IPublicClientApplication {

    private PublicClientApplication() {
    }

    /** The client the configuration file (a raw resource) describes. */
    public static IPublicClientApplication create(Context context, int configFileResourceId) {
        return new PublicClientApplication();
    }

    /** No account can be signed in here: each request ends in the callback's onError. */
    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        parameters.getCallback().onError(new MsalException("Microsoft sign-in is not available in this build"));
    }
}

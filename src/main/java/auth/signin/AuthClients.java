/*
 * Builds a new sign-in client or credential-saving client on each call, wrapping the given
 * Activity or Context in a ClientContext.
 */
package auth.signin;

import android.app.Activity;
import android.content.Context;

import base.ClientContext;
import internal.CredentialSaverImpl;
import internal.SignInClientImpl;

public final class AuthClients {
    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClientImpl(ClientContext.of(activity), new DelayedTrigger());
    }

    public static SignInClient getSignInClientForContext(Context context) {
        return new SignInClientImpl(ClientContext.of(context), new DelayedTrigger());
    }

    /**
     * Takes a SameClassKey options object, where the sign-in clients each take a new
     * DelayedTrigger.
     */
    public static CredentialSaver getCredentialSavingClient(Activity activity) {
        return new CredentialSaverImpl(ClientContext.of(activity), new SameClassKey());
    }
}

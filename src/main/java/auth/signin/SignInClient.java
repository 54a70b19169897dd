/*
 * Contract for a sign-in client whose four operations are all deprecated. Three return an
 * AsyncResult, and getSignInCredentialFromIntent reads a credential from an Intent synchronously
 * and may throw SignInApiException.
 */
package auth.signin;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.SignInCredential;

import api.SignInApiException;
import tasks.AsyncResult;

public interface SignInClient {
    @Deprecated
    AsyncResult<PendingIntent> getSignInIntent(GetSignInIntentRequest getSignInIntentRequest);

    @Deprecated
    SignInCredential getSignInCredentialFromIntent(Intent intent) throws SignInApiException;

    @Deprecated
    AsyncResult<Void> signOut();

    @Deprecated
    AsyncResult<BeginSignInResult> beginSignIn(BeginSignInRequest beginSignInRequest);
}

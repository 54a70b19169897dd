/*
 * Contract for a client that saves a password asynchronously; its single method is deprecated.
 */
package auth.signin;

import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;

import tasks.AsyncResult;

public interface CredentialSaver {
    @Deprecated
    AsyncResult<SavePasswordResult> savePassword(SavePasswordRequest savePasswordRequest);
}

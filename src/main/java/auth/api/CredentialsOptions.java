/*
 * Immutable options copied from a CredentialsOptionsBuilder, exported as a three-key Bundle and
 * compared by value on the save-dialog flag and log session id.
 */
package auth.api;

import android.os.Bundle;

import wg.j_2;

@Deprecated
public final class CredentialsOptions
  implements tg.a_2.d_2
  {
    /**
     * Built from a fresh builder, so the save-dialog flag is false and the log session id null.
     */
    public static final CredentialsOptions DEFAULT = new CredentialsOptions(new CredentialsOptionsBuilder());

    private final String consumerPackage = null;
    private final boolean forceSaveDialog;
    private final String logSessionId;

    public CredentialsOptions(CredentialsOptionsBuilder paramCredentialsOptionsBuilder)
      {
        // The builder field is a Boolean, so a null there throws NullPointerException when it is
        // unboxed.
        forceSaveDialog = paramCredentialsOptionsBuilder.forceSaveDialog;
        logSessionId = paramCredentialsOptionsBuilder.logSessionId;
      }

    public final Bundle toBundle() {
        Bundle localBundle = new Bundle();
        // The consumer-package key is always written with a null value, so every Bundle holds the
        // same three keys.
        localBundle.putString("consumer_package", null);
        localBundle.putBoolean("force_save_dialog", forceSaveDialog);
        localBundle.putString("log_session_id", logSessionId);
        return localBundle;
      }

    public final boolean isForceSaveDialog() {
        return forceSaveDialog;
      }

    public final String getLogSessionId() {
        return logSessionId;
      }

    @Override
    public final boolean equals(Object paramObject)
      {
        if (paramObject == this) return true;
        if (!(paramObject instanceof CredentialsOptions)) return false;

        CredentialsOptions localCredentialsOptions = (CredentialsOptions)paramObject;
        // Agrees with hashCode, which mixes the same null first value, the flag and the session
        // id.
        if ((j_2.b(null, null)) && (forceSaveDialog == localCredentialsOptions.forceSaveDialog) && (j_2.b(logSessionId, localCredentialsOptions.logSessionId))) return true;

        return false;
      }

    @Override
    public final int hashCode() {
        return j_2.c(null, Boolean.valueOf(forceSaveDialog), logSessionId);
      }
  }

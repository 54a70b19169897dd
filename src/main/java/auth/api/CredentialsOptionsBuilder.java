/*
 * Mutable holder for the values CredentialsOptions copies. The copy constructor lets a caller
 * start from existing options and change only the session id.
 */
package auth.api;

@Deprecated
public final class CredentialsOptionsBuilder
  {
    /**
     * Starts false, so options built from a fresh builder never force the save dialog.
     */
    public Boolean forceSaveDialog = Boolean.FALSE;
    public String logSessionId;

    public CredentialsOptionsBuilder() {}

    public CredentialsOptionsBuilder(CredentialsOptions paramCredentialsOptions)
      {
        forceSaveDialog = paramCredentialsOptions.isForceSaveDialog();
        logSessionId = paramCredentialsOptions.getLogSessionId();
      }

    public final CredentialsOptionsBuilder setLogSessionId(String logSessionId) {
        this.logSessionId = logSessionId;
        return this;
      }
  }

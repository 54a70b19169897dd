package app.auth.state

/**
 * Represents the current authentication state of the user.
 */
sealed class AuthState {
    /** Idle state. */
    object Idle : AuthState()

    /** Authentication is in progress. */
    object Loading : AuthState()

    /** User is authenticated. */
    object Authenticated : AuthState()

    /** Authentication has failed. */
    object Failed : AuthState()

    /** User is signed out. */
    object SignedOut : AuthState()
}

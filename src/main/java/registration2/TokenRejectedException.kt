package registration2

import java.io.IOException

/**
 * Thrown when the device lookup request is rejected with HTTP 401, so the caller can
 * clear the access token and retry (see [GoogleSignInHelper.lookupWithRetry]).
 */
class TokenRejectedException(message: String?) : IOException(message)

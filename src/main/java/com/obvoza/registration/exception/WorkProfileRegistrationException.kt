/*
 * Message-only exception with no cause or extra data attached.
 */
package com.obvoza.registration.exception

import androidx.annotation.Keep

@Keep
class WorkProfileRegistrationException(message: String?) : Exception(message)

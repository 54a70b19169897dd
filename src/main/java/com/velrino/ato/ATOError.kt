/*
 * Sealed error hierarchy passed to failure callbacks, each subclass fixing its errorCode from the
 * companion constants. Because it extends Exception, ATONotInitialize can also be thrown, as
 * getInstance does before initATO. The 1xx codes cover server and registration faults, the 2xx
 * codes cover caller input or user state, and 400 and 403 reuse HTTP-like numbers.
 */
package com.velrino.ato

sealed class ATOError(msg: String, val errorCode: Int) : Exception(msg) {

    companion object {
        const val SERVIER_ERROR = 100
        const val REGISTRATION_SESSION_EXPIERD = 101
        const val INVALID_ENROLMENT_TOKEN = 102
        const val REGISTRATION_EMAIL_NOT_FOUND = 103

        const val INVALID_INPUT  = 200
        const val INVALID_USER_STATE = 201

        const val USER_FORBIDDEN = 403
        const val ATO_NOT_INITIALIZE = 1
        /**
         * ATOMain raises FailedToExecuteRequest only when the ATOResponseError carries an
         * exception, not for an HTTP 400 status.
         */
        const val FAILED_TO_EXECUTE_REQUEST = 400
    }

    class RegistrationSessionExpired(msg: String) : ATOError(msg, REGISTRATION_SESSION_EXPIERD)
    class InvalidEnrollmentToken(msg: String) : ATOError(msg, INVALID_ENROLMENT_TOKEN)
    class RegistrationEmailNotFound(msg: String) : ATOError(msg, REGISTRATION_EMAIL_NOT_FOUND)
    class InvalidInput(msg: String) : ATOError(msg, INVALID_INPUT)
    class InvalidUserState(msg: String) : ATOError(msg, INVALID_USER_STATE)

    class ServerError(msg: String) : ATOError(msg, SERVIER_ERROR)
    class ATONotInitialize(msg: String): ATOError(msg, ATO_NOT_INITIALIZE)
    class FailedToExecuteRequest(msg: String): ATOError(msg, FAILED_TO_EXECUTE_REQUEST)
    class UserForbidden(msg: String): ATOError(msg, USER_FORBIDDEN)
}

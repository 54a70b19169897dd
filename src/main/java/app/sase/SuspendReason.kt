package app.sase

/** Why private access is suspended. */
enum class SuspendReason {
    ONP_DISABLED,
    ONP_INACTIVE,
    PERMISSION_REVOKED,
    HIGH_RISK,
    USER_NOT_LOGGED_IN
}

/*
 * Enumerates two SASE failure causes: a missing vendor and a canceled login.
 */
package com.obvoza.vpn.sase

enum class SaseFailureReason {
    VendorMissing,
    LoginCanceled,
}

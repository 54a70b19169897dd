/*
 * Access policy whose mode falls back to the internet constant when none is given.
 */
package com.obvoza.cgc.registration

import androidx.annotation.Keep

/**
 * CGC access policy.
 */
@Keep
data class CgcAccessPolicy(
    val policyAccessMode: String = POLICY_ACCESS_MODE_INTERNET,
) {
    companion object {

        const val POLICY_ACCESS_MODE_INTERNET = "internet"
    }
}

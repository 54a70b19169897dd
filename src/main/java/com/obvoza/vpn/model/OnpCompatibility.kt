/*
 * Maps integer compatibility codes to enum constants, and any code with no matching constant falls
 * back to OK.
 */
package com.obvoza.vpn.model

import androidx.annotation.Keep

@Keep
enum class OnpCompatibility(val code: Int) {
    OK(0),
    OS_VERSION(100),
    LOOP_BACK(200),
    NATIVE_LOAD_FAILED(300),
    START_FATAL_FAILURE(400);

    companion object {
        fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: OK
    }
}

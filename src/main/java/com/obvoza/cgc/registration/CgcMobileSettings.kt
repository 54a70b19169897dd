package com.obvoza.cgc.registration

import androidx.annotation.Keep

/** CGC mobile settings */
@Keep
data class CgcMobileSettings(
    /**
     * Whether the device should register.
     */
    val shouldRegister: Boolean,
)

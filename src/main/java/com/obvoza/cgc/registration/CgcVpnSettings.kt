/*
 * Pairs mobile settings with an access policy; @Keep preserves it from shrinking.
 */
package com.obvoza.cgc.registration

import androidx.annotation.Keep

@Keep
data class CgcVpnSettings(val mobileSettings: CgcMobileSettings, val accessPolicy: CgcAccessPolicy)

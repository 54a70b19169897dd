/*
 * Each constant overrides shouldDisplay to decide from VpnUtils whether its VPN banner appears,
 * and ONP_INACTIVE always shows.
 */
package app.mainscreen

import com.obvoza.vpn.VpnUtils

internal enum class VpnBannerVisibility {
    ONP_INACTIVE {
        override fun shouldDisplay(vpnUtils: VpnUtils) = true
    },
    ONP_SUSPENSION {
        override fun shouldDisplay(vpnUtils: VpnUtils) = vpnUtils.isSuspended
    },
    CORPORATE_BLOCK {
        override fun shouldDisplay(vpnUtils: VpnUtils) = vpnUtils.isConditionalAccessActive()
    },
    PROTECTED_DNS {
        // Hidden while suspended, so for the same VpnUtils state this never shows together with
        // ONP_SUSPENSION's banner.
        override fun shouldDisplay(vpnUtils: VpnUtils) = !vpnUtils.isSuspended
                && vpnUtils.isProtectedDnsEnabled()
    };

    abstract fun shouldDisplay(vpnUtils: VpnUtils): Boolean
}

package app.netutil

import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkUtilsTest {
    @Test
    fun onlyWifiCapabilitiesReadASignalAndValidationNeedsTheFlag() {
        val cellular = ShadowNetworkCapabilities.newInstance()
        Shadows.shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertFalse(NetworkUtils.isWifiTransport(cellular))
        assertFalse(NetworkUtils.isWifiTransport(null))
        assertEquals("<No WiFi signal>", NetworkUtils.describeWifiSignal(cellular, null))

        assertFalse(NetworkUtils.isValidated(cellular))
        Shadows.shadowOf(cellular).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        assertTrue(NetworkUtils.isValidated(cellular))
    }
}

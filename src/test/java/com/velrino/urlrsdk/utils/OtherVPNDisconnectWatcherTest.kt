package com.velrino.urlrsdk.utils

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.netutil.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OtherVPNDisconnectWatcherTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val action = app.packageName + ".UrlReputationSdk.ACTION_ENTERPRISE_VPN_DISCONNECTED"

    private fun changed(type: Int) = Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(
        ConnectivityManager.EXTRA_NETWORK_INFO,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED),
    )

    private fun reported() = shadowOf(app).broadcastIntents.count { it.action == action }

    @Test
    fun aVpnThatStaysDownIsReportedAfterTheDelayAndOtherNetworksAreNot() {
        ContextHolder.setAppContext(app)
        val watcher = OtherVPNDisconnectWatcher()

        watcher.onReceive(app, changed(ConnectivityManager.TYPE_WIFI))
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertEquals(0, reported())

        watcher.onReceive(app, changed(ConnectivityManager.TYPE_VPN))
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS)
        assertEquals(0, reported())
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(1, reported())
    }
}

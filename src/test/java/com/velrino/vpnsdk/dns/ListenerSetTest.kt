package com.velrino.vpnsdk.dns

import android.content.Context
import android.util.Pair
import listeners.NetworkListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListenerSetTest {
    private class Listener(
        val hasState: Boolean,
        val connected: Boolean,
        val retry: Boolean = false,
        val fails: Boolean = false,
    ) : NetworkListener {
        var dnsSeen: List<String>? = null
        override fun onNetworkChange(context: Context?, dnsServers: List<String>, privateDns: Boolean, networkSupport: Pair<Boolean, Boolean>?): Boolean {
            if (fails) throw IllegalStateException("listener failed")
            dnsSeen = dnsServers
            return retry
        }
        override fun onConnectionLost() {}
        override fun isConnected() = connected
        override fun onP2PWifiConnected() {}
        override fun haveNetworkState() = hasState
        override fun onCaptivePortalDetected() {}
    }

    @Test
    fun onlyListenersThatKnowTheNetworkCanReportItDisconnected() {
        val set = ListenerSet()
        assertTrue(set.isNetworkConnected)
        set.addListener(Listener(hasState = false, connected = false))
        assertTrue(set.isNetworkConnected)
        val down = Listener(hasState = true, connected = false)
        set.addListener(down)
        assertFalse(set.isNetworkConnected)
        set.removeListener(down)
        assertTrue(set.isNetworkConnected)
    }

    @Test
    fun networkChangeAsksForRetryIfAnyListenerDoesAndSurvivesAFailingOne() {
        val set = ListenerSet()
        val quiet = Listener(hasState = true, connected = true)
        set.addListener(Listener(hasState = true, connected = true, fails = true))
        set.addListener(quiet)
        val dns = Pair(listOf("10.0.0.1"), false)
        assertFalse(set.notifyNetworkChange(null, dns))
        assertEquals(listOf("10.0.0.1"), quiet.dnsSeen)

        set.addListener(Listener(hasState = true, connected = true, retry = true))
        assertTrue(set.notifyNetworkChange(null, dns))
    }
}

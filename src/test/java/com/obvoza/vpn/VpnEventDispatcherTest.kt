package com.obvoza.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import app.vpn.VpnEventListener.VpnError
import app.vpn.VpnEventListener.VpnType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VpnEventDispatcherTest {
    private val broadcasts = LocalBroadcastManager.getInstance(ApplicationProvider.getApplicationContext<Context>())
    private val received = mutableListOf<Intent>()
    private val dispatcher = VpnEventDispatcher(broadcasts)

    @Before
    fun listen() {
        val filter = IntentFilter().apply {
            addAction(VpnEventDispatcher.ACTION_ON_START_RESULT)
            addAction(VpnEventDispatcher.ACTION_ON_STATUS_RESULT)
        }
        broadcasts.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                received += intent
            }
        }, filter)
    }

    @Test
    fun startResultReachesReceiversWithTypeOutcomeAndError() {
        dispatcher.onStartResult(VpnType.WIREGUARD, false, VpnError.ERROR)
        shadowOf(Looper.getMainLooper()).idle()

        val intent = received.single()
        assertEquals(VpnEventDispatcher.ACTION_ON_START_RESULT, intent.action)
        assertEquals("WIREGUARD", intent.getStringExtra("VpnEventDispatcher.extra.vpn_type"))
        assertFalse(intent.getBooleanExtra("VpnEventDispatcher.extra.start_result", true))
        assertEquals("ERROR", intent.getStringExtra("VpnEventDispatcher.extra.error"))
    }

    @Test
    fun eventsMissingTheirTypeOrStatusAreDropped() {
        dispatcher.onStartResult(null, true, null)
        dispatcher.onStatusResult(VpnType.WIREGUARD, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(received.isEmpty())
    }
}

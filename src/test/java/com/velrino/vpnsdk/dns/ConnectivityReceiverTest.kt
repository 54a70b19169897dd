package com.velrino.vpnsdk.dns

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import app.netutil.ContextHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {
    private fun info(type: Int, state: NetworkInfo.DetailedState) =
        ShadowNetworkInfo.newInstance(state, type, 0, true,
            if (state == NetworkInfo.DetailedState.CONNECTED) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)

    @Test
    fun aConnectedNetworkIsRecordedOnlyWhenItIsANewOne() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ContextHolder.setAppContext(context)
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val receiver = ConnectivityReceiver(null)
        val wifi = info(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED)

        assertFalse(receiver.onNetworkConnected(context, cm, null, true))
        assertFalse(receiver.onNetworkConnected(context, cm, info(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED), true))
        assertNull(receiver.activeNetworkInfo)

        assertTrue(receiver.onNetworkConnected(context, cm, wifi, true))
        assertSame(wifi, receiver.activeNetworkInfo)

        // The same network again keeps the first record, unless no listener was connected before.
        val wifiAgain = info(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED)
        assertTrue(receiver.onNetworkConnected(context, cm, wifiAgain, true))
        assertSame(wifi, receiver.activeNetworkInfo)
        assertTrue(receiver.onNetworkConnected(context, cm, wifiAgain, false))
        assertSame(wifiAgain, receiver.activeNetworkInfo)

        val mobile = info(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED)
        assertTrue(receiver.onNetworkConnected(context, cm, mobile, true))
        assertSame(mobile, receiver.activeNetworkInfo)
    }
}

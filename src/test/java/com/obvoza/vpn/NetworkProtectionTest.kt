package com.obvoza.vpn

import android.app.Service
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import app.di2.AppComponent
import app.log.LogCategory
import app.netutil.ContextHolder
import com.obvoza.components.BaseApplication
import com.obvoza.vpn.model.OnpCompatibility
import com.velrino.vpnsdk.dns.TrafficInterceptorManager
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.ServiceActions

@RunWith(RobolectricTestRunner::class)
class NetworkProtectionTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    // The SDK's calls wait off the main thread for broadcasts that the main looper delivers
    private fun <T> offMain(block: () -> T): T {
        val result = AtomicReference<Result<T>>()
        thread { result.set(runCatching(block)) }
        while (result.get() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result.get().getOrThrow()
    }

    private fun startCommand(intent: Intent) =
        Robolectric.buildService(TrafficInterceptorManager::class.java, intent).create().get().onStartCommand(intent, 0, 1)

    @Test
    fun theStartReachesTheVpnServiceWhoseNativeLoadFailureMarksTheDeviceIncompatible() {
        val onpManager = graph.vpnManagerProvider.get()
        offMain {
            graph.vpnControllerProvider.get().initialize()
            onpManager.startOnp(VpnUtils.EVENT_VPN_PROFILE_PERMISSION)
        }
        // Robolectric lists the SDK's bind of the service (threat emulation's download info) among the started ones
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.action != null }
        assertEquals(ServiceActions.getConnectAction(app), intent.action)

        assertEquals(Service.START_NOT_STICKY, startCommand(intent))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(OnpCompatibility.NATIVE_LOAD_FAILED, onpManager.getCompatibility())
    }

    @Test
    fun aSystemStartOfTheVpnServiceWithoutTheAppsInitReportsTheNativeLoadFailure() {
        ContextHolder.appContext = null

        assertEquals(Service.START_NOT_STICKY, startCommand(Intent(VpnService.SERVICE_INTERFACE)))
        assertEquals(ContextHolder.getNativeLoadFailedAction(), shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun aBlockEventReachesTheDispatcherWhichFindsNoRecordWithoutTheNativeStore() {
        offMain { graph.vpnControllerProvider.get().initialize() }
        ContextHolder.sendSecureBroadcastViaAppContext(Intent(ContextHolder.getBlockEventAction())
            .putExtra(ContextHolder.getBlockEventDomainAction(), "blocked.example")
            .putExtra(ContextHolder.getBlockEventIdAction(), 7L))
        shadowOf(Looper.getMainLooper()).idle()

        // VpnUtils hands the event to its own thread
        val deadline = System.currentTimeMillis() + 10_000
        fun handled() = ShadowLog.getLogsForTag(LogCategory.ONP_EVENTS.code).firstOrNull { it.msg == "Error handling onp event" }
        while (handled() == null && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertTrue(handled()!!.throwable is NullPointerException)
    }
}

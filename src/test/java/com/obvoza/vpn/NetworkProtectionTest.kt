package com.obvoza.vpn

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.VpnService
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkManager
import app.events.SettingsStore
import app.di2.AppComponent
import app.control.VpnSdk
import app.factory3.WgConfig
import app.log.LogCategory
import app.netutil.ContextHolder
import app.prefs2.AppSettings
import app.wireguard.WgFacade
import com.google.firebase.messaging.RemoteMessage
import com.obvoza.components.services.SBMFirebaseMessagingService
import com.obvoza.configuration.GwSettings
import com.obvoza.components.BaseApplication
import com.obvoza.vpn.model.OnpCompatibility
import com.obvoza.vpn.sase.SaseState
import com.obvoza.vpn.work.AutoSuspendVpnWorker
import com.velrino.urlrsdk.IUrlReputationSdkEvents.OnpStartResult
import com.velrino.urlrsdk.IUrlReputationSdkEvents.SafeDnsFailure
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.model.Policy
import com.velrino.urlrsdk.utils.OtherVPNDisconnectWatcher
import com.velrino.vpnsdk.dns.TrafficInterceptorManager
import com.velrolio.sdk.states.VPNState
import eventcenter.EventCenterViewModel
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowVpnService
import service.ServiceActions
import service.VpnServiceLauncher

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

    // Robolectric lists the SDK's bind of the service among the started ones
    private fun nextStart() = generateSequence { shadowOf(app).nextStartedService }.first { it.action != null }

    private fun startedActions() = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.action }.toList()

    // A broadcast as the VPN service sends it
    private fun serviceSends(intent: Intent) {
        ContextHolder.sendSecureBroadcastViaAppContext(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The service answers on its own threads
    private fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun theStartReachesTheVpnServiceWhoseNativeLoadFailureMarksTheDeviceIncompatible() {
        val onpManager = graph.vpnManagerProvider.get()
        offMain {
            graph.vpnControllerProvider.get().initialize()
            onpManager.startOnp(VpnUtils.EVENT_VPN_PROFILE_PERMISSION)
        }
        val intent = nextStart()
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

    @Test
    fun aStartedResultMakesTheSdkFilteringSoSuspendIsOfferedAndReachesTheService() {
        val vpnUtils = graph.vpnUtilsProvider.get()
        graph.appPreferencesProvider.get().putBoolean(AppSettings.BooleanSettingKey.NETWORK_SECURITY_ALLOW_SUSPEND, true)
        offMain { graph.vpnControllerProvider.get().initialize() }
        serviceSends(Intent(ContextHolder.getStartAction()).putExtra(ContextHolder.getStartAction(), OnpStartResult.Started.ordinal))
        assertTrue(vpnUtils.isManualSuspensionAllowed())

        offMain { vpnUtils.suspend(30, "menu", VpnSuspensionManager.SuspensionType.MANUAL_SUSPEND) }
        assertTrue(ServiceActions.getDisconnectAction(app) in startedActions())
        serviceSends(Intent(ContextHolder.getStartedChangedAction()).putExtra(TrafficInterceptorManager.EXTRA_REASON, false))
        assertFalse(graph.vpnControllerProvider.get().isFiltering())
    }

    @Test
    fun aSaseVendorsStartIsAnsweredByTheServiceWhoseStatusTakesTheManagerOutOfConnecting() {
        graph.appPreferencesProvider.get().putBoolean(AppSettings.BooleanSettingKey.ONP_SASE_ENABLED, true)
        offMain { graph.vpnControllerProvider.get().initialize() }
        graph.vpnManagerProvider.get().setFiltering(true)
        UrlReputationSdk.setPolicy(Policy.Builder().setSasePolicy(JSONObject("""{"vendors":[{"id":"v1","host":"127.0.0.1","port":1}]}""")).build(), null)
        val sase = graph.saseManagerProvider.get()

        sase.connect("test")
        assertEquals(SaseState.Connecting, sase.observeState().value)
        startCommand(nextStart())
        awaitMain { sase.observeState().value != SaseState.Connecting }
        assertEquals(SaseState.Idle, sase.observeState().value)
    }

    @Test
    fun theServiceNotStartedAnswersASaseStartAndAStatusQueryWithTheVendorsIdAlone() {
        fun answeredVendor() = shadowOf(app).broadcastIntents
            .last { it.action == ServiceActions.getSaseStatusResultAction(app) }.getStringExtra("SASE_VENDORID")

        VpnServiceLauncher.startSase(app, Policy.parseVendor(JSONObject("""{"id":"v1","host":"127.0.0.1","port":1}""")))
        startCommand(nextStart())
        assertEquals("v1", answeredVendor())

        VpnServiceLauncher.getSaseStatus(app, "v1")
        startCommand(nextStart())
        assertEquals("v1", answeredVendor())
    }

    @Test
    fun wireGuardSetupStartAndStopReachTheServiceWhoseResultsReachTheListener() {
        offMain { graph.vpnControllerProvider.get().initialize() }
        val privateAccess = graph.privateAccessVpnManagerProvider.get()
        val states = CopyOnWriteArrayList<VPNState>()
        val listener = object : VpnSdk.VpnStateListener {
            override fun onVpnStateChanged(vpnState: VPNState) { states += vpnState }
        }

        // ONP isn't started under the host, so the service refuses the setup and the start
        privateAccess.connect(WgConfig("[Interface]\nAddress = 10.0.0.2/32\n", arrayListOf("corp.example")), listener)
        startCommand(nextStart())
        awaitMain { states.isNotEmpty() }
        privateAccess.startVpn()
        startCommand(nextStart())
        awaitMain { states.size == 3 }
        assertEquals(listOf(VPNState.ConnectionError, VPNState.Connecting, VPNState.ConnectionError), states)

        privateAccess.disconnect()
        assertEquals(listOf(ServiceActions.getStopWgAction(app)), startedActions())
    }

    @Test
    fun theServicesSafeDnsAndLoopbackBroadcastsReachVpnUtils() {
        offMain { graph.vpnControllerProvider.get().initialize() }
        serviceSends(Intent(ContextHolder.getSafeDnsFailureAction())
            .putExtra(TrafficInterceptorManager.EXTRA_REASON, SafeDnsFailure.HAS_PRIVATE_DNS.toString()))
        assertTrue(ShadowLog.getLogsForTag(LogCategory.ONP_PROTECTED_DNS.code).any { it.msg.contains("safeDnsFailReason=HAS_PRIVATE_DNS") })
        serviceSends(Intent(ContextHolder.getSafeDnsStatusResultAction())
            .putExtra(TrafficInterceptorManager.EXTRA_ON, true).putExtra(TrafficInterceptorManager.EXTRA_ENABLED_IN_POLICY, true))
        assertTrue(ShadowLog.getLogsForTag(LogCategory.ONP_PROTECTED_DNS.code).any { it.msg.contains("on=true, enabledByPolicy=true") })
        serviceSends(Intent(ContextHolder.getLoopbackEventAction()))
        assertEquals(OnpCompatibility.LOOP_BACK, graph.vpnManagerProvider.get().getCompatibility())
    }

    @Test
    fun protectedDnsEnabledFromTheEventCenterReachesTheService() {
        offMain { graph.vpnControllerProvider.get().initialize() }

        EventCenterViewModel(app).onPrivateDnsResult()

        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.action == ServiceActions.getSetSafeDnsAction(app) }
        assertTrue(intent.getBooleanExtra(TrafficInterceptorManager.EXTRA_ON, false))
    }

    @Test
    fun theWireGuardProxyIsThePortTheBoundServiceAnswersOnceStarted() {
        val vpn = Robolectric.buildService(TrafficInterceptorManager::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TrafficInterceptorManager::class.java), vpn.onBind(Intent()))
        offMain { graph.vpnControllerProvider.get().initialize() }
        val privateAccess = graph.privateAccessVpnManagerProvider.get()
        // The tunnel the engine runs (GoBackend's stand-in brings none up), on its local port
        WgFacade.wgHandle = 0
        WgFacade.localPort = 51820
        try {
            assertEquals(Proxy.NO_PROXY, privateAccess.proxy)
            vpn.setStarted(true)
            awaitMain { privateAccess.proxy != Proxy.NO_PROXY }
            assertEquals(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", 51820)), privateAccess.proxy)
        } finally {
            WgFacade.wgHandle = -1
            vpn.setStarted(false)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    // Network protection on for a registered device that granted the VPN; VpnUtils starts it on its own thread
    private fun protectionOn() {
        ShadowVpnService.setPrepareResult(null)
        graph.appPreferencesProvider.get().putBoolean(AppSettings.BooleanSettingKey.NETWORK_INSPECTION_ENABLED, true)
        graph.appPreferencesProvider.get().putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        offMain { graph.vpnControllerProvider.get().initialize() }
    }

    private fun awaitStart(action: String) {
        val sent = mutableListOf<String>()
        awaitMain { sent.addAll(startedActions()); action in sent }
        assertTrue("$action in $sent", action in sent)
    }

    @Test
    fun aRevokeWhileAnotherVpnHoldsTheNetworkWaitsForThatVpnToGoAndThenResumes() {
        protectionOn()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val otherVpn = ShadowNetwork.newInstance(99)
        connectivity.addNetwork(otherVpn, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(otherVpn, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_VPN) })

        serviceSends(Intent(ContextHolder.getRevokedAction()))
        assertEquals("Stopped by external VPN", graph.appPreferencesProvider.get().getString(AppSettings.StringSettingKey.XDR_ONP_ACTION_REASON))
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(AutoSuspendVpnWorker::class.java.name).get().size)
        assertTrue(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is OtherVPNDisconnectWatcher })

        connectivity.removeNetwork(otherVpn)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false, NetworkInfo.State.DISCONNECTED)))
        shadowOf(Looper.getMainLooper()).idleFor(OtherVPNDisconnectWatcher.DISCONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
        awaitStart(ServiceActions.getConnectAction(app))
    }

    @Test
    fun aRevokeWithNoOtherVpnRestoresProtection() {
        protectionOn()
        startedActions()

        serviceSends(Intent(ContextHolder.getRevokedAction()))

        awaitStart(ServiceActions.getConnectAction(app))
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver is OtherVPNDisconnectWatcher })
    }

    @Test
    fun aRestartPushWhileFilteringDisconnectsAndThenConnects() {
        protectionOn()
        graph.credentialsProvider.get().setSettings(GwSettings("gw.example", "http", "h1"))
        serviceSends(Intent(ContextHolder.getStartAction()).putExtra(ContextHolder.getStartAction(), OnpStartResult.Started.ordinal))
        startedActions()

        Robolectric.buildService(SBMFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "RESTART_ONP") }))

        assertEquals(ServiceActions.getDisconnectAction(app), nextStart().action)
        awaitStart(ServiceActions.getConnectAction(app))
    }
}

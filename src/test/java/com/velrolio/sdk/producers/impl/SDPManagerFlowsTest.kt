package com.velrolio.sdk.producers.impl

import app.connection.ConnectionManager
import app.connection.ConnectionState
import app.reconnect.ReconnectionModel
import app.util.bits.ShortByteEncoder
import com.velrolio.sdk.Proto
import control.ControlEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import messages.SdpSocketInMessage
import net.syrovel.ConnectivityNetworkObserver.ConnectionState as NetworkEvent
import net.syrovel.ConnectivityNetworkObserver.NetworkState
import net.syrovel.NetworkObserver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import di.testVpnGraph

/** The SDP manager's own flows: a tunnel's reconnect request and the network coming and going. */
@RunWith(RobolectricTestRunner::class)
class SDPManagerFlowsTest {
    private val sent = CopyOnWriteArrayList<SdpSocketInMessage>()
    private val socket = object : ConnectionManager {
        override fun start() {}
        override fun stop() {}
        override val state = MutableStateFlow<ConnectionState>(ConnectionState.Connected)
        override val events = emptyFlow<ControlEvent>()
        override fun sendMessage(message: SdpSocketInMessage) { sent += message }
    }
    private val network = object : NetworkObserver {
        override val connectionState = MutableSharedFlow<NetworkEvent>()
        override fun startObserving() {}
        override fun stopObserving() {}
        override val networkState = MutableStateFlow<NetworkState>(NetworkState.Unavailable)
    }
    private val graph = testVpnGraph()

    private val manager = SDPManager(
        graph.contextProvider.get(), socket, graph.eventManagerProvider.get(), graph.sdpErrorMessagePublisherProvider.get(),
        graph.tunnelManagerProvider.get(), { graph.vpnConnectionManagerImplProvider.get() }, network,
        graph.logoutInteractorProvider.get(), graph.userRepositoryProvider.get(), graph.authSessionStoreProvider.get(),
        graph.vpnSettingsManagerProvider.get(), graph.sessionStoreProvider.get(), graph.networksRepositoryProvider.get(),
        graph.vpnProfilesRepositoryProvider.get(), graph.sdpPreferencesProvider.get(), graph.accountSyncProvider.get(),
        graph.applicationLifecyclePublisherProvider.get(), { false },
    )

    private fun sentCount(type: Short, subType: Byte) = sent.count { it.code == ShortByteEncoder.encode(type, subType) }

    private fun awaitSent(type: Short, subType: Byte, count: Int) {
        val deadline = System.currentTimeMillis() + 5_000
        while (sentCount(type, subType) < count && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue("message $type/$subType sent ${sentCount(type, subType)} times", sentCount(type, subType) >= count)
    }

    @Test
    fun aTunnelsReconnectRequestReopensTheWireguardService() {
        graph.networksRepositoryProvider.get().saveProtocol(Proto.WIREGUARD)
        manager.connect(Proto.WIREGUARD, "net-1", false)
        awaitSent(0x6, 0x0, 1)

        graph.eventManagerProvider.get().emitReconnectAttempt(ReconnectionModel(Proto.WIREGUARD, true))

        awaitSent(0x6, 0x0, 2)
    }

    @Test
    fun theNetworkComingBackWithASessionStartsTheKeepAlive() {
        graph.logoutInteractorProvider.get().setLoggedIn(true)
        network.networkState.value = NetworkState.Available

        awaitSent(0xe, 0x0, 1)
    }
}

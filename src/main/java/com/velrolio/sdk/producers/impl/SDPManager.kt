/*
 * Runs a control-socket session through one event loop. The public entry points (connect,
 * startService, disconnect and the send*Event methods) only post SdpEvent objects into a buffered
 * channel. forwardEvents handles those objects in order on a scope whose coroutines run one at a
 * time, so the mutable session fields are changed serially. Transport state changes come back as
 * events, while inbound control messages go straight from the socket's event flow to process*
 * handlers; these parse JSON with Gson and update repositories, the tunnel and the error
 * publisher. A Connected socket sends a channel open, an OPENED channel starts keep-alives and
 * asks the VPN controller to connect, and an OPENED service update brings the WireGuard tunnel up.
 */
package com.velrolio.sdk.producers.impl

import android.content.Context
import android.os.Build
import app.session.AuthSessionStore
import app.util.bits.ShortByteEncoder
import com.google.gson.Gson
import com.velrolio.sdk.Proto
import com.velrolio.sdk.VpnProfile
import com.velrolio.sdk.data.SdpErrorType
import com.velrolio.sdk.preferences.models.VpnProtocol
import com.velrolio.sdk.producers.impl.SdpEvent.OnCloseSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnConnectSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnDisconnectSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnRefreshSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnResetSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnRestartSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnSocketStateChanged
import com.velrolio.sdk.producers.impl.SdpEvent.OnStartSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnStopSocket
import com.velrolio.sdk.producers.impl.SdpEvent.OnTryConnectSocket
import com.velrolio.sdk.protocols.TunnelManager
import com.velrolio.sdk.publishers.impl.ApplicationLifecyclePublisher
import com.velrolio.sdk.sdp.ChannelClosedReasonCode
import com.velrolio.sdk.sdp.ChannelErrorCode
import com.velrolio.sdk.sdp.ChannelState
import com.velrolio.sdk.sdp.RequestResponse
import com.velrolio.sdk.sdp.ServiceClosedReasonCode
import com.velrolio.sdk.sdp.ServiceErrorCode
import com.velrolio.sdk.sdp.ServiceState
import com.velrolio.sdk.sdp.event.SdpNetworksUpdatedEvent
import com.velrolio.sdk.sdp.event.SdpSettingsUpdatedEvent
import com.velrolio.sdk.sdp.inbound.SdpConfigChangedPayload
import com.velrolio.sdk.sdp_socket.impl.SdpState
import com.velrolio.sdk.wireguard.util.SdpChannelOpenEvent
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import app.sdp.command.SdpServiceCloseCommand
import app.sdp.command.SdpWireguardServiceOpenCommand
import secureprefs.SessionStore
import app.prefs.InstallationIdStore
import app.vpn.service.ProfileRepository
import app.vpn.service.VpnEngine
import com.velrolio.sdk.publishers.EventSource
import com.velrolio.sdk.publishers.model.ApplicationLifecycleType
import app.callback.RequestResponseCallback
import net.syrovel.ConnectivityNetworkObserver
import app.di.analysis.Logger
import messages.SdpSocketInMessage
import app.sdp.SdpErrorEvent
import control.ControlEvent
import net.syrovel.NetworkObserver
import app.sdp2.Network2
import app.sdp2.SdpChannelErrorPayload
import app.sdp2.SdpChannelStatusUpdatedPayload
import app.sdp2.SdpConfigPayload
import app.sdp2.SdpServiceConnectionErrorPayload
import app.sdp2.SdpServiceUpdatedPayload
import app.sdp2.VpnLocationsPayload
import app.context.factory.ArcCapability
import app.config2.SessionManager
import vpn.settings.VpnSettingsManager
import app.connection.ConnectionManager
import app.connection.ConnectionState
import app.connection.SdpErrorHandler
import app.connection.isConnected as canConnect
import app.network6.SdpTools
import app.user.UserRepository
import app.vpn.VpnController
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.HashMap
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Manages the SDP socket connection and the services opened over it to connect to networks.
 *
 * Control Messages:
 * 1. <0x01, 0x1> ChannelOpen
 * 2. <0x01, 0x2> ChannelClose
 * 3. <0x0E, 0x0> Keep-Alive
 * 4. <0x06, 0x00> [SdpWireguardServiceOpenCommand]
 * 5. <0x06, 0x01> [SdpServiceCloseCommand]
 */
class SDPManager constructor(
    private val appContext: Context,
    internal val sdpSocket: ConnectionManager,
    private val eventManager: EventSource,
    private val sdpErrorMessagePublisher: SdpErrorHandler,
    private val tunnelManager: TunnelManager,
    private val vpnConnectionManager: dagger.Lazy<VpnController>,
    private val networkObserver: NetworkObserver,
    internal val sessionManager: SessionManager,
    private val userRepository: UserRepository,
    private val authRepository: AuthSessionStore,
    private val sdpRepository: VpnSettingsManager,
    private val vpnConfigRepository: SessionStore,
    private val networksRepository: NetworksRepository,
    private val vpnProfilesRepository: ProfileRepository,
    private val deviceRepository: InstallationIdStore,
    private val sdpTools: SdpTools,
    private val applicationLifecyclePublisher: ApplicationLifecyclePublisher,
    private val deviceTypeProvider: ArcCapability,
) : VpnEngine {

    /**
     * limitedParallelism(1) lets only one coroutine of this scope run at a time, so the
     * collectors, the event loop and the delayed jobs interleave only at suspension points.
     * SupervisorJob keeps one failing child from cancelling the rest.
     */
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1) + SupervisorJob())

    /**
     * Queue between the entry points and handleEvent. With BUFFERED capacity, send suspends only
     * when the buffer is full; it does not drop events.
     */
    private val eventChannel = Channel<SdpEvent>(Channel.BUFFERED)

    private val gson = Gson()

    /**
     * Session view kept apart from the transport state in sdpSocket.state. It is Idle after a
     * channel close or any transport change, Connecting after a channel update or service close,
     * and Connected only once an OPENED service update has reached the tunnel. The network-list
     * checks act only while it is Connected.
     */
    private var socketState: SdpState = SdpState.Idle

    /**
     * Comes from the OPENED service update. sendServiceClose sends nothing while it is null and
     * clears it as soon as the close is sent.
     */
    private var serviceId: String? = null
    /**
     * Target of the last connect request. sendServiceOpen refuses to send while it is null, and
     * pushed network lists are compared against it.
     */
    private var networkId: String? = null
    private var isPublic: Boolean = false
    /**
     * Last protocol passed to sendServiceOpen, including refused calls; the retry jobs in
     * processServiceConnectionError reopen with it.
     */
    private var proto: Proto? = null
    /**
     * Replaced on every WireGuard open request. Its public half goes to the server, and the whole
     * pair goes to the tunnel and the cache when the service opens.
     */
    private var keyPair: keys.KeyPair? = null
    /**
     * A network list can only be applied once this config is known; until then the list waits in
     * pendingLocations.
     */
    private var appConfig: SdpConfigPayload? = null
    /**
     * Latest pushed network list, held so a later app config can still apply it. It is cleared
     * only after that apply.
     */
    private var pendingLocations: VpnLocationsPayload? = null
    /**
     * Counts service connection errors since the last service update. Errors one to five each
     * schedule a reopen; from the sixth on, the socket is only restarted.
     */
    private var reconnectAttempts: Int = 0

    /**
     * A single keep-alive loop is kept. startKeepAlive will not start a second one while this job
     * is active.
     */
    private var keepAliveJob: Job? = null

    /**
     * Holds, per protocol, the last OPENED service payload together with the key pair used for it.
     * Only WireGuard entries are written here.
     */
    private val protocolConnectionCache = HashMap<Proto, ProtocolConnectionDataCache>()

    /**
     * Each collector gets its own coroutine so a never-ending collect cannot block the others.
     * Launch order only decides which one first runs on the single-threaded scope.
     */
    init {
        scope.launch {
            forwardEvents()
        }

        scope.launch {
            observeSocketMessages()
        }

        scope.launch {
            observeSocketStates()
        }

        scope.launch {
            observeLifecycle()
        }

        scope.launch {
            observeSessionPresence()
        }

        scope.launch {
            eventManager.observeReconnectionAttempts().collect(SdpReconnectCollector(this@SDPManager))
        }

        scope.launch {
            networkObserver.networkState.collect { handleNetworkStatus(this@SDPManager, it) }
        }

        // Launches one more collector, which uses collectLatest rather than collect.
        observeNetworkStatusChanges()
    }

    /**
     * Sole consumer of eventChannel. Handlers run one after another, so a suspending handler such
     * as the master-token wait holds back every later event until it returns.
     */
    private suspend fun forwardEvents() {
        eventChannel.receiveAsFlow().collect { event ->
            handleEvent(event)
        }
    }

    /**
     * Transport changes are turned into events so they are handled in order with everything else
     * in the queue, not directly in this collector.
     */
    private suspend fun observeSocketStates() {
        sdpSocket.state.collect { state ->
            sendEventBlocking(OnSocketStateChanged(state))
        }
    }

    /**
     * Control messages skip the event channel and are handled right here. Every other socket event
     * is treated as the message-check timer firing, which restarts the socket.
     */
    private suspend fun observeSocketMessages() {
        sdpSocket.events.collect { event ->
            if (event is ControlEvent.ControlMessageReceived) {
                handleSocketMessage(event)
            } else {
                handleMessageCheckTimer()
            }
        }
    }

    private suspend fun observeLifecycle() {
        applicationLifecyclePublisher.lifecycleFlow().collect { isInForeground ->
            if (isInForeground == ApplicationLifecycleType.START) {
                sendRestartEvent()
            }
        }
    }

    private suspend fun observeSessionPresence() {
        sessionManager.isLoggedInFlow.collect { loggedIn ->
            if (!loggedIn) {
                // On logout the service close is queued, and all tunnels are told to disconnect
                // before that close is sent.
                disconnectTunnel()
            }
        }
    }

    private suspend fun handleEvent(event: SdpEvent) {
        // Event names do not match handler names one to one. For example, OnResetSocket runs
        // handleRestartSocketEvent, while OnRestartSocket runs handleRestartEvent.
        when (event) {
            is OnConnectSocket -> handleConnectEvent(event)
            is OnDisconnectSocket -> handleServiceCloseEvent(event)
            is OnRestartSocket -> handleRestartEvent(event)
            is OnRefreshSocket -> handleRefreshEvent(event)
            is OnResetSocket -> handleRestartSocketEvent(event)
            is OnSocketStateChanged -> handleSocketStateChanged(event)
            is OnStartSocket -> handleStartEvent(event)
            is OnStopSocket -> handleStopSocketEvent(event)
            is OnCloseSocket -> handleSocketShutdownEvent(event)
            is OnTryConnectSocket -> handleTryConnectSocketEvent(event)
        }
    }

    private fun observeNetworkStatusChanges() {
        scope.launch {
            // collectLatest abandons a running handler when a newer connectivity state arrives.
            // Each change to Connected queues OnResetSocket, which starts the socket only if it is
            // neither connected nor connecting.
            networkObserver.connectionState.collectLatest { connected ->
                if (connected is ConnectivityNetworkObserver.ConnectionState.Connected) {
                    sendRestartSocketEvent()
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine in this scope, whose coroutines run one at a time in
     * launch order, so two events sent back to back this way reach the channel in call order.
     */
    private fun sendEventAsync(event: SdpEvent) {
        scope.launch { sendEventBlocking(event) }
    }

    private suspend fun sendEventBlocking(event: SdpEvent) {
        Logger.logInfo("SDPManager", "sendEvent: " + event::class.simpleName)
        // Suspends while the buffer is full, so a caller on the scope waits rather than losing the
        // event.
        eventChannel.send(event)
    }

    private fun sendChannelOpen() {
        Logger.logInfo("SDPManager", "sendChannelOpen: ")
        // Device string is manufacturer, model, release codename and SDK level joined by
        // underscores.
        val deviceInfo = "${Build.MANUFACTURER}_${Build.MODEL}_${Build.VERSION.CODENAME}_${Build.VERSION.SDK_INT}"
        var appVersion = ""
        // The version stays empty if the package lookup throws or has no versionName. The
        // exception is swallowed so the channel open still goes out.
        try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName?.let {
                appVersion = it
            }
        } catch (_: Exception) {
        }
        val authToken = sdpRepository.getSessionToken()
        val isArcDevice = deviceTypeProvider.isArcSupported()
        // The body carries the session token from sdpRepository, the app version, the device
        // string and the Arc capability flag.
        val body = gson.toJson(SdpChannelOpenEvent(authToken, appVersion, deviceInfo, isArcDevice))
        val message = SdpSocketInMessage(ShortByteEncoder.encode(0x1, 0x1), body)

        sdpSocket.sendMessage(message)
    }

    private fun sendChannelClose() {
        Logger.logInfo("SDPManager", "sendChannelClose: ")
        val message = SdpSocketInMessage(ShortByteEncoder.encode(0x1, 0x2), "")
        sdpSocket.sendMessage(message)
        // The local state goes back to Idle as soon as the close is handed to the socket, without
        // waiting for a reply.
        socketState = SdpState.Idle
    }

    override suspend fun sendKeepAlive() {
        // Body is empty; the header alone identifies the keep-alive.
        val message = SdpSocketInMessage(ShortByteEncoder.encode(0xe, 0x0), "")
        sdpSocket.sendMessage(message)
        Logger.logInfo("SDPManager", "Keep-alive message sent")
    }

    private fun sendServiceClose() {
        Logger.logInfo("SDPManager", "sendServiceClose: ")
        // Sends nothing when no service id is known, so calling it with no open service does
        // nothing. Only WireGuard builds a close command.
        val serviceId = serviceId ?: return
        when (networksRepository.getProtocol()) {
            Proto.WIREGUARD -> {
                val body = gson.toJson(SdpServiceCloseCommand(serviceId))
                val message = SdpSocketInMessage(ShortByteEncoder.encode(0x6, 0x1), body)
                sdpSocket.sendMessage(message)
                // Cleared right after sending, so a second call cannot send another close for the
                // same service.
                this.serviceId = null
                socketState = SdpState.Connecting
            }
        }
    }

    private fun sendServiceOpen(proto: Proto?) {
        Logger.logInfo("SDPManager", "sendServiceOpen")
        // Stored before validation, so a refused request still sets the protocol that later
        // retries reuse.
        this.proto = proto

        // Both networkId and proto are required. When both are missing, the null network is the
        // reason that gets logged.
        if (networkId == null || proto == null) {
            if (networkId == null) {
                Logger.logFlowStep(
                    "SDPManager",
                    "VPN CONNECT",
                    1,
                    "Connect request failed, reason: network is null!"
                )
            } else {
                Logger.logFlowStep(
                    "SDPManager",
                    "VPN CONNECT",
                    1,
                    "Connect request failed, reason: proto is null!"
                )
            }
            return
        }

        Logger.logFlowInfoStep("SDPManager", "VPN CONNECT", 1, "Connect to network request sent")
        when (proto) {
            Proto.WIREGUARD -> sendWireguardServiceOpen()
        }
    }

    private fun sendWireguardServiceOpen() {
        Logger.logInfo("SDPManager", "sendWireguardServiceOpen: ")
        // A new key pair is made for every open request and overwrites the previous one. Only the
        // OPENED update later passes it on to the tunnel.
        keyPair = keys.KeyPair()

        val publicKey = keyPair!!.publicKey.toBase64()
        val body = gson.toJson(
            SdpWireguardServiceOpenCommand(
                networkId = networkId,
                clientPublicKey = publicKey,
            ).apply {
                // accessType is 0 for a public network and left null otherwise.
                accessType = if (this@SDPManager.isPublic) 0 else null
            },
        )
        val message = SdpSocketInMessage(ShortByteEncoder.encode(0x6, 0x0), body)
        sdpSocket.sendMessage(message)
    }

    private fun applyChannelUserInfo(data: SdpChannelStatusUpdatedPayload) {
        // Runs for every channel update. A null userId clears the stored name. A session secret,
        // when present, replaces the access and secret keys, and those keys later decide whether a
        // start needs a master-token request.
        userRepository.userName = data.channelInfo?.userId
        data.sessionSecret?.let { secret ->
            authRepository.setAccessKey(secret.accessKey)
            authRepository.setSecretKey(secret.secretKey)
        }
    }

    override fun startKeepAlive() {
        // If the current job is active the loop is already running. A finished or cancelled job
        // falls through and is replaced.
        if (keepAliveJob?.isActive == true) {
            Logger.logInfo("SDPManager", "Keep-alive job is already running")
            return
        }

        keepAliveJob?.cancel()

        Logger.logInfo("SDPManager", "Starting keep-alive job")
        // Sends one keep-alive at once, then one every KEEP_ALIVE_INTERVAL (90 s) until cancelled.
        keepAliveJob = scope.launch {
            while (isActive) {
                sendKeepAlive()
                delay(KEEP_ALIVE_INTERVAL)
            }
        }
    }

    override fun stopKeepAlive() {
        // Cancelling does not wait for the job to finish, so a send already under way may still
        // complete.
        if (keepAliveJob != null) {
            Logger.logInfo("SDPManager", "Stopping keep-alive job")
            keepAliveJob?.cancel()
            keepAliveJob = null
        }
    }

    private suspend fun closeServices() {
        // Order matters. The service close goes out first, the channel close 300 ms later, and
        // keep-alives stop last.
        Logger.logInfo("SDPManager", "closeServices: ")
        sendServiceClose()
        delay(300.milliseconds)
        sendChannelClose()
        stopKeepAlive()
    }

    private fun closeServicesAndRestart() {
        scope.launch {
            Logger.logInfo("SDPManager", "closeServicesAndRestart")
            closeServices()
            delay(1.5.seconds)
            sdpSocket.start()
        }
    }

    private fun sendEmptyServiceUpdate() {
        // Builds a payload locally with state 0 and passes it through the same handler as a server
        // service update, so the reaction matches whatever ServiceState.fromCode makes of that
        // code.
        val body = SdpServiceUpdatedPayload().apply {
            state = 0
        }
        processWireguardServiceChanged(gson.toJson(body))
    }

    override fun startSocket(silentStart: Boolean) {
        // silentStart is only carried through; handleTryConnectSocketEvent decides from the stored
        // keys whether a master token is needed.
        sendEventAsync(OnTryConnectSocket(silentStart))
    }

    private fun disconnectTunnel() {
        // closeService only queues an event, so the tunnels are disconnected here before the
        // service close is actually sent.
        closeService()
        tunnelManager.disconnectAll()
    }

    private fun handleErrorMessage(errorMessage: SdpErrorEvent) {
        Logger.logError("SDPManager", "handleErrorMessage: $errorMessage")
        sdpErrorMessagePublisher.reportError(errorMessage)
    }

    private fun applyNetworkLocations(locations: VpnLocationsPayload?) {
        // Both the app config and a network list are needed. If either is missing, nothing is
        // applied and no update event is sent.
        val config = appConfig
        if (config == null || locations == null) return

        vpnProfilesRepository.updateProfiles(
            locations,
            config,
            emptyList(),
        )
        eventManager.emitSdpNetworksUpdatedEvent(SdpNetworksUpdatedEvent.UPDATED)
    }

    private fun isConnectedNetworkRemoved(locations: VpnLocationsPayload?): Boolean {
        // True only while a service is Connected, the list is not empty and no private or public
        // entry carries the current networkId. A list that is empty on both sides never counts as
        // a removal.
        if (locations == null) return false
        if (socketState !is SdpState.Connected) return false
        if (locations.private.isEmpty() && locations.public.isEmpty()) return false
        val connectedId = networkId ?: return false
        val allNetworks = locations.private + locations.public
        return allNetworks.none { it.id == connectedId }
    }

    private fun shouldReconnect(locations: VpnLocationsPayload?): Boolean {
        // True only when the connected network is still listed and needsProfileUpdate finds a
        // change against the cached profile. With no cached profile the tunnel is kept as it is.
        if (locations == null) return false
        if (socketState !is SdpState.Connected) return false
        if (locations.private.isEmpty() && locations.public.isEmpty()) return false

        val connectedId = networkId ?: return false
        val updatedLocation =
            (locations.private + locations.public).firstOrNull { it.id == connectedId } ?: return false
        val cached = vpnProfilesRepository.findProfile(connectedId)
        if (cached == null) {
            Logger.logWarning("SDPManager", "no cached profile for the connected network yet, keeping the tunnel up")
            return false
        }
        return needsProfileUpdate(cached, updatedLocation)
    }

    override fun connect(proto: Proto, networkId: String, isPublic: Boolean) {
        // Queued, so it runs after every event already in the channel.
        sendEventAsync(OnConnectSocket(proto, networkId, isPublic))
    }

    override fun isSocketConnected(): Boolean {
        // Checks the transport only; this is true even before the channel or any service is open.
        return sdpSocket.state.value is ConnectionState.Connected
    }

    override suspend fun closeConnectionsForLogout(): Boolean {
        // Queues the stop and waits a fixed second for it to run; the result is always true.
        Logger.logInfo("SDPManager", "closeConnectionsForLogout")
        disconnect()
        delay(1.seconds)
        return true
    }

    private fun handleConnectEvent(event: OnConnectSocket) {
        // canConnect is ConnectionState.isConnected imported under another name. With a usable
        // socket, an open service is closed first, then the new target is stored and the open is
        // sent.
        if (sdpSocket.state.value.canConnect()) {
            if (socketState is SdpState.Connected) {
                sendServiceClose()
            }
            isPublic = event.isPublic
            networkId = event.networkId
            sendServiceOpen(event.proto)
        } else {
            // Without a usable socket, only a socket start is queued with simpleStart true; this
            // branch does not store the requested network.
            startService(true)
        }
    }

    override fun restartService(simpleStart: Boolean) {
        sendEventAsync(OnRestartSocket(simpleStart))
    }

    private fun handleConnectResponse(response: RequestResponse) {
        // Success queues a reset, so the socket starts with the keys just stored. A failure caused
        // by lost connectivity is ignored; any other failure is reported as DeviceLimitReached.
        if (response.success) {
            sendRestartSocketEvent()
        } else {
            if (response.isInternetConnectionError()) {
                return
            }

            handleErrorMessage(
                SdpErrorEvent(
                    sdpErrorType = SdpErrorType.DeviceLimitReached,
                    description = "Unauthorized - probably, device limit reached. Please try to re-login.",
                    errorCode = 0,
                )
            )
        }
    }

    override fun startService(simpleStart: Boolean) {
        sendEventAsync(OnStartSocket(simpleStart))
    }

    private fun handleServiceCloseEvent(event: OnDisconnectSocket) {
        sendServiceClose()
    }

    override fun closeService() {
        // Queued; when it runs, a close is sent only if a service id is known at that time.
        sendEventAsync(OnDisconnectSocket)
    }

    private fun handleMessageCheckTimer() {
        // Reached for every socket event that is not a control message. Keep-alives stop and the
        // socket restarts, while tunnels stay up; the channel is reopened when the socket reports
        // Connected again.
        Logger.logInfo("SDPManager", "onMessageCheckTimerAlert: restarting stale SDP socket, keeping tunnel up")
        stopKeepAlive()
        sdpSocket.start()
    }

    override suspend fun closeConnectionsForForceStop(): Boolean {
        Logger.logInfo("SDPManager", "closeConnectionsForForceStop")
        // Runs a fixed sequence with about 3.3 s of waiting (300 ms inside closeServices plus
        // three 1 s gaps). It closes the service and channel, feeds a local state-0 service
        // update, queues the stop, and always returns true.
        closeServices()
        delay(1.seconds)
        sendEmptyServiceUpdate()
        delay(1.seconds)
        disconnect()
        delay(1.seconds)
        return true
    }

    override fun disconnect() {
        sendEventAsync(OnStopSocket)
    }

    private fun handleSocketMessage(event: ControlEvent.ControlMessageReceived) {
        // Each known message code goes to one handler, and codes not listed are ignored. Two codes
        // share the channel-error handler.
        when (event.message.code) {
            16777475 -> {
                processChannelUpdate(event.message.payload)
            }

            16777984 -> {
                processServiceUpdated(event.message.payload)
            }

            16777985 -> {
                processServiceConnectionError(event.message.payload)
            }

            -256, 16777476 -> {
                processChannelError(event.message.payload)
            }

            16777477 -> {
                processSessionTimeout()
            }

            16777728 -> {
                processNetworksChanges(event.message.payload)
            }

            16780544 -> {
                processAppConfigChange(event.message.payload)
            }

            16778496 -> {
                processSdpConfigChanged(event.message.payload)
            }
        }
    }

    private fun handleRestartEvent(event: OnRestartSocket) {
        // Queues a shutdown and then a try-connect. The try-connect stays silent only if it was
        // requested and both stored keys exist.
        sendSocketStopEvent()
        startSocket(event.simpleStart && authRepository.getAccessKey() != null && authRepository.getSecretKey() != null)
    }

    private fun handleRefreshEvent(event: OnRefreshSocket) {
        // A missing key leads to a start with false. Either way the chain is OnStartSocket then
        // OnTryConnectSocket, and that last handler checks the keys again before asking for a
        // master token.
        if (authRepository.getSecretKey() == null || authRepository.getAccessKey() == null) {
            startService(false)
        } else {
            startService(true)
        }
    }

    private suspend fun handleRestartSocketEvent(event: OnResetSocket) {
        Logger.logInfo("SDPManager", "onRestartSocketThreadEvent")
        // The socket starts only from states other than Connected or Connecting, so repeated
        // resets during a start do nothing.
        val shouldStart = when (sdpSocket.state.value) {
            is ConnectionState.Connected -> false
            is ConnectionState.Connecting -> false
            else -> true
        }
        if (shouldStart.not()) return
        socketState = SdpState.Idle
        sdpSocket.start()
    }

    private fun processServiceUpdated(body: String) {
        Logger.logInfo("SDPManager", "onServiceUpdated")
        // Any service update clears the error counter before the protocol check. Only WireGuard is
        // then handled.
        reconnectAttempts = 0
        when (networksRepository.getProtocol()) {
            Proto.WIREGUARD -> {
                processWireguardServiceChanged(body)
            }
        }
    }

    private fun handleSocketStateChanged(event: OnSocketStateChanged) {
        // Every transport change resets the session to Idle, including a reconnect of the same
        // socket.
        socketState = SdpState.Idle
        Logger.logInfo("SDPManager", "onSocketStateChangedEvent: " + event.newState::class.simpleName)
        when (event.newState) {
            is ConnectionState.Connected -> {
                // A fresh socket must open the channel before any service can be requested.
                sendChannelOpen()
            }

            is ConnectionState.Failed -> {
                // Host lookup failures and refused connections only stop keep-alives. Other
                // failures, and the Connecting and Disconnected states, need no action here.
                if (event.newState.error is UnknownHostException || event.newState.error is ConnectException) {
                    stopKeepAlive()
                    return
                }

                if (event.newState.error is SocketException) {
                    if (event.newState.error.message?.contains("Socket closed") == true) {
                    } else if (event.newState.error.message?.contains("Broken pipe") == true) {
                    }

                    return
                }
            }
            is ConnectionState.Connecting -> {}
            is ConnectionState.Disconnected -> {}
        }
    }

    private fun handleStartEvent(event: OnStartSocket) {
        // Both stored keys must be present for silentStart to stay true.
        startSocket(event.simpleStart && authRepository.getAccessKey() != null && authRepository.getSecretKey() != null)
    }

    private fun handleStopSocketEvent(event: OnStopSocket) {
        Logger.logInfo("SDPManager", "onStopSocketEvent: stopping keepalive..")
        // Keep-alives stop at once. The socket stops later, when the queued OnCloseSocket is
        // handled.
        stopKeepAlive()
        sendSocketStopEvent()
    }

    private fun handleSocketShutdownEvent(event: OnCloseSocket) {
        sdpSocket.stop()
        socketState = SdpState.Idle
    }

    private suspend fun handleTryConnectSocketEvent(event: OnTryConnectSocket) {
        // Without a session token nothing happens. With both keys stored the socket is reset
        // directly; otherwise a master token is requested first.
        if (authRepository.getSessionToken() == null) return

        Logger.logInfo("SDPManager", "Connect socket with argement " + event.silentStart)
        Logger.logInfo("SDPManager", "connectSocket: " + event.silentStart)

        if (authRepository.getSecretKey() != null && authRepository.getAccessKey() != null) {
            Logger.logInfo("SDPManager", "connectSocket")
            sendRestartSocketEvent()
        } else {
            Logger.logInfo("SDPManager", "connectSocket cold start")
            // Suspends the only consumer of eventChannel, so events posted meanwhile wait in the
            // buffer until the request answers.
            val response = awaitSdpRequest()
            handleConnectResponse(response)
        }
    }

    private fun processAppConfigChange(body: String) {
        Logger.logInfo("SDPManager", "process app config change")
        val config = gson.fromJson(body, SdpConfigPayload::class.java)
        // The config is stored before the pending list is applied, because applyNetworkLocations
        // reads appConfig.
        appConfig = config

        sdpRepository.updateConfig(config)

        // Applies a list that arrived before the config. A list already applied on arrival is
        // still pending here and is applied again.
        applyNetworkLocations(pendingLocations)
        pendingLocations = null
    }

    private fun processChannelError(body: String) {
        Logger.logInfo("SDPManager", "processChannelError: $body")
        val channelError = gson.fromJson(body, SdpChannelErrorPayload::class.java)
        val errorCode = ChannelErrorCode.fromCode(channelError.messageCode)
        val errorName = errorCode?.name ?: "unsupported (${channelError.messageCode})"
        Logger.logInfo("SDPManager", "processChannelError code: $errorName")
        // These two message codes restart the socket and are not reported. Every other code,
        // including ones ChannelErrorCode does not know, is published as GenericChannelError with
        // the server message.
        when (channelError.messageCode) {
            65541,
            131071,
                -> {
                sdpSocket.start()
                return
            }
        }

        handleErrorMessage(
            SdpErrorEvent(
                sdpErrorType = SdpErrorType.GenericChannelError,
                description = channelError.message,
                errorCode = channelError.messageCode,
            )
        )
    }

    private fun processChannelUpdate(body: String) {
        val channelUpdate = gson.fromJson(body, SdpChannelStatusUpdatedPayload::class.java)
        // User name and keys are updated before the state is read, for closed updates too.
        applyChannelUserInfo(channelUpdate)
        // fromCode can return null for an unknown state. The when then does nothing, and only the
        // steps after it run.
        val channelState = ChannelState.fromCode(channelUpdate.state)
        Logger.logInfo("SDPManager", "processChannelUpdate() - state: ${channelState?.name} (${channelUpdate.state})")
        when (channelState) {
            ChannelState.CLOSED -> {
                val closedReasonCode = ChannelClosedReasonCode.fromCode(channelUpdate.stateReasonCode)
                when (closedReasonCode) {
                    // A graceful close restarts the socket. The four account and device reasons
                    // are published as errors without touching the socket. Any other reason is
                    // only logged.
                    ChannelClosedReasonCode.GRACEFUL_SHUTDOWN -> {
                        sdpSocket.start()
                    }

                    ChannelClosedReasonCode.USER_DELETED -> {
                        handleErrorMessage(
                            SdpErrorEvent(
                                sdpErrorType = SdpErrorType.UserDeleted,
                                description = "",
                                errorCode = channelUpdate.stateReasonCode,
                            )
                        )
                    }

                    ChannelClosedReasonCode.NETWORK_DEVICE_DELETED -> {
                        handleErrorMessage(
                            SdpErrorEvent(
                                sdpErrorType = SdpErrorType.NetworkDeviceDeleted,
                                description = "",
                                errorCode = channelUpdate.stateReasonCode,
                            )
                        )
                    }

                    ChannelClosedReasonCode.SESSION_REVOKED -> {
                        handleErrorMessage(
                            SdpErrorEvent(
                                sdpErrorType = SdpErrorType.SessionRevoked,
                                description = "",
                                errorCode = channelUpdate.stateReasonCode,
                            )
                        )
                    }

                    ChannelClosedReasonCode.DEVICE_POSTURE_ACCESS_BLOCKED -> {
                        handleErrorMessage(
                            SdpErrorEvent(
                                sdpErrorType = SdpErrorType.DevicePostureDenied,
                                description = "",
                                errorCode = channelUpdate.stateReasonCode,
                            )
                        )
                    }

                    else -> {
                        val reasonName = closedReasonCode?.name ?: "unsupported (${channelUpdate.stateReasonCode})"
                        Logger.logWarning("SDPManager", "unhandled channel close reason: $reasonName")
                    }
                }
            }

            ChannelState.UPDATED -> {
                // UPDATED only makes sure the keep-alive loop is running.
                startKeepAlive()
            }

            else -> {
            }
        }

        // Set for every channel update, closed ones included.
        socketState = SdpState.Connecting

        // An opened channel starts keep-alives and asks the VPN controller to connect, naming this
        // class as the caller.
        if (channelState == ChannelState.OPENED) {
            startKeepAlive()
            Logger.logInfo("SDPManager", "connectToVPN")
            vpnConnectionManager.get().tryToConnect("SDPManager")
        }
    }

    /**
     * Both checks run before the new list is applied, so they compare against profiles cached from
     * the previous list. Removal wins over reconnect: connected to network A with a list holding
     * only B, removal is true and the tunnel is just taken down.
     */
    private fun processNetworksChanges(body: String) {
        Logger.logInfo("SDPManager", "process networks changes")
        val locations = gson.fromJson(body, VpnLocationsPayload::class.java)
        pendingLocations = locations
        val reconnectRequired = shouldReconnect(pendingLocations)
        val connectedRemoved = isConnectedNetworkRemoved(pendingLocations)

        Logger.logInfo("SDPManager", "Config is not null, import")
        applyNetworkLocations(pendingLocations)

        when {
            connectedRemoved -> {
                Logger.logInfo("SDPManager", "connected network is absent from the pushed list, disconnecting")
                disconnectTunnel()
            }

            reconnectRequired -> {
                Logger.logInfo("SDPManager", "Reconnect required")
                disconnectTunnel()
                // Reconnects to the active profile using the stored credentials. For a public
                // network the id is the part of mIkev2ServerName before the first dot ("x.y.z"
                // gives "x"); otherwise it is mId. The close queued by disconnectTunnel reaches
                // the channel before this connect.
                vpnProfilesRepository.activeProfile()?.apply {
                    mUsername = sdpRepository.username
                    mPassword = sdpRepository.password
                    val protocol = networksRepository.getProtocol()
                    val profileId = if (isPublic) mIkev2ServerName.split(".")[0] else mId
                    connect(protocol, profileId, isPublic)
                }
            }
        }
    }

    private fun processSessionTimeout() {
        Logger.logInfo("SDPManager", "processSessionTimeout")
        // Queues the socket shutdown and reports a revoked session with error code 0.
        sendSocketStopEvent()
        handleErrorMessage(SdpErrorEvent(SdpErrorType.SessionRevoked, "", 0))
    }

    private fun processSdpConfigChanged(body: String) {
        // Always-on is applied when enforced, and also when it is not enforced locally. Sign-out
        // and Wi-Fi security are applied only when their enforce flag is set. A credential policy
        // is applied whenever present.
        val sdpConfig = gson.fromJson(body, SdpConfigChangedPayload::class.java)

        if (sdpConfig != null) {
            sdpRepository.updatePayload(sdpConfig)
            val allPlatformsSettings = sdpConfig.all

            if (allPlatformsSettings != null) {
                allPlatformsSettings.vpnAlwaysOn?.let { vpnAlwaysOn ->
                    if (vpnAlwaysOn.isEnforceClientValue || !vpnConfigRepository.isVpnAlwaysOnEnforced()) {
                        vpnConfigRepository.setVpnAlwaysOn(vpnAlwaysOn.value)
                    }
                }

                allPlatformsSettings.disableSignOut?.let { disableSignOut ->
                    if (disableSignOut.isEnforceClientValue) {
                        sdpRepository.setKillSwitchEnabled(disableSignOut.value)
                    }
                }

                allPlatformsSettings.automaticWiFiSecurity?.let { automaticWiFiSecurity ->
                    if (automaticWiFiSecurity.isEnforceClientValue) {
                        vpnConfigRepository.setAutomaticWiFiSecurity(automaticWiFiSecurity.value)
                    }
                }

                allPlatformsSettings.credentialPolicy?.value?.let { credentialPolicy ->
                    sessionManager.applyCredentialPolicy(credentialPolicy)
                }
            }

            val androidSettings = sdpConfig.android
            if (androidSettings != null) {
                // A different default protocol disconnects the VPN. It reconnects only if the user
                // was connected or Wi-Fi security is enforced, and the new protocol is stored only
                // after that.
                if (sdpRepository.vpnProtocol.id != VpnProtocol.fromAnalyticsName(androidSettings.defaultProtocol?.value).id) {
                    vpnConnectionManager.get().disconnect(disconnectRequestCaller = "Default protocol changed, disconect...")

                    if (userRepository.wasConnected || vpnConfigRepository.isAutomaticWiFiSecurityEnforced()) {
                        vpnConnectionManager.get().tryToConnect("Default protocol changed reconnect")
                    }
                }

                androidSettings.defaultProtocol?.let {
                    sdpRepository.setVpnProtocol(it.value)
                }
            }
        }

        // Sent on every call, including when the payload parsed to null.
        eventManager.emitSdpSettingsUpdatedEvent(SdpSettingsUpdatedEvent.UPDATED)
    }

    private fun processWireguardServiceChanged(body: String) {
        // Handles server updates and the local state-0 payload. CLOSED drops the saved config and
        // the WireGuard tunnel. UPDATED drops the config and closes the service. Unknown states
        // are only logged.
        val response = gson.fromJson(body, SdpServiceUpdatedPayload::class.java)
        val type = ServiceState.fromCode(response.state)
        Logger.logInfo("SDPManager", "processWireguardServiceChanged - state: ${type?.name} (${response.state})")
        when (type) {
            ServiceState.CLOSED -> {
                val closedReasonCode = ServiceClosedReasonCode.fromCode(response.stateReasonCode)
                val reasonName = closedReasonCode?.name ?: "unsupported (${response.stateReasonCode})"
                Logger.logInfo("SDPManager", "processWireguardServiceChanged CLOSED reason: $reasonName")
                networksRepository.clearSavedConfig()
                tunnelManager.disconnectFromProtocol(Proto.WIREGUARD)
                socketState = SdpState.Connecting
            }

            ServiceState.OPENED -> {
                Logger.logFlowInfoStep("SDPManager", "VPN CONNECTION", 2, "SDP responded with gateway information")
                // Launched instead of run inline, so it starts after the current handler returns
                // and uses the keyPair current at that moment.
                scope.launch {
                    protocolConnectionCache[Proto.WIREGUARD] =
                        ProtocolConnectionDataCache(protocolConnectionData = response, keyPair = keyPair)

                    networksRepository.saveConfig(response)

                    // The service id is known only from here on, so a close sent before this point
                    // does nothing.
                    serviceId = response.serviceConnection?.serviceId

                    tunnelManager.connectToProtocol(
                        data = response,
                        wireguardKeyPair = keyPair,
                    )

                    // Connected is set only after connectToProtocol returns.
                    socketState = SdpState.Connected
                }
            }

            ServiceState.UPDATED -> {
                networksRepository.clearSavedConfig()
                sendServiceClose()
            }

            else -> {
                Logger.logWarning("SDPManager", "unsupported state: ${response.state} !!!")
            }
        }
    }

    private fun processServiceConnectionError(body: String) {
        // Not-found is reported and handling ends. Otherwise errors one to five each schedule a
        // delayed close, restart and reopen and report GenericSessionError. From the sixth error
        // until the next service update, the socket is only restarted.
        Logger.logInfo("SDPManager", "processServiceConnectionError: $body")
        val payload = gson.fromJson(body, SdpServiceConnectionErrorPayload::class.java)
        val errorCode = ServiceErrorCode.fromCode(payload.messageCode)
        val errorName = errorCode?.name ?: "unsupported (${payload.messageCode})"
        Logger.logFlowStep(
            "SDPManager",
            "VPN CONNECT",
            2,
            "SDP returned an error to the connect request, reason: $errorName - ${payload.message}"
        )

        if (errorCode == ServiceErrorCode.ERR_NETWORK_NOT_FOUND) {
            Logger.logInfo("SDPManager", "ERR_NETWORK_NOT_FOUND: ")
            // The report is launched, so it is published after this handler returns.
            scope.launch {
                handleErrorMessage(
                    SdpErrorEvent(
                        sdpErrorType = SdpErrorType.NetworkNotFound,
                        description = payload.message.orEmpty(),
                        errorCode = payload.messageCode,
                    )
                )
            }
            return
        }

        if (reconnectAttempts >= 5) {
            sdpSocket.start()
            return
        }
        reconnectAttempts++

        if (errorCode == ServiceErrorCode.ERR_NETWORK_NO_PERMISSION) {
            Logger.logInfo("SDPManager", "network no permission: ")
            // No permission also takes the tunnel down before the retry is scheduled.
            disconnectTunnel()
        }

        // Both branches wait 2 s, close, restart the socket 1.5 s later, then reopen 0.5 s after
        // the restart with the last requested proto.
        if (errorCode == ServiceErrorCode.ERR_CONNECTION_ALREADY_OPEN) {
            Logger.logInfo("SDPManager", "ERR_CONNECTION_ALREADY_OPEN: ")
            scope.launch {
                delay(2.seconds)
                closeServices()
                delay(1.5.seconds)
                sdpSocket.start()
                delay(500.milliseconds)
                sendServiceOpen(proto)
            }
        } else {
            Logger.logInfo("SDPManager", "processServiceConnectionError: re-connect with backoff")
            scope.launch {
                delay(2.seconds)
                closeServices()
                delay(1.5.seconds)
                sdpSocket.start()
                delay(500.milliseconds)
                sendServiceOpen(proto)
            }
        }

        handleErrorMessage(
            SdpErrorEvent(
                sdpErrorType = SdpErrorType.GenericSessionError,
                description = payload.message.orEmpty(),
                errorCode = payload.messageCode,
            )
        )
    }

    private suspend fun awaitSdpRequest(): RequestResponse {
        // Turns the callback API into a suspend call that resumes with whatever result the
        // callback delivers.
        return suspendCancellableCoroutine { cont ->
            sdpTools.requestMasterToken(
                authRepository.getSessionToken(),
                deviceRepository.getInstallationId(),
                appContext,
                object : RequestResponseCallback {
                    override fun onResult(result: RequestResponse) = cont.resume(result)
                },
            )
        }
    }

    override fun sendRestartEvent() {
        // Queued on each app foreground start; picks a start mode from the stored keys.
        sendEventAsync(OnRefreshSocket)
    }

    override fun sendSocketStopEvent() {
        // The socket stops only when the queued OnCloseSocket is handled.
        sendEventAsync(OnCloseSocket)
    }

    override fun sendRestartSocketEvent() {
        // Queued; the socket starts only if it is neither connected nor connecting when the event
        // runs.
        sendEventAsync(OnResetSocket)
    }

    /**
     * Reads the repository's protocol, not the last proto passed to sendServiceOpen.
     */
    internal fun selectedProtocol(): Proto = networksRepository.getProtocol()

    data class ProtocolConnectionDataCache(
        val protocolConnectionData: SdpServiceUpdatedPayload,
        val keyPair: keys.KeyPair?,
    )

    companion object {
        private val KEEP_ALIVE_INTERVAL = 90.seconds

        // Lets callers outside the class reach the private close and open steps directly,
        // bypassing the event channel.
        internal fun forwardDisconnect(manager: SDPManager) = manager.sendServiceClose()

        internal fun forwardServiceOpen(manager: SDPManager, proto: Proto?) = manager.sendServiceOpen(proto)

        // True when split tunnelling was switched on or off, the primary DNS differs, or split
        // tunnelling is on and the CIDR list differs. A missing CIDR list counts as empty, and
        // CIDR changes are ignored while split tunnelling is off. For example, a cached split
        // profile with one CIDR against an update with split on and no CIDR list gives true.
        fun needsProfileUpdate(currentLocation: VpnProfile, updatedLocation: Network2): Boolean {
            val cidrList = updatedLocation.attributes.splitTunneling?.attributes?.cidr ?: emptyList()
            val isSplitTunnel = updatedLocation.attributes.splitTunneling?.enabled == true
            return currentLocation.isSplitTunnel != isSplitTunnel ||
                currentLocation.mPrimaryDns != updatedLocation.dns ||
                isSplitTunnel && currentLocation.splitTunnelingCidrList != cidrList
        }
    }
}

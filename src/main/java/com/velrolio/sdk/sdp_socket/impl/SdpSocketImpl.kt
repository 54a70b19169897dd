/*
 * Keeps one SSL-factory socket to the SDP host open, and reconnects it after errors. The public
 * methods only emit view events onto an internal bus. Three collectors share one single-thread
 * dispatcher and react to bus events, writer results and reader statuses, so the connect, close
 * and state updates they trigger run one at a time. A reset closes everything, then opens a
 * socket, starts the reader and writer and marks the state Connected. A failure marks it Failed
 * and schedules a new connect request 5 s later. After each successful write, a repeating 5 s
 * check timer runs until the reader reports Idle.
 */
package com.velrolio.sdk.sdp_socket.impl

import app.connection.ConnectionManager
import app.connection.ConnectionState
import app.connection.canConnect
import control.ControlEvent
import messages.SdpSocketInMessage
import app.di.analysis.Logger
import app.events3.EventBus
import app.events3.ViewEvent
import app.network6.SdpTools
import app.result.Result
import app.state.Status
import com.velrolio.sdk.sdp_socket.impl.reader.SdpSocketReader
import com.velrolio.sdk.sdp_socket.impl.writer.SdpSocketWriter
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import urls.UrlBuilder
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class SdpSocketImpl(
    private val endpointUrl: UrlBuilder,
    private val sdpTools: SdpTools
) : ConnectionManager {
    /**
     * SupervisorJob keeps one failing child coroutine, such as a collector, from cancelling its
     * siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private val stateHolder = SdpStateHolder()
    private val socketHolder = SdpSocketHolder()

    private val stateMachine = EventBus()

    /**
     * receiveAsFlow hands each buffered event to only one collector, so several collectors of
     * events split the stream instead of each seeing all of it.
     */
    private val _events = Channel<ControlEvent>(Channel.BUFFERED)

    /**
     * This single thread runs every collector in init, so connect, close and state changes
     * triggered by events never overlap each other.
     */
    private val dispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * The reader and the writer each get their own single-thread executor, separate from the event
     * dispatcher.
     */
    private val reader = SdpSocketReader(
        scope = scope,
        dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    )

    private val writer = SdpSocketWriter(
        sdpTools = sdpTools,
        scope = scope,
        dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    )
    private var reconnectJob: Job? = null
    /**
     * This is a Deferred because launchCheckTimer uses async. It is cancelled and replaced on each
     * successful write.
     */
    private var checkTimerJob: Deferred<Unit>? = null

    init {
        scope.launch(dispatcher) {
            stateMachine.getEvents().collect { event ->
                Logger.logDebugWithThrowable(tag, "innerEventsHolder event: $event")
                when (event) {
                    is ViewEvent.Back -> closeSocketAndStop()
                    is ViewEvent.ReconnectRequest -> connectIfAllowed(event.recreateSocket)
                    is ViewEvent.Reset -> tearDownAndReconnect()
                    is ViewEvent.ShowMessage -> writeMessage(event)
                }
            }
        }

        scope.launch(dispatcher) {
            // Result.Empty is taken as a finished write, which restarts the response check timer.
            // A Failure closes the socket and schedules a retry.
            writer.resultFlow.collect { event ->
                Logger.logDebugWithThrowable(tag, "socketWriter event: $event")
                when (event) {
                    is Result.Failure -> handleWriterError(event)
                    is Result.Empty -> onSendMessageStartCheckTimer()
                }
            }
        }

        scope.launch(dispatcher) {
            // Idle from the reader clears the check timer and its error counter. Error goes
            // straight to a full teardown and reconnect.
            reader.eventFlow.collect { event ->
                Logger.logDebugWithThrowable(tag, "socketReader event: ${event::class.simpleName}")
                when (event) {
                    is Status.Message -> forwardReaderEvent(event)
                    is Status.Error -> tearDownAndReconnect()
                    is Status.Idle -> stopSendCheckTimer()
                }
            }
        }
    }

    override val state: StateFlow<ConnectionState> = stateHolder.getStateFlow()
    override val events: Flow<ControlEvent> = _events.receiveAsFlow()

    /**
     * The public entry points only emit on the bus. The real work happens later on the event
     * dispatcher, not on the caller's thread.
     */
    override fun sendMessage(message: SdpSocketInMessage) {
        scope.launch {
            stateMachine.emit(ViewEvent.ShowMessage(message))
        }
    }

    override fun start() {
        Logger.logDebugWithThrowable(tag, "start")
        scope.launch {
            stateMachine.emit(ViewEvent.Reset)
        }
    }

    override fun stop() {
        scope.launch {
            stateMachine.emit(ViewEvent.Back)
        }
    }

    private suspend fun writeMessage(event: ViewEvent.ShowMessage) {
        writer.write(event.message)
    }

    /**
     * The delayed retry also uses this public path, so retries pass through the same state checks
     * as external requests.
     */
    fun connect(recreateSocket: Boolean) {
        scope.launch {
            stateMachine.emit(ViewEvent.ReconnectRequest(recreateSocket))
        }
    }

    private fun connectIfAllowed(recreateSocket: Boolean = false) {
        // A pending delayed retry is cancelled before connecting, so it cannot start a second
        // attempt afterwards.
        if (!stateHolder.getState().canConnect()) return
        cancelReconnectJob()
        connectInternal(recreateSocket)
    }

    private suspend fun forwardReaderEvent(message: Status.Message) {
        _events.send(
            ControlEvent.ControlMessageReceived(message = message.message)
        )
    }

    private fun attachReader() {
        reader.stop()

        val socket = socketHolder.getSocket()
        if (socket == null || socket.isClosed) {
            tearDownAndReconnect()
            return
        }

        socketHolder.getSocket()?.let { reader.start(DataInputStream(it.getInputStream())) }
    }

    private fun tearDownAndReconnect() {
        closeSocketAndStop()
        // closeSocketAndStop leaves the state Disconnected, so both the canConnect check and the
        // guard in connectInternal see a state that allows a fresh attempt.
        connectIfAllowed()
    }

    private fun handleWriterError(error: Result.Failure) {
        onSocketError(error.error)
    }

    /**
     * This flag is read by the timer loop. Setting it ends the loop after its current delay, even
     * if cancellation is missed.
     */
    private var stopped = false
    /**
     * This counts timer expirations with no Idle from the reader. Only stopSendCheckTimer and the
     * alert branch reset it; a new write does not.
     */
    private var timerErrorCount = 0

    /**
     * Worked example: a write at t=0 with no reply. At 5 s the counter goes 0→1, at 10 s 1→2. At
     * 15 s the counter is at least 2, so it resets to 0 and ControlStopped is sent. The loop keeps
     * running.
     */
    private fun onSendMessageStartCheckTimer() {
        Logger.logDebugWithThrowable(tag, "onSendMessageStartCheckTimer")

        // Only one timer may run; cancelling the old one also interrupts its pending delay.
        checkTimerJob?.cancel()
        stopped = false
        checkTimerJob = scope.launchCheckTimer(5.seconds) {
            Logger.logWarningWithThrowable(tag, "server not responding longer than expected")
            if (timerErrorCount >= 2) {
                Logger.logWarningWithThrowable(tag, "timer alert by errors counter")
                timerErrorCount = 0
                scope.launch {
                    _events.send(ControlEvent.ControlStopped)
                }
            } else {
                timerErrorCount += 1
                Logger.logWarningWithThrowable(tag, "update timer alert counter: ${timerErrorCount}")
            }
        }
    }

    private fun stopSendCheckTimer() {
        Logger.logDebugWithThrowable(tag, "onSendMessageStopCheckTimer")
        stopped = true
        checkTimerJob?.cancel()
        checkTimerJob = null
        timerErrorCount = 0
    }

    /**
     * The socket is closed and dropped here. State becomes Failed, and a retry is scheduled
     * after 5 s.
     */
    private fun onSocketError(error: Throwable) {
        Logger.logDebugWithThrowable(tag, "onSocketError")
        // This also cancels any earlier reconnect job, so only the retry scheduled below remains.
        stopJobsAndCloseSocket()
        stateHolder.updateState(ConnectionState.Failed(error))
        // True for a Broken pipe SocketException, or a ConnectException saying Network is
        // unreachable. The flag travels through the retry to getSslContext.
        var recreateSocket =
            error is SocketException && error.message?.contains("Broken pipe") == true
        if (error is ConnectException) {
            if (error.message?.contains("Network is unreachable") == true) {
                //rebuild SSL
                recreateSocket = true
            }
        }
        Logger.logErrorWithThrowable(
            tag,
            "onSocketError - unhandled exception:",
            error
        )
        reconnectWithDelay(5.seconds, recreateSocket)
    }

    private fun closeSocketAndStop() {
        stopJobsAndCloseSocket()
        stateHolder.updateState(ConnectionState.Disconnected)
        stopSendCheckTimer()
    }

    /**
     * Reader and writer stop before the socket closes, then the holder is cleared, so no job keeps
     * using a dropped socket.
     */
    private fun stopJobsAndCloseSocket() {
        cancelReconnectJob()
        stopSocketJobs()
        // Close errors are only logged so that cleanup always reaches clear() and the next
        // state (Disconnected, or Failed after a socket error).
        socketHolder.useSocketSafely {
            try {
                Logger.logDebugWithThrowable(tag, "close socket")
                it.close()
            } catch (e: Exception) {
                Logger.logDebugWithThrowable(tag, "close socket error: $e")
            }
        }
        socketHolder.clear()
    }

    private fun reconnectWithDelay(delay: Duration, recreateSocket: Boolean) {
        Logger.logDebugWithThrowable(tag, "reconnectWithDelay ${delay.inWholeMilliseconds} ms")
        cancelReconnectJob()

        // The job runs on the default dispatcher. After the delay it only emits a
        // ReconnectRequest, so the connect itself happens back on the event dispatcher.
        reconnectJob = scope.launch {
            delay(delay)
            connect(recreateSocket)
        }
    }

    private fun stopSocketJobs() {
        Logger.logDebugWithThrowable(tag, "stopSocketJobs")
        reader.stop()
        writer.stop()
    }

    private fun cancelReconnectJob() {
        reconnectJob?.cancel()//interrupts also delay()
    }

    /**
     * This runs blocking network calls on the event dispatcher thread. A connect can take up to 10
     * s per resolved address, and bus, writer and reader events wait meanwhile.
     */
    private fun connectInternal(recreateSocket: Boolean) {
        Logger.logDebugWithThrowable(tag, "connectInternal previous state: ${stateHolder.getState()}")

        // This guard ignores requests while an attempt is running or a socket is up; they are not
        // queued.
        if (stateHolder.getState() == ConnectionState.Connecting
            || stateHolder.getState() == ConnectionState.Connected
        ) {
            return
        }

        Logger.logDebugWithThrowable(tag, "connectInternal")
        stateHolder.updateState(ConnectionState.Connecting)
        try {
            val socket = openSocket(recreateSocket)

            Logger.logFlowInfoStep(
                tag,
                "LOGIN",
                5,
                "Open SDP Socket"
            )

            // The socket is stored before the reader and writer start, so a later teardown can
            // close it.
            socketHolder.setSocket(socket)
            reader.start(DataInputStream(socket.getInputStream()))
            writer.start(DataOutputStream(socket.getOutputStream()))
            stateHolder.updateState(ConnectionState.Connected)
        } catch (e: Exception) {
            Logger.logDebugWithThrowable(tag, "connectInternal error: $e")
            Logger.logFlowStep(
                tag,
                "LOGIN",
                5,
                "Open SDP Socket failed",
                e
            )
            // Any failure here, including host lookup errors from getAllByName, ends as Failed
            // with a retry in 5 s.
            onSocketError(e)
        }
    }

    private fun openSocket(recreateSocket: Boolean): java.net.Socket {
        // A host may resolve to several addresses; they are tried in the returned order.
        val addresses = InetAddress.getAllByName(endpointUrl.sdpHost).toList()
        return connectToFirstReachable(
            addresses = addresses,
            port = 5050,
            timeoutMs = 10_000
        ) {
            // A fresh socket is built for each address, because a socket whose connect failed has
            // already been closed by connectToFirstReachable.
            sdpTools.getSslContext(recreateSocket).socketFactory.createSocket()
        }
    }

    companion object {
        private const val tag = "SdpSocketImpl"

        /**
         * Example: addresses A and B. A times out after 10000 ms and its socket is closed; B
         * connects and its socket is returned. If both fail, A's error is dropped and B's is
         * thrown. An empty list throws a ConnectException.
         */
        fun connectToFirstReachable(
            addresses: List<InetAddress>,
            port: Int,
            timeoutMs: Int,
            createSocket: () -> java.net.Socket
        ): java.net.Socket {
            var lastError: Exception? = null

            for (address in addresses) {
                val socket = createSocket()
                try {
                    socket.connect(InetSocketAddress(address, port), timeoutMs)
                    return socket
                } catch (error: Exception) {
                    lastError = error
                    Logger.logDebugWithThrowable(
                        tag,
                        "connect to ${address.hostAddress} failed: $error"
                    )
                    try {
                        socket.close()
                    } catch (_: Exception) {
                        // ignore cleanup errors
                    }
                }
            }

            // lastError is null only when the loop never ran, meaning no addresses were resolved.
            throw lastError ?: ConnectException("No addresses resolved for SDP endpoint")
        }
    }

    /**
     * The loop waits first and then acts, so the first action comes one full interval after
     * launch. It repeats until stopped is set or the Deferred is cancelled.
     */
    private fun CoroutineScope.launchCheckTimer(
        repeatEvery: Duration,
        action: () -> Unit
    ) = async {
        while (!stopped) {
            delay(repeatEvery)
            action()
        }
    }
}

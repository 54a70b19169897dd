/*
 * Reads raw bytes from an InputStream on a background coroutine and passes each chunk to an
 * SdpSocketReader2 parser, which calls back onNewMessage for every decoded message. Each message
 * is republished as Status.Message followed by Status.Idle on a buffered channel exposed as
 * eventFlow. End of stream and non-socket failures become Status.Error events. The running flag is
 * shared between the read loop, stop and the job's completion handler, and decides whether a
 * completion failure is reported. Calling start again cancels the previous read job before reading
 * from the new stream.
 */
package com.velrolio.sdk.sdp_socket.impl.reader

import sdp.SdpSocketReader2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.di.analysis.Logger
import messages.SdpSocketInMessage
import messages.convert
import app.state.Status
import java.io.EOFException
import java.io.InputStream
import java.net.SocketException

internal class SdpSocketReader(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {

    companion object {
        private const val TAG = "SdpSocketReader"
    }

    private var readJob: Job? = null
    private var running = false
    /**
     * Because eventFlow wraps the channel with receiveAsFlow, each event reaches only one
     * collector, and several collectors split the events between them.
     */
    private val events = Channel<Status>(Channel.BUFFERED)
    private var readerHelper = SdpSocketReader2(::onNewMessage)
    private var buffer = ByteArray(32 * 1024)

    val eventFlow: Flow<Status> get() = events.receiveAsFlow()

    fun start(inputStream: InputStream) {
        Logger.logDebugWithThrowable(TAG, "start")

        // A fresh parser and buffer for each start keep partial data from the previous stream out
        // of the new one.
        readJob?.cancel()
        readerHelper = SdpSocketReader2(::onNewMessage)
        buffer = ByteArray(32 * 1024)

        var bytesRead = 0
        readJob = scope.launch(dispatcher) {
            while (isActive) {
                running = true
                try {
                    // Only the bytes filled by this read are passed on; for example, a read
                    // returning 100 yields a 100-byte copy, so stale bytes from an earlier, larger
                    // read are excluded.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        readerHelper.processMessage(buffer.copyOfRange(0, bytesRead))
                    }
                    // End of stream: the remote side closed the connection.
                    sendEvent(Status.Error(EOFException()))
                    // The identity check stops a job that has already been replaced from clearing
                    // running for the newer job.
                    if (readJob === coroutineContext[Job]) running = false
                    break
                } catch (error: Exception) {
                    Logger.logDebugWithThrowable(TAG, "start error: $error")

                    // A SocketException is only logged here and produces no event.
                    if (error !is SocketException) {
                        sendEvent(Status.Error(error))
                    }

                    // Cancelling this coroutine makes isActive false, so the outer loop ends after
                    // this pass.
                    cancel()
                    if (readJob === coroutineContext[Job]) running = false
                }
            }
        }.also { job ->
            job.invokeOnCompletion { error ->
                if (error != null) {
                    Logger.logDebugWithThrowable(TAG, "invokeOnCompletion error: $error")
                    // A completion failure is reported only while running is still set.
                    if (running) {
                        sendEvent(Status.Error(error))
                    }
                }
            }
        }
    }

    fun stop() {
        Logger.logDebugWithThrowable(TAG, "stop")

        readJob?.cancel()
        running = false
    }

    private fun onNewMessage(message: SdpSocketInMessage) {
        // For codes in isSpecialCode, the converted form is logged, while the original message is
        // the one emitted.
        val messageToLog = if (message.code.isSpecialCode) message.convert() else message

        Logger.logInChunks(
            TAG,
            "← new message: $messageToLog",
            logFunction = Logger.Companion::logInfoWithThrowable
        )

        sendEvent(Status.Message(message))
        sendEvent(Status.Idle)
    }

    private fun sendEvent(event: Status) {
        // Each event is sent from its own coroutine, so the parser callback never suspends on a
        // full channel.
        scope.launch {
            events.send(event)
        }
    }

    // Codes whose messages are converted before being logged.
    private val Int.isSpecialCode
        get() = this in setOf(
            16778496,
            16777984,
            16777475,
            16777728
        )
}

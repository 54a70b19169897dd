/*
 * Turns outgoing messages into length-prefixed frames and writes them to an OutputStream. write
 * logs a copy of the message and queues it as an Outcome.Message2 from a launched coroutine. The
 * collector started by start takes queued messages one at a time, builds each frame and writes it.
 * Every attempt reports Result.Empty or Result.Failure on resultFlow. Messages queued while no
 * collector is running wait in their sending coroutines until a later start. stop cancels the
 * collector and forgets the stream.
 */
package com.velrolio.sdk.sdp_socket.impl.writer

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.di.analysis.Logger
import messages.SdpSocketInMessage
import messages.copy
import app.result.Outcome
import app.result.Result
import app.network6.SdpTools
import java.io.OutputStream
import java.nio.charset.StandardCharsets

internal class SdpSocketWriter(
    private val sdpTools: SdpTools,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher
) {

    companion object {
        private const val TAG = "SdpSocketWriter"
    }

    private var outputStream: OutputStream? = null
    private var writeJob: Job? = null
    /**
     * Both channels are rendezvous: a send suspends until it is received. A result that nobody
     * collects therefore holds up the next frame.
     */
    private val events = Channel<Outcome>()
    private val results = Channel<Result>()

    val resultFlow: Flow<Result> get() = results.receiveAsFlow()

    fun start(outputStream: OutputStream) {
        Logger.logDebugWithThrowable(TAG, "start")

        writeJob?.cancel()
        // The stream is kept in a field for onSendMessageEvent. After stop it is null, so the
        // write is skipped, yet Result.Empty is still sent.
        this.outputStream = outputStream
        writeJob = scope.launch(dispatcher) {
            events.receiveAsFlow().collect(WriterCollector())
        }
    }

    fun stop() {
        Logger.logDebugWithThrowable(TAG, "stop")

        writeJob?.cancel()
        outputStream = null
    }

    suspend fun write(message: SdpSocketInMessage) {
        scope.launch {
            val messageToLog = copy(message)

            Logger.logDebugWithThrowable(TAG, "→ new message: $messageToLog")

            events.send(
                Outcome.Message2(
                    message = message
                )
            )
        }
    }

    private inner class WriterCollector : FlowCollector<Outcome> {

        override suspend fun emit(value: Outcome) {
            // Only Message2 is handled; any other Outcome is ignored.
            when (value) {
                is Outcome.Message2 -> onSendMessageEvent(value)
            }
        }
    }

    private suspend fun onSendMessageEvent(event: Outcome.Message2) {
        val message = event.message
        val payloadBytes = message.payload.toByteArray(StandardCharsets.UTF_8)
        // Frame layout: a 4-byte header, then the 4-byte code, the 4-byte payload length and the
        // payload. For the payload "abc" this gives 1+3+4+4+3 = 15 bytes: header at 0–3, code at
        // 4–7, length at 8–11 and payload at 12–14.
        val buffer = ByteArray(1 + 3 + 4 + 4 + payloadBytes.size)
        var offset = 0

        // The header's first byte is 1, and its next three bytes are left at zero by skipping
        // ahead.
        buffer[offset] = 1
        offset += 4

        System.arraycopy(sdpTools.intToBytes(message.code), 0, buffer, offset, 4)
        offset += 4

        // The length is the UTF-8 byte count, not the character count; "é" counts as 2.
        System.arraycopy(sdpTools.intToBytes(payloadBytes.size), 0, buffer, offset, 4)

        offset += 4
        System.arraycopy(payloadBytes, 0, buffer, offset, payloadBytes.size)

        try {
            outputStream?.write(buffer)

            // The failure result carries the thrown exception, so collectors of resultFlow can
            // tell which write failed and why.
            results.send(Result.Empty)
        } catch (error: Exception) {
            Logger.logDebugWithThrowable(TAG, "error: $error")

            results.send(Result.Failure(error))
        }
    }
}

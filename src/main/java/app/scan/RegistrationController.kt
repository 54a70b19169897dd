/*
 * Coordinates a loopback handshake between two roles. The server role opens a local TCP accept
 * loop on a background thread, bounded by a ten-second countdown that stops it. The client role
 * sends the device user agent to that server and decrypts the reply. The thread and timer live in
 * the companion object, so every controller instance shares them. startServer starts the countdown
 * before the thread, and the countdown's finish calls stopServer.
 */
package app.scan

import android.os.CountDownTimer
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import com.gallarix.core.common.utils.AES256Cipher
import device.DeviceSupport
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class RegistrationController(
    private val tcpServer: TcpServer,
    private val tcpClient: TcpClient,
    private val cryptor: AES256Cipher,
    private val sbmUtils: DeviceSupport
) {
    /**
     * Returns null when no candidate port answered, the reply was empty, or decryptOrNull gave
     * null; otherwise returns the decrypted reply.
     */
    fun requestPeerResponse(): String? {
        val userAgentMessage = sbmUtils.getUserAgent()

        val rawResponse = tcpClient.sendAndReceive(userAgentMessage)

        return if (rawResponse.isNullOrEmpty()) {
            null
        } else {
            cryptor.decryptOrNull(rawResponse)
        }
    }

    fun startCounter() {
        logInfo(LogCategory.REGISTRATION, "starting counter")

        // Cancelling any earlier timer first leaves only one countdown able to stop the server.
        cancelCounter()

        // The timer runs for 10 s with 1 s ticks: onTick logs the whole seconds remaining, and
        // after 10 s onFinish closes the server.
        val totalTimeInMillis = TimeUnit.SECONDS.toMillis(10)
        val intervalInMillis = TimeUnit.SECONDS.toMillis(1)

        counterTimer = object : CountDownTimer(totalTimeInMillis, intervalInMillis) {
            override fun onFinish() {
                logInfo(LogCategory.REGISTRATION, "counter is finished")
                stopServer()
                cancelCounter()
            }

            override fun onTick(millisUntilFinished: Long) {
                logInfo(LogCategory.REGISTRATION, "The socket will remain open for: ${TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)} seconds")
            }
        }.start()
    }


    @Synchronized
    fun startServer() {
        try {
            // The null check, made under the lock, stops a second call from starting a second
            // accept loop while one is running.
            if (serverThread == null) {
                startCounter()
                serverThread = thread(name = "ServerServiceThread") {
                    logInfo(LogCategory.REGISTRATION, "starting server thread")
                    tcpServer.runAcceptLoop()
                }
            } else {
                logInfo(LogCategory.REGISTRATION, "server thread is already runninig")
            }

        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Error starting server", e)
        }
    }

    fun cancelCounter() {
        counterTimer?.cancel()
        counterTimer = null

    }

    @Synchronized
    fun stopServer() {
        serverThread?.let { thread ->
            logInfo(LogCategory.REGISTRATION, "stopping server")
            // Closing the socket makes a blocked accept() throw, since interrupting a thread does
            // not unblock ServerSocket.accept; the interrupt then ends the loop at its next check.
            tcpServer.closeServerSocket()
            thread.interrupt()
        }

        serverThread = null
    }

    companion object {
        private var serverThread: Thread? = null
        private var counterTimer: CountDownTimer? = null

        // Local ports tried in order by both the server and the client
        fun getCandidatePorts() : List<Int>{
            val ports = mutableListOf<Int>()

            // Yields [21573, 21574, 21575].
            for(i in 0 until 3) {
                ports.add(21573 + i)
            }
            return ports
        }
    }
}

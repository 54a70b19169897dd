package app.scan

import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.registration.RegistrationManager
import com.gallarix.core.common.utils.AES256Cipher
import org.apache.commons.io.IOUtils
import java.net.InetAddress
import java.net.ServerSocket

class TcpServer(
    private val registrationManager: RegistrationManager,
    private val cryptor: AES256Cipher
) {
    private var serverSocket: ServerSocket? = null
    fun createServerSocket() : ServerSocket{
            for (port in RegistrationController.getCandidatePorts()){
                try {
                    val server = ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"))
                    logInfo(LogCategory.REGISTRATION, "server created at port $port")

                    return server

                } catch (e: Exception) {
                    logInfo(LogCategory.REGISTRATION, "server port [$port] is not available")
                }
            }
            // This is thrown before runAcceptLoop's try block, so it escapes and ends the server
            // thread.
            throw IllegalStateException("No available port found")
    }


    @Synchronized
    fun runAcceptLoop() {
        serverSocket = createServerSocket()

        // Errors from accept or from handling a connection are logged, and the loop keeps going
        // until the thread is interrupted.
        while (!Thread.currentThread().isInterrupted) {
            try {
                val clientSocket = serverSocket!!.accept()

                try {
                    val personalInfo = registrationManager.buildPersonalProfileDetails()

                    val encryptedInfo = cryptor.encryptOrThrow(personalInfo)

                    val clientHandler = ClientHandler(clientSocket, encryptedInfo)

                    logInfo(LogCategory.REGISTRATION, "socket accepted...")

                    // From this point the handler owns the socket and closes it.
                    Thread(clientHandler).start()
                } catch (e: Exception) {
                    // If building or encrypting fails, no handler has taken the socket, so it is
                    // closed here; the rethrow is then logged by the outer catch.
                    IOUtils.closeQuietly(clientSocket)
                    throw e
                }

            } catch (e: Exception) {
                logError(LogCategory.REGISTRATION, "Error in TCP server", e)
            }
        }
    }

    fun closeServerSocket() {
        serverSocket?.let { socket ->
            IOUtils.closeQuietly(socket)
            serverSocket = null
        }
    }
}

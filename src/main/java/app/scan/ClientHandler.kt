/*
 * Serves one accepted local socket connection on its own thread. It reads a single string from the
 * peer, logs it, and answers with the fixed response string given at construction. It then closes
 * both streams whether or not the exchange succeeded.
 */
package app.scan

import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import org.apache.commons.io.IOUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

class ClientHandler(
    private val clientSocket: Socket,
    private val response: String) : Runnable {

    override fun run() {
        var input: DataInputStream? = null
        var output: DataOutputStream? = null

        try {
            output = DataOutputStream(clientSocket.getOutputStream())
            input = DataInputStream(clientSocket.getInputStream())

            // readUTF expects a two-byte length prefix followed by modified UTF-8, matching
            // writeUTF on the client side, so the request must arrive before the response is
            // written.
            val receivedMessage = input.readUTF()
            logInfo(LogCategory.REGISTRATION, "received: $receivedMessage")

            logInfo(LogCategory.REGISTRATION, "sending response to client")

            output.writeUTF(response)
            output.flush()
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Error in communication thread", e)
        } finally {
            // Closing a socket's stream also closes the socket, so no separate socket close is
            // needed here.
            IOUtils.closeQuietly(input)
            IOUtils.closeQuietly(output)
        }
    }
}

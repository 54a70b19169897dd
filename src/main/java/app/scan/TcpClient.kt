/*
 * Connects to the local registration server by trying each candidate port on the loopback address
 * in order. On the first port that accepts, it sends one string and returns the first string read
 * back. Each attempt gets its own socket, which is always closed before the next port is tried.
 */
package app.scan

import app.log.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import org.apache.commons.io.IOUtils
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket

class TcpClient {
    @Synchronized
    fun sendAndReceive(message: String): String? {
        for (port in RegistrationController.getCandidatePorts()) {
            var input: DataInputStream? = null
            var output: DataOutputStream? = null
            var clientSocket: Socket? = null
            try {
                clientSocket = Socket()
                val socketAddress = InetSocketAddress("127.0.0.1", port)

                // There is a 2000 ms connect timeout. A refused port raises ConnectException,
                // which is logged at debug level, and the loop moves on to the next port.
                clientSocket.connect(socketAddress, 2000)
                logInfo(LogCategory.REGISTRATION, "socket created at port $port")

                input = DataInputStream(clientSocket.getInputStream())
                output = DataOutputStream(clientSocket.getOutputStream())

                output.writeUTF(message)
                output.flush()

                // Returning inside try still runs finally, so the socket is closed after the reply
                // is read. Null is returned only after every port has failed.
                return input.readUTF()

            } catch (e: ConnectException) {
                logDebug(LogCategory.REGISTRATION, "No connection for: port [$port]:\n${e.message}")

            } catch (e: Exception) {
                logWarning(LogCategory.REGISTRATION, "Error in port [$port]", e)

            } finally {
                IOUtils.closeQuietly(input)
                IOUtils.closeQuietly(output)
                IOUtils.closeQuietly(clientSocket)
            }
        }
        return null
    }
}

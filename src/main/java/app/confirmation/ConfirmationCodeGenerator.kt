/*
 * Derives a numeric confirmation code from today's UTC date and stored values, with nothing
 * cached, so each call rereads the repositories and the clock. generateCode builds a text from the
 * date, the salt and key from UserRepository and the preshared key from VpnSettingsManager. It
 * flips every bit of that text's bytes, hashes the result with SHA-256 and keeps the digest bytes
 * at fixed positions, each reduced modulo 9. The code therefore changes when the UTC date changes.
 */
package app.confirmation

import app.di.analysis.Logger
import app.user.UserRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.experimental.inv
import vpn.settings.VpnSettingsManager

class ConfirmationCodeGenerator(
    private val userRepository: UserRepository,
    private val sdpRepository: VpnSettingsManager
) {

    companion object {
        /**
         * Digest positions, read in this order; all lie below 32, inside a SHA-256 digest, and the
         * six entries give six digits.
         */
        private val INDEXES = listOf(2,7,12,10,19,6)
        private const val TAG = "CodeGenerator"
    }

    fun generateCode() : String? {
        val sdpCode = readSdpCode()
        val secretDictSalt = readSecretSalt()
        val secretDictCode = readSecretKey()
        // The order of the four parts is part of the code: swapping any two of them gives a
        // different hash.
        val concatCode = currentDateString() + secretDictSalt + sdpCode + secretDictCode
        val invertedCodeBytes = concatCode.invertBytes()
        val hashedBytes = invertedCodeBytes.sha256()
        val numbers = selectCodeDigits(hashedBytes)
        val result = numbers?.joinToString(separator = "")
        if (result == null) {
            Logger.logErrorWithThrowable(TAG, "Confirmation code not available")
        }
        return result
    }

    // Shifts each digest byte left by two bits, then reduces the bytes at fixed positions to single digits
    private fun selectCodeDigits(
        fromDigest: ByteArray
    ) : List<Int>? {
        return fromDigest
            .toList()
            .map { (it.toInt() and 0xFF shl 2 and 0xFF).toUByte() }
            .let { digest ->
                if (digest.size >= INDEXES.size) {
                    // After toByte the value is signed again, so % 9 ranges from -8 to 8; for
                    // example, digest byte 0x05 shifts to 20 and gives 2.
                    INDEXES.map { n -> digest[n].toByte() % 9 }
                } else {
                    Logger.logErrorWithThrowable(
                        TAG, "Incorrect comparison for bytes arrays"
                    )
                    null
                }
            }
    }

    /**
     * toByteArray encodes as UTF-8 and inv flips every bit, so 'A' (0x41) becomes 0xBE.
     */
    private fun String.invertBytes() : ByteArray {
        return toByteArray()
            .toList()
            .map { element ->
                element.inv()
            }
            .toByteArray()
    }

    private fun readSdpCode() : String? {
        return sdpRepository.config?.confirmationPresharedKey
    }

    private fun currentDateString() : String {
        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date())
    }

    private fun readSecretKey() : String {
        return userRepository.secretKey
    }

    private fun readSecretSalt() : String {
        return userRepository.secretSalt
    }
}

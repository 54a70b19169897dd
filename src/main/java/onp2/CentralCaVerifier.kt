/*
 * Daily task that, in central CA mode only, reads the CA expiry from the ONP SDK adapter and
 * compares it with the current time.
 */
package onp2

import app.log.LogCategory
import app.logging.logInfo
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.OnpVpnManager
import java.util.Date
import java.util.concurrent.TimeUnit
import dailytask.DailyTask

class CentralCaVerifier(
    private val onpManager: OnpManager,
    private val onpSdkAdapter: OnpVpnManager,
) : DailyTask {

    override fun getTag(): String = "CENTRAL_CA"

    /**
     * In central CA mode, asks [onpManager] to handle the central CA certificate when
     * it expires within 25 hours. Returns false only when ONP is not initialized.
     */
    override fun run(): Boolean {
        val mode = onpManager.getSslInspectionMode()
        // Any other mode, including DISABLED, counts as a successful run.
        if (mode != SslInspectionMode.CENTRAL_CA) {
            logInfo(
                LogCategory.ONP_SSL_INSPECTION,
                "No need to verify central ca certificate for mode: $mode"
            )
            return true
        }
        // The mode check comes first, so an uninitialized SDK fails the run only in central CA
        // mode.
        if (!onpSdkAdapter.isInitialized()) {
            logInfo(
                LogCategory.ONP_SSL_INSPECTION,
                "ONP not initializing, skipped central ca certificate verification"
            )
            return false
        }

        var isCaCloseToExpiration = false
        // A null result or missing notAfter skips the check, and the run still returns true.
        val caInstallInfo = onpSdkAdapter.needInstallCa()
        caInstallInfo?.notAfter?.let { notAfter ->
            val now = Date()
            // toHours truncates, so 25 h 59 min left gives 25 and triggers handling while 26 h
            // does not; an expired certificate gives zero or negative hours and also triggers it.
            val hoursLeft = TimeUnit.MILLISECONDS.toHours(notAfter.time - now.time)
            isCaCloseToExpiration = hoursLeft <= 25
            logInfo(
                LogCategory.ONP_SSL_INSPECTION,
                "Checking if central ca certificate is close to expiration " +
                        "[now=$now, expiredAt=$notAfter, hoursLeft=$hoursLeft, aboutToExpire=$isCaCloseToExpiration]"
            )
            if (isCaCloseToExpiration) {
                onpManager.handleCentralCaCertificate(aboutToExpire = true)
            }
        }
        return true
    }

}

/*
 * Queues and cancels one-time background jobs for the VPN through the WorkScheduler adapter, with
 * one method per worker type. Each schedule call builds a request and passes a WorkManager
 * ExistingWorkPolicy that decides how it meets earlier work. Activation and abuse-check requests
 * take a delay in milliseconds and use REPLACE, auto-suspend uses KEEP and waits for a connected
 * network, and network security uses APPEND_OR_REPLACE. Cancellation goes by worker class.
 */
package app.vpn.workers

import app.log.LogCategory
import app.logging.log
import com.obvoza.vpn.work.AutoSuspendVpnWorker
import com.obvoza.vpn.work.NetworkSecurityWorker
import com.obvoza.vpn.work.VpnActivationWorker
import com.obvoza.vpn.work.VpnSuspensionAbuseWorker
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import work.WorkScheduler
import java.util.concurrent.TimeUnit

class VpnWorkScheduler(private val workManagerAdapter: WorkScheduler) {
    fun scheduleNetworkSecurity() {
        val request = workManagerAdapter.newOneTimeRequestBuilder(NetworkSecurityWorker::class.java).build()
        // APPEND_OR_REPLACE chains the new run after pending network-security work, or replaces
        // that work if it failed or was cancelled.
        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    fun scheduleVpnActivation(delayInMillis: Long) {
        val request =
            workManagerAdapter.newOneTimeRequestBuilder(VpnActivationWorker::class.java)
                .setInitialDelay(delayInMillis, TimeUnit.MILLISECONDS)
                .build()
        // REPLACE restarts the delay on each call: calling with 5000 and then 2000 leaves one
        // activation due 2000 ms after the second call.
        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.REPLACE)
    }

    fun scheduleAutoSuspend() {
        log(LogCategory.ONP_AUTO_SUSPENSION, "Scheduling auto suspend VPN worker")
        val request =
            workManagerAdapter.newOneTimeRequestBuilder(AutoSuspendVpnWorker::class.java)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                ).build()
        // KEEP leaves an already pending auto-suspend request in place, so repeated calls don't
        // stack.
        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.KEEP)
    }

    fun scheduleSuspendAbuseCheck(timeLeft: Long) {
        log(
            LogCategory.ONP_AUTO_SUSPENSION,
            "Scheduling future auto suspend abuse risk in $timeLeft millis",
        )
        val request =
            workManagerAdapter.newOneTimeRequestBuilder(VpnSuspensionAbuseWorker::class.java)
                .setInitialDelay(timeLeft, TimeUnit.MILLISECONDS)
                .build()
        workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.REPLACE)
    }

    fun cancelFutureSuspend() {
        log(LogCategory.ONP_AUTO_SUSPENSION, "Canceling future auto suspend abuse risk")
        // Only the abuse-check worker is cancelled here; a queued AutoSuspendVpnWorker stays
        // scheduled.
        workManagerAdapter.cancelWork(VpnSuspensionAbuseWorker::class.java)
    }

    fun cancelVpnActivation() {
        workManagerAdapter.cancelWork(VpnActivationWorker::class.java)
    }
}

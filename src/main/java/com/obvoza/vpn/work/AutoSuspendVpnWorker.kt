/*
 * Decides whether the VPN should be suspended or restored each time the work runs. With no network
 * it restores. If auto suspend is on for any VPN it suspends at once. Otherwise it probes the
 * corporate addresses in parallel, suspends if any is reachable and restores if none are. The
 * VpnUtils and NetworkMonitor fields are injected in init, before executeWork can read them.
 */
package com.obvoza.vpn.work

import android.content.Context
import android.net.Uri
import androidx.work.Data
import androidx.work.WorkerParameters
import com.obvoza.components.work.BaseSbmWorker
import com.obvoza.vpn.VpnSuspensionManager
import com.obvoza.vpn.VpnUtils
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import app.log.LogCategory
import app.logging.debug
import app.logging.error
import app.logging.warning
import app.detection.collect.NetworkMonitor

open class AutoSuspendVpnWorker(context: Context, workerParams: WorkerParameters) :
    BaseSbmWorker(context, workerParams) {

    companion object {
        private val TAG = AutoSuspendVpnWorker::class.java.simpleName
    }

    override fun executeWork(inputData: Data): Result {

        // Restore VPN if there is no other vpn connected
        if (!networkUtils.hasNetwork()) {
            restoreVpnWithReason("No other VPN connected")
            return Result.success()
        }

        return try {

            // This global flag short-circuits the corporate probe, so no sockets are opened when
            // it is set.
            if (vpnUtils.isAutoSuspendEnabled) {
                suspendVpnWithReason("Auto suspend is enabled for any VPN")
                return Result.success()
            }

            // The also block only logs the probe result; the Boolean passed to the if is
            // unchanged.
            if (isCorporateIPReachable().also {
                    debug(
                        LogCategory.ONP_AUTO_SUSPENSION,
                        "Ip reachable - $it"
                    )
                }) {
                suspendVpnWithReason("Auto suspend is enabled for corporate VPN and inner IP is reachable")
            } else {
                restoreVpnWithReason("Corporate IP is not reachable")
            }

            Result.success()
        } catch (e: Exception) {
            // Any exception from the flags, the probe or the suspend and restore calls is caught
            // here and ends the run as failure.
            error(LogCategory.ONP_AUTO_SUSPENSION, "Failed to auto-suspend VPN", e)
            Result.failure()
        }
    }

    private fun suspendVpnWithReason(reason: String) {
        val vpnAutoSuspendInterval = vpnUtils.vpnAutoSuspendInterval
        debug(
            LogCategory.ONP_AUTO_SUSPENSION,
            "$reason - Auto suspending VPN for $vpnAutoSuspendInterval minutes (-1 stands for indefinite time)"
        )
        // A value of -1 means indefinite, and then suspend() is not called at all; the abuse check
        // below still runs in both cases.
        if (vpnAutoSuspendInterval != -1) {
            vpnUtils.suspend(vpnAutoSuspendInterval.toLong(), TAG, VpnSuspensionManager.SuspensionType.AUTO_SUSPEND)
        }
        vpnUtils.checkForAutoSuspendAbuse()
    }

    private fun restoreVpnWithReason(reason: String) {
        debug(LogCategory.ONP_AUTO_SUSPENSION, "$reason - Restoring VPN")
        vpnUtils.restoreVpn(TAG)
    }

    internal open fun isCorporateIPReachable(): Boolean {
        // Blank entries are dropped. An empty list yields false, and the caller then restores the
        // VPN.
        val providedIps = getCorporateIps().filter { it.isNotEmpty() }
        if (providedIps.isEmpty()) {
            debug(
                LogCategory.ONP_AUTO_SUSPENSION,
                "No corporate IP provided - assuming IP is unreachable to restore VPN"
            )
            return false
        }
        // Each address is probed on the IO dispatcher at the same time, so the wait is about the
        // slowest single probe rather than the sum of them. awaitAll waits for every probe even
        // after one returns true.
        return runBlocking {
            providedIps
                .map { async(Dispatchers.IO) { isReachable(it) } }
                .awaitAll()
                .any { it }
        }
    }

    private fun isReachable(address: String): Boolean {
        try {
            debug(LogCategory.ONP_AUTO_SUSPENSION, "Opening TCP connection for URL: $address")

            val uri = Uri.parse(address)
            val port: Int
            val host = uri.authority ?: address
            when (uri.scheme?.lowercase(Locale.ROOT)) {
                "http" -> {
                    port = 80
                }
                "https", "", null /* Assuming no scheme for https address */  -> {
                    port = 443
                }
                else -> {
                    //in this scenario the address is not http/https/no-prefix => it is not relevant address
                    throw IllegalArgumentException("Illegal scheme for URL: $address")
                }
            }

            val socket = createSocket()
            // use closes the socket as soon as connect returns or throws, and connect gives up
            // after 30 seconds.
            socket.use { it.connect(InetSocketAddress(host, port), 30_000) }

            debug(LogCategory.ONP_AUTO_SUSPENSION, "Corporate IP is reachable")
            return true
        } catch (e: SocketTimeoutException) {
            debug(
                LogCategory.ONP_AUTO_SUSPENSION,
                "Corporate IP is unreachable. (socket timeout exception: ${e.message})"
            )
            return false
        } catch (e: UnknownHostException) {
            debug(
                LogCategory.ONP_AUTO_SUSPENSION,
                "Corporate IP is unreachable. (host from URL is unknown: ${e.message})"
            )
            return false
        } catch (e: Exception) {
            warning(
                LogCategory.ONP_AUTO_SUSPENSION,
                "Unexpected exception, assuming address is unreachable to restore VPN",
                e
            )
            return false; }
    }

    /**
     * Overridable, so a subclass can supply its own socket to the probe.
     */
    internal open fun createSocket(): Socket {
        return Socket()
    }

    /**
     * Overridable source of the address list; by default it is read from VpnUtils each time the
     * probe runs.
     */
    internal open fun getCorporateIps(): List<String> {
        return vpnUtils.vpnIpList
    }

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var networkUtils: NetworkMonitor

    init {
        buildWorkerComponent().injectAutoSuspendVpnWorker(this)
    }
}

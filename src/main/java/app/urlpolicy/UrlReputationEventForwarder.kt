package app.urlpolicy

import app.obdelix.ui.ObdeLixHandler
import app.proxy.SaseFacade
import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.sase.OnpSaseManager
import com.velrino.urlrsdk.IUrlReputationSdkEvents
import com.velrino.urlrsdk.model.Policy

/**
 * The events handler that OnpVpnManager hands to the URL reputation SDK when it initializes it.
 * It holds the VPN, threat-engine and SASE parts that the SDK's events concern.
 */
class UrlReputationEventForwarder(
    val vpnUtils: VpnUtils,
    val obdeLixHandler: ObdeLixHandler,
    val onpSaseManager: OnpSaseManager,
) : IUrlReputationSdkEvents {
    override fun initFinished(success: Boolean) = vpnUtils.initFinished(success)

    override fun onpStarted(result: IUrlReputationSdkEvents.OnpStartResult) = vpnUtils.onpStarted(result)

    override fun nativeLoadFailed() = vpnUtils.nativeLoadFailed()

    override fun securityEvent(domain: String, statisticsID: Long) = vpnUtils.securityEvent(domain, statisticsID)

    override fun inspectionStopped() = vpnUtils.inspectionStopped()

    override fun inspectionStoppedByOtherVPN(isEnterprise: Boolean) = vpnUtils.inspectionStoppedByOtherVPN(isEnterprise)

    override fun otherVPNDisconnected() = vpnUtils.otherVPNDisconnected()

    override fun loopbackDetected() = vpnUtils.loopbackDetected()

    override fun onSafeDNSFailure(reason: IUrlReputationSdkEvents.SafeDnsFailure) = vpnUtils.onSafeDNSFailure(reason)

    override fun onSafeDNSStatus(on: Boolean, enabledByPolicy: Boolean) = vpnUtils.onSafeDNSStatus(on, enabledByPolicy)

    override fun teDownloadStarted(downloadId: String) = obdeLixHandler.onDownloadStarted(downloadId)

    override fun teDownloadFileReady(downloadId: String) = obdeLixHandler.onFileReady(downloadId)

    override fun teDownloadStopped(downloadId: String) = obdeLixHandler.onDownloadStopped(downloadId)

    override fun SASEStatusChange(vendorId: String?, type: Policy.ProxyType?, status: SaseFacade.SaseStatus, error: SaseFacade.SaseError) =
        onpSaseManager.onStatusChanged(vendorId, type, status, error)
}

/*
 * Models one device telemetry event as a Gson-mapped record. The constructor carries device,
 * tenant and security-posture state. Body properties add the platform plus hardware and build
 * details, read from android.os.Build when the object is created, and nullable vars hold per-event
 * details. Callers build the event, then chain append methods, each of which fills only its own
 * group of vars and returns the same instance. Only constructor values take part in the data-class
 * equals, hashCode, toString and copy; appended details don't.
 */
package com.obvoza.xdr.events

import android.os.Build
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import threat.BasicThreatModel
import com.gallarix.core.shared.model.CertDetails

/**
 * Keep stops code shrinking from stripping or renaming this class, so reflection-based
 * serialization still finds the fields it maps.
 */
@Keep
data class XDREvent(
    @SerializedName("event_type") val eventType: String,
    @SerializedName("general_timestamp") val generalTimestamp: Long,
    @SerializedName("device_id") val deviceId: Long,
    @SerializedName("device_risk") val deviceRisk: String,
    @SerializedName("tenant_management_id") val tenantManagementId: String,
    @SerializedName("tenant_cloudinfra_id") val tanentCloudInfraId: String,
    @SerializedName("onp_protection") val onpProtection: Boolean,
    @SerializedName("ssl_inspection") val sslInspection: Boolean? = null,
    @SerializedName("safe_dns_protection") val safeDnsProtection: Boolean? = null,
    @SerializedName("location_latitude") val locationLatitude: Double? = null,
    @SerializedName("location_longitude") val locationLongitude: Double? = null,
    val locale: String,
    val rooted: Boolean,
    @SerializedName("usb_debugging") val usbDebugging: Boolean? = null,
    @SerializedName("device_encryption") val deviceEncryption: Boolean? = null,
    @SerializedName("screen_lock_protection") val screenLockProtection: Boolean? = null,
    @SerializedName("verified_boot") val verifiedBoot: Boolean? = null,
    @SerializedName("se_linux") val seLinux: Boolean? = null,
    @SerializedName("mdm_info") val mdmInfo: MDMInfo? = null,
    @SerializedName("mdm_device_id") val mdmDeviceId: String? = null,
    @SerializedName("managed_device") val managedDevice: Boolean? = null,
    @SerializedName("managed_device_type") val managedDeviceType: String? = null,
    @SerializedName("external_ip") val externalIp: String? = null,
    @SerializedName("carrier_info") val carrierInfo: CarrierInfo? = null
) {
    // Because these are declared in the body, they are set once per instance and stay outside the
    // data-class equals and copy. A copy reads Build again and leaves every appended detail field
    // null.
    val platform = "android"
    @SerializedName("device_vendor") val deviceVendor: String = Build.MANUFACTURER
    @SerializedName("device_model") val deviceModel: String = Build.MODEL
    @SerializedName("os_version") val osVersion: String = Build.VERSION.RELEASE
    @SerializedName("sbm_version") val sbmVersion = "6.0.13.11665-wei"
    @SerializedName("onp_version") val onpVersion = "6.0.12.0"

    // Embedded event details
    @SerializedName("app_id")
    var appId: String? = null
    @SerializedName("app_package_name")
    var appPackageName: String? = null
    @SerializedName("app_installation_source")
    var appInstallationSource: String? = null
    @SerializedName("app_version")
    var appVersion: String? = null
    @SerializedName("app_action")
    var appAction: String? = null
    @SerializedName("app_action_time")
    var appActionTime: Long? = null
    @SerializedName("join_time")
    var joinTime: Long? = null
    var ssid: String? = null
    var bssid: String? = null
    @SerializedName("network_interface_type")
    var networkInterfaceType: String? = null
    @SerializedName("default_gw_ip")
    var defaultGwIp: String? = null
    @SerializedName("protection_timestamp")
    var protectionTimestamp: Long? = null
    @SerializedName("event_trigger")
    var eventTrigger: String? = null
    @SerializedName("event_details")
    var eventDetails: BasicThreatModel? = null
    @SerializedName("threat_factors")
    var threatFactors: List<String>? = null
    @SerializedName("attack_vector")
    var attackVector: String? = null
    @SerializedName("old_risk_level")
    var oldRiskLevel: String? = null
    @SerializedName("new_risk_level")
    var newRiskLevel: String? = null
    @SerializedName("onp_action")
    var onpAction: String? = null
    @SerializedName("onp_action_reason")
    var onpActionReason: String? = null
    @SerializedName("other_vpn_always_on")
    var otherVPNAlwaysOn: Boolean? = null
    @SerializedName("app_certificates")
    var appCertificates: List<CertDetails>? = null

    // Fills the app-change group in place and returns this event through apply. Every parameter is
    // assigned, so optional ones left at their null default clear any value an earlier call set;
    // calling it twice keeps only the second set of values.
    fun appendAppChangeEventDetails(
        appActionTime: Long,
        appAction: String,
        appId: String? = null,
        appPackageName: String,
        appVersion: String? = null,
        appCertificates: List<CertDetails>? = null,
        appInstallationSource: String? = null
    ) = apply {
        this.appActionTime = appActionTime
        this.appAction = appAction
        this.appId = appId
        this.appPackageName = appPackageName
        this.appVersion = appVersion
        this.appCertificates = appCertificates
        this.appInstallationSource = appInstallationSource
    }

    // Same pattern for the network-roaming group. Nullable ssid, bssid, interface type and gateway
    // pass straight through, so a call with unknown Wi-Fi details stores nulls rather than keeping
    // older values.
    fun appendNetworkRoamingEventDetails(
        joinTime: Long,
        ssid: String?,
        bssid: String?,
        networkInterfaceType: String?,
        defaultGwIp: String?
    ) = apply {
        this.joinTime = joinTime
        this.ssid = ssid
        this.bssid = bssid
        this.networkInterfaceType = networkInterfaceType
        this.defaultGwIp = defaultGwIp
    }

    // Sets the protection-status group, including the threat model, factor list and old and new
    // risk levels. None of the append methods touches another group, so chaining several of them
    // leaves one event carrying all those groups. The factor list is stored by reference, so if
    // the caller's list is mutable, later changes to it show up here.
    fun appendProtectionStatusEventDetails(
        protectionTimestamp: Long,
        eventTrigger: String,
        eventDetails: BasicThreatModel?,
        threatFactors: List<String>?,
        attackVector: String?,
        oldRiskLevel: String?,
        newRiskLevel: String?,
        onpAction: String?,
        onpActionReason: String?,
        otherVPNAlwaysOn: Boolean?
    ) = apply {
        this.protectionTimestamp = protectionTimestamp
        this.eventTrigger = eventTrigger
        this.eventDetails = eventDetails
        this.threatFactors = threatFactors
        this.attackVector = attackVector
        this.oldRiskLevel = oldRiskLevel
        this.newRiskLevel = newRiskLevel
        this.onpAction = onpAction
        this.onpActionReason = onpActionReason
        this.otherVPNAlwaysOn = otherVPNAlwaysOn
    }
}

/*
 * Sends device registration requests to a gateway server and applies the server's reply to local
 * settings. Both fetchConsentPage and register build a RegistrationRequest with
 * buildRegistrationRequest, turn it into JSON with Gson, post it to a URL, and parse the JSON
 * reply. The URL comes from stored settings and any managed-configuration bundle. A successful
 * register stores the returned configuration and identifiers, then writes the sent payload to a
 * recovery file. A later RE_REGISTER request reads that file back to reuse its identifiers, and
 * deleteRecoveryFile removes it. Resolving the URL can save a server address from the
 * configuration bundle before the request is posted.
 */
package app.registration

import android.os.Bundle
import app.crashreport.SbmCrashTracker
import app.detection.collect.DeviceInfoProvider
import app.core.DeviceLanguage
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.mtp.HttpRequest
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.IS_PROFILE_INFO_UPDATED
import app.prefs2.AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID
import app.prefs2.AppSettings.StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT
import app.prefs2.AppSettings.StringSettingKey.MDM_UUID
import app.prefs2.AppSettings.StringSettingKey.REGISTRATION_TOKEN
import app.prefs2.AppSettings.StringSettingKey.RELATED_DEVICE_ID
import app.prefs2.AppSettings.StringSettingKey.SERVER
import ae.cytalor.DeviceManagementInfo
import com.google.gson.Gson
import com.obvoza.configuration.GwSettings
import com.obvoza.registration.exception.RegistrationException
import com.obvoza.registration.model.ConsentPageData
import com.obvoza.registration.model.RegistrationRequest
import com.obvoza.registration.model.RegistrationResponse
import com.obvoza.registration.model.RegistrationType
import device.DeviceSupport
import textutil.StringUtils
import gateway.ServerAddresses
import gateway.SettingsStore
import integration.IntegrationIdManager
import org.apache.commons.io.FileUtils
import registration.RegistrationMode
import registration2.DeviceIdentifiers
import java.io.File

/**
 * All collaborators are injected as read-only fields. State shared between calls lives in
 * sbmPersistenceManager settings and in the recovery file, not in this class.
 */
class RegistrationManager2(
    private val registrationApi: HttpFetcher,
    private val commonUtils: DeviceInfoProvider,
    private val gwSettingsStore: SettingsStore,
    private val registrationUtils: DeviceIdentifiers,
    private val sbmPersistenceManager: AppSettings,
    private val sbmTrackerUtils: SbmCrashTracker,
    private val appProfileManager: DeviceManagementInfo,
    private val crossProductCoordinator: IntegrationIdManager,
    private val sbmUtils: DeviceSupport,
    private val hmLocalizationUtils: DeviceLanguage
) {

    companion object

    /**
     * Posts the same request shape as register, with consent never marked rejected, to the
     * language-specific consent-page URL. It returns the parsed ConsentPageData and changes
     * neither gateway settings nor the recovery file. Any failure, from request building through
     * parsing, is logged and rethrown wrapped in RegistrationException.
     */
    fun fetchConsentPage(
        registrationType: RegistrationType,
        code: String?,
        isZeroTouch: Boolean
    ): ConsentPageData {
        try {
            val request = buildRegistrationRequest(registrationType, isZeroTouch)
            val gson = Gson()
            val stringPayload = gson.toJson(request)

            val url = buildLocalizedUrl(code)
            logInfo(LogCategory.REGISTRATION, "Starting registration to url: $url with payload: $stringPayload")

            val httpRequest = HttpRequest.RequestBuilder()
                .url(url)
                .acceptJson()
                .addHeader("client-version", commonUtils.version)
                .post(stringPayload)
                .build()

            val response = registrationApi.fetchBody(httpRequest)

            logDebug(LogCategory.REGISTRATION, "consent response: $response")

            val consentPageData: ConsentPageData = gson.fromJson(response, ConsentPageData::class.java)
            return consentPageData
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Error fetching consent page", e)
            throw RegistrationException("Failed to fetch consent page", e)
        }
    }

    /**
     * Steps run in order: build the request, resolve the URL (which may save a server from the
     * bundle), post, apply the response to settings, then back up the payload. Any exception
     * before the backup aborts the remaining steps and is rethrown as RegistrationException.
     */
    fun register(
        registrationType: RegistrationType,
        code: String?,
        isZeroTouch: Boolean,
        isConsentRejected: Boolean = false
    ) {
        try {
            val request = buildRegistrationRequest(registrationType, isZeroTouch, isConsentRejected)
            val gson = Gson()
            val stringPayload: String = gson.toJson(request)

            val url = buildUrl(code)
            logInfo(LogCategory.REGISTRATION, "Starting registration to url: $url with payload: $stringPayload")

            val httpRequest = HttpRequest.RequestBuilder()
                .url(url)
                .acceptJson()
                .addHeader("client-version", commonUtils.version)
                .post(stringPayload)
                .build()

            val response = registrationApi.fetchBody(httpRequest)

            logInfo(LogCategory.REGISTRATION, "Registration response: $response")

            val registrationResponse: RegistrationResponse = gson.fromJson(
                response,
                RegistrationResponse::class.java
            )
            // Settings are written before the backup. A failure here skips the backup and surfaces
            // to the caller, while a failed backup is only logged inside backupRegistration and
            // the registration still counts as done.
            applyRegistrationResponse(registrationResponse)

            // The stored text is exactly the JSON that was sent, so readRecoveryData can parse it
            // back into a RegistrationRequest.
            backupRegistration(stringPayload)
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Failed to register", e)
            // Only the exception itself and its direct cause are checked. An
            // UnknownServiceException nested two levels deep takes the plain constructor below
            // instead of the one with the extra true argument.
            if (e is java.net.UnknownServiceException ||
                e.cause is java.net.UnknownServiceException) {
                throw RegistrationException(e.message, e, true)
            }
            throw RegistrationException(e.message, e)
        }
    }

    /**
     * Starts from identifiers every type shares, applies per-type overrides, then sets
     * isManagedProfile and registrationMethod for all types. Types with no branch below, such as
     * CODE, keep the shared fields unchanged.
     */
    fun buildRegistrationRequest(
        registrationType: RegistrationType,
        isZeroTouch: Boolean,
        isConsentRejected: Boolean = false
    ): RegistrationRequest {
        val registrationDetails = RegistrationRequest(
            crossProductCoordinator.getIntegrationId(),
            sbmUtils.androidId,
            registrationUtils.serialNumbers,
            registrationUtils.imeiSet,
            getPortalAccountId(),
            isConsentRejected
        )

        when (registrationType) {
            RegistrationType.BY_IDENTIFIERS -> {
                // The property-based hashed IMEI replaces the imeiSet value only on a managed
                // device or work profile, and only when it is non-null.
                if (appProfileManager.isManagedOrWorkProfile()) {
                    val imei = registrationUtils.hashedPropImei
                    if (imei != null) {
                        logInfo(LogCategory.REGISTRATION, "found imei from prop")
                        registrationDetails.imeis = imei
                    }
                }
            }
            RegistrationType.AE_APP_CONFIG -> applyAppConfig(registrationDetails)
            RegistrationType.AE_BY_WORK_PROFILE -> {
                // A work-profile registration links to another device through RELATED_DEVICE_ID
                // and clears both serial and IMEI identifiers.
                registrationDetails.relatedDeviceId = sbmPersistenceManager.getString(RELATED_DEVICE_ID)
                // don't send identifiers for profile
                registrationDetails.hashedSerialNumbers = null
                registrationDetails.imeis = null
            }
            // Recovery data overrides only these four fields; androidId, serials and the portal
            // account id still come from the device. With no usable file, AppConfig is applied
            // only when the bundle holds a non-empty mdm_uuid or imei.
            RegistrationType.RE_REGISTER -> {
                val recovery = readRecoveryData()
                if (recovery != null) {
                    registrationDetails.mdmUUID = recovery.mdmUUID
                    registrationDetails.hashedTenantId = recovery.hashedTenantId
                    registrationDetails.imeis = recovery.imeis
                    registrationDetails.relatedDeviceId = recovery.relatedDeviceId
                } else {
                    logInfo(LogCategory.REGISTRATION, "No recovery data using fallback flow")
                    if (hasAppConfigIdentifiers()) {
                        applyAppConfig(registrationDetails)
                    }
                }
            }
            RegistrationType.KNOX_CONFIGURE -> {
                registrationDetails.mdmUUID = sbmPersistenceManager.getString(MDM_UUID)
                registrationDetails.hashedTenantId = sbmPersistenceManager.getString(REGISTRATION_TOKEN)
            }
            // The stored MDM_UUID serves as both mdmUUID and trackingId, and device hardware
            // identifiers are cleared.
            RegistrationType.INTUNE_SDK -> {
                val uuid = sbmPersistenceManager.getString(MDM_UUID)
                registrationDetails.mdmUUID = uuid
                registrationDetails.trackingId = uuid
                registrationDetails.hashedTenantId = sbmPersistenceManager.getString(REGISTRATION_TOKEN)
                registrationDetails.hashedSerialNumbers = null
                registrationDetails.imeis = null
            }

            // fetchDeviceIdentifiers is set only on a managed device. The bundle's token replaces
            // hashedTenantId only when it is non-empty, otherwise the field is left as built.
            RegistrationType.GOOGLE_EMM -> {
                registrationDetails.mdmUUID = sbmPersistenceManager.getString(MDM_UUID)
                if (appProfileManager.isManagedDevice()) {
                    registrationDetails.fetchDeviceIdentifiers = true
                }
                val bundle = appProfileManager.getConfigBundle()
                if (bundle != null) {
                    val tenantId = bundle.getString("token", null)
                    if (!tenantId.isNullOrEmpty()) {
                        registrationDetails.hashedTenantId = tenantId
                        logInfo(LogCategory.REGISTRATION, "found tenantId : $tenantId")
                    }
                }
            }
            else -> {}
        }

        registrationDetails.isManagedProfile = appProfileManager.isManagedDeviceOrWorkProfile()

        // Branch order decides ties. RE_REGISTER and KNOX_CONFIGURE win even when isZeroTouch is
        // true, and zero-touch wins over CODE. Example: CODE with isZeroTouch true gives
        // ZERO_TOUCH, CODE with false gives MANUAL, and BY_IDENTIFIERS with false gives AUTO.
        registrationDetails.registrationMethod = when {
                registrationType == RegistrationType.RE_REGISTER ->
                    RegistrationMode.RE_REGISTER.apiValue
                registrationType == RegistrationType.KNOX_CONFIGURE ->
                    RegistrationMode.KNOX_CONFIGURE.apiValue
                isZeroTouch -> RegistrationMode.ZERO_TOUCH.apiValue
                registrationType == RegistrationType.CODE -> RegistrationMode.MANUAL.apiValue
                else -> RegistrationMode.AUTO.apiValue
            }

        return registrationDetails
    }

    /**
     * Replaces the gateway settings with ones built from the response and saves them. It then
     * stores the dashboard device id and management value and marks profile info as updated. The
     * crash context is refreshed last, after all values are stored.
     */
    private fun applyRegistrationResponse(leanConfig: RegistrationResponse) {
        logInfo(LogCategory.REGISTRATION, "updating base configuration")
        gwSettingsStore.setSettings(GwSettings(leanConfig))

        gwSettingsStore.saveSettings()
        with(sbmPersistenceManager) {
            putString(DASHBOARD_DEVICE_ID, leanConfig.deviceId)
            putString(DASHBOARD_DEVICE_MANAGEMENT, leanConfig.deviceManagement)
            putBoolean(IS_PROFILE_INFO_UPDATED, true)
        }
        sbmTrackerUtils.updateCrashContext()
    }

    /**
     * One fixed file in the recording directory is shared by backupRegistration, readRecoveryData
     * and deleteRecoveryFile.
     */
    private fun getRecoveryFile(): File =
        File(sbmPersistenceManager.getRecordingDir(), "reg_rec.json")

    /**
     * Each successful registration overwrites the previous backup. Write errors are logged and
     * never reach register's caller.
     */
    private fun backupRegistration(regJson: String) {
        try {
            val recoveryFile = getRecoveryFile()
            FileUtils.writeStringToFile(recoveryFile, regJson, "UTF-8")
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "error saving registration backup", e)
        }
    }

    /**
     * Returns null when the file is missing or reading or parsing throws. A warning is logged in
     * both of those cases, including after a logged parse error.
     */
    private fun readRecoveryData(): RegistrationRequest? {
        try {
            val recoveryFile = getRecoveryFile()
            if (recoveryFile.exists()) {
                val jsonString =
                    FileUtils.readFileToString(recoveryFile, "UTF-8")
                return Gson().fromJson(
                    jsonString,
                    RegistrationRequest::class.java
                )
            }
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Unable to parse registration details", e)
        }
        logWarning(LogCategory.REGISTRATION, "no recovery data found")
        return null
    }

    /**
     * Does nothing when the file is absent. The boolean result of delete is logged, and errors are
     * logged rather than thrown. Nothing in this class calls it.
     */
    fun deleteRecoveryFile() {
        try {
            val recoveryFile = getRecoveryFile()
            if (recoveryFile.exists()) {
                logInfo(LogCategory.REGISTRATION, "Deleting registration recovery file")
                logInfo(LogCategory.REGISTRATION, "Registration recovery file deleted: ${recoveryFile.delete()}")
            }
        } catch (e: Exception) {
            logError(LogCategory.REGISTRATION, "Failed to delete registration recovery file", e)
        }
    }

    /**
     * Only mdm_uuid and imei count as identifiers. Example: a bundle holding only token returns
     * false, so the RE_REGISTER fallback skips applyAppConfig.
     */
    fun hasAppConfigIdentifiers(): Boolean {
        val bundle = appProfileManager.getConfigBundle()
        if (bundle == null || bundle.isEmpty) {
            return false
        }

        val uuid = bundle.getString("mdm_uuid", null)
        if (!uuid.isNullOrEmpty()) {
            return true
        }

        val imei = bundle.getString("imei", null)
        if (!imei.isNullOrEmpty()) {
            return true
        }

        return false
    }

    /**
     * Copies each bundle key only when it is non-empty, so missing keys leave earlier values in
     * details. The IMEI is hashed before use and replaces the whole IMEI set with one element. If
     * hashing throws, the error is logged and the existing set is kept.
     */
    private fun applyAppConfig(details: RegistrationRequest) {
        val bundle = appProfileManager.getConfigBundle() ?: return

        val mdmUUID = bundle.getString("mdm_uuid", null)
        if (!mdmUUID.isNullOrEmpty()) {
            logInfo(LogCategory.REGISTRATION, "found mdmUUID: [$mdmUUID]")
            details.mdmUUID = mdmUUID
        }

        val mdmName = bundle.getString("mdmName", null)
        if (!mdmName.isNullOrEmpty()) {
            logInfo(LogCategory.REGISTRATION, "found mdmName: [$mdmName]")
            details.mdmName = mdmName
        }

        val tenantId = bundle.getString("token", null)
        if (!tenantId.isNullOrEmpty()) {
            logInfo(LogCategory.REGISTRATION, "found tenantId: [$tenantId]")
            details.hashedTenantId = tenantId
        }

        val imei = bundle.getString("imei", null)
        if (!imei.isNullOrEmpty()) {
            try {
                val hashedImei = registrationUtils.hashValue(imei)
                logInfo(LogCategory.REGISTRATION, "found imei: [$hashedImei]")
                details.imeis = setOf(hashedImei)
            } catch (e: Exception) {
                logError(LogCategory.REGISTRATION, "Error hashing AppConfig imei", e)
            }
        }

        val objectId = bundle.getString("objectId", null)
        if (!objectId.isNullOrEmpty()) {
            logInfo(LogCategory.REGISTRATION, "found objectId: [$objectId]")
            details.objectId = objectId
        }
    }

    /**
     * Falls back to a fixed default host when SERVER is unset or StringUtils.isBlank reports it
     * blank. The default is returned but not saved.
     */
    fun getServerAddress(): String {
        var server = sbmPersistenceManager.getString(SERVER) ?: ""
        if (StringUtils.isBlank(server)) {
            server = "gw.gateway.example"
        }
        return server
    }

    /**
     * Writes the bundle's gwAddress into SERVER before reading it back, so a bundle address takes
     * precedence and persists for later calls. A null code becomes an empty pin. The pair holds
     * the server first and the pin second.
     */
    private fun resolveServerConfig(code: String?): Pair<String, String> {
        val bundle: Bundle? = appProfileManager.getConfigBundle()
        if (bundle != null) {
            updateServerFromAppConfig(bundle)
        }

        val pin = code ?: ""
        val server = ServerAddresses.normalizeServer(getServerAddress())

        return Pair<String, String>(server, pin)
    }

    private fun buildUrl(code: String?): String {
        val config = resolveServerConfig(code)
        return ServerAddresses.registerCodeUrl(config.first, config.second)
    }

    /**
     * Same server and pin as buildUrl, plus the device language tag for the consent page.
     */
    private fun buildLocalizedUrl(code: String?): String {
        val config = resolveServerConfig(code)
        val language = hmLocalizationUtils.getLanguageTag()
        return ServerAddresses.consentPageUrl(config.first, config.second, language)
    }

    /**
     * An empty portalAccountId in the bundle is treated the same as a missing one and yields null.
     */
    private fun getPortalAccountId(): String? {
        val bundle = appProfileManager.getConfigBundle() ?: return null
        val portalAccountId = bundle.getString("portalAccountId", null)
        return if (!portalAccountId.isNullOrEmpty()) portalAccountId else null
    }

    /**
     * Only a non-empty gwAddress overwrites the stored server; otherwise the stored value stays as
     * it is.
     */
    private fun updateServerFromAppConfig(params: Bundle) {
        val server = params.getString("gwAddress", null)
        if (!server.isNullOrEmpty()) {
            logInfo(LogCategory.REGISTRATION, "updating server from AppConfig")
            sbmPersistenceManager.putString(SERVER, server)
        }
    }
}

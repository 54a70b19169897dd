package app.urlpolicy

import ae.cytalor.DeviceManagementInfo
import app.api2.ApplicationItemDao
import app.api2.VpnMitigationDao
import app.di.singleton.PolicyGsonUtils
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.obdelix.ui.FileProtectionExceptions
import app.prefs2.AppSettings
import com.gallarix.core.policy.enums.RiskLevel
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.obvoza.model.onp.UrlfNetworkSecurity
import com.obvoza.vpn.sase.SasePolicyParser
import org.json.JSONObject
import threat2.ArtifactType
import vpn.model.VpnMitigationModel

/**
 * The on-device network protection part of the policy: HmPolicyParser hands it the onp_ settings,
 * the network security section and the SASE section; OnpManager reads back what the URL filter
 * needs (network security, local file lists, SASE policy and credentials, additional JSON).
 */
class OnpPolicyParser(
    private val sbmPersistenceManager: AppSettings,
    private val gsonUtils: PolicyGsonUtils,
    private val vpnMitigationDao: VpnMitigationDao,
    private val policyApplicationModelDao: ApplicationItemDao,
    private val sasePolicyParser: SasePolicyParser,
    private val appProfileManager: DeviceManagementInfo,
) {

    /**
     * Stores the onp_ settings as the URL filter's additional JSON and the network security
     * section as it came, replaces the stored VPN mitigations with the section's ones, and lets
     * the SASE parser take its section. Each stored value that changed adds its key to changesSet.
     */
    fun applyOnpPolicy(
        onpConfiguration: Map<String, JsonElement?>,
        networkSecurity: JsonElement?,
        sasePolicy: JsonElement?,
        changesSet: MutableSet<String>,
    ) {
        val additionalJson = JsonObject()
        onpConfiguration.forEach { (key, value) -> additionalJson.add(key, value ?: JsonNull.INSTANCE) }
        store(AppSettings.StringSettingKey.URLF_POLICY_ADDITIONAL_JSON, additionalJson.toString(), changesSet)

        val networkSecurityJson = networkSecurity?.takeUnless { it.isJsonNull }?.toString()
        store(AppSettings.StringSettingKey.URLF_NETWORK_SECURITY_JSON, networkSecurityJson, changesSet)
        syncMitigations(getNetworkSecurity())

        sasePolicyParser.parsePolicy(sasePolicy, changesSet)
    }

    /** The stored network security section; an empty one when none is stored or it can't be read. */
    fun getNetworkSecurity(): UrlfNetworkSecurity {
        val json = sbmPersistenceManager.getString(AppSettings.StringSettingKey.URLF_NETWORK_SECURITY_JSON)
            ?: return UrlfNetworkSecurity.create()
        return try {
            gsonUtils.fromJson(json, UrlfNetworkSecurity::class.java) ?: UrlfNetworkSecurity.create()
        } catch (e: Exception) {
            logError(LogCategory.ONP_CONFIG, "Unreadable network security policy", e)
            UrlfNetworkSecurity.create()
        }
    }

    /** The hashes of the local files the policy blacklists and whitelists. */
    fun collectLocalFileLists(): FileProtectionExceptions {
        val localFiles = policyApplicationModelDao.findByPolicyType(ArtifactType.LOCAL_FILE)
        fun hashes(policy: String) = localFiles.filter { it.policy == policy }.mapNotNull { it.sha }.toSet()
        return FileProtectionExceptions(blacklist = hashes("black_list"), whitelist = hashes("white_list"))
    }

    /** The stored SASE policy while SASE is enabled, else null. */
    fun parseSasePolicyJson(): JSONObject? {
        if (!sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.ONP_SASE_ENABLED)) {
            return null
        }
        val json = sbmPersistenceManager.getString(AppSettings.StringSettingKey.ONP_SASE_POLICY_JSON) ?: return null
        return try {
            JSONObject(json)
        } catch (e: Exception) {
            logError(LogCategory.ONP_SASE, "Unreadable SASE policy", e)
            null
        }
    }

    /** The mTLS SCEP vendor id and the alias of the user certificate installed for it, if both exist. */
    fun getMTLSScepCredentials(): android.util.Pair<String, String>? {
        val vendorId = sbmPersistenceManager.getString(AppSettings.StringSettingKey.ONP_SASE_MTLS_SCEP_VENDOR_ID)
        val alias = sbmPersistenceManager.getString(AppSettings.StringSettingKey.ONP_SASE_USER_CERT_ALIAS)
        return if (vendorId.isNullOrEmpty() || alias.isNullOrEmpty()) null else android.util.Pair(vendorId, alias)
    }

    fun getUrlfAdditionalJson(): String? =
        sbmPersistenceManager.getString(AppSettings.StringSettingKey.URLF_POLICY_ADDITIONAL_JSON)

    fun loadMitigationsForRisk(riskLevel: RiskLevel): List<VpnMitigationModel> =
        vpnMitigationDao.findByRiskLevel(riskLevel.name)

    private fun syncMitigations(networkSecurity: UrlfNetworkSecurity) {
        val mitigation = networkSecurity.urlfVpnMitigation
        val models = mitigation?.highRiskMitigation.orEmpty().map { VpnMitigationModel(it, RiskLevel.HI.name) } +
            mitigation?.mediumRiskMitigation.orEmpty().map { VpnMitigationModel(it, RiskLevel.MD.name) }
        vpnMitigationDao.deleteAll()
        vpnMitigationDao.insertAll(models)
        logInfo(LogCategory.ONP_CONFIG, "VPN mitigations stored: [${models.size}]")
    }

    private fun store(key: AppSettings.StringSettingKey, value: String?, changesSet: MutableSet<String>) {
        sbmPersistenceManager.applyConfigValue(value, sbmPersistenceManager.getString(key), key.key, changesSet)
        sbmPersistenceManager.putString(key, value)
    }
}

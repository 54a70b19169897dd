/*
 * Reads a SASE policy from JSON and saves the result into app settings, passing a caller-supplied
 * set of changed keys along. parsePolicy checks the vendor list against the stored allowed-vendor
 * list through isAnyVendorAllowed. It then takes the first mtls_scep vendor id and the always_on
 * flag and hands them to savePolicy. A missing, disallowed or malformed policy goes through
 * clearPolicy instead, which saves disabled defaults. savePolicy reports both boolean settings
 * through applyConfigValue before writing, so the values it reads are still the old ones.
 */
package com.obvoza.vpn.sase

import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import com.google.gson.JsonArray
import com.google.gson.JsonElement

public class SasePolicyParser(val sbmPersistenceManager: AppSettings) {

    companion object {
        const val MAX_VENDORS = 8
    }

    /**
     * Any exception leads to clearPolicy rather than escaping. For example, a vendor entry that is
     * not a JSON object makes Gson's asJsonObject throw.
     */
    fun parsePolicy(sasePolicyJson: JsonElement?, changesSet: MutableSet<String>) {
        try {
            logInfo(LogCategory.ONP_SASE, "parsing onp sase policy")
            var allowedVendors = sbmPersistenceManager.getStringList(AppSettings.ListSettingKey.SASE_ALLOWED_VENDORS)

            val policyJson = if (sasePolicyJson?.isJsonObject == true) sasePolicyJson?.asJsonObject else null
            val vendors = policyJson?.getAsJsonArray("vendors")
            // Absent, empty or fully disallowed vendor lists all end with the settings cleared and
            // ONP_SASE_ENABLED saved as false.
            if (vendors == null || vendors.isEmpty() || !isAnyVendorAllowed(vendors, allowedVendors)) {
                logDebug(LogCategory.ONP_SASE, "no sase policy found")
                clearPolicy(changesSet)
                return
            }
            // Only the first vendor whose authentication.type is "mtls_scep" counts. If there is
            // none, the id is null but the policy is still saved as enabled.
            val mtlsScepVendor = vendors?.firstOrNull {
                val authentication = it.asJsonObject.getAsJsonObject("authentication")
                val type = authentication?.get("type")?.asString
                type == "mtls_scep"
            }
            val mtlsScepVendorId = mtlsScepVendor?.asJsonObject?.get("id")?.asString
            logInfo(LogCategory.ONP_SASE, "mtls_scep vendor id: $mtlsScepVendorId")

            //policy
            val policy = policyJson?.getAsJsonObject("policy")
            // Defaults to false when the "policy" object or its "always_on" key is absent.
            val alwaysOn = policy?.get("always_on")?.asBoolean ?: false

            // Stores the whole incoming JSON text, vendors included, not just the "policy" object.
            savePolicy(true, alwaysOn, mtlsScepVendorId, sasePolicyJson.toString(), changesSet)
        } catch (e: Exception) {
            logError(LogCategory.ONP_SASE, "error parsing onp sase", e)
            clearPolicy(changesSet)
        }
    }

    /**
     * A null allowed list means no restriction, so the result is true. An empty list blocks
     * everything. With allowed ["a"] and vendors [{type:"direct", vendor:"a"}, {vendor:"b"}], the
     * direct entry is skipped and "b" is not listed, so the result is false.
     */
    fun isAnyVendorAllowed(vendors: JsonArray?, allowedVendors: List<String>?): Boolean {
        if (allowedVendors == null) {
            return true
        }
        if (allowedVendors.isEmpty()) {
            logWarning(LogCategory.ONP_SASE, "allowedVendors is empty")
            return false
        }

        // check if any vendor is allowed
        // entries of type "direct" are skipped
        vendors?.forEach {
            val vendorJson = it.asJsonObject
            val type = vendorJson.get("type")?.asString
            // else move to the next
            if (type == "direct") return@forEach
            val vendor= vendorJson.get("vendor")?.asString
            // Entries without a "vendor" string are skipped and never count as allowed.
            if (vendor == null) return@forEach
            if (allowedVendors.contains(vendor)) {
                return true
            }
            logWarning(LogCategory.ONP_SASE, "vendor '$vendor' not in sase_allowed_vendors")
        }
        // Also reached when vendors is null.
        return false
    }


    fun clearPolicy(changesSet: MutableSet<String>) {
        savePolicy(false, false, null, null, changesSet)
    }
    
    fun savePolicy(
        isEnabled: Boolean,
        isAlwaysOn: Boolean,
        mtlsScepVendorId: String?,
        policy: String?,
        changesSet: MutableSet<String>
    ) {
        val onpSaseEnabledKey = AppSettings.BooleanSettingKey.ONP_SASE_ENABLED
        // applyConfigValue receives the new value, the currently stored value, the key name and
        // changesSet. It must run before putBoolean, or the stored value would already equal the
        // new one.
        sbmPersistenceManager.applyConfigValue(isEnabled.toString(), sbmPersistenceManager.getBoolean(onpSaseEnabledKey).toString(), onpSaseEnabledKey.key, changesSet)
        val alwaysOnKey = AppSettings.BooleanSettingKey.ONP_SASE_ALWAYS_ON
        sbmPersistenceManager.applyConfigValue(isAlwaysOn.toString(), sbmPersistenceManager.getBoolean(alwaysOnKey).toString(), alwaysOnKey.key, changesSet)

        sbmPersistenceManager.putBoolean(onpSaseEnabledKey, isEnabled)
        sbmPersistenceManager.putBoolean(alwaysOnKey, isAlwaysOn)
        // The vendor id and policy JSON are written directly, without going through
        // applyConfigValue.
        sbmPersistenceManager.putString(AppSettings.StringSettingKey.ONP_SASE_MTLS_SCEP_VENDOR_ID, mtlsScepVendorId)
        sbmPersistenceManager.putString(AppSettings.StringSettingKey.ONP_SASE_POLICY_JSON, policy)
        // The user certificate alias is cleared only when the policy becomes disabled, and is left
        // untouched on enable.
        if (!isEnabled) {
            sbmPersistenceManager.putString(AppSettings.StringSettingKey.ONP_SASE_USER_CERT_ALIAS, null)
        }
    }
}

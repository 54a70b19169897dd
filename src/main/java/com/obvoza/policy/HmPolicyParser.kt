/*
 * Takes a policy JSON document and spreads its sections across the app's stores. Device
 * configuration goes to AppSettings. Keys starting with onp_, plus the SASE allowed vendors, go
 * with the network_security and sase sections to the ONP parser. Tenant info and XDR settings go
 * to their handlers, and mitigation and list entries go to their DAOs. Every handler adds to one
 * insertion-ordered change set, which applyPolicy returns. The policy name is saved first, so a
 * policy without device_configuration throws only after that name is stored.
 */
package com.obvoza.policy

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import app.config.ThreatRepository
import app.api2.ApplicationItemDao
import app.api2.PolicyMitigationDao
import detection.ScanRecord
import app.log.LogCategory
import app.logging.debug
import app.logging.info
import app.logging.logError
import app.logging.logException
import app.policy2.MitigationItem
import app.policy2.PolicyDashboardItem
import app.prefs2.AppSettings
import app.urlpolicy.OnpPolicyParser
import app.di.singleton.PolicyGsonUtils
import app.xdr.XdrReporter

class HmPolicyParser(
    private val sbmPersistenceManager: AppSettings,
    private val urlfPolicyManager: OnpPolicyParser,
    private val xdrManager: XdrReporter,
    private val gsonUtils: PolicyGsonUtils,
    private val basicThreatUtils: ThreatRepository,
    private val policyMitigationModelDao: PolicyMitigationDao,
    private val policyApplicationModelDao: ApplicationItemDao
) {
    companion object HmPolicyParserCompanion {
        /**
         * Read in this order by parseMitigations, so items from these sections land in one list in
         * this order.
         */
        private val policyTypes = listOf("black_list", "white_list", "user_approval")

        /**
         * Primitives yield their raw text, so a JSON string "abc" becomes abc and not "abc".
         * Objects, arrays and JSON null yield their JSON text, so nested values are stored
         * serialized.
         */
        fun elementToString(element: JsonElement): String {
            return if (element.isJsonPrimitive) element.asString else element.toString()
        }
    }

    //        function will applying the policy and return changed configurations
    fun applyPolicy(json: String): Set<String> {
        // Throws if the text is not valid JSON or if its root is not an object.
        val policyObject = JsonParser.parseString(json).asJsonObject

        val changesSet = LinkedHashSet<String>()
        // Keeps the policy's key order for the map handed to populateDefaults.
        val deviceConfiguration = LinkedHashMap<String, String>()

        // Runs before the device_configuration check, so the name is saved even when applyPolicy
        // then throws.
        updatePolicyName(policyObject)

        // A present but non-object value, including JSON null, throws from asJsonObject; only a
        // missing key reaches the run block below.
        policyObject["device_configuration"]?.asJsonObject?.let { configurationData ->
            val onpHandlerConfiguration = mutableMapOf<String, JsonElement?>()
            val configurationMap = configurationData.asMap()

            // Every key is copied as text, and onp_ keys are also kept as raw elements. For
            // example, onp_mode: {"a":1} is stored as the string {"a":1} but passed to the ONP
            // parser as an object.
            configurationMap.forEach { (key, value) ->
                deviceConfiguration[key] = elementToString(value)

                if (key.startsWith("onp_")) {
                    onpHandlerConfiguration[key] = value
                }
            }


            // SASE allowed vendors are handed to the ONP configuration as well
            configurationMap[AppSettings.ListSettingKey.SASE_ALLOWED_VENDORS.key]?.let { value ->
                onpHandlerConfiguration[AppSettings.ListSettingKey.SASE_ALLOWED_VENDORS.key] = value
            }

            // Receives the whole map and the shared change set; the ONP and XDR handlers below add
            // to the same set.
            sbmPersistenceManager.populateDefaults(deviceConfiguration, changesSet)
            info(LogCategory.POLICY, "device configuration are updated")

            // Update URLF policy
            urlfPolicyManager.applyOnpPolicy(
                onpHandlerConfiguration,
                policyObject["network_security"],
                policyObject["sase"],
                changesSet
            )
            info(LogCategory.POLICY, "policy parsing changes: [${changesSet.size}]")

            //            Parse cloud infra
            policyObject["tenant_info"]?.let { tenantInfo ->
                parseCloudInfra(tenantInfo)
            }

            //            Parse XDR
            policyObject["xdr_configuration"]?.let { xdrData ->
                parseXdr(xdrData, changesSet)
            }

            // Not wrapped in a try, so a malformed mitigation or list section propagates out of
            // applyPolicy after the configuration has already been applied.
            parseMitigations(policyObject)

            // Non-local return from applyPolicy out of the let lambda.
            return changesSet
        } ?: run {
            throw IllegalStateException("no dc")
        }
    }

    /**
     * Missing mitigation data leaves stored mitigations untouched. The application list, however,
     * is replaced on every call, so a policy with none of the three list sections clears it.
     * Likewise, without white_listed_certificate, scanRecords becomes an empty list.
     */
    private fun parseMitigations(policy: JsonObject) {
        val itemList = ArrayList<PolicyDashboardItem>()
        val safeScanTypeItemList = ArrayList<PolicyDashboardItem>()

        policy["mitigation"]?.let { mitigationElement ->
            val listType = object : TypeToken<List<MitigationItem>>() {}.type
            val mitigations: List<MitigationItem> =
                gsonUtils.createGson().fromJson(mitigationElement, listType)
            policyMitigationModelDao.syncMitigations(mitigations)
        }

        policyTypes.forEach { type ->
            policy[type]?.let { policyItem ->
                parsePolicy(type, policyItem, itemList)
            }
        }

        policyApplicationModelDao.replaceAll(itemList)

        policy["white_listed_certificate"]?.let { safeScanTypeItem ->
            parsePolicy("white_listed_certificate", safeScanTypeItem, safeScanTypeItemList)
        }

        basicThreatUtils.scanRecords =
            safeScanTypeItemList.map { ScanRecord(it.sha) }
    }

    /**
     * Deserializes a JSON array of dashboard items, tags each with the section name, and appends
     * only the items whose type is set; an array of three with one item lacking type adds two.
     */
    private fun parsePolicy(policy: String, policyJson: JsonElement, policyItemList: MutableList<PolicyDashboardItem>) {
        debug(LogCategory.POLICY, "parsing dashboard policy type: [$policy]")
        val listType = object : TypeToken<List<PolicyDashboardItem>>() {}.type
        val items: List<PolicyDashboardItem> = gsonUtils.createGson().fromJson(policyJson, listType)

        items.forEach { item ->
            item.setPolicy(policy)

            if (item.type != null) {
                policyItemList.add(item)
            }
        }
    }


    /**
     * Each of the three tenant fields is stored only when it is present and not null, so a missing
     * field keeps its old value. If a later field throws, the fields already written stay written.
     */
    private fun parseCloudInfra(cloudInfraData: JsonElement) {
        try {
            val cloudInfraJsonObject = cloudInfraData.asJsonObject

            mapOf(
                "tenant_id" to AppSettings.StringSettingKey.CLOUD_INFRA_TENANT_ID,
                "tenant_name" to AppSettings.StringSettingKey.CLOUD_INFRA_TENANT_NAME,
                "tenant_cloudinfra" to AppSettings.StringSettingKey.CLOUD_INFRA_TENANT
            ).forEach { (jsonProperty, configKey) ->
                cloudInfraJsonObject[jsonProperty]?.takeUnless { it.isJsonNull }?.asString?.let { value ->
                    sbmPersistenceManager.putString(configKey, value)
                    debug(LogCategory.POLICY, "parseCloudInfra - [${configKey.key}] : [$value]")
                }
            }
        } catch (e: Exception) {
            logException(LogCategory.POLICY, "error parsing cloud infra data", e)
        }
    }

    private fun updatePolicyName(policyJson: JsonObject) {
        try {
            // A missing name stores an empty string, while a JSON null name throws, is only logged
            // and leaves the old name.
            val newPolicyName = policyJson["name"]?.asString ?: ""
            info(LogCategory.POLICY, "updatePolicyName: new policy name: [$newPolicyName]")
            sbmPersistenceManager.putString(AppSettings.StringSettingKey.POLICY_NAME, newPolicyName)
        } catch (e: Exception) {
            logError(LogCategory.POLICY, "Error update policy name", e)
        }
    }


    private fun parseXdr(xdrData: JsonElement, changesSet: MutableSet<String>) {
        try {
            val xdrDataMap = mutableMapOf<String, String>()

            // Null values are dropped, and every other value must be readable with asString. An
            // object value throws, and then the whole XDR update is skipped, even for keys already
            // collected.
            xdrData.asJsonObject.asMap().forEach { (key, value) ->
                if (!value.isJsonNull) {
                    xdrDataMap.put(key, value.asString)
                }
            }

            xdrManager.applyConfiguration(xdrDataMap, changesSet)
        } catch (e: Exception) {
            logException(LogCategory.POLICY, "error parsing xdr data", e)
        }
    }
}

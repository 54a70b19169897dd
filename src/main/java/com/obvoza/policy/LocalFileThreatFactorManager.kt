/*
 * Maps local-file threat factors to a risk level using a policy string kept in AppSettings.
 * updatePolicy must run first to fill the high, medium and low sets from the hi, md and lw arrays;
 * until then resolveLocalFileThreat matches nothing and returns null. localFileRiskToTf instead
 * buckets a numeric risk against two stored thresholds.
 */
package com.obvoza.policy

import app.log.LogCategory
import app.logging.debug
import app.logging.info
import org.json.JSONArray
import org.json.JSONObject
import app.prefs2.AppSettings

class LocalFileThreatFactorManager(private val sbmPersistenceManager: AppSettings) {

    companion object {
        private const val TF_LOCAL_FILE_WL = "TF_LOCAL_FILE_WL"
        private const val TF_LOCAL_FILE_BL = "TF_LOCAL_FILE_BL"
        private const val TF_LOCAL_FILE_HI = "TF_LOCAL_FILE_HI"
        private const val TF_LOCAL_FILE_MD = "TF_LOCAL_FILE_MD"
        private const val TF_LOCAL_FILE_LW = "TF_LOCAL_FILE_LW"
    }

    /**
     * Replaced wholesale by updatePolicy rather than merged; a policy without the matching array
     * keeps the previous set.
     */
    var hiRiskFactors = HashSet<String>()
        private set
    var mdRiskFactors = HashSet<String>()
        private set
    var lwRiskFactors = HashSet<String>()
        private set

    fun isLocalFileThreatFactor(tf: String): Boolean {
        return TF_LOCAL_FILE_WL == tf || TF_LOCAL_FILE_BL == tf
    }

    /**
     * Comparisons are strictly greater-than: with thresholds 80 and 50, risk 81 gives HI, 80 gives
     * MD and 50 gives null. There is no low bucket here.
     */
    fun localFileRiskToTf(risk: Int): String? {
        val hiRiskThreshold = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.LOCAL_FILE_HI_RISK)
        val mdRiskThreshold = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.LOCAL_FILE_MD_RISK)
        return when {
            risk > hiRiskThreshold -> TF_LOCAL_FILE_HI
            risk > mdRiskThreshold -> TF_LOCAL_FILE_MD
            else -> null
        }
    }

    /**
     * Returns the highest level among the factors. Each factor is checked against hi, then md,
     * then lw, so a factor listed in both hi and md counts as HI. Once HI is reached, the next
     * element returns at once. An empty array or no matches gives null.
     */
    fun resolveLocalFileThreat(threatFactors: Array<String>): String? {
        debug(LogCategory.STORAGE, "toLocalFileThreatFactor")
        val maxLevel = threatFactors.fold(LocalFileThreatLevel.NONE) { maxThreatLevel, threatFactor ->
            if (maxThreatLevel == LocalFileThreatLevel.HI) {
                return LocalFileThreatLevel.HI.tfName
            }

            maxThreatLevel.max(when {
                threatFactor in hiRiskFactors -> LocalFileThreatLevel.HI
                threatFactor in mdRiskFactors -> LocalFileThreatLevel.MD
                threatFactor in lwRiskFactors -> LocalFileThreatLevel.LW
                else -> LocalFileThreatLevel.NONE
            })
        }

        return maxLevel.tfName
    }

    /**
     * Only a non-empty stored string is parsed, and malformed JSON throws from JSONObject without
     * being caught here. An empty or missing string is logged and keeps the current sets.
     */
    fun updatePolicy() {
        sbmPersistenceManager.getString(AppSettings.StringSettingKey.APK_FILES_TFS_MAP)?.let { apksPolicy ->
            if (apksPolicy.isNotEmpty()) {
                debug(LogCategory.STORAGE, "updatePolicy: $apksPolicy")
                val json = JSONObject(apksPolicy)
                json.optJSONArray("hi")?.let { hiRiskFactorsArray ->
                    hiRiskFactors = parseThreatFactorSet(hiRiskFactorsArray)
                }
                json.optJSONArray("md")?.let { mdRiskFactorsArray ->
                    mdRiskFactors = parseThreatFactorSet(mdRiskFactorsArray)
                }
                json.optJSONArray("lw")?.let { lwRiskFactorsArray ->
                    lwRiskFactors = parseThreatFactorSet(lwRiskFactorsArray)
                }
                return
            }
        }

        info(LogCategory.STORAGE, "apks policy is empty")
    }

    private fun parseThreatFactorSet(jsonArray: JSONArray): HashSet<String> {
        val threatFactsSet = HashSet<String>()
        for (i in 0 until jsonArray.length()) {
            threatFactsSet.add(jsonArray.getString(i))
        }
        return threatFactsSet
    }

    /**
     * Declared in rising severity; max compares ordinals, so declaration order decides which level
     * wins.
     */
    enum class LocalFileThreatLevel(private val tf: String?) {
        NONE(null),
        LW(TF_LOCAL_FILE_LW),
        MD(TF_LOCAL_FILE_MD),
        HI(TF_LOCAL_FILE_HI);

        val tfName: String?
            get() = tf

        fun max(other: LocalFileThreatLevel): LocalFileThreatLevel {
            return if (this.ordinal > other.ordinal) {
                this
            } else {
                other
            }
        }
    }
}

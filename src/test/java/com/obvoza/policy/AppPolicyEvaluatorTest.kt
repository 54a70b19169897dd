package com.obvoza.policy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.component.AppDatabaseManager
import app.config.ThreatRepository
import app.policy2.Detector
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.policy.enums.RiskLevel
import crypto.StringCipher
import detection.MitigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.AppInfo
import threat.AppThreatFactors
import threat.BasicThreatModel
import threat.MalwareInfo
import threat.store.ThreatManager
import threat2.ClientAction
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppPolicyEvaluatorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = AppDatabaseManager(context) { null }
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("ape", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val mitigations = db.policyMitigationDao
    private val evaluator by lazy {
        AppPolicyEvaluator(mitigations, db.database.getApplicationItemDao(),
            ThreatManager(settings, null, ThreatRepository(db), context.packageManager), null, LocalFileThreatFactorManager(settings))
    }

    @Test
    fun anAppsFactorsGiveOneThreatWithTheirMergedActionsAndTheHighestRisk() {
        mitigations.insertMitigation(MitigationItem(null, "TF_SPY", RiskLevel.MD, "SHOW_MALWARE_ALERT", "REMOVE_MALWARE_ALERT", "g"))
        mitigations.insertMitigation(MitigationItem(null, "TF_ROOT", RiskLevel.HI, "USER_APPROVE", "REMOVE_MALWARE_ALERT", "g"))

        val app = AppInfo("Spy", null, "hash1", "com.spy", File("/tmp/spy.apk"))
        val found = AppThreatFactors("hash1").apply { threatFactors = arrayOf("TF_SPY", "TF_ROOT") }
        val unknown = AppThreatFactors("hash2").apply { threatFactors = arrayOf("TF_SPY") }
        val threats = mutableListOf<BasicThreatModel>()
        evaluator.collectThreats(listOf(found, unknown), mapOf("hash1" to app), threats, true)

        val threat = threats.single() as MalwareInfo
        assertEquals("hash1", threat.threatId)
        assertEquals(RiskLevel.HI, threat.riskLevel)
        assertEquals(setOf(ClientAction.SHOW_MALWARE_ALERT, ClientAction.USER_APPROVE), threat.threatOn.toSet())
        assertEquals(true, threat.detectedByFastAnalysis)
    }

    @Test
    fun aDetectorWhosePolicyGivesNoActionsYieldsNoFinding() {
        mitigations.insertMitigation(MitigationItem(null, "ROOTED", RiskLevel.HI, "", "", "g"))
        mitigations.insertMitigation(MitigationItem(null, "MITM", RiskLevel.MD, "SHOW_MALWARE_ALERT", "REMOVE_MALWARE_ALERT", "g"))

        assertNull(evaluator.createFinding(Detector("rooted", "T1", "ROOTED"), "true", null, false))
        val finding = evaluator.createFinding(Detector("mitm", "T2", "MITM"), "true", null, false)
        assertEquals(listOf(ClientAction.SHOW_MALWARE_ALERT), finding.threatOn)
        assertEquals(RiskLevel.MD, finding.riskLevel)
    }
}

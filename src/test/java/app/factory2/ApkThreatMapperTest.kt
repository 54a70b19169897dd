package app.factory2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.obvoza.policy.AppPolicyEvaluator
import eventcenter.ThreatCardAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.MalwareInfo
import threat2.ThreatSubjectType

@RunWith(RobolectricTestRunner::class)
class ApkThreatMapperTest {

    @Test
    fun aBlackListedApkIsCardedAsProhibitedOthersAsThreats() {
        val mapper = ApkThreatMapper(ApplicationProvider.getApplicationContext<Context>(), AppPolicyEvaluator(null, null, null, null, null))
        fun apk(vararg factors: String) = MalwareInfo("com.a", "A", "h1", null, false).apply {
            threatId = "sha"
            threatType = ThreatSubjectType.APK
            threatFactors = factors.toList()
            path = "/sdcard/a.apk"
        }

        val prohibited = mapper.mapThreat(apk("TF_LOCAL_FILE_BL"))
        assertEquals("File prohibited", prohibited.threatClassification)
        assertEquals(ThreatCardAction.FileThreatAction.DeleteFiles("sha"), prohibited.mainActionButton)
        assertEquals("File threat", mapper.mapThreat(apk("TF_SPY")).threatClassification)
    }
}

package app.factory2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.DeviceInfoProvider
import com.obvoza.policy.AppPolicyEvaluator
import com.obvoza.policy.DescriptionsUtils
import device.DeviceSupport
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.MalwareInfo
import threat2.ThreatSubjectType

@RunWith(RobolectricTestRunner::class)
class AppThreatMapperTest {

    @Test
    fun anInstalledAppThreatOffersUninstallAndReadsItsRisk() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val mapper = AppThreatMapper(context,
            DeviceSupport(context, null, null, null, context.packageManager, DeviceInfoProvider(context), null, null, null),
            AppPolicyEvaluator(null, null, null, null, null), DescriptionsUtils(context, null, null, null))
        val threat = MalwareInfo("com.spy", "Spy", "h1", null, false).apply {
            threatId = "h1"
            threatType = ThreatSubjectType.APPLICATION
            threatFactors = listOf("TF_SPY")
        }

        val card = mapper.mapThreat(threat)

        assertEquals(ThreatCardAction.UninstallThreatAction.Uninstall("h1"), card.mainActionButton)
        assertEquals("com.spy", card.subTitle)
        assertEquals(true, card.description is TextDescription.TextWithBold)
    }
}

package app.norlevan

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.res.ColorIds
import app.resources2.StringResourceIds
import com.gallarix.core.policy.enums.RiskLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat.BasicThreatModel

@RunWith(RobolectricTestRunner::class)
class BaseNorleVanViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val viewModel = object : BaseNorleVanViewModel<BasicThreatModel>(app) {
        override fun getSummary() = ""
        override fun getThreatName() = ""
        override fun getIconResId() = 0
        override fun getFallbackDescription() = ""
    }

    @Test
    fun highAndMediumRisksHaveTheirOwnTextAndColourAndTheRestAreInfo() {
        assertEquals(app.getString(StringResourceIds.description_risk_high) to ColorIds.tf_description_high_risk,
            viewModel.getRiskLevelDescription(RiskLevel.HI))
        assertEquals(app.getString(StringResourceIds.description_risk_medium) to ColorIds.tf_description_medium_risk,
            viewModel.getRiskLevelDescription(RiskLevel.MD))
        assertEquals(app.getString(StringResourceIds.description_risk_info) to ColorIds.tf_description_low_risk,
            viewModel.getRiskLevelDescription(RiskLevel.UN))
    }
}

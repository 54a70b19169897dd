/*
 * Builds the NorleVanUiState for a single threat. initialize stores the threat, then fills the
 * state on Dispatchers.Default from abstract subclass hooks (summary, name, icon, fallback text)
 * and from risk-rated descriptions of the threat's factors. descriptionsUtils must be assigned
 * before initialize, because the description builder reads it on that background coroutine.
 * Observers read uiStateFlow, which is a read-only view of the same flow.
 */
package app.norlevan

import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.res.ColorIds
import app.resources2.StringResourceIds
import com.obvoza.policy.DescriptionsUtils
import com.gallarix.core.policy.enums.RiskLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import threat.BasicThreatModel

abstract class BaseNorleVanViewModel<T : BasicThreatModel>(application: Application) :
    AndroidViewModel(application) {

    /**
     * update copies and replaces this value atomically, so the single update in initialize cannot
     * drop a concurrent change.
     */
    val uiState = MutableStateFlow(NorleVanUiState())

    val uiStateFlow: StateFlow<NorleVanUiState>
        get() = uiState

    /**
     * Reading threat or descriptionsUtils before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var threat: T

    lateinit var descriptionsUtils: DescriptionsUtils

    /**
     * onThreatChanged runs synchronously before the launch, so threat is already set when the
     * hooks read it. The copy then sets isLoading to false together with all content fields.
     */
    fun initialize(threat: T) {
        onThreatChanged(threat)
        viewModelScope.launch(Dispatchers.Default) {
            uiState.update {
                it.copy(
                    isLoading = false,
                    iconRes = getIconResId(),
                    title = getSummary(),
                    subTitle = getThreatName(),
                    descriptionItems = getThreatFactorDescriptions(),
                    extraData = getSubtitle()
                )
            }
        }
    }

    abstract fun getSummary(): String

    abstract fun getThreatName(): String

    @DrawableRes
    abstract fun getIconResId(): Int

    abstract fun getFallbackDescription(): String

    fun getContext(): Context = getApplication<Application>()

    open fun onThreatChanged(threat: T) {
        this.threat = threat
    }

    /**
     * Each factor from descriptionsUtils becomes one item. For example, an MD factor gets the
     * medium colour and the medium risk string wrapped in parentheses. With no factors, a single
     * item with an empty label, the medium colour and the fallback text is added, so the list is
     * never empty.
     */
    open fun getThreatFactorDescriptions(): List<DescriptionItem> {
        var threatFactors = descriptionsUtils.getThreatFactors(threat.threatFactors)
        val descriptionList = mutableListOf<DescriptionItem>()
        if (threatFactors.isNotEmpty()) {
            threatFactors.forEach { threatFactor ->
                val riskDescription = getRiskLevelDescription(threatFactor.riskLevel)
                descriptionList.add(
                    DescriptionItem(
                        riskColorRes = riskDescription.second,
                        riskText = "(${riskDescription.first})",
                        text = threatFactor.description
                    )
                )
            }
        } else {
            descriptionList.add(
                DescriptionItem(
                    riskColorRes = ColorIds.tf_description_medium_risk,
                    riskText = "",
                    text = getFallbackDescription()
                )
            )
        }
        return descriptionList
    }

    /**
     * Subclasses override this to fill extraData.
     */
    open fun getSubtitle(): String = ""

    fun getString(@StringRes stringRes: Int): String = getContext().getString(stringRes)

    /**
     * HI and MD map to high and medium. Every other level gets the info text and the low-risk
     * colour. The result is the localized text paired with the colour resource id.
     */
    fun getRiskLevelDescription(riskLevel: RiskLevel): Pair<String, Int> {
        val (descriptionResId, colorResId) = when (riskLevel) {
            RiskLevel.HI -> StringResourceIds.description_risk_high to ColorIds.tf_description_high_risk
            RiskLevel.MD -> StringResourceIds.description_risk_medium to ColorIds.tf_description_medium_risk
            else -> StringResourceIds.description_risk_info to ColorIds.tf_description_low_risk
        }

        return getString(descriptionResId) to colorResId

    }
}

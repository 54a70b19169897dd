package com.obvoza.policy

import android.content.Context
import app.di2.AppComponent
import app.policy2.MitigationItem
import com.gallarix.core.policy.enums.RiskLevel
import java.io.File
import threat.AppInfo
import threat.AppThreatFactors
import threat2.ClientAction

/**
 * Applies a policy as SbmPolicyDownloader.checkPolicy applies a downloaded one: the parser stores it,
 * then the components take its changes. [deviceConfiguration] and [sections] are JSON members.
 */
fun AppComponent.AppComponentImpl.applyPolicy(deviceConfiguration: String, sections: String = "") {
    val changes = hmPolicyParserProvider.get().applyPolicy("""{"device_configuration":{$deviceConfiguration}$sections}""")
    appStateProvider.get().applyPolicyChange(PolicyDownloadEvent.PUSH_CONFIGURATION_CHANGE, changes)
}

/** Stores the policy's mitigation of threat factor [factor]: high risk, [on] while the threat is active. */
fun AppComponent.AppComponentImpl.mitigation(factor: String, vararg on: ClientAction) = policyMitigationDaoProvider.get().upsertMitigation(MitigationItem().apply {
    mName = factor; mRiskLevel = RiskLevel.HI; mActionsOn = on.toList(); mActionsOff = listOf(ClientAction.NO_OP)
})

/** The installed app itself (hash "app-hash") as a threat with [factor], as the policy builds it. */
fun AppComponent.AppComponentImpl.appThreat(app: Context, factor: String) = policyManagerProvider.get().createThreat(
    AppInfo("Fox", null, "app-hash", app.packageName, File(app.packageCodePath)), AppThreatFactors("app-hash").apply { threatFactors = arrayOf(factor) })

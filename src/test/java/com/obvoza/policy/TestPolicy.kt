package com.obvoza.policy

import app.di2.AppComponent

/**
 * Applies a policy as SbmPolicyDownloader.checkPolicy applies a downloaded one: the parser stores it,
 * then the components take its changes. [deviceConfiguration] and [sections] are JSON members.
 */
fun AppComponent.AppComponentImpl.applyPolicy(deviceConfiguration: String, sections: String = "") {
    val changes = hmPolicyParserProvider.get().applyPolicy("""{"device_configuration":{$deviceConfiguration}$sections}""")
    appStateProvider.get().applyPolicyChange(PolicyDownloadEvent.PUSH_CONFIGURATION_CHANGE, changes)
}

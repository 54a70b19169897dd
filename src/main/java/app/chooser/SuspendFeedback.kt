/*
 * Three feedback choices, each pairing a string resource id for its text with the AnalyticsEvent
 * tied to it. The Toast in SuspendVpnComposables prints a chosen value by its enum name.
 */
package app.chooser

import androidx.annotation.StringRes

import app.crashreport.SbmCrashTracker.AnalyticsEvent

import app.resources2.StringResourceIds

enum class SuspendFeedback(
  @StringRes
  val text: Int,
  val analytic: AnalyticsEvent
) {
  APP_NOT_WORKING(
    text = StringResourceIds.suspend_vpn_app_not_working,
    analytic = AnalyticsEvent.ONP_SUSPEND_APP_NOT_WORKING
  ),
  NO_INTERNET_CONNECTIVITY(
    text = StringResourceIds.suspend_vpn_no_internet_connection,
    analytic = AnalyticsEvent.ONP_SUSPEND_NO_INTERNET
  ),
  NO_ISSUE(
    text = StringResourceIds.suspend_no_issue,
    analytic = AnalyticsEvent.ONP_SUSPEND_NO_ISSUE
  )
}

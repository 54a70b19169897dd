/*
 * Shows the summary report settings Compose screen in the app theme and, when its notification
 * entry is clicked, opens the system settings page for this app's SUMMARY_REPORT notification
 * channel.
 */
package com.obvoza.settings.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import notifications.NotificationChannelType
import app.summaryreport.SummarySettingsScreen
import app.theme2.HarmonyTheme
import androidx.compose.ui.platform.ComposeView

class SummaryReportSettingsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireActivity()).apply {
            val fragment = this@SummaryReportSettingsFragment
            setContent {
                HarmonyTheme {
                    SummarySettingsScreen(
                        onClickNotification = { fragment.openChannelSettings() }
                    )
                }
            }
        }
    }

    /**
     * The activity is fetched once and used both for the package name and to launch the intent, so
     * this must run while the fragment is attached; requireActivity throws otherwise.
     */
    fun openChannelSettings() {
        val context = requireActivity()
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannelType.SUMMARY_REPORT.channelId)
        }
        context.startActivity(intent)
    }
}

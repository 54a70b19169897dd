/*
 * Hosts the main settings Compose screen and acts as its action handler, since the screen gets
 * this fragment as its SummaryReportActions. Each callback either opens the system notification
 * page for one app channel, navigates to another destination, or starts the open-source licences
 * activity. persistenceManager is injected in onAttach and must be set before onCreateView reads
 * the SASE flag, which picks the black or theme background.
 */
package com.obvoza.settings.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import notifications.NotificationChannelType
import app.prefs2.AppSettings
import app.resources2.ViewIdRes
import app.summaryreport.HarmonyWithSaseTheme
import app.summaryreport.SettingsScreen
import app.summaryreport.SummaryReportActions
import app.theme2.colors
import app.theme2.getComponentFromFragment
import androidx.compose.ui.graphics.Color
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import androidx.compose.ui.platform.ComposeView

class SettingsFragment : Fragment(), SummaryReportActions {

    /**
     * Set by the component in onAttach; reading isSaseEnabled before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var persistenceManager: AppSettings

    /**
     * Read fresh from settings on each access, with no caching here.
     */
    private val isSaseEnabled: Boolean
        get() = persistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireActivity()).apply {
            // Captured once when the view is built, so toggling the setting changes the background
            // only after the view is recreated.
            val saseEnabled = isSaseEnabled
            val fragment = this@SettingsFragment
            setContent {
                HarmonyWithSaseTheme(
                    backgroundColor = if (saseEnabled) {
                        Color.Black
                    } else {
                        colors.background
                    },
                    content = {
                        SettingsScreen(settingsActions = fragment)
                    }
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fragment lifecycle runs onAttach before onCreateView, which is what lets onCreateView
        // safely read the injected settings.
        getComponentFromFragment().inject(this)
    }

    /**
     * The system page is addressed by this app's package name plus a channel id, so callers choose
     * only the channel; requireActivity throws if the fragment is detached.
     */
    fun openChannelSettings(channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        requireActivity().startActivity(intent)
    }

    /**
     * onRefresh and onSelect differ only in channel: APP_REPORT here and BACKGROUND_SERVICES
     * below.
     */
    override fun onRefresh() {
        openChannelSettings(NotificationChannelType.APP_REPORT.channelId)
    }

    override fun onShare() {
        // findNavController throws IllegalStateException if this fragment is not inside a
        // navigation host.
        findNavController().navigate(ViewIdRes.about_fragment_global)
    }

    override fun onOpen() {
        findNavController().navigate(ViewIdRes.certificates_fragment_global)
    }

    override fun onSelect() {
        openChannelSettings(NotificationChannelType.BACKGROUND_SERVICES.channelId)
    }

    override fun onDismiss() {
        findNavController().navigate(ViewIdRes.problem_category_fragment_global)
    }

    override fun onRetry() {
        // Starts the licences screen directly, without navigation or extras.
        startActivity(Intent(requireActivity(), OssLicensesMenuActivity::class.java))
    }

    override fun onClose() {
        findNavController().navigate(ViewIdRes.summary_report_settings_fragment_global)
    }
}

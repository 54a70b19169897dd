/*
 * Hosts a Compose event-center screen in a fragment and turns taps on threats into navigation.
 * onCreateView returns a ComposeView whose content wraps EventCenterScreen in AppTheme and passes
 * a ThreatCallbacks bound to this fragment. The screen calls back into navigateByThreatType, which
 * branches on threatType, casts the model to the matching subtype and navigates. App threats go
 * through openAppReport, which decides which identifier becomes the report hash.
 */
package com.obvoza.components.fragments.quanebex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import com.gallarix.core.shared.model.LocalFileThreatInfo
import com.gallarix.core.shared.model.PropertyInfo
import eventcenter.EventCenterScreen
import app.log.AppLogger
import app.log.LogCategory
import app.logging.logError
import app.resources2.NavigationActions
import app.theme.AppTheme
import threat.BasicThreatModel
import threat.MalwareInfo
import threat2.ThreatSubjectType

class QuaneBexFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The super result is discarded; the ComposeView built below is the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                quaneBexContent()
            }
        }
    }

    @Composable
    private fun quaneBexContent() {
        AppTheme {
            quaneBexScreen()
        }
    }

    @Composable
    private fun quaneBexScreen() {
        // A new ThreatCallbacks is created each time this composable runs, and it keeps a
        // reference to this fragment.
        val callbacks = ThreatCallbacks(this)
        EventCenterScreen(externalAction = callbacks)
    }

    fun openAppReport(malware: MalwareInfo) {
        val appHash: String?
        var appPath: String? = null
        // For an APK, the file hash and path are both passed on. Any other type uses threatId as
        // the hash, and the path stays null. For example, an APK with hash "h" and path "/p"
        // yields actionGoToAppReport("h", packageName, UN, "/p").
        if (ThreatSubjectType.APK == malware.threatType) {
            appHash = malware.hash
            appPath = malware.path
        } else {
            appHash = malware.threatId
        }

        // A null hash only produces a debug log, and the user stays on this screen.
        if (appHash != null) {
            val action =
                NavigationActions.actionGoToAppReport(appHash, malware.packageName, RiskLevel.UN, appPath)
            findNavController().navigate(action)
        } else {
            AppLogger.debug(
                LogCategory.EVENT_CENTER,
                "Cannot go to full app report, app is is null"
            )
        }
    }

    fun navigateByThreatType(malware: BasicThreatModel) {

        // Each branch casts without checking, so a model whose class does not match its threatType
        // throws ClassCastException.
        when (malware.threatType) {
            // APPLICATION also goes through openAppReport, but only APK keeps a path.
            ThreatSubjectType.APK, ThreatSubjectType.APPLICATION -> openAppReport(malware as MalwareInfo)

            ThreatSubjectType.PROPERTY -> {
                findNavController().navigate(
                    QuaneBexActions.propertyAction(
                        malware as PropertyInfo
                    )
                )
            }

            ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE -> {
                findNavController().navigate(
                    QuaneBexActions.attributeInfoAction(
                        malware as DeviceDetectedAttributeInfo
                    )
                )
            }

            ThreatSubjectType.LOCAL_FILE -> {
                findNavController().navigate(
                    QuaneBexActions.localFileAction(
                        malware as LocalFileThreatInfo
                    )
                )
            }

            else -> logError(
                LogCategory.EVENT_CENTER,
                "Tried to open invalid fragment of type: [${malware.threatType}]"
            )
        }
    }
}

package app.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.analysis2.AppAnalysisScreen
import app.theme2.HarmonyTheme
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.components.fragments.NavigationActions
import navigation.navigateSafely

/**
 * My apps' analysis: the apps of the args' type, scrolled to the args' app; a clicked app opens
 * its report.
 */
class AppAnalysisFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = AppAnalysisFragmentArgs.fromBundle(requireArguments())
        return ComposeView(inflater.context).apply {
            setContent {
                HarmonyTheme {
                    AppAnalysisScreen(args.appId, args.appType) { item ->
                        findNavController().navigateSafely(
                            NavigationActions.goToAppScanResult(item.appId, item.packageName, RiskLevel.UN, null)
                        )
                    }
                }
            }
        }
    }
}

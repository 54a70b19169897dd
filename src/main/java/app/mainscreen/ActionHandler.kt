/*
 * Turns each MainScreenEvent from the view model into one side effect: a callback, an activity
 * launch through the result launcher, a login that needs an Activity, or a long toast. The
 * returned collector is passed to a flow's collect, so events are handled one at a time, in
 * emission order, on the collecting coroutine.
 */
package app.mainscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.obvoza.security.fox.R
import app.log.LogCategory
import app.logging.logWarn
import app.util3.WindowUtils
import com.obvoza.components.activities.onboarding.OnBoardingActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector logic for handling actions.
 */
internal fun mainScreenEventCollector(
    viewModel: MainScreenViewModel,
    onOpenQuaneBex: () -> Unit,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    activity: Activity?
) = FlowCollector<MainScreenEvent> { action ->
    when (action) {
        MainScreenEvent.OpenQuaneBex -> onOpenQuaneBex()
        // In MainScreen, the launcher's callback finishes the activity when onboarding ends with
        // any result other than RESULT_OK.
        MainScreenEvent.OpenOnboarding -> launcher.launch(Intent(context, OnBoardingActivity::class.java))
        MainScreenEvent.TlsSCEPLogin -> {
            // When activity is null, no login is attempted and the event is only logged.
            if (activity != null) {
                viewModel.login(activity)
            } else {
                logWarn(LogCategory.MAIN_SCREEN, "TlsSCEPLogin: context is not an Activity")
            }
        }
        MainScreenEvent.TlsSCEPVendorMissing -> {
            WindowUtils.showToast(context, R.string.sase_scep_error_no_vendor, Toast.LENGTH_LONG)
        }
        MainScreenEvent.TlsSCEPLoginCanceled -> {
            WindowUtils.showToast(context, R.string.sase_scep_login_canceled, Toast.LENGTH_LONG)
        }
    }
}

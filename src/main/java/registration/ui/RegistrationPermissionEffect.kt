/*
 * Maps one registration request to its side effect. Depending on the request, it starts an
 * activity-result launcher, calls a navigation callback, or hands the host activity to the view
 * model. The caller supplies every launcher and callback, so results come back through those
 * launchers and not through this function.
 */
package registration.ui

import android.Manifest
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import com.velrino.shared.ui.barcode.BarcodeCaptureActivity
import registration.RegistrationRequest

@Suppress("LongParameterList")
internal fun registrationPermissionEffect(
    event: RegistrationRequest,
    onOpenMainActivity: () -> Unit,
    onOpenOnBoarding: () -> Unit,
    phonePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    activity: AppCompatActivity,
    viewModel: RegistrationViewModel,
    googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    qrScannerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    onOpenPrivacyPolicy: () -> Unit,
) {
    when (event) {
        is RegistrationRequest.AccountSignIn -> {
            activity.launchHarmonyConnect(event.accountName)
        }
        RegistrationRequest.OpenMainActivityRequest -> {
            onOpenMainActivity()
        }
        RegistrationRequest.OpenOnBoardingRequest -> {
            onOpenOnBoarding()
        }

        // Only the READ_PHONE_STATE permission is requested here. The grant or denial comes back
        // through the launcher's own callback.
        RegistrationRequest.PhonePermissionRequest -> {
            phonePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }
        RegistrationRequest.IntuneSignIn -> {
            viewModel.handleIntuneSignIn(activity)
        }
        RegistrationRequest.GoogleSignIn -> {
            // The view model builds the intent from the activity at launch time. Its result comes
            // back through googleSignInLauncher.
            googleSignInLauncher.launch(viewModel.createGoogleEmmIntent(activity))
        }
        RegistrationRequest.OpenQrScanner -> {
            // The scanned result comes back through qrScannerLauncher.
            qrScannerLauncher.launch(Intent(activity, BarcodeCaptureActivity::class.java))
        }
        RegistrationRequest.OpenPrivacyPolicyRequest -> {
            onOpenPrivacyPolicy()
        }
        RegistrationRequest.RegisterByWorkProfile -> {
            // The activity finishes only when registerByWorkProfile returns true. When it returns
            // false, the screen stays open.
            if (viewModel.registerByWorkProfile()) {
                activity.finish()
            }
        }
    }
}

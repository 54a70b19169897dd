/*
 * Runs onboarding as a queue of destinations. The view model supplies the first step and the queue
 * of remaining steps once, and the nav host starts at that first step. Each step screen reports
 * completion through one shared callback. The callback polls the next destination, records the
 * transition and navigates to it; once the queue is empty, it finalizes onboarding and calls the
 * caller's lambda. Polling removes items from the queue, so each step is handed out once for the
 * life of the remembered pair.
 */
package app.onboarding2

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.logging.logInfo
import com.obvoza.components.activities.onboarding.OnBoardingDestination
import app.log.LogCategory
import navigation2.HarmonyNavHost
import navigation2.composeDestination as harmonyComposable
import app.injection4.NotificationChannelScreen
import app.injection4.NotificationListenerScreen
import app.injection5.PermissionsScreen
import app.onboarding3.CertificateScreen
import app.onboarding3.DemoModeScreen
import onboarding.upload_apps_consent.UploadAppsConsentScreen

@Composable
fun OnBoardingScreen(onOnBoardingComplete: () -> Unit) {
    val navController = rememberNavController()
    // Built through the application factory so the view model's Application argument comes from
    // the context's application context.
    val viewModel: OnBoardingViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // Remembered without keys so the steps are prepared once; preparing them again would poll
    // another first step and track it again. With no steps, prepareSteps has already finalized
    // onboarding and called onOnBoardingComplete, and currentStep is null.
    val (currentStep, pendingSteps) = remember {
        viewModel.prepareSteps(onOnBoardingComplete)
    }
    // Each call consumes one destination from the shared queue, so reporting the same step twice
    // skips the next one.
    val onStepCompleted = remember(pendingSteps, viewModel, navController, onOnBoardingComplete) {
        { currentStep: OnBoardingDestination ->
            val nextOnboardingStep = pendingSteps.poll()
            if (nextOnboardingStep != null) {
                logInfo(LogCategory.ON_BOARDING, "Step $currentStep completed, moving to step $nextOnboardingStep")
                viewModel.trackStep(
                    stepStarted = nextOnboardingStep,
                    stepCompleted = currentStep,
                )
                navController.navigate(nextOnboardingStep.route)
            } else {
                logInfo(LogCategory.ON_BOARDING, "Final step $currentStep completed")
                viewModel.trackStep(
                    stepCompleted = currentStep,
                )
                // finalizeOnBoarding only launches background work, so onOnBoardingComplete runs
                // before the setting is written.
                viewModel.finalizeOnBoarding()
                onOnBoardingComplete()
            }
        }
    }
    Scaffold(
        topBar = {
            OnBoardingAppBar()
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // With no start step there is nothing to host, because completion already ran inside
            // prepareSteps.
            if (currentStep != null) {
                HarmonyNavHost(
                    navController = navController,
                    startDestination = currentStep
                ) {
                    // Each screen passes its own destination constant, so the shared callback logs
                    // and tracks the step that actually finished.
                    harmonyComposable(OnBoardingDestination.UPLOAD_APPS_CONSENT) {
                        UploadAppsConsentScreen(
                            onStepComplete = { onStepCompleted(OnBoardingDestination.UPLOAD_APPS_CONSENT) }
                        )
                    }
                    harmonyComposable(OnBoardingDestination.PERMISSIONS) {
                        PermissionsScreen(
                            onStepComplete = { onStepCompleted(OnBoardingDestination.PERMISSIONS) }
                        )
                    }
                    harmonyComposable(OnBoardingDestination.NOTIFICATION_LISTENER) {
                        NotificationListenerScreen(
                            completeStep = { onStepCompleted(OnBoardingDestination.NOTIFICATION_LISTENER) }
                        )
                    }
                    harmonyComposable(OnBoardingDestination.NOTIFICATION_CHANNEL) {
                        NotificationChannelScreen(
                            onStepComplete = { onStepCompleted(OnBoardingDestination.NOTIFICATION_CHANNEL) }
                        )
                    }
                    harmonyComposable(OnBoardingDestination.CERTIFICATE) {
                        CertificateScreen(
                            showSkip = true,
                            onStepComplete = { onStepCompleted(OnBoardingDestination.CERTIFICATE) }
                        )
                    }
                    harmonyComposable(OnBoardingDestination.DEMO_MODE) {
                        DemoModeScreen(
                            onStepComplete = { onStepCompleted(OnBoardingDestination.DEMO_MODE) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Custom app bar composable function for onboarding screens.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun OnBoardingAppBar() {
    // The first argument of topAppBarColors is the container colour, so the bar is filled with the
    // theme's primary colour.
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(MaterialTheme.colorScheme.primary),
        title = {
            OnBoardingComposables.titleText()
        },
        navigationIcon = {
            OnBoardingComposables.logoImage()
        },
    )
}

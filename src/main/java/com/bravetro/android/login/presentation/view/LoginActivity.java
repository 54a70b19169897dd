/*
 * Login screen that launches the authentication activity and reacts to a LoginViewModel by
 * switching between a login form (switcher child 0) and a loading screen (child 1). onCreate
 * injects dependencies, builds the view model and binding, wires views, listeners and LiveData
 * observers, and starts authentication only on a fresh start. The authentication result goes back
 * to the view model through checkAuthActivityResult. The view model's events then show or hide
 * errors, toggle loading, relaunch authentication or finish the activity. Each observer acts only
 * on events not yet consumed and reads their value with take.
 */
package com.bravetro.android.login.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.bravetro.android.auth.presentation.view.AuthActivity;

import di.AppContainer;
import app.di.analysis.Logger;
import posture.DevicePostureChecker;
import app.environment.presentation.LoginViewModel;
import app.res.ColorIds;
import app.res.StringIds;
import vpn.settings.VpnSettingsManager;
import app.status.ConnectionStatus;
import ui.binding.LoginEnterpriseBinding;
import urls.UrlBuilder;
import app.user.UserRepository;
import app.util.WebLinks;
import app.util3.KeyboardUtils;

public class LoginActivity extends AppCompatActivity {

    /**
     * Nothing in this class assigns it, so it must be filled by the inject call in onCreate before
     * ViewModelProvider uses it.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public LoginViewModel viewModel;
    /**
     * Supplies both the sign-in URL for authentication and the create-workspace URL opened from
     * the footer.
     */
    public UrlBuilder deviceInfoProvider;
    /**
     * Used here only for its wasConnected flag, which startAuthentication resets.
     */
    public UserRepository vpnManager;
    public VpnSettingsManager sessionStore;

    /**
     * Child 0 holds the login form and child 1 the loading animation; showLoginForm and
     * showLoadingScreen choose between them.
     */
    public ViewSwitcher viewSwitcher;
    public Button loginButton;
    public LottieAnimationView authAnimation;
    public LottieAnimationView loadingAnimation;
    public TextView footerText;
    public LoginEnterpriseBinding binding;

    /**
     * Both launchers are registered in the constructor because registerForActivityResult has to be
     * called before the activity reaches the started state.
     */
    public final ActivityResultLauncher<Intent> authLauncher;
    public final ActivityResultLauncher<Intent> postureLauncher;

    public LoginActivity() {
        authLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Logger.Companion.logFlowInfoStep("LoginActivity", "LOGIN", 1, "Authentication request sent");
                // viewModel is assigned in onCreate, which runs before any result can be delivered
                // to this callback.
                viewModel.checkAuthActivityResult(result);
            }
        );

        postureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a RESULT_OK result starts the posture checker; a cancelled or failed result
                // does nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    DevicePostureChecker.Companion.start(this);
                }
            }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the next line reads viewModelFactory.
        AppContainer.Companion.component().inject(this);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginViewModel.class);
        binding = LoginEnterpriseBinding.inflate(getLayoutInflater());
        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(ColorIds.primary500, null));
        bindViews();
        setClickListeners();
        observeViewModel();
        setButtonText();
        playAuthAnimation();
        setFooterLinkSpan();
        // The form is shown before initialize, so any loading event the view model posts
        // afterwards can switch to child 1.
        viewSwitcher.setDisplayedChild(0);
        viewModel.initialize();
        // A saved state means the activity is being recreated, for example after a configuration
        // change, so authentication is not launched a second time.
        if (savedInstanceState == null) {
            startAuthentication();
        }
        // Views come from the binding, so they can be set up before this line attaches the root to
        // the window.
        setContentView(binding.getRootView());
        applySystemInsets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unless the view model reports a login in progress, returning to the screen shows the
        // form again rather than a stale loading screen.
        if (!viewModel.isPendingLogin()) {
            showLoginForm();
        }
    }

    public final void applySystemInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRootView(), (view, insets) -> {
            // Top and bottom padding are replaced by the system bar insets while left and right
            // padding are kept. The insets are returned unconsumed so child views also receive
            // them.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(
                view.getPaddingLeft(),
                systemBars.top,
                view.getPaddingRight(),
                systemBars.bottom
            );
            return insets;
        });
    }

    private void bindViews() {
        loginButton = binding.authContent.button;
        viewSwitcher = binding.loginSwitcher;
        loadingAnimation = binding.loadingImage;
        footerText = binding.authContent.footerText;
        authAnimation = binding.authContent.lottieAnimation;
    }

    public final void playAuthAnimation() {
        authAnimation.setImageAssetsFolder("lottie_auth_images");
        authAnimation.setAnimation("lottie_auth.json");
        authAnimation.playAnimation();
    }

    private void setClickListeners() {
        // The keyboard is hidden before the authentication activity covers the screen.
        loginButton.setOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(this);
            startAuthentication();
        });

        footerText.setOnClickListener(v ->
            WebLinks.INSTANCE.openWebUrl(this, deviceInfoProvider.getCreateWorkspaceUrl())
        );
    }

    public final void hideError() {
        // INVISIBLE rather than GONE keeps the error view's space in the layout, so the form does
        // not shift.
        binding.errorView.setVisibility(View.INVISIBLE);
    }

    public void showErrorRes(int titleResId, int messageResId) {
        showError(getString(titleResId), getString(messageResId));
    }

    public void showErrorResWithText(int titleResId, String text) {
        showError(getString(titleResId), text);
    }

    public void showError(String title, String message) {
        // Runs on the UI thread so callers on any thread can report errors. It switches to the
        // form, fills in the texts and lets a tap on the error dismiss it. It also clears the
        // pending-login flag, so onResume keeps showing the form.
        runOnUiThread(() -> {
            showLoginForm();
            View errorView = binding.errorView;
            TextView errorTitle = binding.errorTitle;
            TextView errorDesc = binding.errorDescription;
            errorTitle.setText(title);
            errorDesc.setText(message);
            errorView.setVisibility(View.VISIBLE);
            errorView.setOnClickListener(v -> hideError());
            viewModel.setPendingLogin(false);
        });
    }

    public final void observeViewModel() {
        viewModel.getErrorLiveData().observe(this, (event) -> {
            if (!event.isConsumed()) {
                ConnectionStatus error = event.take();
                if (error.isEnabled()) {
                    // With a nonzero limit and a non-empty label, weight is a format resource
                    // filled with the limit as text and the label. For example, limit 3 and label
                    // "x" give getString(weight, "3", "x"), shown under the title resource
                    // priority. Otherwise both ids are used as plain resources.
                    if (error.getLimit() != 0 && !error.getLabel().isEmpty()) {
                        showErrorResWithText(error.getPriority(), getString(error.getWeight(), String.valueOf(error.getLimit()), error.getLabel()));
                    } else {
                        showErrorRes(error.getPriority(), error.getWeight());
                    }
                } else {
                    // A disabled status clears any error currently shown.
                    hideError();
                }
            }
        });

        viewModel.getLoadingLiveData().observe(this, (event) -> {
            if (!event.isConsumed()) {
                boolean loading = event.take();
                if (loading) {
                    showLoadingScreen();
                } else {
                    showLoginForm();
                }
            }
        });

        viewModel.getNavigateToHomeLiveData().observe(this, (event) -> {
            // Only a true value finishes the activity; false is taken but ignored, as in the next
            // two observers.
            if (!event.isConsumed() && event.take()) {
                finish();
            }
        });

        viewModel.getWorkspaceSelectionLiveData().observe(this, (event) -> {
            if (!event.isConsumed() && event.take()) {
                // A workspace selection event relaunches the same sign-in flow.
                startAuthentication();
            }
        });

        viewModel.getNetworksReadyLiveData().observe(this, (event) -> {
            if (!event.isConsumed() && event.take()) {
                finish();
            }
        });

        viewModel.getSdpErrorMessageLiveData().observe(this, (event) -> {
            if (!event.isConsumed()) {
                // The form is shown even when the message is empty. A message containing the
                // posture-block code gets the localized title and message; any other message is
                // shown verbatim under the fixed title "SDP Error".
                showLoginForm();
                String error = event.take();
                if (!TextUtils.isEmpty(error)) {
                    if (error.contains("ERR_DEVICE_POSTURE_ACCESS_BLOCKED")) {
                        showErrorRes(StringIds.login_error_authorization_dpc_title, StringIds.login_error_authorization_dpc_message);
                    } else {
                        showError("SDP Error", error);
                    }
                }
            }
        });
    }

    public final void startAuthentication() {
        // A leftover wasConnected flag is logged and cleared before each new sign-in attempt.
        if (vpnManager.getWasConnected()) {
            Logger.Companion.logWarning("LoginActivity", "wasConnected state = true, incorrect, cleaning...");
            vpnManager.setWasConnected(false);
        }

        // The result of this launch arrives in the authLauncher callback registered in the
        // constructor.
        Intent intent = AuthActivity.Companion.createIntent(this, deviceInfoProvider.getSignInUrl());
        authLauncher.launch(intent);
    }

    public final void setFooterLinkSpan() {
        final String footerText = getString(StringIds.login_footer_text);
        final String footerLink = getString(StringIds.login_footer_link_text);
        // If the link text does not occur in the footer, the method returns and the footer keeps
        // its layout text. For example, footer "No workspace? Create one" with link "Create one"
        // gives start 14 and end 24, so only those ten characters are colored.
        int start = footerText.indexOf(footerLink);
        if (start == -1) return;
        int end = start + footerLink.length();
        SpannableStringBuilder spannable = new SpannableStringBuilder(footerText);
        spannable.setSpan(new ForegroundColorSpan(getColor(ColorIds.secondary400)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        this.footerText.setText(spannable);
    }

    public final void setButtonText() {
        // The app's short name is substituted into the button's format string.
        loginButton.setText(getString(StringIds.login_button_text, getString(StringIds.app_short)));
    }

    public final void showLoadingScreen() {
        runOnUiThread(() -> {
            // The animation is made visible and restarted each time the loading screen is shown.
            viewSwitcher.setDisplayedChild(1);
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        });
    }

    public final void showLoginForm() {
        runOnUiThread(() -> viewSwitcher.setDisplayedChild(0));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}

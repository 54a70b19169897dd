/*
 * Binds the views of activity_login_enterprise under a RelativeLayout root: an error card with a
 * title and a description, the loading animation views, a log-in text, a view switcher, a filler
 * view, and a nested auth content section bound through AuthContentBinding. inflate creates the
 * layout, and bind resolves every view by ID and fails with a NullPointerException on the first
 * one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

public final class LoginEnterpriseBinding {
    /**
     * Nested binding built from the auth_screen child. Its views are reached through it, not
     * through this class's fields.
     */
    public final AuthContentBinding authContent;
    public final AppCompatTextView errorDescription;
    public final AppCompatTextView errorTitle;
    public final CardView errorView;
    public final FrameLayout loadingAnimContent;
    public final LottieAnimationView loadingImage;
    public final AppCompatTextView loadingText;
    public final AppCompatTextView logIn;
    public final ViewSwitcher loginSwitcher;
    /**
     * Typed as a plain View, so any view type with this ID binds.
     */
    public final View loginTopFiller;
    public final RelativeLayout rootView;

    /**
     * Four parameters are AppCompatTextView, so swapping two of them compiles but binds the wrong
     * views.
     */
    public LoginEnterpriseBinding(RelativeLayout relativeLayout, AuthContentBinding authContentBinding, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, CardView cardView, FrameLayout frameLayout, LottieAnimationView lottieAnimationView, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, ViewSwitcher viewSwitcher, View view) {
        this.rootView = relativeLayout;
        this.authContent = authContentBinding;
        this.errorDescription = appCompatTextView;
        this.errorTitle = appCompatTextView2;
        this.errorView = cardView;
        this.loadingAnimContent = frameLayout;
        this.loadingImage = lottieAnimationView;
        this.loadingText = appCompatTextView3;
        this.logIn = appCompatTextView4;
        this.loginSwitcher = viewSwitcher;
        this.loginTopFiller = view;
    }

    /**
     * Looks up ten IDs, from auth_screen to login_top_filler. i tracks the current ID, so the
     * thrown message names the first view that is missing.
     */
    public static LoginEnterpriseBinding bind(View view) {
        int i = ViewIds.auth_screen;
        View authScreen = ViewBindings.findChildViewById(view, i);
        if (authScreen != null) {
            // The nested bind runs as soon as auth_screen is found. A view missing inside it
            // therefore throws from AuthContentBinding.bind with that inner ID, before any of the
            // remaining views here are checked. auth_screen must also be a ConstraintLayout for
            // the nested cast.
            AuthContentBinding bind = AuthContentBinding.bind(authScreen);
            i = ViewIds.error_description;
            AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, i);
            if (appCompatTextView != null) {
                i = ViewIds.error_title;
                AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, i);
                if (appCompatTextView2 != null) {
                    i = ViewIds.error_view;
                    CardView cardView = ViewBindings.findChildViewById(view, i);
                    if (cardView != null) {
                        i = ViewIds.f_loading_anim_content;
                        FrameLayout frameLayout = ViewBindings.findChildViewById(view, i);
                        if (frameLayout != null) {
                            i = ViewIds.loading_image;
                            LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(view, i);
                            if (lottieAnimationView != null) {
                                i = ViewIds.loading_text;
                                AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, i);
                                if (appCompatTextView3 != null) {
                                    i = ViewIds.log_in;
                                    AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, i);
                                    if (appCompatTextView4 != null) {
                                        i = ViewIds.login_switcher;
                                        ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(view, i);
                                        if (viewSwitcher != null) {
                                            i = ViewIds.login_top_filler;
                                            View topFiller = ViewBindings.findChildViewById(view, i);
                                            if (topFiller != null) {
                                                // The root is cast to RelativeLayout, and the
                                                // arguments follow the lookup order, which matches
                                                // the constructor's parameter order.
                                                return new LoginEnterpriseBinding(
                                                        (RelativeLayout) view, bind,
                                                        appCompatTextView, appCompatTextView2,
                                                        cardView, frameLayout,
                                                        lottieAnimationView, appCompatTextView3,
                                                        appCompatTextView4, viewSwitcher, topFiller);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent: no container layout parameters are applied and nothing is attached.
     */
    public static LoginEnterpriseBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflated unattached so bind sees the layout's own root, while viewGroup, when given, still
     * supplies layout parameters. With attachToParent true viewGroup must be non-null, since the view is added
     * there afterwards.
     */
    public static LoginEnterpriseBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.activity_login_enterprise, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }
}

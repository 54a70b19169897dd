/*
 * Gives typed access to the views of the activity_auth layout. inflate builds the layout from
 * resources, and bind finds its three required children under the ConstraintLayout root and throws
 * if any of them is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

public final class AuthBinding {
    public final ConstraintLayout rootView;
    public final LottieAnimationView loadingImage;
    public final TextView loadingText;
    public final TextView logIn;

    public AuthBinding(ConstraintLayout constraintLayout, LottieAnimationView lottieAnimationView, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.loadingImage = lottieAnimationView;
        this.loadingText = textView;
        this.logIn = textView2;
    }

    /**
     * Looks up loading_image, loading_text and log_in in that order and stops at the first miss. i
     * is set to the ID of the view that was not found, so the exception message names it. The cast
     * requires view to be a ConstraintLayout.
     */
    public static AuthBinding bind(View view) {
        int i = ViewIds.loading_image;
        LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(view, i);
        if (lottieAnimationView != null) {
            int i2 = ViewIds.loading_text;
            TextView textView = ViewBindings.findChildViewById(view, i2);
            if (textView != null) {
                int i3 = ViewIds.log_in;
                TextView textView2 = ViewBindings.findChildViewById(view, i3);
                if (textView2 != null) {
                    return new AuthBinding((ConstraintLayout) view, lottieAnimationView, textView, textView2);
                }
                // Only log_in was missing here, so its ID is the one reported.
                i = i3;
            } else {
                i = i2;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is not
     * attached.
     */
    public static AuthBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so bind runs on the inflated view itself. The view is added
     * to viewGroup only when attachToParent is true, which then needs a non-null viewGroup.
     */
    public static AuthBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.activity_auth, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}

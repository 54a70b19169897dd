/*
 * Binds the views of an authentication content section to typed fields, given an already inflated
 * view whose root is a ConstraintLayout. It has no inflate method; LoginEnterpriseBinding calls
 * bind on its auth_screen child to reuse it.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class AuthContentBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton button;
    public final ImageView brandLogo;
    public final TextView footerText;
    public final LottieAnimationView lottieAnimation;
    public final TextView subtitle;
    public final TextView title;

    public AuthContentBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, ImageView imageView, TextView textView, LottieAnimationView lottieAnimationView, TextView textView2, TextView textView3) {
        this.rootView = constraintLayout;
        this.button = materialButton;
        this.brandLogo = imageView;
        this.footerText = textView;
        this.lottieAnimation = lottieAnimationView;
        this.subtitle = textView2;
        this.title = textView3;
    }

    /**
     * Checks auth_button, brand_logo, footer_text, lottie_animation, subtitle and title in that
     * order. i is reassigned before each lookup, so when one returns null the exception names that
     * view. Example: if only subtitle is missing, the first four lookups succeed and the message
     * carries subtitle's resource name.
     */
    public static AuthContentBinding bind(View view) {
        int i = ViewIds.auth_button;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = ViewIds.brand_logo;
            ImageView imageView = ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = ViewIds.footer_text;
                TextView textView = ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ViewIds.lottie_animation;
                    LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(view, i);
                    if (lottieAnimationView != null) {
                        i = ViewIds.subtitle;
                        TextView textView2 = ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = ViewIds.title;
                            TextView textView3 = ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                // The root must be a ConstraintLayout; any other root type fails
                                // this cast with a ClassCastException rather than the missing-view
                                // exception.
                                return new AuthContentBinding((ConstraintLayout) view, materialButton, imageView, textView, lottieAnimationView, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

}

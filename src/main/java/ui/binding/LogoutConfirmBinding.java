/*
 * Binds the dialog_logout_confirm_simple layout: two buttons, two images and two text views under
 * a ConstraintLayout root. The single inflate method takes a parent argument, which may be null
 * when attachToParent is false. bind resolves each view by ID and throws on the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class LogoutConfirmBinding {
    public final MaterialButton cancelButton;
    public final ImageView closeIcon;
    public final ImageView icon;
    public final MaterialButton logoutButton;
    public final ConstraintLayout rootView;
    public final TextView messageText;
    public final TextView titleText;

    /**
     * Parameters run cancel, logout, close icon, icon, message, title, the order in which bind
     * finds them. Both buttons, both images and both texts share a type, so swapping a pair
     * compiles yet binds the wrong view.
     */
    public LogoutConfirmBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.cancelButton = materialButton;
        this.logoutButton = materialButton2;
        this.closeIcon = imageView;
        this.icon = imageView2;
        this.messageText = textView;
        this.titleText = textView2;
    }

    /**
     * Checks btn_cancel, btn_logout, iv_close, iv_icon, tv_message and tv_title in order,
     * reassigning i before each so the exception names the first missing view. view must be a
     * ConstraintLayout for the final cast. Example: with iv_icon absent, the message names
     * iv_icon's resource.
     */
    public static LogoutConfirmBinding bind(View view) {
        int i = ViewIds.btn_cancel;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = ViewIds.btn_logout;
            MaterialButton materialButton2 = ViewBindings.findChildViewById(view, i);
            if (materialButton2 != null) {
                i = ViewIds.iv_close;
                ImageView imageView = ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = ViewIds.iv_icon;
                    ImageView imageView2 = ViewBindings.findChildViewById(view, i);
                    if (imageView2 != null) {
                        i = ViewIds.tv_message;
                        TextView textView = ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = ViewIds.tv_title;
                            TextView textView2 = ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                return new LogoutConfirmBinding((ConstraintLayout) view, materialButton, materialButton2, imageView, imageView2, textView, textView2);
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
     * Inflated unattached so bind runs on the inflated root. It is added to viewGroup only when attachToParent
     * is true, which then needs a non-null viewGroup.
     */
    public static LogoutConfirmBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.dialog_logout_confirm_simple, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}

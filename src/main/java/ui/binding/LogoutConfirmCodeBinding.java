/*
 * Binds the fragment_logout_confirm_code layout: an action button and a cancel button, an
 * AppCompatEditText, a close image and five text views under a ConstraintLayout root. inflate
 * creates the layout with an optional parent, and bind resolves all nine views by ID and throws on
 * the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class LogoutConfirmCodeBinding {
    public final MaterialButton actionButton;
    public final MaterialButton cancelButton;
    public final AppCompatEditText codeInput;
    public final TextView codeLabel;
    public final ConstraintLayout rootView;
    /**
     * Bound from tv_code, while codeLabel comes from tv_code_label and codeInput from et_code.
     */
    public final TextView codeText;
    public final ImageView closeIcon;
    public final TextView errorMessage;
    public final TextView messageText;
    public final TextView titleText;

    /**
     * The five TextView parameters take tv_code, tv_code_label, tv_error_message, tv_message and
     * tv_title in that order. Because they share a type, reordering them compiles but puts the
     * wrong view in a field. The two MaterialButton parameters likewise run action, then cancel.
     */
    public LogoutConfirmCodeBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, AppCompatEditText appCompatEditText, ImageView imageView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = constraintLayout;
        this.actionButton = materialButton;
        this.cancelButton = materialButton2;
        this.codeInput = appCompatEditText;
        this.closeIcon = imageView;
        this.codeText = textView;
        this.codeLabel = textView2;
        this.errorMessage = textView3;
        this.messageText = textView4;
        this.titleText = textView5;
    }

    /**
     * Checks the nine IDs in the parameter order above, setting i before each lookup so the
     * exception after the first null names the missing view. view must be a ConstraintLayout for
     * the final cast.
     */
    public static LogoutConfirmCodeBinding bind(View view) {
        int i = ViewIds.btn_action;
        MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
        if (materialButton != null) {
            i = ViewIds.btn_cancel;
            MaterialButton materialButton2 = ViewBindings.findChildViewById(view, i);
            if (materialButton2 != null) {
                i = ViewIds.et_code;
                AppCompatEditText appCompatEditText = ViewBindings.findChildViewById(view, i);
                if (appCompatEditText != null) {
                    i = ViewIds.iv_close;
                    ImageView imageView = ViewBindings.findChildViewById(view, i);
                    if (imageView != null) {
                        i = ViewIds.tv_code;
                        TextView textView = ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = ViewIds.tv_code_label;
                            TextView textView2 = ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = ViewIds.tv_error_message;
                                TextView textView3 = ViewBindings.findChildViewById(view, i);
                                if (textView3 != null) {
                                    i = ViewIds.tv_message;
                                    TextView textView4 = ViewBindings.findChildViewById(view, i);
                                    if (textView4 != null) {
                                        i = ViewIds.tv_title;
                                        TextView textView5 = ViewBindings.findChildViewById(view, i);
                                        if (textView5 != null) {
                                            // Arguments are matched by position, so a new view
                                            // must take the same position in bind and in the
                                            // constructor.
                                            return new LogoutConfirmCodeBinding((ConstraintLayout) view, materialButton, materialButton2, appCompatEditText, imageView, textView, textView2, textView3, textView4, textView5);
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
     * This is the only inflate overload. The view is inflated unattached so bind sees the layout's
     * root, and added to viewGroup only when attachToParent is true, which then needs a non-null viewGroup.
     */
    public static LogoutConfirmCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.fragment_logout_confirm_code, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}

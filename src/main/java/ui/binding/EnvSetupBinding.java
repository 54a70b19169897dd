/*
 * Binds the views of env_setup_activity: a title, a TextInputEditText and a TextInputLayout, a
 * save button, an image and a spinner, all under a ConstraintLayout root. inflate creates the
 * layout, and bind resolves each view by ID and throws if any is missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class EnvSetupBinding {
    public final TextView endpointTitle;
    public final ShapeableImageView editIcon;
    public final ConstraintLayout rootView;
    public final AppCompatSpinner spinner;
    public final MaterialButton saveButton;
    /**
     * Looked up by et_url; urlLayout comes from til_url and editIcon from siv_edit, so the field
     * names differ from the IDs.
     */
    public final TextInputEditText urlInput;
    public final TextInputLayout urlLayout;

    /**
     * The arguments follow bind's lookup order, not the field order: title, edit text, button,
     * image, spinner, input layout.
     */
    public EnvSetupBinding(ConstraintLayout constraintLayout, TextView textView, TextInputEditText textInputEditText, MaterialButton materialButton, ShapeableImageView shapeableImageView, AppCompatSpinner appCompatSpinner, TextInputLayout textInputLayout) {
        this.rootView = constraintLayout;
        this.endpointTitle = textView;
        this.urlInput = textInputEditText;
        this.saveButton = materialButton;
        this.editIcon = shapeableImageView;
        this.spinner = appCompatSpinner;
        this.urlLayout = textInputLayout;
    }

    /**
     * Resolves endpoint_title, et_url, save_button, siv_edit, spinner and til_url in that order. i
     * holds the ID of the current lookup, so the exception after the first null names the missing
     * view. view must be a ConstraintLayout for the final cast.
     */
    public static EnvSetupBinding bind(View view) {
        int i = ViewIds.endpoint_title;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.et_url;
            TextInputEditText textInputEditText = ViewBindings.findChildViewById(view, i);
            if (textInputEditText != null) {
                i = ViewIds.save_button;
                MaterialButton materialButton = ViewBindings.findChildViewById(view, i);
                if (materialButton != null) {
                    i = ViewIds.siv_edit;
                    ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(view, i);
                    if (shapeableImageView != null) {
                        i = ViewIds.spinner;
                        AppCompatSpinner appCompatSpinner = ViewBindings.findChildViewById(view, i);
                        if (appCompatSpinner != null) {
                            i = ViewIds.til_url;
                            TextInputLayout textInputLayout = ViewBindings.findChildViewById(view, i);
                            if (textInputLayout != null) {
                                return new EnvSetupBinding((ConstraintLayout) view, textView, textInputEditText, materialButton, shapeableImageView, appCompatSpinner, textInputLayout);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns i into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the root keeps no container layout parameters and is not
     * attached.
     */
    public static EnvSetupBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflated unattached so bind works on the layout's own root. It is added to viewGroup only
     * when attachToParent is true, which then needs a non-null viewGroup.
     */
    public static EnvSetupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.env_setup_activity, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}

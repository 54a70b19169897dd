/*
 * Binds the activity_on_boarding layout, whose ConstraintLayout root holds one required
 * FragmentContainerView found by the f_boarding ID. inflate creates the layout, and bind wraps the
 * root and that container.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class OnBoardingBinding {
    public final ConstraintLayout rootView;
    public final FragmentContainerView fragmentContainer;

    public OnBoardingBinding(ConstraintLayout constraintLayout, FragmentContainerView fragmentContainerView) {
        this.rootView = constraintLayout;
        this.fragmentContainer = fragmentContainerView;
    }

    /**
     * With a single lookup, i never changes. A missing f_boarding gives a NullPointerException
     * naming it, and a root other than a ConstraintLayout fails the cast.
     */
    public static OnBoardingBinding bind(View view) {
        int i = ViewIds.f_boarding;
        FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(view, i);
        if (fragmentContainerView != null) {
            return new OnBoardingBinding((ConstraintLayout) view, fragmentContainerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so no container layout parameters apply and the root is left
     * unattached.
     */
    public static OnBoardingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflated unattached and added to viewGroup only when attachToParent is true, which then needs a non-null
     * viewGroup.
     */
    public static OnBoardingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(LayoutIds.activity_on_boarding, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}

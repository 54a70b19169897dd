/*
 * Binds the onboarding screen's layout to typed references. inflate builds the view tree from the
 * layout resource and hands it to bind, which looks up the next button, icon, page indicator and
 * slide pager by ID. The root and the four views are set once at construction and exposed as
 * public final fields, so callers reach the views without their own lookups. If any required child
 * is absent, bind throws instead of returning a partial binding.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.bravetro.android.views.CirclePageIndicatorV2;

import androidx.viewbinding.ViewBindings;

public final class FragmentOnboardingBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CirclePageIndicatorV2 vIndicators;

  @NonNull
  public final ViewPager2 vpSlides;

  public FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ImageView ivIcon,
      @NonNull CirclePageIndicatorV2 vIndicators, @NonNull ViewPager2 vpSlides) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivIcon = ivIcon;
    this.vIndicators = vIndicators;
    this.vpSlides = vpSlides;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the root take layout parameters from
    // parent without being added to it; attaching is done explicitly below.
    View root = inflater.inflate(LayoutIds.fragment_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so breaking out of this block leaves id naming the
    // first view not found; lookups run in the order button, icon, indicator, pager.
    missingId: {
      id = ViewIds.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = ViewIds.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = ViewIds.v_indicators;
      CirclePageIndicatorV2 vIndicators = ViewBindings.findChildViewById(rootView, id);
      if (vIndicators == null) {
        break missingId;
      }

      id = ViewIds.vp_slides;
      ViewPager2 vpSlides = ViewBindings.findChildViewById(rootView, id);
      if (vpSlides == null) {
        break missingId;
      }

      // The root is cast, so the inflated layout's top view must be a ConstraintLayout or this
      // throws ClassCastException.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, btnNext, ivIcon,
          vIndicators, vpSlides);
    }
    // Reached only through a break; turns the failing ID into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

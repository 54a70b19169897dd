/*
 * Binds a progress dialog layout that holds a title, a description and a Lottie animation view.
 * bind checks the three children in the order description, animation, title. A failure at any step
 * skips the rest and throws with the resource name of that ID. inflate builds the tree, optionally
 * adds it to parent, then delegates to bind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

public final class SimpleProgressDialogBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView title;

  public SimpleProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull LottieAnimationView lottieAnimation,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.lottieAnimation = lottieAnimation;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a parent only supplies layout parameters, and the
    // explicit addView below does the attaching.
    View root = inflater.inflate(LayoutIds.simple_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for all lookup failures; only the final return leaves it
    // normally.
    missingId: {
      id = ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the dialog layout's root is a ConstraintLayout.
      return new SimpleProgressDialogBinding((ConstraintLayout) rootView, description,
          lottieAnimation, title);
    }
    // getResourceName turns the numeric ID held in id into its full resource name for the
    // exception text; it can itself throw if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

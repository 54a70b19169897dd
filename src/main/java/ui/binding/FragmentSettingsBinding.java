/*
 * Binds the settings screen's layout to a sign-out button and a settings list. inflate creates the
 * view tree and passes it to bind, which resolves both children by ID and throws a
 * NullPointerException naming the first one missing. On success the binding keeps the root and
 * both views as final fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSignout;

  @NonNull
  public final RecyclerView rvSettings;

  public FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSignout, @NonNull RecyclerView rvSettings) {
    this.rootView = rootView;
    this.btnSignout = btnSignout;
    this.rvSettings = rvSettings;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached, so attaching depends only on attachToParent; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the error path after the block can report which view
    // was absent.
    missingId: {
      id = ViewIds.btn_signout;
      MaterialButton btnSignout = ViewBindings.findChildViewById(rootView, id);
      if (btnSignout == null) {
        break missingId;
      }

      id = ViewIds.rv_settings;
      RecyclerView rvSettings = ViewBindings.findChildViewById(rootView, id);
      if (rvSettings == null) {
        break missingId;
      }

      // Requires the layout's root view to be a ConstraintLayout because of this cast.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, btnSignout, rvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

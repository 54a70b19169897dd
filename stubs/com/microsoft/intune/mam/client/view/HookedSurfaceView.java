/*
 * Stand-in for Intune MAM's HookedSurfaceView (the Intune MAM SDK isn't on the package registry):
 * a SurfaceView whose hooked calls a SurfaceViewBehavior handles, with the platform's own
 * implementations reachable through the real* methods.
 */
package com.microsoft.intune.mam.client.view;

import android.view.ActionMode;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public interface HookedSurfaceView {
    SurfaceView asSurfaceView();

    InputConnection onMAMCreateInputConnection(EditorInfo outAttrs);

    InputConnection realOnCreateInputConnection(EditorInfo outAttrs);

    ActionMode realStartActionMode(ActionMode.Callback callback, int type);

    ActionMode startActionModeMAM(ActionMode.Callback callback, int type);
}

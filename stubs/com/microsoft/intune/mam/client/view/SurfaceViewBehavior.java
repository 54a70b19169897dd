/*
 * Stand-in for Intune MAM's SurfaceViewBehavior (the Intune MAM SDK isn't on the package
 * registry). Without an Intune policy there is nothing to enforce, so the behaviour hands each
 * call to the view's platform implementation.
 */
package com.microsoft.intune.mam.client.view;

import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class SurfaceViewBehavior {
    private HookedSurfaceView view;

    public void init(HookedSurfaceView view) {
        this.view = view;
    }

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return view.realOnCreateInputConnection(outAttrs);
    }

    public InputConnection onMAMCreateInputConnection(EditorInfo outAttrs) {
        return view.realOnCreateInputConnection(outAttrs);
    }

    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return view.realStartActionMode(callback, type);
    }

    public ActionMode startActionModeMAM(ActionMode.Callback callback, int type) {
        return view.realStartActionMode(callback, type);
    }
}

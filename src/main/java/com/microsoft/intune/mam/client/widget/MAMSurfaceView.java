/*
 * Provides a SurfaceView whose input-connection and action-mode entry points are handed to a
 * SurfaceViewBehavior fetched from ServiceLocator. Every constructor obtains the behavior and
 * calls init(this) after super has run, so the behavior holds this view before any delegated call.
 * The real methods call the SurfaceView implementations directly, so the behavior can reach the
 * stock logic without re-entering the overrides here.
 */
package com.microsoft.intune.mam.client.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.microsoft.intune.mam.client.view.HookedSurfaceView;
import com.microsoft.intune.mam.client.view.SurfaceViewBehavior;

import locator.ServiceLocator;

public class MAMSurfaceView extends SurfaceView implements HookedSurfaceView {

    /**
     * Set once in whichever constructor runs and never replaced; every overridden entry point
     * delegates to it.
     */
    private SurfaceViewBehavior mBehavior;

    /**
     * Each constructor repeats the same lookup and init, because only one constructor runs per
     * instance and none chains to another.
     */
    public MAMSurfaceView(Context context) {
        super(context);
        this.mBehavior = ServiceLocator.get(SurfaceViewBehavior.class);
        this.mBehavior.init(this);
    }

    public MAMSurfaceView(Context context, AttributeSet safeAttrs) {
        super(context, safeAttrs);
        this.mBehavior = ServiceLocator.get(SurfaceViewBehavior.class);
        this.mBehavior.init(this);
    }

    public MAMSurfaceView(Context context, AttributeSet safeAttrs, int defStyleAttr) {
        super(context, safeAttrs,defStyleAttr);
        this.mBehavior = ServiceLocator.get(SurfaceViewBehavior.class);
        this.mBehavior.init(this);
    }

    public MAMSurfaceView(Context context, AttributeSet safeAttrs, int defStyleAttr, int defStyleRes) {
        super(context, safeAttrs,defStyleAttr,defStyleRes);
        this.mBehavior = ServiceLocator.get(SurfaceViewBehavior.class);
        this.mBehavior.init(this);
    }

    @Override
    public SurfaceView asSurfaceView() {
        return this;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo safeOutAttrs) {
        return this.mBehavior.onCreateInputConnection(safeOutAttrs);
    }

    @Override
    public InputConnection onMAMCreateInputConnection(EditorInfo safeOutAttrs) {
        return this.mBehavior.onMAMCreateInputConnection(safeOutAttrs);
    }

    @Override
    public InputConnection realOnCreateInputConnection(EditorInfo safeOutAttrs) {
        // Calls super directly, since going through onCreateInputConnection would route back into
        // the behavior.
        return super.onCreateInputConnection(safeOutAttrs);
    }

    @Override
    @TargetApi(23)
    public ActionMode realStartActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(callback, type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return this.mBehavior.startActionMode(callback, type);
    }

    @Override
    public ActionMode startActionModeMAM(ActionMode.Callback callback, int type) {
        return this.mBehavior.startActionModeMAM(callback, type);
    }
}

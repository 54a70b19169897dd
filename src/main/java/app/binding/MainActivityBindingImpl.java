/*
 * Builds the main screen binding. Twelve views are located by id into a thirteen-slot array whose
 * slot 0 is the CoordinatorLayout root, and they are passed to the parent in its parameter order.
 * With no bound expressions, a binding pass only clears mDirtyFlags, and invalidateAll and
 * hasPendingBindings share the same lock on this object.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;

public class MainActivityBindingImpl extends MainActivityBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indices cast in the constructor below; for example,
        // toolbar_old is slot 11 and becomes oldToolbar, and customer_logo_old is slot 12 and
        // becomes customerLogoOld.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdRes.appbar, 1);
        sViewsWithIds.put(ViewIdRes.toolbar, 2);
        sViewsWithIds.put(ViewIdRes.cl_toolbar, 3);
        sViewsWithIds.put(ViewIdRes.toolbar_title, 4);
        sViewsWithIds.put(ViewIdRes.iv_drawer_menu, 5);
        sViewsWithIds.put(ViewIdRes.fl_center_content, 6);
        sViewsWithIds.put(ViewIdRes.iv_center_path, 7);
        sViewsWithIds.put(ViewIdRes.iv_center_logo, 8);
        sViewsWithIds.put(ViewIdRes.iv_settings, 9);
        sViewsWithIds.put(ViewIdRes.customer_logo, 10);
        sViewsWithIds.put(ViewIdRes.toolbar_old, 11);
        sViewsWithIds.put(ViewIdRes.customer_logo_old, 12);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 is one past the highest slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    public MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slots are not passed in ascending
        // order: toolbarContainer takes slot 3 right after appBar's slot 1.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[4]
            );
        // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so it can be found from the view, then schedules the
        // first pass.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

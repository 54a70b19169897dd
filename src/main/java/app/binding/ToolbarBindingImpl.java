/*
 * Builds the toolbar binding from an array of root views rather than a single root. The views are
 * mapped into eight slots: the Toolbar is slot 0, and seven views found by id fill slots 1 to 7.
 * The first root becomes the binding's root, each root is tagged with the binding, and a binding
 * pass only clears mDirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;

public class ToolbarBindingImpl extends ToolbarBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdRes.cl_toolbar, 1);
        sViewsWithIds.put(ViewIdRes.iv_drawer_menu, 2);
        sViewsWithIds.put(ViewIdRes.fl_center_content, 3);
        sViewsWithIds.put(ViewIdRes.iv_center_bg, 4);
        sViewsWithIds.put(ViewIdRes.iv_center_logo, 5);
        sViewsWithIds.put(ViewIdRes.customer_logo, 6);
        sViewsWithIds.put(ViewIdRes.iv_settings, 7);
    }

    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // mapBindings receives the whole roots array, so views under any of the roots can be found
        // by id.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 8, null, sViewsWithIds));
    }
    public ToolbarBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // An empty roots array cannot get past roots[0].
        super(bindingComponent, roots[0], 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[0]
            );
        // The toolbar is slot 0, so it is the mapped root, and only its tag is cleared.
        this.toolbar.setTag(null);
        // The array overload tags each root, not just the first.
        setRootTag(roots);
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

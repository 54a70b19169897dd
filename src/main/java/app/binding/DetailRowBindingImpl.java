/*
 * Binds a row of two texts. The constructor maps the root and two tagged views, clears their tags
 * and requests a first pass. executeBindings then copies mTitleText and mValueText into the views
 * whose bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DetailRowBindingImpl extends DetailRowBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so mapBindings fills slots 1 and 2 from binding tags alone.
        sViewsWithIds = null;
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public DetailRowBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root LinearLayout and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public DetailRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only after mapBindings has read them.
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit, and both masks below include it (0x4 & 0x5 and
                // 0x4 & 0x6 are both 0x4), so the first pass writes both texts.
                mDirtyFlags = 0x4L;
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, so the two views in this pass get a consistent pair of
        // values.
        java.lang.String titleText = mTitleText;
        java.lang.String valueText = mValueText;

        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleText
        flag 1 (0x2L): valueText
        flag 2 (0x4L): null
    flag mapping end*/
}

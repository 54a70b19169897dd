/*
 * Builds the expandable item binding by locating the root and four id-listed views in a five-slot
 * array and passing them to the parent. The binding pass only clears mDirtyFlags, so the views
 * keep whatever state inflation and callers give them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;

public class ExpandableItemBindingImpl extends ExpandableItemBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor casts below; for example, arrow is slot 3 and
        // inner_data is slot 4. Changing one side without the other hands the wrong view to a
        // field.
        sViewsWithIds.put(ViewIdRes.expandable_item, 1);
        sViewsWithIds.put(ViewIdRes.expandable_title, 2);
        sViewsWithIds.put(ViewIdRes.arrow, 3);
        sViewsWithIds.put(ViewIdRes.inner_data, 4);
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public ExpandableItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    public ExpandableItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            );
        // Only the root LinearLayout is kept in a field of this class, and its tag is cleared once
        // mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with the single bit 0x1 and asks for a pass.
     */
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

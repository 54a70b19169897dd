/*
 * Builds the search binding. Four views located by id and the LinearLayout root fill a five-slot
 * array, and the constructor passes slots 2, 4, 1 and 3 to the parent in its parameter order. A
 * binding pass only clears mDirtyFlags, so hasPendingBindings is false right after one runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;

public class SearchBindingImpl extends SearchBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are logo 1, clear button 2, search field 3 and events list 4; the casts
        // below rely on each id landing in that slot.
        sViewsWithIds.put(ViewIdRes.sbmLogo, 1);
        sViewsWithIds.put(ViewIdRes.clear_events, 2);
        sViewsWithIds.put(ViewIdRes.search_bar, 3);
        sViewsWithIds.put(ViewIdRes.persistent_events_recycler, 4);
    }
    // views
    public final android.widget.LinearLayout mboundView0;

    public SearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is one past the highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    public SearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.EditText) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass only clears the flags, since nothing is bound.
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
        // Uses the same lock as executeBindings, so it never reads the long mid-update.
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

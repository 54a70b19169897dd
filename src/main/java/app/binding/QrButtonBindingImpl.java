/*
 * Builds the QR button binding from a two-slot array in which the root frame fills slot 0 and the
 * icon fills slot 1. The root is exposed as qrButtonFrame rather than through a separate root
 * field. A binding pass only clears mDirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;

public class QrButtonBindingImpl extends QrButtonBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is located by the view id listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdRes.qr_button_frame, 1);
    }

    public QrButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    public QrButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        // Only the root's tag is cleared here; the icon's tag is left untouched.
        this.qrButtonFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is the only flag; setting it asks for a pass.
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

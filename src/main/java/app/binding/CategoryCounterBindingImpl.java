/*
 * Binds the counter card. The constructor maps the inflated tree into a seven-slot array, hands
 * the slots to the parent, retags views and requests a first pass. executeBindings snapshots and
 * clears mDirtyFlags under the lock, turns the two Booleans into visibility constants, and writes
 * text or visibility only for groups whose dirty bits are set. mDirtyFlags is the only shared
 * state, and each method reads or writes it while holding this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIdRes;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CategoryCounterBindingImpl extends CategoryCounterBinding  {

    /**
     * Maps a view id to its slot in the bindings array. Only sub_title is listed, so slot 6 is
     * found by id and the other slots are filled by mapBindings from the views' binding tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdRes.sub_title, 6);
    }
    // views
    public final ConstraintLayout mboundView0;

    public CategoryCounterBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is one past the highest slot used below (6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    public CategoryCounterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot index decides which view each parameter gets, following the parent's parameter
        // order rather than the field order: for example, slot 2 becomes counterTextView and slot
        // 1 becomes dataContainer.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.wang.avi.AVLoadingIndicatorView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are changed only after mapBindings has read them. Two views below get fixed string
        // tags instead of null.
        this.icon.setTag(null);
        this.counterTextView.setTag("inner_category_counter_text");
        this.loadingIndicator.setTag("status_loading_indicator");
        this.dataContainer.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.counterTitleView.setTag("inner_category_counter_title_text");
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets only the 0x10 bit, and every mask in executeBindings includes it, so the first pass
        // writes all five bound views.
        invalidateAll();
    }

    /**
     * Replaces the current flags rather than ORing into them, which is enough because 0x10 is part
     * of every group's mask. requestRebind then asks the base class to run a binding pass.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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

    /**
     * True whenever any bit is set, including the all-ones value the field holds until the
     * constructor's invalidateAll replaces it.
     */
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
        // Copying and zeroing the flags under the lock means bits set during this pass are kept
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every view in this pass sees the same values.
        java.lang.String counterText = mCounterText;
        java.lang.String counterTitle = mCounterTitle;
        java.lang.Boolean showIcon = mShowIcon;
        java.lang.Boolean showDetails = mShowDetails;
        int showIconInt0 = 0;
        int dataContainerShowDetails1VisibleInvisible2 = 0;
        boolean showIcon1 = false;
        boolean showDetails2 = false;
        int showDetailsLoadingIndicatorShowDetailsVisibleInvisible = 0;

        // 0x14 means the showIcon bit (0x4) or the invalidate-all bit (0x10); after invalidateAll
        // the flags are 0x10, and 0x10 & 0x14 = 0x10, so this block runs. safeUnbox turns a null
        // mShowIcon into false, so the icon gets GONE and takes no space.
        if ((dirtyFlags & 0x14L) != 0) {

                    // read ShowIcon
                    showIcon1 = ViewDataBinding.safeUnbox(showIcon);
                if((dirtyFlags & 0x14L) != 0) {
                    if(showIcon1) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read ShowIcon ? VISIBLE : GONE
                    showIconInt0 = ((showIcon1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x18 means the showDetails bit (0x8) or invalidate-all (0x10). A null or false
        // mShowDetails gives loadingIndicator VISIBLE and dataContainer INVISIBLE, and true swaps
        // them, so exactly one of the two is shown while both keep their layout space.
        if ((dirtyFlags & 0x18L) != 0) {

                    // read ShowDetails
                    showDetails2 = ViewDataBinding.safeUnbox(showDetails);
                if((dirtyFlags & 0x18L) != 0) {
                    if(showDetails2) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }
                // read ShowDetails ? INVISIBLE : VISIBLE
                showDetailsLoadingIndicatorShowDetailsVisibleInvisible = ((showDetails2) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read ShowDetails ? VISIBLE : INVISIBLE
                dataContainerShowDetails1VisibleInvisible2 = ((showDetails2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Views are written only after all values are computed, and each write is guarded by the
        // same mask that computed its value.
        if ((dirtyFlags & 0x14L) != 0) {

            this.icon.setVisibility(showIconInt0);
        }
        // 0x11 means the counterText bit or invalidate-all.
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.counterTextView, counterText);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.loadingIndicator.setVisibility(showDetailsLoadingIndicatorShowDetailsVisibleInvisible);
            this.dataContainer.setVisibility(dataContainerShowDetails1VisibleInvisible2);
        }
        // 0x12 means the counterTitle bit or invalidate-all. This pass never writes subTitleView,
        // so it keeps the text it had from inflation.
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.counterTitleView, counterTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): counterText
        flag 1 (0x2L): counterTitle
        flag 2 (0x4L): showIcon
        flag 3 (0x8L): showDetails
        flag 4 (0x10L): null
        flags 5 to 8 (0x20L to 0x100L): showDetails branches
        flags 9 and 10 (0x200L, 0x400L): showIcon branches
    flag mapping end*/
}

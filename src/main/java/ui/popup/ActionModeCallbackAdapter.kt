/*
 * Each overridden method passes its arguments straight to textActionModeCallback and returns its
 * answer. onGetContentRect is the only one that converts data before handing it back.
 */
package ui.popup

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

// Forwards floating action mode callbacks to the text action mode callback.
internal class ActionModeCallbackAdapter(
        val textActionModeCallback: TextActionModeCallback
) : ActionMode.Callback2() {

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
            textActionModeCallback.onActionItemClicked(mode, item)

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean =
            textActionModeCallback.onCreateActionMode(mode, menu)

    override fun onDestroyActionMode(mode: ActionMode) =
            textActionModeCallback.onDestroyActionMode(mode)

    /**
     * The delegate's rect has fractional edges, which are rounded one by one into the caller's
     * integer outRect. Math.round rounds halves up, so 10.5 becomes 11 and -0.5 becomes 0.
     */
    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        val rect = textActionModeCallback.getContentRect(mode, view)
        outRect.set(
                Math.round(rect.left),
                Math.round(rect.top),
                Math.round(rect.right),
                Math.round(rect.bottom)
        )
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean =
            textActionModeCallback.onPrepareActionMode(mode, menu)
}

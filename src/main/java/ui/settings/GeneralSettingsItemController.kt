/*
 * Binds the general settings row in an easyadapter list, showing the app version and presenting
 * the crash-reports state as either a visible switch or a locked label. The holder looks up its
 * views once at creation. On every bind it resets the enabled flag and visibilities, so a recycled
 * row does not keep the previous item's layout.
 */
package ui.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import app.settings.state.ItemState
import app.settings.state.SettingsPageItem
import app.settings.state.ToggleState
import com.google.android.material.switchmaterial.SwitchMaterial
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder

class GeneralSettingsItemController(
    private val onSettingsItemChanged: (ToggleState) -> Unit
) : BindableItemController<SettingsPageItem.GeneralItem, GeneralSettingsItemController.GeneralViewHolder>() {

    override fun createViewHolder(parent: ViewGroup) =
        GeneralViewHolder(parent)

    /**
     * The page id is used as the adapter's item id, so two items with equal pageId count as the
     * same row.
     */
    override fun getItemId(data: SettingsPageItem.GeneralItem) = data.pageId

    inner class GeneralViewHolder(parent: ViewGroup) :
        BindableViewHolder<SettingsPageItem.GeneralItem>(parent, LayoutIds.item_settings_general) {

        /**
         * The row container; only its enabled flag is toggled below.
         */
        private val rootView: View = itemView.findViewById(ViewIds.v_reports)
        private val reportsSwitch: SwitchMaterial = itemView.findViewById(ViewIds.s_reports)
        private val versionText: TextView = itemView.findViewById(ViewIds.tv_version)
        private val lockedText: TextView = itemView.findViewById(ViewIds.tv_locked_1)

        override fun bind(data: SettingsPageItem.GeneralItem) {
            // Fills the resource's single placeholder with the item's version. For example,
            // version "1.2" becomes the formatted "1.2" text.
            versionText.text = itemView.context.getString(
                StringIds.settings_app_version, data.version
            )

            // The holder's own fields are passed in explicitly, so applyState works only on its
            // arguments.
            applyState(data.crashReportsState, rootView, lockedText, reportsSwitch)
        }

        private fun applyState(
            state: ItemState,
            rootView: View,
            lockedView: View,
            switchView: SwitchMaterial
        ) {
            // Every visual property set in one branch is also set in the other, except checked,
            // which keeps the rows consistent across rebinds.
            when (state) {
                is ItemState.Unlocked -> {
                    rootView.isEnabled = true
                    switchView.visibility = View.VISIBLE
                    lockedView.visibility = View.GONE
                    // Checked is written only when unlocked; a Locked bind leaves the hidden
                    // switch with whatever checked value it last had.
                    switchView.isChecked = state.enabled
                }

                is ItemState.Locked -> {
                    rootView.isEnabled = false
                    // GONE removes the switch from layout entirely, so the locked label can take
                    // its space.
                    switchView.visibility = View.GONE
                    lockedView.visibility = View.VISIBLE
                }
            }
        }
    }
}

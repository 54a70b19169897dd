/*
 * Binds the network settings row for the always-on option, turning ItemState into switch, row and
 * locked-label states. The click listener is attached once when the holder is created. It reports
 * the switch's new checked value through the callback, while bind only pushes state into the
 * views. Because isChecked is set programmatically, binding does not itself fire the click
 * callback.
 */
package ui.settings

import android.view.View
import android.view.ViewGroup
import app.res.LayoutIds
import app.res.ViewIds
import app.settings.state.ItemState
import app.settings.state.SettingsPageItem
import app.settings.state.ToggleState
import app.settings.state.ToggleState.EnabledToggleState
import com.google.android.material.switchmaterial.SwitchMaterial
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder

class NetworkSettingsItemController(
    private val onSettingsItemChanged: (ToggleState) -> Unit
) : BindableItemController<SettingsPageItem.NetworkItem, NetworkSettingsItemController.NetworkViewHolder>() {

    override fun createViewHolder(parent: ViewGroup) =
        NetworkViewHolder(parent)

    /**
     * The page id is the adapter's stable id for this row.
     */
    override fun getItemId(data: SettingsPageItem.NetworkItem) = data.pageId

    inner class NetworkViewHolder(parent: ViewGroup) :
        BindableViewHolder<SettingsPageItem.NetworkItem>(parent, LayoutIds.item_settings_network) {

        private val alwaysOnSwitch: SwitchMaterial = itemView.findViewById(ViewIds.s_always_on)
        private val alwaysOnView: View = itemView.findViewById(ViewIds.v_vpn_always)
        /**
         * The locked label is looked up as a plain View, because only its visibility is changed.
         */
        private val lockedText: View = itemView.findViewById(ViewIds.tv_locked_1)

        init {
            // The listener is set in init rather than bind, so each holder registers it exactly
            // once, however often it is rebound.
            alwaysOnSwitch.setOnClickListener {
                // By the time onClick runs the switch has already toggled, so isChecked is the
                // user's new choice; e.g. tapping an off switch sends EnabledToggleState(true).
                onSettingsItemChanged(EnabledToggleState(alwaysOnSwitch.isChecked))
            }
        }

        override fun bind(data: SettingsPageItem.NetworkItem) {
            // alwaysOnView is passed as applyState's itemView parameter, which shadows the
            // holder's own itemView inside that method.
            applyState(data.alwaysOnState, alwaysOnView, alwaysOnSwitch, lockedText)
        }

        private fun applyState(
            state: ItemState,
            itemView: View,
            switchView: SwitchMaterial,
            lockedView: View
        ) {
            // could be safely merged into when-full and sealed class
            val isEnabled = state is ItemState.Unlocked
            // This disables the row container, which here is alwaysOnView and not the holder's
            // root.
            itemView.isEnabled = isEnabled

            if (isEnabled) {
                switchView.apply {
                    // we could just cast to "Unlocked" cause it's safe by isEnabled value
                    isChecked = (state as ItemState.Unlocked).enabled
                    // The switch is re-enabled explicitly, because a previous Locked bind on this
                    // recycled holder may have disabled it.
                    this.isEnabled = true
                    visibility = View.VISIBLE
                }

                lockedView.visibility = View.GONE
            } else {
                switchView.apply {
                    // Disabling as well as hiding the switch means it cannot emit clicks while
                    // locked.
                    this.isEnabled = false
                    // INVISIBLE keeps the switch's space in the layout, unlike the GONE used by
                    // the general row.
                    visibility = View.INVISIBLE
                }

                lockedView.visibility = View.VISIBLE
            }

        }
    }
}

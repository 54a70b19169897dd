/*
 * Chooses the item controller for each settings list entry by its subtype. Toggle changes from
 * both the general and the network controller are funnelled into the single listener given at
 * construction.
 */
package ui.settings

import app.settings.state.SettingsPageItem
import app.settings.state.ToggleState
import ru.surfstudio.android.easyadapter.ItemList
import ru.surfstudio.android.easyadapter.controller.BindableItemController
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder

class SettingsItemController(
    private val onSettingsChangeListener: (ToggleState) -> Unit
) : ItemList.BindableItemControllerProvider<SettingsPageItem> {

    /**
     * Each controller is created once per provider, so every item of a subtype is bound by the
     * same instance.
     */
    private val generalItemController =
        GeneralSettingsItemController { forwardGeneralChange(it) }

    private val networkItemController =
        NetworkSettingsItemController { forwardNetworkChange(it) }

    // Each controller handles one item subtype; the cast widens it to the common item type
    override fun provide(data: SettingsPageItem): BindableItemController<SettingsPageItem, out BindableViewHolder<SettingsPageItem>> =
        when (data) {
            is SettingsPageItem.GeneralItem -> generalItemController
            is SettingsPageItem.NetworkItem -> networkItemController
        } as BindableItemController<SettingsPageItem, out BindableViewHolder<SettingsPageItem>>

    /**
     * Passes the toggle state on unchanged; the general and network paths reach the same listener.
     */
    private fun forwardGeneralChange(item: ToggleState) {
        onSettingsChangeListener(item)
    }

    /**
     * Mirrors forwardGeneralChange, so a listener cannot tell which row a ToggleState came from.
     */
    private fun forwardNetworkChange(item: ToggleState) {
        onSettingsChangeListener(item)
    }
}

package app.settings.state

/** The rows of the VPN settings page, in the order the page shows them. */
data class SettingsItems(val items: List<SettingsPageItem>)

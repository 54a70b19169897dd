package app.settings.state

/**
 * pageId is fixed per subclass: GeneralItem is 0 and NetworkItem is 1.
 */
sealed class SettingsPageItem( val pageId: Int ) {
    /**
     * Data-class equality covers version and crashReportsState, so changing these vars changes the
     * hash while it is stored in a hash-based collection.
     */
    data class GeneralItem( var version: String, var crashReportsState: ItemState ): SettingsPageItem( 0 )

    class NetworkItem( val alwaysOnState: ItemState, val autoWifiState: ItemState ): SettingsPageItem( 1 ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact class check already implies equal pageId, so pageId is not compared.
            if (NetworkItem::class.java != other?.javaClass) return false
            other as NetworkItem
            if (alwaysOnState != other.alwaysOnState) return false
            if (autoWifiState != other.autoWifiState) return false
            return true
        }

        override fun hashCode(): Int = alwaysOnState.hashCode() * 31 + autoWifiState.hashCode()

        override fun toString(): String = "NetworkItem(alwaysOnState=$alwaysOnState, autoWifiState=$autoWifiState)"
    }
}

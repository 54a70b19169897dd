/*
 * Describes one row of the device list, with status text and colour.
 */
package app.mydevice.ui

data class DeviceListItem(
    val title: String,
    val status: String,
    val statusColor: Int,
    val description: String,
    val openQuaneBex: Boolean = false,
    val isTitle: Boolean = false
)

/*
 * By default, loaders show and the device list stays empty until items are supplied.
 */
package app.mydevice.ui

data class MyDeviceUiState(
    val showLoaders: Boolean = true,
    val listItems: List<DeviceListItem> = emptyList()
)

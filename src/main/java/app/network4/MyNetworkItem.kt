/*
 * One network row: name, status text and color, connection flag, optional action.
 */
package app.network4

data class MyNetworkItem(
    val name: String,
    val status: String,
    val statusColor: Int,
    val isConnected: Boolean,
    val action: NetworkAction?
)

package app.ui.main_card

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Launches the coroutines that collect connection statistics:
 * elapsed time, network info, and public IP.
 */
internal class ConnectionStatsLauncher(
    private val viewModel: PrivateAccessViewModel
) {

    /**
     * Starts the collection in the receiving [CoroutineScope].
     */
    fun CoroutineScope.start() {
        // Connection timer
        launch { viewModel.collectElapsedTime() }

        // Network info
        launch(Dispatchers.IO) { viewModel.fetchNetworkInfo() }

        // Public IP
        launch(Dispatchers.IO) { viewModel.collectPublicIp() }
    }
}

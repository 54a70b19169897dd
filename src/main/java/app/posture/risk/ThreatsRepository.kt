package app.posture.risk

import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import threat.BasicThreatModel
import threat.store.ThreatManager

/**
 * A repository class that manages the threat detection information.
 */
class ThreatsRepository(private val malwareDetection: ThreatManager) :
    ThreatManager.ThreatListener {

    // Private mutable StateFlow to hold the list of threats.
    private val threatsFlow = MutableStateFlow<List<BasicThreatModel>>(emptyList())

    // Serializes loads so the list is read and published by one load at a time.
    private val loadMutex = Mutex()


    /**
     * The listener is added before the first load, so a change during that load starts another
     * reload instead of being missed.
     */
    init {
        // Register as a listener to be notified of changes.
        malwareDetection.addListener(this)
        // Perform the initial data load.
        loadThreats()
    }

    /**
     * Called when the threat information changes. Reloads the threat data.
     */
    override fun onChanged() {
        logInfo(LogCategory.THREATS, "threats list changed")
        // Every change starts a new load. Each load replaces the whole list, never merges into it.
        loadThreats()
    }

    /**
     * Loads the threats list in a background coroutine and updates the StateFlow.
     */
    private fun loadThreats() {
        logInfo(LogCategory.THREATS, "loading threats list")
        // Launch new coroutine to load the threats list
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Assigning a StateFlow value does not emit when the new list equals the current
                // one.
                loadMutex.withLock {
                    threatsFlow.value = malwareDetection.allThreats
                }
            } catch (e: Exception) {
                logError(
                    LogCategory.THREATS,
                    "error loading threats list",
                    e,
                )
            }
        }
    }

    /**
     * Public, read-only StateFlow to observe the threat data from outside the repository.
     */
    val threats: StateFlow<List<BasicThreatModel>>
        get() = threatsFlow.asStateFlow()
}

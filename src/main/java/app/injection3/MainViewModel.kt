package app.injection3

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.theme2.getComponentFromViewModel
import com.obvoza.vpn.sase.PrivateAccessVpnManager
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    @Inject
    lateinit var sasePrivateAccessVpnManager: PrivateAccessVpnManager

    // Channel for SASE policy state changes
    private val sasePolicyFlow = Channel<Boolean>(Channel.CONFLATED)

    /**
     * Flow that emits SASE policy state changes (enabled/disabled).
     */
    val sasePolicyState: Flow<Boolean> = sasePolicyFlow
        .receiveAsFlow()

    /**
     * Injection must come first. The launched coroutine reads the lateinit manager and may start
     * immediately.
     */
    init {
        getComponentFromViewModel().inject(this)
        observeSasePolicyChanges()
    }

    /**
     * Observes SASE policy changes from PrivateAccessVpnManager and forwards them to the sasePolicyFlow.
     */
    fun observeSasePolicyChanges() {
        viewModelScope.launch {
            // drop(1) skips the value that is current at subscription, so only real changes are
            // forwarded. distinctUntilChanged removes repeated values.
            sasePrivateAccessVpnManager.getSaseEnabledStateFlow()
                .drop(1) // Ignore the initial state
                .distinctUntilChanged()
                .collect { enabled ->
                    sasePolicyFlow.trySend(enabled == true)
                }
        }
    }
}

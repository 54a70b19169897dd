package app.config2

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AuthFailurePublisher {
    // Buffered so that tryEmit does not drop failures while a collector is active
    private val _failureFlow = MutableSharedFlow<SessionManager.AuthFailure>(extraBufferCapacity = 1)
    val failureFlow = _failureFlow.asSharedFlow()

    fun emitFailure(failure: SessionManager.AuthFailure) {
        // With no active collector the failure is discarded, since there is no replay; when the
        // one-slot buffer is full, tryEmit returns false and the failure is dropped.
        _failureFlow.tryEmit(failure)
    }
}

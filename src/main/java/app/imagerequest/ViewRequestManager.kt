package app.imagerequest

import android.view.View
import app.imageutil.ThreadUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ViewRequestManager(private val view: View) : View.OnAttachStateChangeListener {

    private var requestRequest: ViewRequestState? = null
    private var job: Job? = null
    private var request: RequestLifecycleObserver? = null

    // Set when the view is reattached so the next tracked request reuses the current state.
    private var attached = false

    /**
     * Clears the request on the main thread, cancelling an earlier clear still pending, so only
     * the latest runs.
     */
    @Synchronized
    fun dispose() {
        if (job != null) job?.cancel()

        // Main.immediate runs the clear at once when already on the main thread instead of posting
        // it.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setRequest(null)
        }
        requestRequest = null
    }

    @Synchronized
    fun trackRequest(job: Deferred<ImageResult>): ViewRequestState {
        val previous = requestRequest

        // Reuse the current state if the request is being restarted on the main thread.
        if (previous != null && ThreadUtils.isMainThread() && attached) {
            // Consumed once, so only the first request after a reattach reuses the existing state.
            attached = false
            previous.job = job
            return previous
        }

        // A new request cancels any clear still pending from dispose.
        this.job?.cancel()
        this.job = null

        val current = ViewRequestState(view, job)
        requestRequest = current

        return current
    }

    /**
     * Replaces the current request, disposing the previous one.
     */
    fun setRequest(request: RequestLifecycleObserver?) {
        this.request?.dispose()
        this.request = request
    }

    /**
     * Restarts the current request when the view is attached to a window.
     */
    override fun onViewAttachedToWindow(v: View) {
        // Without a current request nothing restarts and attached is left unchanged.
        request?.let {
            attached = true
            it.restart()
        } ?: return
    }

    override fun onViewDetachedFromWindow(v: View) {
        request?.dispose()
    }
}

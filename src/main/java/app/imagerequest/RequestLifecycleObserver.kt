/*
 * Ties one image request to its view and an optional lifecycle. start registers the observers and
 * hands this object to the view's request manager. dispose cancels the job and unregisters the
 * observers. restart re-enqueues the first request, and destroying the lifecycle disposes the
 * view's current request.
 */
package app.imagerequest

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.image.ViewResultListener
import app.imageloader.ImageLoader
import app.imageutil.awaitStarted
import app.imageutil.reobserve
import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

class RequestLifecycleObserver(
    private val imageLoader: ImageLoader,
    private val initialRequest: ImageRequest,
    private val target: ViewResultListener<*>,
    private val lifecycle: Lifecycle?,
    private val job: Job,
) : RequestHandle, DefaultLifecycleObserver {

    override fun assertAttached() {
        // If the view is detached, the request is still stored on the manager so attaching can
        // restart it, and the load is cancelled.
        if (!target.createView().isAttachedToWindow) {
            target.createView().requestManager.setRequest(this)
            throw CancellationException("'ViewTarget.view' must be attached to a window.")
        }
    }

    override fun start() {
        // Register this class as a lifecycle observer.
        lifecycle?.addObserver(this)
        if (target is LifecycleObserver) {
            lifecycle?.reobserve(target)
        }
        target.createView().requestManager.setRequest(this)
    }

    override suspend fun awaitLifecycle() {
        // Returns at once when there is no lifecycle.
        lifecycle?.awaitStarted()
    }

    override fun dispose() {
        // The load is cancelled even when lifecycle is null and observer removal is skipped.
        job.cancel()

        if (target is LifecycleObserver) {
            lifecycle?.removeObserver(target)
        }
        lifecycle?.removeObserver(this)
    }

    fun restart() {
        imageLoader.enqueue(initialRequest)
    }

    /**
     * Disposes the view's current request when the lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        target.createView().requestManager.dispose()
    }
}

package app.image

import android.view.View

interface ViewResultListener<T : View> : ResultListener {
    /**
     * Adds view creation on top of the no-op ResultListener callbacks.
     */
    fun createView(): T
}

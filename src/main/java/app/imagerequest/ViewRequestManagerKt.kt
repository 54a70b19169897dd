/*
 * Keeps one request manager per view in a view tag, and creates and registers it as an attach
 * listener on first access.
 */
package app.imagerequest

import android.view.View
import com.obvoza.security.fox.R

/**
 * 1. Store a single [ViewRequestManager] for each view.
 * 2. Add [ViewRequestManager] as a [View.OnAttachStateChangeListener].
 */
val View.requestManager: ViewRequestManager
    get() {
        val requestManager = getTag(R.id.coil3_request_manager) as? ViewRequestManager
        if (requestManager != null) return requestManager

        // Reading the tag again under the lock keeps two threads from each creating and
        // registering a manager.
        synchronized(this) {
            return getTag(R.id.coil3_request_manager)
                as? ViewRequestManager ?: ViewRequestManager(this)
                    .also {
                        addOnAttachStateChangeListener(it)
                        setTag(R.id.coil3_request_manager, it)
                    }
        }
    }

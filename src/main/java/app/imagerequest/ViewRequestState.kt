/*
 * Pairs a view with its pending image result; the job field is volatile.
 */
package app.imagerequest

import android.view.View
import kotlinx.coroutines.Deferred

class ViewRequestState(
    val view: View,
    @Volatile override var job: Deferred<ImageResult>?,
) : RequestDisposable

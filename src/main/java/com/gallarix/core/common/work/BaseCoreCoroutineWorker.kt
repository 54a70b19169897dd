/*
 * Gives coroutine workers one way to obtain their dependency component. The worker is marked
 * injected first, then the core component builds a worker component bound to this worker.
 */
package com.gallarix.core.common.work

import android.content.Context
import androidx.work.WorkerParameters
import app.detection.inject.CoreComponentHolder
import worker.WorkerComponent
import worker.WorkerModule

abstract class BaseCoreCoroutineWorker(context: Context, workerParams: WorkerParameters) :
    BaseCoroutineWorker(context, workerParams) {

    fun injectDependencies(): WorkerComponent {
        // This throws on a second call, so each worker instance can build its component only once.
        markInjected()
        return CoreComponentHolder.getCoreComponent().workerComponent(
            WorkerModule(
                this
            )
        )
    }
}

/*
 * Gives blocking workers the same one-time injection helper. The worker is marked injected, then a
 * worker component bound to it is built.
 */
package com.gallarix.core.common.work

import android.content.Context
import androidx.work.WorkerParameters
import app.detection.inject.CoreComponentHolder
import worker.WorkerComponent
import worker.WorkerModule

abstract class BaseCoreWorker(context: Context, workerParams: WorkerParameters) :
    BaseWorker(context, workerParams) {

    fun injectDependencies() : WorkerComponent {
        // A repeated call throws here, before any component is created.
        markInjected()
        return CoreComponentHolder.getCoreComponent().workerComponent(WorkerModule(this))
    }
}

package com.obvoza.components.work

import android.content.Context
import androidx.work.WorkerParameters
import com.obvoza.components.ObvozaApplication
import com.gallarix.core.common.work.BaseWorker
import app.work.WorkerInjector
import work.WorkerHolder

abstract class BaseSbmWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {
  /**
   * Marks the worker injected, then builds an injector scoped to this worker. Requires the
   * application to be ObvozaApplication.
   */
  fun buildWorkerComponent(): WorkerInjector {
    markInjected()
    return (applicationContext as ObvozaApplication)
        .sbmComponent
        .createSubcomponent(WorkerHolder(applicationContext))
  }
}

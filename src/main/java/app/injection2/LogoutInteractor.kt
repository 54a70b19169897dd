/*
 * Provides a coroutine exception handler that logs each uncaught failure and then runs logout
 * handling.
 */
package app.injection2

import app.di.analysis.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LogoutInteractor() {

  private inner class ExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      scope.launch {
        Logger.logErrorWithThrowable(
          tag = "LogoutInteractor",
          message = exception.localizedMessage?.let { "$it " }.orEmpty() + exception,
        )
        handleLogout()
      }
    }
  }
}

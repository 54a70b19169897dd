/*
 * Adapts the logger companion to a three-argument function type, forwarding both strings and the
 * optional throwable unchanged to its debug call.
 */
package com.velrolio.sdk.producers.impl.interceptors

import app.di.analysis.Logger

/**
 * Forwards log chunks to [Logger.Companion.logDebugWithThrowable].
 */
class P81LoggingInterceptorLogWithChunking(  private   val receiver: Logger.Companion) :
  (String, String, Throwable?) -> Unit {
  override fun invoke(p1: String, p2: String, p3: Throwable?) {
    receiver.logDebugWithThrowable(p1, p2, p3)
  }
}

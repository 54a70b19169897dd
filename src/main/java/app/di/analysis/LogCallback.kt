/*
 * Callback contract that receives tagged log messages at four severity levels, each with an
 * optional throwable.
 */
package app.di.analysis

interface LogCallback {

    fun onWarning(tag: String, message: String, t: Throwable?)
    fun onError(tag: String, message: String, t: Throwable?)
    fun onInfo(tag: String, message: String, t: Throwable?)
    fun onDebug(tag: String, message: String, t: Throwable?)
}

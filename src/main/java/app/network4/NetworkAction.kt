/*
 * Closed set of two actions, Close and OpenQuaneBex, that rows and counters carry.
 */
package app.network4

sealed class NetworkAction {
    data object Close : NetworkAction()
    data object OpenQuaneBex : NetworkAction()
}

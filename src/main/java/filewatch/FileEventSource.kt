/*
 * Common start and stop for the content and directory observers.
 */
package filewatch

interface FileEventSource {
    fun start()
    fun stop()
}

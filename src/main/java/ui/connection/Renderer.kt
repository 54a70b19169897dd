/*
 * Frame contract: step advances, checkLoop wraps a finished cycle, draw paints, reset rewinds.
 */
package ui.connection

import android.graphics.Canvas

interface Renderer {
    fun step()
    fun checkLoop()
    fun draw(canvas: Canvas)
    fun reset()
}

/*
 * Gives edge-to-edge implementations a default, no-op cutout mode step.
 */
package activity

import android.view.Window

abstract class EdgeToEdgeBase : EdgeToEdgeImpl {

    /** No-op by default. */
    override fun setCutoutMode(window: Window) {}
}

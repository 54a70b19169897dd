package activity

import android.view.Window
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS

class EdgeToEdgeApi30 : EdgeToEdgeApi29() {

    override fun setCutoutMode(window: Window) {
        window.attributes.let {
            // Always lay out the window into the display cutout area.
            WindowAttributesHelper.setCutoutMode(it, LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
        }
    }
}

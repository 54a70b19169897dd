/*
 * Icon sizing shared with the renderers; maxIconSize is iconSize at the 1.3x pulse.
 */
package ui.connection

import app.util3.UiUtils

class IconParams(
    var enabled: Boolean = true,
    val iconSize: Int = UiUtils.dp(18),
    val maxIconSize: Float = UiUtils.dp(18) * 1.3f
)

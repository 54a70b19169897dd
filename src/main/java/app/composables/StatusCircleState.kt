/*
 * Models what the status circle shows: nothing, progress as a fraction, or a finished status as
 * text or an icon, each status carrying a colour resource id and an optional click handler.
 */
package app.composables

import androidx.compose.ui.graphics.vector.ImageVector

sealed class StatusCircleState {

    object Idle : StatusCircleState()

    /**
     * The circle reads this as a fraction, so 0.25 shows 25%.
     */
    class Progress(val progress: Float) : StatusCircleState()

    sealed class Status : StatusCircleState() {

        data class Text(
            val title: String,
            val subtitle: String,
            override val color: Int,
            override val onClick: (() -> Unit)?
        ) : Status()

        data class Icon(
            val icon: ImageVector,
            override val color: Int,
            override val onClick: (() -> Unit)? = null
        ) : Status()

        // colour resource id
        abstract val color: Int
        abstract val onClick: (() -> Unit)?
    }
}

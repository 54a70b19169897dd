/*
 * Two fixed size presets for a card. Each preset gives a size in dp, a font size in sp and a top
 * padding. The large preset uses 95.dp, 16.sp and 16.dp; the small preset uses 65.dp, 14.sp and
 * 8.dp.
 */
package app.ui.main_card

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sealed, so a when over CardSizeSpec is exhaustive with just the two object branches below.
 */
sealed class CardSizeSpec {
    abstract val size: Dp
    abstract val fontSize: TextUnit
    /** Space above the connection animation. */
    abstract val padding: Dp

    object LargeCardSize : CardSizeSpec() {
        private val extraFontSize = 34.sp
        override val size: Dp = 95.dp
        override val fontSize: TextUnit = 16.sp
        override val padding: Dp = 16.dp
    }

    object SmallCardSize : CardSizeSpec() {
        override val size: Dp = 65.dp
        override val fontSize: TextUnit = 14.sp
        override val padding: Dp = 8.dp
        private val extraFontSize: TextUnit = 24.sp
    }
}

package app.ui.main_card

import s3.h_2
import s3.w_2

/**
 * Large passes 95 and 16, Small passes 65 and 14, to the same two conversions.
 */
sealed class CardSizeSpec {
    abstract val size: Float
    abstract val fontSize: Long

    object LargeCardSize : CardSizeSpec() {
        private val extraFontSize = w_2.g(34)
        override val size: Float = h_2.q(95)
        override val fontSize: Long = w_2.g(16)
    }

    object SmallCardSize : CardSizeSpec() {
        override val size: Float = h_2.q(65)
        override val fontSize: Long = w_2.g(14)
        private val extraFontSize: Long = w_2.g(24)
    }
}

package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Line heights per font size for Inter. */
private val lineHeights = mapOf(11 to 16, 12 to 16, 14 to 20, 16 to 22, 20 to 28, 24 to 32, 34 to 40)

fun Typography.size12Normal(): TextStyle =
    bodySmall

fun Typography.size14Medium(): TextStyle =
    titleSmall

fun Typography.size14Normal(): TextStyle =
    bodyMedium

fun Typography.size16Medium(): TextStyle =
    titleMedium

/**
 * Only the weight changes; the 0.15 sp spacing and 22 sp line height of titleMedium are kept.
 */
fun Typography.size16Normal(): TextStyle =
    titleMedium.copy(fontWeight = FontWeight.Normal)

fun Typography.size20Medium(): TextStyle =
    titleLarge

fun Typography.size24Medium(): TextStyle =
    headlineSmall

fun Typography.size34Medium(): TextStyle =
    displaySmall

/** Returns Inter Medium at the given size with the given color. */
fun Typography.interMedium(sizeSp: Int, color: Color): TextStyle =
    when (sizeSp) {
        // The theme has no 12 sp Medium slot, so bodySmall is reweighted, keeping its 16 sp line
        // height and 0.4 sp spacing.
        12 -> size12Normal().copy(fontWeight = FontWeight.Medium)
        14 -> size14Medium()
        16 -> size16Medium()
        20 -> size20Medium()
        24 -> size24Medium()
        34 -> size34Medium()
        else -> interStyleOfSize(sizeSp, FontWeight.Medium, color)
    }.copy(color = color)

/** Returns a style in the theme's font family at the given size, for sizes the theme does not have. */
private fun Typography.interStyleOfSize(
    sizeSp: Int,
    weight: FontWeight,
    color: Color,
): TextStyle {
    // Sizes missing from the table get 1.3 times the size, truncated: 18 sp gives 23.4, so 23 sp.
    // No letter spacing is set.
    val lineHeight = lineHeights[sizeSp] ?: (sizeSp * 1.3f).toInt()
    return TextStyle(
        fontFamily = bodyMedium.fontFamily,
        fontSize = sizeSp.sp,
        fontWeight = weight,
        lineHeight = lineHeight.sp,
        color = color,
    )
}

val Typography.body1Medium: TextStyle get() = size16Medium()

val Typography.body1SemiBold: TextStyle get() = size16Medium().copy(fontWeight = FontWeight.SemiBold)

val Typography.heading4Bold: TextStyle get() = size20Medium().copy(fontWeight = FontWeight.Bold)

val Typography.heading4SemiBold: TextStyle get() = size20Medium().copy(fontWeight = FontWeight.SemiBold)

/** The title of a main screen card. */
val Typography.cardTitle: TextStyle get() = size20Medium()

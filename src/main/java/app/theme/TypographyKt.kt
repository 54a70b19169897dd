/*
 * Defines the Inter font family from two font resources and a Material 3 Typography whose styles
 * all use it in white, with size, weight, letter spacing and line height set per role. The theme
 * passes this typography to MaterialTheme, so composables reading MaterialTheme.typography get
 * these styles, while roles not set here keep Material's defaults. The two extension functions
 * derive variants of any style by copying it with a different font family or size.
 */
package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.res.FontIds

/**
 * Maps each weight to its resource, so Normal uses the regular file and Medium the medium file;
 * other weights, such as SemiBold or Bold, have no file of their own here, so the platform
 * resolves them from these two.
 */
val interFontFamily: FontFamily =
    FontFamily(
        Font(FontIds.inter_regular, weight = FontWeight.Normal),
        Font(FontIds.inter_medium, weight = FontWeight.Medium),
    )

private val textColor = Color.White

/**
 * Each style's line height tracks its size, for example 14 sp text gets 20 sp lines; letter
 * spacing is 0 from 20 sp up and grows as text shrinks, from 0.15 sp at 16 sp to 0.5 sp at 11 sp.
 */
val typography: Typography =
    Typography(
        displaySmall =
            TextStyle(
                color = textColor,
                fontSize = 34.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.sp,
                lineHeight = 40.sp,
            ),
        headlineSmall =
            TextStyle(
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.sp,
                lineHeight = 32.sp,
            ),
        titleLarge =
            TextStyle(
                color = textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.sp,
                lineHeight = 28.sp,
            ),
        titleMedium =
            TextStyle(
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.15.sp,
                lineHeight = 22.sp,
            ),
        titleSmall =
            TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.1.sp,
                lineHeight = 20.sp,
            ),
        bodyMedium =
            TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                letterSpacing = 0.25.sp,
                lineHeight = 20.sp,
            ),
        bodySmall =
            TextStyle(
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = interFontFamily,
                letterSpacing = 0.4.sp,
                lineHeight = 16.sp,
            ),
        labelLarge =
            TextStyle(
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.1.sp,
                lineHeight = 20.sp,
            ),
        labelSmall =
            TextStyle(
                color = textColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = interFontFamily,
                letterSpacing = 0.5.sp,
                lineHeight = 16.sp,
            ),
    )

/** The style in the app's font family, Inter. */
fun TextStyle.withAppFont(): TextStyle = copy(fontFamily = interFontFamily)

/**
 * Copies only the size, so line height and spacing stay as they were; shrinking the 20 sp title to
 * 14 sp keeps its 28 sp line height.
 */
fun TextStyle.withFontSize(size: TextUnit): TextStyle = copy(fontSize = size)

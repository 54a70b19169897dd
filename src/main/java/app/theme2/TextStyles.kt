package app.theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The same style set in bold, for a title that stands out. */
fun TextStyle.emphasized(): TextStyle = copy(fontWeight = FontWeight.Bold)

/** The given style in the theme's colour for text on its primary-coloured bars (the onboarding app bar's title). */
fun harmonyTextStyle(style: TextStyle): TextStyle = style.copy(color = colors.onPrimary)

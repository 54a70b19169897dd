package common

import androidx.compose.ui.text.TextStyle
import app.theme.interFontFamily

/** A Material text style in the app's font, the one the app's own typography sets. */
fun appTextStyle(style: TextStyle): TextStyle = style.copy(fontFamily = interFontFamily)

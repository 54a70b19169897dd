package app.theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The same style set in bold, for a title that stands out. */
fun TextStyle.emphasized(): TextStyle = copy(fontWeight = FontWeight.Bold)

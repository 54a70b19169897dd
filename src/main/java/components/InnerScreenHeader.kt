/*
 * Builds a full-screen column with a 50dp header row holding a title and a close button, then puts
 * the caller's content below it. Pressing the close button only calls onClose; closing the screen
 * is up to the caller. The preview shows the header with sample text inside the app theme.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ColorIds
import app.theme.AppTheme

@Composable
fun InnerScreenHeader(
    text:String,
    onClose:()->Unit,
    content:@Composable ()->Unit
){
    // The remembered interaction source stays the same across recompositions, and a null
    // indication means taps anywhere in the column are taken without any visual feedback.
    Column(
        modifier = Modifier
            .fillMaxSize()
            // consumes clicks without showing a ripple
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { }
    ){
        // The header background comes from a color resource, so its color follows whatever value
        // that resource resolves to.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(ColorIds.slider_header_background))
        ){
            // Weight 1f gives the title all the width the close button does not use, which pushes
            // the button to the right edge.
            Text(
                text = text,
                fontSize = 22.sp,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 10.dp)
            )
            IconButton(onClick = onClose) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close"
                )
            }
        }
        // Content is placed right below the header, inside the same full-screen column.
        content()
    }
}

/**
 * Preview only: it wraps the header in AppTheme so it renders with the app's theme.
 */
@Preview
@Composable
fun InnerScreenHeaderPreview(){
    AppTheme {
        InnerScreenHeader(
            text = "My Device",
            onClose = {},
            content = { Text(text = "content") }
        )
    }
}

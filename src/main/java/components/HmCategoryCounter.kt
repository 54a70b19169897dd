/*
 * Draws one counter tile: a large count above a small title, both in the counter's text color,
 * with a loading indicator in their place while isLoading is true. When the counter has an action,
 * the count-and-title row becomes clickable, passes that action to onClick, and shows a right
 * arrow; without an action the tile is static. CounterVerticalDivider is a separate fixed-size
 * vertical divider.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.AVLoadingIndicator

/**
 * Always 30dp high and 2dp thick, with the height added after any caller modifier.
 */
@Composable
fun CounterVerticalDivider(modifier:Modifier = Modifier){
    VerticalDivider(
        modifier = modifier.height(30.dp),
        thickness = 2.dp
    )
}

/**
 * T is the type of the action value; onClick gets that value, never null, and only when the
 * counter has one.
 */
@Composable
fun <T> HmCategoryCounter(
    counter: HmCategoryCounterData<T>,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onClick: (T) -> Unit
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.wrapContentSize()
    ) {

        // While loading, the indicator replaces the whole tile, so the count, title and arrow are
        // not composed at all.
        if(isLoading){
            AVLoadingIndicator()
        } else {
            // Worked out once from whether an action exists, so the click handling and the arrow
            // icon always appear or vanish together.
            val clickable = counter.action != null
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .then(
                            if (clickable) {
                                Modifier.clickable {
                                    // The action is read again with a null-safe let, so onClick
                                    // only ever receives a non-null T.
                                    counter.action?.let(onClick)
                                }
                            } else {
                                Modifier
                            }
                        )
                ) {
                    // The 80dp width limit makes long titles wrap onto more lines instead of
                    // widening the tile.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.widthIn(max = 80.dp)
                    ) {
                        // An empty count is shown as "0", so "" becomes "0" while "12" stays "12".
                        Text(
                            text = counter.count.ifEmpty { "0" },
                            fontSize = 30.sp,
                            textAlign = TextAlign.Center,
                            color = colorResource(counter.textColor)
                        )
                        Text(
                            text = counter.title,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 15.sp,
                            color = colorResource(counter.textColor)
                        )
                    }
                    // Same flag as the click modifier, so the arrow only appears on tiles that
                    // respond to taps.
                    if(clickable) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color(0xFF656567)
                        )
                    }
                }
            }
        }
    }
}

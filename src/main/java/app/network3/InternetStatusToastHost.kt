/*
 * Shows a top-centred toast driven by connectivity changes. Going offline shows a red message that
 * stays up, and coming back online turns the toast green for toastDuration before it fades out.
 * Three remembered state values feed the AnimatedVisibility block, and a LaunchedEffect keyed on
 * isConnected rewrites them whenever the flag changes.
 */
package app.network3

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

private val disconnectedColor: Color = Color(0xFFB00020)
private val connectedColor: Color = Color(0xFF2E7D32)

@Composable
fun InternetStatusToastHost(
    modifier: Modifier = Modifier,
    isConnected: Boolean,
    paddingValues: PaddingValues = PaddingValues(12.dp),
    disconnectedMessage: String = "No internet connection",
    connectedMessage: String = "Connection is back",
    toastDuration: Duration = 1.5.seconds
) {

    // Starts hidden, so a first composition with isConnected true shows nothing.
    var isToastVisible by remember { mutableStateOf(false) }
    // The initial values are captured once. Later changes to the message parameters take effect
    // only when the effect runs again.
    var message by remember { mutableStateOf(disconnectedMessage) }
    var toastColor by remember { mutableStateOf(disconnectedColor) }

    // A new isConnected value cancels the running effect. Going offline again during the reconnect
    // delay keeps the toast visible in red instead of hiding it.
    LaunchedEffect(isConnected) {

        if (!isConnected) {
            toastColor = disconnectedColor
            message = disconnectedMessage
            isToastVisible = true
            // No timer hides the offline toast. It stays until connectivity returns.
            return@LaunchedEffect
        }

        // Only announce the reconnection if the offline toast was showing
        if (isToastVisible) {
            toastColor = connectedColor
            message = connectedMessage

            delay(toastDuration)

            isToastVisible = false
        }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {

        AnimatedVisibility(
            visible = isToastVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The outer padding spaces the pill from the edges, clipping before background rounds
            // the fill, and the inner padding surrounds the text.
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .clip(RoundedCornerShape(20.dp))
                    .background(color = toastColor)
                    .padding(
                        horizontal = 14.dp,
                        vertical = 7.dp
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = message,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

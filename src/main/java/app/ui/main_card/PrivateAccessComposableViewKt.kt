/*
 * Provides Compose building blocks for a connection card: a hosted Android view for the connection
 * animation, a status line whose text and color follow the connection state, small icon and image
 * badges, and a button whose colors and border follow its enabled flag. The functions do not call
 * one another, except that getColorFromResources supplies the resource-based color defaults of
 * FeatureIconWithOptionalText. Layout sizes for the animation and the status text come from the
 * padding and fontSize of a shared CardSizeSpec. Resources are read through the current
 * composition's context, so every function must run inside composition.
 */
package app.ui.main_card

import android.content.Context
import android.view.ViewGroup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.transformations
import coil3.transform.CircleCropTransformation

import app.res.ColorIds
import app.res.StringIds
import app.theme.interMedium
import ui.connection.ConnectionAnimationView
import ui.connection.ConnectionState

/**
 * The factory builds the view once per composition instance, while update runs after creation and
 * again whenever a recomposition changes isConnected or connectionViewState, so state changes are
 * pushed into the same view.
 */
@Composable
fun ConnectionAnimationCompose(
    style: CardSizeSpec,
    connectionViewState: ConnectionState,
    isConnected: Boolean = true
) {
    AndroidView(
        modifier = Modifier
            .padding(top = style.padding)
            .fillMaxWidth()
            .wrapContentSize(),
        factory = { context: Context ->
            ConnectionAnimationView(context).apply {
                // Wrap-content params let the view measure itself, and the wrapContentSize
                // modifier after fillMaxWidth centers that measured view across the full width.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        },
        update = { view: ConnectionAnimationView ->
            if (!isConnected) {
                // This runs only when not connected, and setState still runs afterwards on every
                // update, so the passed state is always applied last.
                view.setDisconnected()
            }
            view.setState(connectionViewState)
        }
    )
}

@Composable
fun ConnectionStatusText(
    style: CardSizeSpec,
    connectionState: ConnectionState
) {
    // Because this when expression has no else branch, it must cover every ConnectionState value
    // to compile, and adding a state forces a new mapping here; Disconnected shows the
    // reconnecting text, not a disconnected one.
    val statusText = when (connectionState) {
        ConnectionState.Connected -> StringIds.connect_connected_to
        ConnectionState.Connecting -> StringIds.connect_connecting_to
        ConnectionState.Disconnected -> StringIds.connect_reconnecting_to
        ConnectionState.Error -> StringIds.connect_connect_to
    }

    // Only Connected gets the success color, and every other state shares the secondary color.
    val textColor = when (connectionState) {
        ConnectionState.Connected -> ColorIds.success500
        else -> ColorIds.secondary400
    }

    // The font size is truncated to an Int, so a fontSize value of 14.7 becomes 14.
    Text(
        text = stringResource(statusText),
        style = MaterialTheme.typography.interMedium(
            style.fontSize.value.toInt(),
            colorResource(textColor)
        )
    )
}

/**
 * Color defaults call a composable helper, so they are resolved from resources at each composition
 * rather than once.
 */
@Composable
fun FeatureIconWithOptionalText(
    iconId: Int,
    text: String = "",
    size: Dp = 24.dp,
    textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    iconTint: Color = getColorFromResources(ColorIds.success500),
    textColor: Color = getColorFromResources(ColorIds.secondary400),
    backgroundColor: Color = getColorFromResources(ColorIds.primary300),
    padding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
) {
    Row(
        modifier = Modifier
            .background(backgroundColor.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = if (text.isNotEmpty()) iconTint else LocalContentColor.current
        )
        
        // The spacer is added even without text, so an icon-only badge keeps an extra 8dp gap on
        // its right side.
        Spacer(modifier = Modifier.width(8.dp))
        
        if (text.isNotEmpty()) {
            Text(
                text = text,
                color = textColor,
                style = textStyle
            )
        }
    }
}

@Composable
fun HarmonyButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    elevation: ButtonElevation? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // Only the content color is overridden, and the container colors stay as the theme defaults
    // from ButtonDefaults.
    val buttonColors = ButtonDefaults.buttonColors(
        contentColor = if (enabled) Color.White else colorResource(ColorIds.primary600)
    )
    
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        elevation = elevation,
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(if (enabled) ColorIds.white else ColorIds.primary600)
        ),
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

@Composable
fun IconWithCircularBackground(
    iconId: Int,
    contentDescription: String,
    iconSize: Dp = 20.dp,
    backgroundColor: Color = Color.Transparent,
    backgroundSize: Dp = 40.dp
) {
    // The circle has the size of backgroundSize and centers the smaller icon; with the default
    // transparent background only the white icon shows.
    Box(
        modifier = Modifier
            .size(backgroundSize)
            .background(backgroundColor, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = iconId),
            contentDescription = contentDescription,
            modifier = Modifier.size(iconSize),
            tint = Color.White
        )
    }
}

@Composable
fun ImageInsideImage(
    backgroundPainterId: Int,
    innerImageUrl: String,
    innerImagePlaceHolder: Int,
    backgroundImageSize: Dp = 74.dp,
    innerImageSize: Dp = 37.dp
) {
    Box(
        modifier = Modifier
            .size(backgroundImageSize),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = backgroundPainterId),
            contentDescription = "Outer Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillHeight
        )

        // Despite its name, this holds an ImageRequest with a circular crop and crossfade, and it
        // is rebuilt on each recomposition from the URL.
        val painter = ImageRequest
            .Builder(LocalContext.current)
            .data(innerImageUrl)
            .transformations(CircleCropTransformation())
            .crossfade(true)
            .build()

        // The placeholder resource is shown when loading the inner image fails
        AsyncImage(
            model = painter,
            contentDescription = "Inner Image",
            modifier = Modifier.size(innerImageSize),
            error = painterResource(id = innerImagePlaceHolder),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun getColorFromResources(colorResId: Int): Color {
    val context = LocalContext.current
    // ContextCompat.getColor resolves the resource to a packed ARGB Int, which the Color(Int)
    // constructor unpacks, so 0xFF00FF00 becomes opaque green.
    val androidColor = ContextCompat.getColor(context, colorResId)
    return Color(androidColor)
}

/*
 * Shows an app icon in Compose by turning the requested dp size into pixels, building a Coil
 * request for the app source, and rendering it through an image loader with the app icon fetcher
 * and key mapper registered for AppSource data.
 */
package app.icons

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil3.ImageLoader
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.fallback
import coil3.request.placeholder

@Composable
fun AsyncAppIcon(
    app: AppSource,
    size : Int = 48,
    @DrawableRes placeholder : Int = android.R.drawable.sym_def_app_icon
) {
    val imageLoader = rememberAppIconImageLoader()
    val context = LocalContext.current
    val density = LocalDensity.current
    // At 48 dp and a density of 2.0, this gives 96 px for both width and height.
    val px = with(density) { size.dp.roundToPx() }
    // The request keeps results in the memory cache but not on disk, and shows the placeholder
    // while loading, when loading fails, and when the data is null.
    val request = ImageRequest.Builder(context).data(app)
            .size(px, px)
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .crossfade(true)
            .placeholder(placeholder)
            .error(placeholder)
            .fallback(placeholder)
            .build()

    AsyncImage(
        model = request,
        imageLoader = imageLoader,
        contentDescription = null,
        modifier = Modifier.size(size.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun rememberAppIconImageLoader(): ImageLoader {
    val context = LocalContext.current
    return androidx.compose.runtime.remember {
        ImageLoader.Builder(context)
            .components {
                add(AppIconFetcher.AppIconFactory(context), AppSource::class)
                add(AppKeyMapper(), AppSource::class)
            }
            .memoryCache(null)
            .build()
    }
}

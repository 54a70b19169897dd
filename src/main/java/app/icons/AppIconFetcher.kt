/*
 * Loads application icons for Coil image requests on the IO dispatcher, either from an APK file at
 * a path or from an installed package, and wraps the drawable as a Coil image. The factory builds
 * one fetcher per request, and all fetchers share the companion semaphore, so at most four icon
 * loads run at once across every instance.
 */
package app.icons

import android.content.Context
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DataSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.ImageFetchResult
import coil3.request.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

internal class AppIconFetcher(
    private val context: Context,
    private val data: AppSource
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        val drawable = withContext(Dispatchers.IO) {
            // The permit is taken after switching to IO, so callers past the limit suspend here
            // until another load finishes.
            semaphore.withPermit {
                val pm = context.packageManager
                // Sources that also carry a path are read as APK archives; any other source is
                // looked up by package name among installed apps.
                val appDrawable = if (data is AppPathSource) {
                    val path = data.path
                    // The archive's source paths must point at the APK for its icon to load
                    pm.getPackageArchiveInfo(path, 0)!!.apply {
                        applicationInfo!!.sourceDir = path
                        applicationInfo!!.publicSourceDir = path
                    }.applicationInfo!!.loadIcon(pm)
                } else {
                    pm.getApplicationIcon(data.packageName)
                }
                appDrawable
            }
        }
        // The result is reported as unsampled and as coming from disk.
        return ImageFetchResult(
            image = drawable!!.asImage(),
            isSampled = false,
            dataSource = DataSource.DISK
        )
    }

    companion object {
        // Limits how many icons are loaded at the same time
        private val semaphore = Semaphore(4)
    }

    class AppIconFactory(
        private val context: Context
    ) : Fetcher.Factory<AppSource> {
        override fun create(data: AppSource, options: Options, imageLoader: ImageLoader): Fetcher? {
            return AppIconFetcher(context, data)
        }
    }
}

/*
 * Helps the app hand web links to a browser: it finds the default browser package, pulls a URL out
 * of a view or share intent, checks that text is a web URL, and opens a URL through a chooser that
 * leaves out one given component. The methods keep no shared state.
 */
package app.browser

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.util.Patterns
import android.webkit.URLUtil
import logging.Logger

object BrowserHelper {
    fun getDefaultBrowserPackage(context: Context): String? {
        return try {
            // Whatever activity resolves this generic https link is taken as the default browser.
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com")
            )
            var resolveInfo: ResolveInfo? = null
            // API 33 and later need the ResolveInfoFlags overload of resolveActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                resolveInfo = context.packageManager.resolveActivity(
                    browserIntent,
                    PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                )
            } else {
                resolveInfo = context.packageManager.resolveActivity(
                    browserIntent, PackageManager.MATCH_DEFAULT_ONLY
                )
            }
            resolveInfo?.activityInfo?.let {
                it.packageName
            }

        } catch (e: Exception) {
            // Any failure is logged and reported as null.
            Logger.error("LINK", "error getting default browser", e)
            null
        }
    }

    fun getUrlFromIntent(intent: Intent): String {
        // Throws if the view data or shared text is missing, and error() throws for any other
        // action.
        return when (intent.action) {
            Intent.ACTION_VIEW -> intent.data!!.toString()
            Intent.ACTION_SEND -> intent.getCharSequenceExtra(Intent.EXTRA_TEXT)!!.toString()
            else -> {
                error("Unsupported intent: $intent")
            }
        }
    }

    fun isWebUrl(text: String): Boolean {
        // URLUtil requires an http or https scheme, and the pattern must match the whole text.
        return URLUtil.isNetworkUrl(text) && Patterns.WEB_URL.matcher(text).matches()
    }

    fun openInBrowserChooser(
        context: Context,
        url: String,
        title: String,
        cls: Class<*>
    ) {
        val openInBrowserIntent = Intent(Intent.ACTION_VIEW)
            .setDataAndNormalize(Uri.parse(url))

        val chooserIntent = Intent.createChooser(openInBrowserIntent, title)

        // Excluding this component keeps the app itself out of the chooser.
        val excludedComponent = ComponentName(context, cls)
        chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(excludedComponent))
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(chooserIntent)
    }
}

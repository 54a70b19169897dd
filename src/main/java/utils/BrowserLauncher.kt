package utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a web page in the user's browser. */
class BrowserLauncher {
    companion object {
        fun openUrl(context: Context, url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}

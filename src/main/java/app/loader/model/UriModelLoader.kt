package app.loader.model

import android.net.Uri
import coil3.request.Options
import coil3.toCoilUri

/**
 * [ModelLoader] that converts an Android [Uri] into a coil3 Uri.
 */
class UriModelLoader : ModelLoader<Uri, coil3.Uri> {
    /**
     * The Android Uri is converted as-is; options are not consulted.
     */
    override fun map(data: Uri, options: Options): coil3.Uri {
        return data.toCoilUri()
    }
}

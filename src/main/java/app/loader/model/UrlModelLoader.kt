/*
 * Maps an okio Path to a file-scheme Uri built from the path's string form.
 */
package app.loader.model

import coil3.Uri
import coil3.request.Options
import okio.Path

class UrlModelLoader : ModelLoader<Path, Uri> {
    override fun map(data: Path, options: Options): Uri {
        return Uri(scheme = "file", path = data.toString())
    }
}

package app.loader.model

import coil3.Uri
import coil3.request.Options
import java.io.File

/**
 * [ModelLoader] that maps a [File] to a "file" [Uri].
 */
class FileModelLoader : ModelLoader<File, Uri> {
    /**
     * The path is used exactly as the File holds it, relative or absolute.
     */
    override fun map(data: File, options: Options): Uri {
        return Uri(scheme = "file", path = data.getPath())
    }
}

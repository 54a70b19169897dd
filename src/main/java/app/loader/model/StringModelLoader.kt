package app.loader.model

import coil3.Uri
import coil3.request.Options
import coil3.toUri

/**
 * [ModelLoader] that parses a String into a [Uri].
 */
class StringModelLoader : ModelLoader<String, Uri> {
    /**
     * The string is parsed as given; options are ignored.
     */
    override fun map(data: String, options: Options): Uri {
        return data.toUri()
    }
}

/*
 * Maps an integer resource id to an android.resource Uri, and returns null when the id does not
 * resolve in the request context's resources.
 */
package app.loader.model

import android.content.Context
import android.content.res.Resources
import coil3.Uri
import coil3.request.Options
import coil3.toUri

/**
 * [ModelLoader] that maps an Int resource id to an "android.resource" [Uri].
 */
class ResourceModelLoader : ModelLoader<Any, Uri?> {
    override fun map(data: Any, options: Options): Uri? {
        return buildResourceLoadData((data as Number).toInt(), options)
    }

    fun isResourceValid(data: Int, context: Context): Boolean {
        return try {
            val resName = context.getResources().getResourceEntryName(data)
            resName != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }

    fun buildResourceLoadData(data: Int, options: Options): Uri? {
        if (!isResourceValid(data, options.context)) {
            return null
        }
        return (
            "android.resource://" + options.context.packageName.toString() + "/" + data
        ).toUri()
    }
}

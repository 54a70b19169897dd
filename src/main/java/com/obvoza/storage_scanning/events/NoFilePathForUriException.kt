/*
 * Exception carrying the URI whose file path could not be fetched, wrapping the underlying cause.
 */
package com.obvoza.storage_scanning.events

import android.net.Uri
import androidx.annotation.Keep

@Keep
class NoFilePathForUriException(uri: Uri, cause: Exception): Exception("Failed to fetch file path from URI: $uri", cause)

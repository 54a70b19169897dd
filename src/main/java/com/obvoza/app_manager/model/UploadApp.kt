/*
 * Pairs an app id with its AppSplit list; packageName is optional and defaults to null.
 */
package com.obvoza.app_manager.model

import androidx.annotation.Keep
import threat.AppSplit

@Keep
data class UploadApp(val appId: String,
                val appSplits: List<AppSplit>, val packageName : String? = null)

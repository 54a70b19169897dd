/*
 * Wraps a list of UploadApp entries in one kept data holder.
 */
package com.obvoza.app_manager.model

import androidx.annotation.Keep

@Keep
data class AppsToUpload (val uploadAppList : List<UploadApp>)

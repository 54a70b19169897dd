/*
 * Request body whose SerializedName keys fix the JSON field names, so appInfos goes out as
 * appBasicInfos.
 */
package com.obvoza.app_manager.model

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * appInfos is passed as a ready-built Gson JsonArray, and deviceHash may be null.
 */
@Keep
data class UploadAppListRequest (@SerializedName("deviceHash") val deviceHash: String?,
                                 @SerializedName("appBasicInfos") val appInfos: JsonArray,
                                 @SerializedName("detectedOnDevice") val detectedOnDevice : Boolean)

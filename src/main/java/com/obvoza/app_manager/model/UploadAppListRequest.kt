package com.obvoza.app_manager.model

import androidx.annotation.Keep
import com.google.gson.h_2
import serialization.SerializedName

/**
 * The annotations fix each key, so appInfos goes out as appBasicInfos.
 */
@Keep
data class UploadAppListRequest (@SerializedName("deviceHash") val deviceHash: String,
                                 @SerializedName("appBasicInfos") val appInfos: h_2,
                                 @SerializedName("detectedOnDevice") val detectedOnDevice : Boolean)

/*
 * Data model for an app analysis result read from JSON, holding metadata, threat factors,
 * behaviors, permissions and store data. SerializedName maps snake_case keys onto the Kotlin
 * property names.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops shrinking from renaming the fields that reflection-based parsing matches by name.
 * Every property is nullable because any key may be missing.
 */
@Keep
data class AppAnalysisResult(
    val metadata: Metadata?,
    @SerializedName("threat_factors") val threatFactors: List<String>?,
    val behaviors: List<String>?,
    val permissions: List<String>?,
    @SerializedName("market_data") val playStoreData: PlayStoreData?,
) {
    @Keep
    data class Metadata(
        @SerializedName("name") val appName: String?,
        @SerializedName("package_name") val packageName: String?,
        val version: String?,
    )

    @Keep
    data class PlayStoreData(
        val developer: String?,
        val rating: String?,
        val downloads: String?,
        val description: String?,
        @SerializedName("link_to_store") val linkToStore: String?,
        @SerializedName("market_status") val marketStatus: MarketStatus?
    )
}

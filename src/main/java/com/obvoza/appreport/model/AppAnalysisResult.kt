package com.obvoza.appreport.model

import androidx.annotation.Keep
import serialization.JsonKey

@Keep
data class AppAnalysisResult(
    val metadata: Metadata?,
    @JsonKey("threat_factors") val threatFactors: List<String>?,
    val behaviors: List<String>?,
    val permissions: List<String>?,
    @JsonKey("market_data") val playStoreData: PlayStoreData?,
) {
    @Keep
    data class Metadata(
        @JsonKey("name") val appName: String?,
        @JsonKey("package_name") val packageName: String?,
        val version: String?,
    )

    @Keep
    data class PlayStoreData(
        val developer: String?,
        val rating: String?,
        val downloads: String?,
        val description: String?,
        @JsonKey("link_to_store") val linkToStore: String?,
        @JsonKey("market_status") val marketStatus: MarketStatus?
    )
}

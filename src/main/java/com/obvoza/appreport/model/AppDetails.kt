package com.obvoza.appreport.model

import androidx.annotation.Keep

/**
 * Represents detailed information about an app.
 */
@Keep
data class AppDetails(
    // general details
    var appName: String? = null,
    var packageName: String? = null,
    var version:  String? = null,

    // threats
    var threatFactors: MutableSet<String>  = mutableSetOf(),
    var behaviors: MutableSet<String> = mutableSetOf(),
    var capabilities: MutableMap<String, String> = mutableMapOf(),
    var cloudHostServices: MutableSet<String> = mutableSetOf(),

    // capabilities
    var permissions: MutableSet<String> = mutableSetOf(),

    // market details
    var marketStatus: MarketStatus = MarketStatus.NON_MARKET,

    // store details
    var developerName: String? = null,
    var rating: Float? = null,
    var downloads: String? = null,
    var marketDescription: String? = null,
    var linkToStore: String? = null
)

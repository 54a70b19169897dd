/*
 * Three market states for an app; AppDetails defaults to NON_MARKET.
 */
package com.obvoza.appreport.model

import androidx.annotation.Keep

@Keep
enum class MarketStatus {
    FOUND, CERT_MISMATCH, NON_MARKET
}

/*
 * Builds NetworkClient instances by passing a new OkHttpClient through HttpClientBuilders, and
 * wraps that default construction in a ClientConfig.Factory lambda that builds a fresh client each
 * time it runs.
 */
package app.network5

import app.httpclients.HttpClientBuilders
import app.network2.ClientConfig
import app.network2.NetworkClient
import okhttp3.OkHttpClient
import n50.e_2

fun createDefaultClient(): NetworkClient = OkHttpClient().buildClient()

fun e_2.a_2.buildClient(): NetworkClient =
    HttpClientBuilders.build(HttpClientBuilders.create(this))

fun clientBuilder(): ClientConfig.Factory = ClientConfig.Factory({
    createDefaultClient()
})

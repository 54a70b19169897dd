/*
 * Groups Gson data shapes for a credentials exchange: clientId and accessKey go out, and the reply
 * carries a success flag with token, csrf and expiry values.
 */
package com.obvoza.xdr.network

import androidx.annotation.Keep

@Keep
class AuthenticateApp {

    @Keep
    data class Request(val clientId: String, val accessKey: String)

    @Keep
    data class Response(val success: Boolean, val data: Data)

    @Keep
    data class Data(val token: String, val csrf: String, val expires: String, val expiresIn: Long)
}

/*
 * Carries a response's status code, timing, headers and optional body; the defaults describe an
 * empty 200 response.
 */
package network2

import coil3.network.NetworkHeaders

data class NetworkResponse(
    val code: Int = 200,
    val requestMillis: Long = 0,
    val responseMillis: Long = 0,
    val headers: NetworkHeaders = NetworkHeaders.EMPTY,
    val body: ResponseBody? = null,
    val delegate: Any? = null
)

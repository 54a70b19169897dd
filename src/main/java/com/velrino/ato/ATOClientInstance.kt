/*
 * Holds the single ATOMain that initATO publishes as the client.
 */
package com.velrino.ato

object ATOClientInstance {
    var clientInstance = ATOMain()

}

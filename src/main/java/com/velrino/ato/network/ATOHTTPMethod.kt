/*
 * Wraps an HTTP verb as one of four Int constants; the source-retained IntDef lets lint reject any
 * other value.
 */
package com.velrino.ato.network

import androidx.annotation.IntDef

class ATOHTTPMethod(
    @param:Method @field:Method
    val method: Int
) {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(POST, DELETE, GET, PUT)
        annotation class Method

        const val POST = 0
        const val DELETE = 1
        const val GET = 2
        const val PUT = 3
    }
}

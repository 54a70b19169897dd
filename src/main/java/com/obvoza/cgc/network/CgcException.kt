/*
 * Exception pairing an integer errorMessage with the wrapped cause exception.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

@Keep
class CgcException(val errorMessage: Int, cause: Exception) : Exception(cause)

package com.velrino.ato.network

import java.io.IOException

/**
 * Class contains error info of ATO API response.
 */
data class ATOResponseError(val errorCode: Int = 0,
                            val msg: String,
                            val exception: IOException? = null)

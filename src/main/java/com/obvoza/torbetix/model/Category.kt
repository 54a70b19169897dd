/*
 * Holds one category by id; name and disabled default to null.
 */
package com.obvoza.torbetix.model

import androidx.annotation.Keep

@Keep
data class Category(
    val id: Int,
    val name: String? = null,
    val disabled: Boolean? = null
)

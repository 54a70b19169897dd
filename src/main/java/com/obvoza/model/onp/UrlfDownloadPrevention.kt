/*
 * Holds two mutable lists of strings, blacklist and whitelist, each empty by default.
 */
package com.obvoza.model.onp

import java.util.Collections

data class UrlfDownloadPrevention(
    var blacklist : List<String> = Collections.emptyList(),
    var whitelist: List<String> = Collections.emptyList()
)

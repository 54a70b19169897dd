/*
 * Lists app source kinds; @Keep keeps shrinking from removing or renaming them.
 */
package com.obvoza.components.ui.main.bottom.apps

import androidx.annotation.Keep

@Keep
enum class AppType {
  GOOGLE_PLAY,
  SYSTEM,
  UNKNOWN_SOURCE,
  NA
}

package app.chooser

import b2.y1_2

/**
 * Equality includes icon, so entries with the same package but different icons are unequal.
 */
data class AppChooserApp(
  val icon: y1_2?,
  val appName: String,
  val appPackage: String
)

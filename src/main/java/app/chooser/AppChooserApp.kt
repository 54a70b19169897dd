/*
 * Holds one app's optional icon, display name and package name as a value.
 */
package app.chooser

import androidx.compose.ui.graphics.ImageBitmap

data class AppChooserApp(
  val appIcon: ImageBitmap?,
  val appName: String,
  val appPackageName: String
)

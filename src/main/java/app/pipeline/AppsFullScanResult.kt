package app.pipeline

import threat.AppInfo

/**
 * Data class representing the result of a full scan, grouped by install source.
 */
data class AppsFullScanResult(
  val playStoreApps: List<AppInfo> = emptyList(),
  val systemApps: List<AppInfo> = emptyList(),
  val sideLoadedApps: List<AppInfo> = emptyList(),
) {
  /**
   * For example, 3 Play Store, 5 system and 2 sideloaded apps give 10.
   */
  fun getAppCount(): Int = playStoreApps.size + systemApps.size + sideLoadedApps.size
}

/*
 * Counts storage as granted when DeviceSupport reports no missing storage permission, and lists it
 * only while storage scanning is enabled.
 */
package app.injection5

import com.obvoza.storage_scanning.StorageScanningManager
import device.DeviceSupport

class StoragePermissionResolver(
    private val storageScanningManager: StorageScanningManager,
    private val sbmUtils: DeviceSupport
) :  BasePermissionItem(PermissionType.STORAGE)  {
    override fun isGranted() = !sbmUtils.isStoragePermissionMissing()
    override fun canRequest() = storageScanningManager.isScanningEnabled()

}

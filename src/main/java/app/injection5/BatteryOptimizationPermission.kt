/*
 * Reports the background-activity permission as granted from isIgnoringBatteryOptimizations and as
 * requestable from isIgnoringBatteryOptimizer, both read on each call.
 */
package app.injection5

import app.exitinfo.AppExitReporter

class BatteryOptimizationPermission(private val batteryOptimizerUtils: AppExitReporter) :
    BasePermissionItem(permission = PermissionType.BACKGROUND_ACTIVITY) {
    override fun isGranted(): Boolean {
        return batteryOptimizerUtils.isIgnoringBatteryOptimizations
    }

    override fun canRequest(): Boolean {
        return batteryOptimizerUtils.isIgnoringBatteryOptimizer
    }
}

/*
 * RecentApp exposes an app's id, package name and install time through AppSource, returning appId
 * as its version. Equality and hashCode use all three fields, combined with the usual 31
 * multiplier, so two instances with equal values match in sets and as map keys.
 */
package myapps

import app.icons.AppSource

class RecentApp(
    val appId: String,
    override val packageName: String,
    val installTime: Long
) : AppSource {
    override val version: String
        get() = appId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentApp) return false

        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (installTime != other.installTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + installTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "MyAppRecent(appId=$appId, packageName=$packageName, installTime=$installTime)"
    }

}

/*
 * Lists feature areas, each with a readable label in prettyName that can differ from the constant
 * name, as with APK_UPLOAD labelled "App Upload".
 */
package app.logging

enum class FeatureArea(val prettyName: String) {
    DASHBOARD_DATA("Dashboard Data"),
    APP_PROFILE("App Profile"),
    ONP("ONP"),
    THREATS("Threats"),
    WORK_MANAGER("Work Manager"),
    PERMISSIONS("Permissions"),
    BACKGROUND_PROCESSING("Background Processing"),
    PERSISTENT_EVENTS("Persistent Events"),
    NOTIFICATION_CHANNELS("Notification Channels"),
    KEEP_ALIVE("Keep Alive"),
    MITM("MITM"),
    APK_UPLOAD("App Upload"),
    STORAGE_SCANNING("Storage Scanning"),
    CROSS_PRODUCT("Cross Product"),
    ANALYTICS("Analytics events"),
    APP_ANALYSIS("App analysis"),
    KNOX("Samsung Knox"),
    GENERAL("General"),
    HN_SASE("HM SASE"),
    SASE("SASE")
}

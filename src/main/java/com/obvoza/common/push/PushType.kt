/*
 * Maps the string type of an incoming push to an enum entry and marks which types may be
 * throttled. handlePushMessage uses isUnthrottled to let those types through even in bulk mode,
 * and to skip notifying the bulk detector for them.
 */
package com.obvoza.common.push

enum class PushType constructor(val type: String, val throttleable: Boolean = true) {

    UPLOAD_LOGS_TO_GDM("LOG_UPLOAD"),
    DEVICE_CONFIGURATION_CHANGE("CONFIGURATION_CHANGE", false),
    POLICY_CHANGE("POLICY_CHANGE", false),
    POLICY_LINK_CHANGE("POLICY_LINK_CHANGE", false),
    POLICY_STORAGE_INFO_CHANGE("POLICY_STORAGE_INFO_CHANGE", false),
    TF_CHANGE("TF_CHANGE"),
    ATTRIBUTE_DETECTED_ON_SERVER("ATTRIBUTE_DETECTED_ON_SERVER"),
    APP_UPLOAD_REQUEST("APP_UPLOAD_REQUEST"),
    CLIENT_VERSION_UPDATE("CLIENT_VERSION_UPDATE"),
    YARA_RULES_OUTDATED("UPDATE_YARA"),
    TRIGGER_REGISTRATION("TRIGGER_REGISTRATION"),
    ONP_SUSPEND("SUSPEND_ONP"),
    ONP_RESTART("RESTART_ONP"),
    ONP_EXTENSIVE_LOGS("START_LOGS"),
    CUSTOM_TYPE("CUSTOM_TYPE", false);

    companion object {

        internal fun findByType(type: String): PushType? {
            // Matches on the wire string, not on the enum name: "UPDATE_YARA" finds
            // YARA_RULES_OUTDATED. An unknown string gives null.
            return PushType.values().firstOrNull { pushType -> pushType.type == type }
        }

        fun isUnthrottled(type: String): Boolean {
            // Unknown types count as throttleable: "FOO" gives false, while "POLICY_CHANGE" gives
            // true.
            return findByType(type)?.let { !it.throttleable } ?: false
        }
    }
}

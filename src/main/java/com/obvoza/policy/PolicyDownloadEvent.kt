/*
 * Names what triggered a policy download. Ordinals travel through work input data, so reordering
 * or inserting entries changes how queued work is decoded.
 */
package com.obvoza.policy

import androidx.annotation.Keep

@Keep
enum class PolicyDownloadEvent {
    PERIODIC,
    REGISTRATION,
    ON_BOARDING_COMPLETE,
    MANUAL_SETTING_CHANGE,
    MANUAL_SCAN,
    APP_UPDATE,
    PUSH_POLICY_CHANGE,
    PUSH_CONFIGURATION_CHANGE,
    PUSH_POLICY_LINK_CHANGE,
    PUSH_POLICY_STORAGE_INFO_CHANGE;

    companion object {
        /**
         * Linear scan, so any unknown ordinal, such as -1 for missing input, yields the given
         * default.
         */
        fun fromOrdinal(ordinal: Int, default: PolicyDownloadEvent): PolicyDownloadEvent {
            for (value in entries) {
                if (value.ordinal == ordinal) {
                    return value
                }
            }
            return default
        }
    }
}

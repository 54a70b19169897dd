/*
 * Holds the path segments and header names for building API endpoints: versioned service roots
 * such as user, enrollment, notification, activity and alert, and actions such as the registration
 * steps, token update, report and count.
 */
package com.velrino.ato.network;

public final class URLBuilderKt {
    private static final String UPDATE_TOKEN = "update_token";
    private static final String COMPLETE_REGISTRATION = "complete_registration/";
    private static final String INITIATE_REGISTRATION = "initiate_registration/";
    private static final String SELF_ENROLLMENT = "self_enrollment/";
    private static final String REPORT_ALERT = "report";
    private static final String URL_USER = "user/v1/";
    private static final String URL_DEVICE = "device/";
    private static final String URL_ENROLLMENT = "enrollment/v1/";
    private static final String URL_NOTIFICATION = "notification/v1/";
    private static final String URL_ACTIVITY = "activity/v1/";
    private static final String URL_GET_ALERT = "alert/v1/";
    private static final String URL_DEVICES = "devices";
    private static final String URL_RE_AUTH_SUFFIX = "ato/v1/device/";
    /**
     * The base ends with a slash and none of the segments here starts with one, so plain
     * concatenation gives exactly one separator.
     */
    private static final String DEFAULT_URL_BASE = "https://ato-dev-api-gw.portal.example/";
    private static final String ACTIVITY_COUNT = "count";

    /**
     * Header names for the OS identifier and the user agent.
     */
    private static final String KEY_OS_ID = "Os-Id";
    private static final String KEY_USER_AGENT = "User-Agent";
}

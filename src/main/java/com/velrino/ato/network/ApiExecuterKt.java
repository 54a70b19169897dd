/*
 * Names the header keys, query parameters and JSON body field names for API requests, plus fixed
 * values for the registration type and the operating system.
 */
package com.velrino.ato.network;

public final class ApiExecuterKt {
    private static final String KEY_REGISTRATION_SESSION_TOKEN = "Registration-Session-Token";
    private static final String HEADER_UUID = "device-uuid";

    private static final String PARAM_ACTIVITY_TYPE = "activity_type";
    private static final String PARAM_FALSE_POSITIVE = "false_positive";
    private static final String KEY_REGISTRATION_TYPE = "Registration-Type";

    private static final String BODY_PUSH_TOKEN = "messaging_token";
    private static final String BODY_USER_AGENT = "user_agent";
    /**
     * Both a singular and a plural internal IP field name are defined.
     */
    private static final String BODY_INTERNAL_IP = "internal_ip";
    private static final String BODY_INTERNAL_IPS = "internal_ips";
    private static final String BODY_THREAT_FACTORS = "threat_factors";
    private static final String BODY_DEVICE_EMAIL = "email";
    /**
     * Alternative values for the registration type: automatic enrollment or manual.
     */
    private static final String BODY_REGISTRATION_TYPE_AUTO = "SBM_AUTO_ENROLLMENT";
    private static final String BODY_REGISTRATION_TYPE_MANUAL = "MANUAL";
    private static final String BODY_DEVICE_UUID = "device_uuid";
    /**
     * Paired key and value: os_type set to Android.
     */
    private static final String OS_TYPE_KEY = "os_type";
    private static final String OS_TYPE_VALUE = "Android";
}

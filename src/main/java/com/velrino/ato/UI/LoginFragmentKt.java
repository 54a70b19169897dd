/*
 * Groups private string constants for the registration flow: a status field name with its failure,
 * pending and success values, a session token key, a login page path prefix and a landing page
 * suffix.
 */
package com.velrino.ato.UI;

public final class LoginFragmentKt {
    private static final String REGISTRATION_FAILED = "FAILED";
    private static final String ADFS_LOGIN_PAGE_PATH_PREFIX = "/adfs/ls/?SAMLRequest=";
    private static final String LANDING_PAGE_URL_SUFFIX = "/landing";

    private static final String KEY_REGISTRATION_SESSION_TOKEN = "Registration-Session-Token";
    private static final String REGISTRATION_STATUS_FIELD = "registration_status";
    private static final String REGISTRATION_PENDING_ACTIVATION = "PENDING_ACTIVATION";
    private static final String REGISTRATION_SUCCESS = "SUCCESS";
}

/*
 * Defines storage key names for user and registration data, such as the mail address and its
 * insert date, device id, push token state and session timeout, plus a log tag created lazily.
 */
package com.velrino.ato.singleton;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserManagerKt {
    /**
     * When these names are passed to StorageManager, they get its KEY_PREFIX added in front.
     */
    public static final String MAIL_INSERTED_DATE = "key_MailInsertedDate";
    public static final String	SESSION = "key_RegistrationSession";
    public static final String SESSION_TIMEOUT = "key_RegistrationSessionTimeOut";
    public static final String USER_MAIL = "key_usermail";
    public static final String DEVICE_UUID = "key_device_uuid";
    public static final String PUSH_TOKEN = "key_push_token";
    public static final String IS_PUSH_TOKEN_SENT = "key_push_token_sent";
    private static final Lazy tag$delegate = LazyKt.lazy(UserManagerTag.INSTANCE);

    /**
     * Package-private; reads the tag "User" from UserManagerTag on the first call and caches it.
     */
    static final String getTag() {
        return ((String)tag$delegate.getValue());
    }

    /**
     * Empty methods with no effect when called.
     */
    public static void PUSH_TOKEN$annotations() {
    }

    public static void DEVICE_UUID$annotations() {
    }

    public static void USER_MAIL$annotations() {
    }

    public static void SESSION_TIMEOUT$annotations() {
    }

    public static void SESSION$annotations() {
    }

    public static void MAIL_INSERTED_DATE$annotations() {
    }

    public static void IS_PUSH_TOKEN_SENT$annotations() {
    }
}

/*
 * Keeps the current User and RegistrationSession in static fields shared by all callers, each
 * starting as a fresh default object. The getters and setters on INSTANCE read and write those
 * static fields, and the setters reject null.
 */
package com.velrino.ato.singleton;

import com.velrino.ato.model.RegistrationSession;
import com.velrino.ato.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class UserInstance {
    private UserInstance() {}

    public final User getUser() {
        return this.user;
    }

    public final void setUser(User user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }

    public final RegistrationSession getRegistrationSession() {
        return this.registrationSession;
    }

    public final void setRegistrationSession(RegistrationSession registrationSession) {
        Intrinsics.checkNotNullParameter(registrationSession, "<set-?>");
        this.registrationSession = registrationSession;
    }

    public static final UserInstance INSTANCE = new UserInstance();
    public static User user = new User();
    public static RegistrationSession registrationSession = new RegistrationSession();
}

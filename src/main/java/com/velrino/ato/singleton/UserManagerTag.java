/*
 * Supplies the fixed log tag "User" as a zero-argument function for the lazy tag in UserManagerKt,
 * with one shared instance created in the static block.
 */
package com.velrino.ato.singleton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserManagerTag extends Lambda<String> implements Function0<String> {
    public static final UserManagerTag INSTANCE;

    @Override
    public final String invoke() {
        return "User";
    }

    static {
        UserManagerTag userManagerTag = new UserManagerTag();
        INSTANCE = userManagerTag;
    }

    UserManagerTag() {
        super(0);
    }
}

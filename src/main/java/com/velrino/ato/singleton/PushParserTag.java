/*
 * Supplies the PushParser log tag as a zero-argument function for its lazy holder; the tag is the
 * string form of PushParser's Kotlin class reference, obtained through reflection.
 */
package com.velrino.ato.singleton;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

final class PushParserTag extends Lambda<String> implements Function0<String> {
    public static final PushParserTag INSTANCE;

    @Override
    public final String invoke() {
        return Reflection.getOrCreateKotlinClass(PushParser.class).toString();
    }

    static {
        PushParserTag pushParserTag = new PushParserTag();
        INSTANCE = pushParserTag;
    }

    PushParserTag() {
        // super(0) records the function's arity of zero.
        super(0);
    }
}

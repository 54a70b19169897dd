/*
 * Routes log messages from static calls to one ATOLogger held in a static field.
 * initLogger$ato_release must run before any log call, because the getter throws an uninitialized
 * property exception while the field is null. Each message gets its tag in brackets as a prefix
 * and is then passed on with its priority unchanged.
 */
package com.velrino.ato.singleton;

import com.velrino.ato.interfaces.ATOLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Logger {

    private Logger() {}

    /**
     * Holder for the shared logger; setLogger rejects null.
     */
    public static final class Instance {
        public static final Instance INSTANCE = new Instance();

        private Instance() {}

        public static ATOLogger logger;

        public final ATOLogger getLogger() {
            ATOLogger logger = Instance.logger;
            if (logger == null) {
                // This call always throws, so the throw null below is never reached and only
                // closes the branch for Java's flow analysis.
                Intrinsics.throwUninitializedPropertyAccessException("logger");
                throw null;
            }
            return logger;
        }

        public final void setLogger(ATOLogger logger) {
            Intrinsics.checkNotNullParameter(logger, "<set-?>");
            Instance.logger = logger;
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void initLogger$ato_release(ATOLogger l) {
            Intrinsics.checkNotNullParameter(l, "l");
            Instance.INSTANCE.setLogger(l);
        }

        public final void log(int priority, String tag, String msg) {
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(msg, "msg");
            // Example: tag "Net" and msg "sent" give "[Net] sent".
            StringBuffer sb = new StringBuffer().append("[" + tag + "] ").append(msg);
            ATOLogger atoLogger = Instance.INSTANCE.getLogger();

            String sbTmp = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sbTmp, "sb.toString()");
            atoLogger.log(priority, sbTmp);
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * A second name for the same Companion object.
     */
    public static final Companion instance = Companion;

    /**
     * Static shortcut to Companion.log.
     */
    public static void log(int priority, String tag, String msg) {
        Companion.log(priority, tag, msg);
    }
}

package com.velrino.ato.singleton;

/**
 * notification_type values that parsePush dispatches. Any other value is logged and ignored.
 */
public final class PushParserKt {
    public static final String ATO_THREAT = "ATO_THREAT";
    public static final String ATO_AUTHENTICATION = "ATO_AUTHENTICATION";
    public static final String CHALLENGE = "CHALLENGE";
}

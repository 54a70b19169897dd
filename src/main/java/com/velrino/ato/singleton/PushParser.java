/*
 * Parses a push notification payload given as a JSON string and passes the result to the
 * ATOPushParserCallback supplied at construction. parsePush first drops expired notifications,
 * then switches on notification_type to a handler for challenge, re-authentication or threat
 * messages; each handler checks its own fields and calls one callback method. Results come back as
 * a boolean, and parse errors and other exceptions are caught and logged rather than thrown. The
 * log tag is computed lazily, once, from the class.
 */
package com.velrino.ato.singleton;

import android.util.Log;

import com.velrino.ato.model.ATOChallengeData;
import com.velrino.ato.utils.SystemCallsInstance;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushParser {

    /**
     * Receives the parsed outcome; each method serves one notification type.
     */
    public static interface ATOPushParserCallback {
        public void onChallengeReport(ATOChallengeData challengeData);
        public void onThreatReport();
        public void onReAuthReport(String authenticationId) throws JSONException;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call runs PushParserTag through the lazy holder; later calls reuse the cached
         * string.
         */
        private final String getTag() {

            Lazy tagLazy = tag$delegate;
            Companion companion = PushParser.companion;
            return ((String)tagLazy.getValue());
        }
    }

    /**
     * Returns true when a notification was recognised and handled, and also when it was expired
     * and ignored; returns false for unknown types, failed field checks, invalid JSON or any other
     * exception.
     */
    public final boolean parsePush(String data) {
        boolean handled;
        Intrinsics.checkNotNullParameter(data, "data");

        try {
            JSONObject obj = new JSONObject(data);
            // optString returns an empty string, not null, when the key is missing, so a payload
            // without a type matches no case and reaches the unknown-type log.
            String notificationType = obj.optString("notification_type");
            // getLong throws JSONException if expiration is not numeric, which leads to the parse
            // error branch. Example: expiration 1000 with current time 2000 counts as expired and
            // returns true without any callback.
            if(obj.has("expiration") &&
                    (obj.getLong("expiration") < SystemCallsInstance.INSTANCE.getClientInstance().currentTimeMillis())
                    ){
                Logger.Companion.log(Log.WARN,
                        PushParser.companion.getTag(),
                        "ATO notification expired - ignoring notification");
                return true;
            }
            Logger.Companion.log(Log.VERBOSE,
                    PushParser.companion.getTag(),
                    "parsePush - handle notification: [" + notificationType + "]");
            if(notificationType != null){
                // Each case returns at once, so only an unmatched type falls through to the error
                // log below.
                switch(notificationType){
                    case PushParserKt.CHALLENGE:{
                        handled = handleChallenge(obj);
                        return handled;
                    }
                    case PushParserKt.ATO_AUTHENTICATION:{
                        handled = handleReAuth(obj);
                        return handled;
                    }
                    case PushParserKt.ATO_THREAT:{
                        handled = handleNewThreat();
                        return handled;
                    }
                }
            }
            Logger.Companion.log(Log.ERROR,
                    PushParser.companion.getTag(),
                    "ATO unknown notification type [" + data + "] - ignoring");
        } catch (JSONException e) {
            // Reached for malformed JSON or a failing getLong; the raw payload goes into the log.
            Logger.Companion.log(Log.ERROR,
                    PushParser.companion.getTag(),
                    "ATO can't parse push: [" + data + "]");
        } catch(Exception e){
            // Exceptions thrown from callbacks also end here, except a JSONException from
            // onReAuthReport, which the branch above logs as a parse failure.
            Logger.Companion.log(Log.ERROR,
                    PushParser.companion.getTag(),
                    "ATO got unknown exception while handle notification: [data - " + data + "] " + "[exception: " + e.getMessage() + "]");
        }
        return false;
    }

    /**
     * Reports only when message_params holds a non-empty security_code and the expiration is
     * non-zero; a missing message_params counts the same as a missing code.
     */
    private final boolean handleChallenge(JSONObject obj) {
        String sec;
        JSONObject optJSONObject = obj.optJSONObject("message_params");
        if(optJSONObject != null){
            sec = optJSONObject.optString("security_code");
        } else{
            sec = null;
        }

        // optLong returns 0 when expiration is absent or not a number, which the check below
        // treats as missing.
        long expiration = obj.optLong("expiration");

        if(sec != null && !sec.isEmpty()){
            if(expiration == 0L){          //ignoring and logging
                Logger.Companion.log(Log.WARN,
                        PushParser.companion.getTag(),
                        "handleChallenge notification - No expiration");
                return false;
            }
            ATOChallengeData challengeData = new ATOChallengeData(sec, expiration);
            this.callback.onChallengeReport(challengeData);
            return true;
        } else{
            Logger.Companion.log(Log.WARN,
                    PushParser.companion.getTag(),
                    "handleChallenge notification - No securityCode");
            return false;
        }
    }

    /**
     * Carries no payload fields, so it always reports and returns true.
     */
    private final boolean handleNewThreat() {
        this.callback.onThreatReport();
        return true;
    }

    /**
     * Rejects a blank authentication_id, including whitespace only, which is stricter than the
     * empty-only check in handleChallenge.
     */
    private final boolean handleReAuth(JSONObject obj) throws JSONException {
        String str;
        JSONObject optJSONObject = obj.optJSONObject("message_params");
        if(optJSONObject != null){
            str = optJSONObject.optString("authentication_id");
        } else{
            str = null;
        }
        if(str != null && !StringsKt.isBlank(str)){
            this.callback.onReAuthReport(str);
            return true;
        }
        Logger.Companion.log(Log.WARN,
                PushParser.companion.getTag(),
                "No authentication id");
        return false;
    }

    /**
     * Set in the constructor; every handler reports through it.
     */
    private ATOPushParserCallback callback;

    public PushParser(ATOPushParserCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.callback = callback;
    }

    public static final Companion companion = new Companion(null);
    /**
     * Created on the first getTag call.
     */
    private static final Lazy tag$delegate = LazyKt.lazy(PushParserTag.INSTANCE);
}

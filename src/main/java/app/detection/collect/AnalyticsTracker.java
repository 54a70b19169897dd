/*
 * Declares what callers use to report analytics. An event is named either by an EventKey, whose
 * getKey() supplies the string, or by a raw string, and may carry a parameter map. There are also
 * entries for timings, made of a string and a long, and for Throwables. AnalyticsEvent is the
 * built-in set of keys.
 */
package app.detection.collect;

import java.util.Map;

/** Analytics events. */
public interface AnalyticsTracker {

    void trackEvent(EventKey event);

    void logEvent(String event, Map<String, Object> params);

    void recordTiming(String time, long duration);

    void trackEventWithParams(EventKey event, Map<String, Object> params);

    void reportError(Throwable throwable);

    interface EventKey {
        String getKey();
    }

    enum AnalyticsEvent implements EventKey {
        ODD_Analyze_Apk_Event("ODD_Analyze_Apk_Event"),
        Sync_Threat_Factors_Request_Time("Sync_Threat_Factors_Request_Time"),
        Get_Threat_Factors_Request_Time("Get_Threat_Factors_Request_Time"),
        Sync_Threat_Factors_Request_Body_Size("Sync_Threat_Factors_Request_Body_Size"),
        ANTI_DEBUGGING("anti_debugging"),
        ODD_ANALYSIS_WITHOUT_YARA_RULES("odd_analysis_without_yara_rules"),
        ODD_YARA_RULE_ERROR("odd_yara_rule_error"),
        RUN_TYPE("run_type"),
        DEVICE("device"),
        API("api"),
        VERSION("version");

        /**
         * Builds a new 11-element array on each call, in declaration order, so a caller can change
         * it without affecting the enum or other callers.
         */
        public static AnalyticsEvent[] allValues() {
            return new AnalyticsEvent[]{ODD_Analyze_Apk_Event, Sync_Threat_Factors_Request_Time, Get_Threat_Factors_Request_Time,
                    Sync_Threat_Factors_Request_Body_Size, ANTI_DEBUGGING, ODD_ANALYSIS_WITHOUT_YARA_RULES,
                    ODD_YARA_RULE_ERROR, RUN_TYPE, DEVICE, API, VERSION};
        }

        /**
         * This string, not name(), is the event name. Some keys equal the constant name and others
         * are lower-case, so look events up by key.
         */
        public final String key;

        private AnalyticsEvent(final String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return this.key;
        }
    }

}

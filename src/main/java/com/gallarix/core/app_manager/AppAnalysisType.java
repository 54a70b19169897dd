package com.gallarix.core.app_manager;

/**
 * How far an installed app has been analysed: by a full server scan, by a fast scan, approved by
 * policy, or only processed.
 */
public enum AppAnalysisType {
    FULL,
    FAST,
    POLICY,
    PROCESSED;

    /**
     * Maps a threat-factors state: only "SERVER_FULL" gives FULL; any other state, null included,
     * gives FAST.
     */
    public static AppAnalysisType convertToType(String state) {
        return "SERVER_FULL".equals(state) ? FULL : FAST;
    }
}

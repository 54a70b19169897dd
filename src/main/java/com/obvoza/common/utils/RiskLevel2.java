/*
 * Risk levels, each paired with a two-letter value, plus a lookup by constant name that falls back
 * to a default.
 */
package com.obvoza.common.utils;

public enum RiskLevel2 {

    NOT_ACTIVE("NA"),
    RISK_NONE("NN"),
    RISK_MEDIUM("MD"),
    RISK_HIGH("HI");

    final String mApiValue;

    RiskLevel2(String apiValue) {
        mApiValue = apiValue;
    }

    public String getApiValue() {
        return mApiValue;
    }

    /**
     * Matching is on the constant name, exact and case-sensitive, not on the api value. For
     * example, "RISK_HIGH" gives RISK_HIGH, but "HI", "risk_high" or null give defaultLevel.
     */
    public static RiskLevel2 fromNameOrDefault(String riskLevelName,
                                              RiskLevel2 defaultLevel) {
        for (RiskLevel2 riskLevel : values()) {
            if (riskLevel.name().equals(riskLevelName)) {
                return riskLevel;
            }
        }

        return defaultLevel;
    }
}

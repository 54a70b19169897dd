/*
 * Maps between risk level names and RiskLevel values, with null input giving RiskLevel.UN one way
 * and null the other.
 */
package app.json;

import com.gallarix.core.policy.enums.RiskLevel;

public class RiskLevels {
    public static RiskLevel parseRiskLevel(String risk) {
        if (risk == null) {
            return RiskLevel.UN;
        } else {
            return RiskLevel.fromName(risk);
        }
    }

    public static String riskLevelToName(RiskLevel risk) {
        if (risk == null) {
            return null;
        } else {
            return risk.toString();
        }
    }
}

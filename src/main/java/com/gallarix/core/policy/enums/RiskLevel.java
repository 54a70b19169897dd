/*
 * Ranks risk levels by a numeric order in which a smaller number means a higher risk, from HI at 1
 * to UN at 5, and looks levels up by their exact constant name.
 */
package com.gallarix.core.policy.enums;

public enum RiskLevel {
    HI(1),
    MD(2),
    LW(3),
    NN(4),
    UN(5);

    public final int order;

    RiskLevel(int order) {
        this.order = order;
    }

    public static RiskLevel[] getAll() {
        return new RiskLevel[]{HI, MD, LW, NN, UN};
    }

    public static RiskLevel fromName(String name) {
        for (RiskLevel code : RiskLevel.values()) {
            if (code.name().equals(name)) {
                return code;
            }
        }

        // Matching is exact and case-sensitive, so a differently cased or null name reaches this
        // throw.
        throw new IllegalArgumentException("Cannot create risk level enum from " + name + " value!");
    }

    public static RiskLevel fromNameOrDefault(String name, RiskLevel defaultLevel) {
        for (RiskLevel code : RiskLevel.values()) {
            if (code.name().equals(name)) {
                return code;
            }
        }

        return defaultLevel;
    }

    /**
     * Returns the argument with the smaller order, so HI(1) against LW(3) gives HI; on a tie
     * level1 is returned, and a null argument throws.
     */
    public static RiskLevel getHigherRisk(RiskLevel level1, RiskLevel level2) {
        return level1.getOrder() <= level2.getOrder() ? level1 : level2;
    }

    /**
     * True when this level is as risky as target or riskier: MD.atLeast(LW) compares 2 <= 3 and
     * returns true.
     */
    public boolean atLeast(RiskLevel target) {
        return order <= target.getOrder();
    }

    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return this.name();
    }
}

/*
 * Holds two lists of VPN mitigation items, one for high risk and one for medium risk, with
 * list-based equality and hashing. The no-arg constructor and create start both lists empty. The
 * two-list constructor keeps whatever it is given, including null.
 */
package com.obvoza.model.onp;

import java.util.ArrayList;
import java.util.List;

import vpn.model.VpnMitigationItem;

public class UrlfVpnMitigation {

    private List<VpnMitigationItem> mHighRiskMitigation;
    private List<VpnMitigationItem> mMediumRiskMitigation;

    public UrlfVpnMitigation() {
        mHighRiskMitigation = new ArrayList<>();
        mMediumRiskMitigation = new ArrayList<>();
    }

    public UrlfVpnMitigation(List<VpnMitigationItem> high, List<VpnMitigationItem> medium) {
        mHighRiskMitigation = high;
        mMediumRiskMitigation = medium;
    }

    public static UrlfVpnMitigation create() {
        return new UrlfVpnMitigation();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlfVpnMitigation that = (UrlfVpnMitigation) o;

        // List equality is ordered, so the same items in a different order make two objects
        // unequal; a null list equals only a null list.
        if (mHighRiskMitigation != null ? !mHighRiskMitigation.equals(that.mHighRiskMitigation) : that.mHighRiskMitigation != null)
            return false;
        return mMediumRiskMitigation != null ? mMediumRiskMitigation.equals(that.mMediumRiskMitigation) : that.mMediumRiskMitigation == null;
    }

    public List<VpnMitigationItem> getHighRiskMitigation() {
        return mHighRiskMitigation;
    }

    public List<VpnMitigationItem> getMediumRiskMitigation() {
        return mMediumRiskMitigation;
    }

    @Override
    public int hashCode() {
        // Combines the two list hashes as 31*high+medium, using 0 for a null list, which matches
        // the null handling in equals.
        int result = mHighRiskMitigation != null ? mHighRiskMitigation.hashCode() : 0;
        result = 31 * result + (mMediumRiskMitigation != null ? mMediumRiskMitigation.hashCode() : 0);
        return result;
    }

    /**
     * Setters accept only ArrayList while the constructor takes any List, so a list set through
     * the constructor may be another List type.
     */
    public void setHighRiskMitigation(ArrayList<VpnMitigationItem> highRiskMitigation) {
        mHighRiskMitigation = highRiskMitigation;
    }

    public void setMediumRiskMitigation(ArrayList<VpnMitigationItem> mediumRiskMitigation) {
        mMediumRiskMitigation = mediumRiskMitigation;
    }

    @Override
    public String toString() {
        return "UrlfVpnMitigation{" +
                "mHighRiskMitigation=" + mHighRiskMitigation +
                ", mMediumRiskMitigation=" + mMediumRiskMitigation +
                '}';
    }
}

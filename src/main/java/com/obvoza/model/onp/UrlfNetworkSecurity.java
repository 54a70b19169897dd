/*
 * Gson-mapped network security settings: blocked categories, domain block and allow lists, VPN
 * mitigation lists and download prevention. The block-category ids are derived from the
 * UrlfBlockCategories object. getBlockCategories recomputes them into mBlockCategoriesIds on each
 * call, and equals and hashCode go through that getter, so both refresh the cached field as a side
 * effect. Collections and the categories object start non-null, while the VPN mitigation starts
 * null.
 */
package com.obvoza.model.onp;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class UrlfNetworkSecurity {

    @SerializedName("block_categories")
    private UrlfBlockCategories mUrlsBlockCategories;

    /**
     * Cache of the ids last derived by getBlockCategories; each refresh replaces it wholesale
     * rather than merging into it.
     */
    private Set<Integer> mBlockCategoriesIds = new HashSet<>();

    @SerializedName("domain_black_list")
    private Set<String> mDomainBlackList = new HashSet<>();

    @SerializedName("domain_white_list")
    private Set<String> mDomainWhiteList = new HashSet<>();

    @SerializedName("vpn_mitigation")
    private UrlfVpnMitigation mUrlfVpnMitigation;

    /**
     * Unlike the VPN mitigation, this starts as an empty object, so getDownloadPrevention returns
     * non-null until a setter passes null.
     */
    @SerializedName("download_prevention")
    private UrlfDownloadPrevention downloadPrevention = new UrlfDownloadPrevention();

    public static UrlfNetworkSecurity create() {
        return new UrlfNetworkSecurity();
    }

    /**
     * When Gson builds this object it runs this no-arg constructor, so keys missing from the JSON
     * keep these defaults instead of becoming null.
     */
    public UrlfNetworkSecurity()
    {
        mUrlsBlockCategories = new UrlfBlockCategories();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlfNetworkSecurity that = (UrlfNetworkSecurity) o;

        return new EqualsBuilder()
                .append(mUrlsBlockCategories, that.mUrlsBlockCategories)
                .append(getBlockCategories(), that.getBlockCategories())
                .append(mDomainBlackList, that.mDomainBlackList)
                .append(mDomainWhiteList, that.mDomainWhiteList)
                .append(mUrlfVpnMitigation, that.mUrlfVpnMitigation)
                .append(downloadPrevention, that.downloadPrevention)
                .isEquals();
    }

    /**
     * When the categories object is null, the previous ids are returned unchanged; right after
     * construction that is the empty initial set. Otherwise a fresh set is built, e.g. entries
     * (2,false),(9,true) give {2, 9}.
     */
    public Set<Integer> getBlockCategories() {
        if (mUrlsBlockCategories != null) {
            mBlockCategoriesIds = mUrlsBlockCategories.getIds();
        }
        return mBlockCategoriesIds;
    }

    public Set<String> getDomainBlackList() {
        return mDomainBlackList;
    }

    public Set<String> getDomainWhiteList() {
        return mDomainWhiteList;
    }

    public UrlfDownloadPrevention getDownloadPrevention() {
        return downloadPrevention;
    }

    public UrlfVpnMitigation getUrlfVpnMitigation() {
        return mUrlfVpnMitigation;
    }

    public UrlfBlockCategories getUrlsBlockCategories() {
        return mUrlsBlockCategories;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(mUrlsBlockCategories)
                .append(getBlockCategories())
                .append(mDomainBlackList)
                .append(mDomainWhiteList)
                .append(mUrlfVpnMitigation)
                .append(downloadPrevention)
                .toHashCode();
    }

    public void setDomainBlackList(Set<String> domainBlackList) {
        mDomainBlackList = domainBlackList;
    }

    public void setDomainWhiteList(Set<String> domainWhiteList) {
        mDomainWhiteList = domainWhiteList;
    }

    public void setDownloadPrevention(UrlfDownloadPrevention downloadPrevention) {
        this.downloadPrevention = downloadPrevention;
    }

    public void setUrlfVpnMitigation(UrlfVpnMitigation urlfVpnMitigation) {
        mUrlfVpnMitigation = urlfVpnMitigation;
    }

    public void setUrlsBlockCategories(UrlfBlockCategories urlsBlockCategories) {
        mUrlsBlockCategories = urlsBlockCategories;
    }

    @Override
    public String toString() {
        // Prints the cached ids as last refreshed, so before any getBlockCategories, equals or
        // hashCode call they show as the initial empty set.
        return "UrlfNetworkSecurity{" +
                "mUrlsBlockCategories=" + mUrlsBlockCategories +
                ", mBlockCategoriesIds=" + mBlockCategoriesIds +
                ", mDomainBlackList=" + mDomainBlackList +
                ", mDomainWhiteList=" + mDomainWhiteList +
                ", mUrlfVpnMitigation=" + mUrlfVpnMitigation +
                ", downloadPrevention=" + downloadPrevention +
                '}';
    }
}

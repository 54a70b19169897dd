/*
 * Immutable record of a threat found in a local file, described by a hash, a path and an extra
 * string and typed as LOCAL_FILE. The short constructor leaves base state to the no-argument base
 * constructor. The long one passes threat id, actions, time and groups to the base constructor and
 * then sets the risk level. Equality and the hash include base state through super.equals and
 * super.hashCode.
 */
package com.gallarix.core.shared.model;

import threat.BasicThreatModel;

import com.gallarix.core.policy.enums.RiskLevel;

import java.util.List;
import java.util.Objects;

import threat2.ClientAction;
import threat2.ThreatSubjectType;

@SuppressWarnings("WeakerAccess")
public final class LocalFileThreatInfo extends BasicThreatModel {
    public final String mHash;
    public final String mPath;
    public final String mExtra;

    public LocalFileThreatInfo(String hash, String path, String extra) {
        super();
        this.threatType = ThreatSubjectType.LOCAL_FILE;
        mHash = hash;
        mPath = path;
        mExtra = extra;
    }

    public LocalFileThreatInfo(
            String threatId,
            List<ClientAction> onActions,
            List<ClientAction> offActions,
            long occurredAt,
            List<String> groups,
            RiskLevel riskLevel,
            String hash,
            String path,
            String extra) {
        super(threatId, ThreatSubjectType.LOCAL_FILE, onActions, offActions, occurredAt, null, groups);
        this.riskLevel = riskLevel;
        mHash = hash;
        mPath = path;
        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getHash() {
        return mHash;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        // Base equality is checked first, so files with the same hash, path and extra are still
        // unequal if BasicThreatModel.equals rejects their base state.
        if (!super.equals(o)) return false;
        LocalFileThreatInfo that = (LocalFileThreatInfo) o;
        return Objects.equals(mHash, that.mHash) &&
                Objects.equals(mPath, that.mPath) &&
                Objects.equals(mExtra, that.mExtra);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields and mixes in the base hash, keeping the hash consistent
        // with equals above.
        return Objects.hash(super.hashCode(), mHash, mPath, mExtra);
    }

    @Override
    public String toString() {
        return "LocalFileThreatInfo{" +
                "hash='" + mHash + '\'' +
                ", path='" + mPath + '\'' +
                ", extra='" + mExtra + '\'' +
                '}';
    }

    @Override
    public String toLogString() {
        return "[hash=" + mHash + "\n, " +
                "path='" + mPath + "\n, " +
                "extra='" + mExtra + "\n]" +
                super.toLogString();
    }
}

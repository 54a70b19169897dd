/*
 * Immutable key, value and extra triple typed as PROPERTY, whose equality and hash start from the
 * base class, so inherited state counts as well.
 */
package com.gallarix.core.shared.model;

import threat.BasicThreatModel;

import java.util.Objects;

import threat2.ThreatSubjectType;

@SuppressWarnings("WeakerAccess")
public final class PropertyInfo extends BasicThreatModel {

    public final String mKey;
    public final String mValue;
    public final String mExtra;

    public PropertyInfo(String key, String value, String extra) {
        super();
        this.threatType = ThreatSubjectType.PROPERTY;
        mKey = key;
        mValue = value;
        mExtra = extra;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        // Base fields must match before the three own fields are compared.
        if (!super.equals(o)) return false;
        PropertyInfo that = (PropertyInfo) o;
        return Objects.equals(mKey, that.mKey) &&
                Objects.equals(mValue, that.mValue) &&
                Objects.equals(mExtra, that.mExtra);
    }

    @Override
    public int hashCode() {
        // Seeds the fold with the base hash to stay in step with equals; with all three fields
        // null the result is super.hashCode() times 29791, which is 31 cubed, wrapping on int
        // overflow.
        int result = super.hashCode();
        result = 31 * result + (mKey != null ? mKey.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mExtra != null ? mExtra.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PropertyInfo [key=" + mKey + ", value=" + mValue + ", extra=" + mExtra + "]";
    }

    @Override
    public String toLogString() {
        return "[key: " + mKey + ",\n" +
                "value: " + mValue + ",\n" +
                "extra: " + mExtra + "]\n" +
                super.toLogString();
    }
}

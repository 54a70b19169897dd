/*
 * Immutable value for one detected device attribute: a key and a value plus a message thread id, a
 * message id and a message address, typed as DEVICE_DETECTED_ATTRIBUTE. Equality and the hash use
 * only these five fields and ignore inherited state. toLogString puts each field on its own line,
 * ahead of the base class's log text.
 */
package com.gallarix.core.shared.model;

import threat.BasicThreatModel;

import java.util.Objects;

import threat2.ThreatSubjectType;

@SuppressWarnings("WeakerAccess")
public final class DeviceDetectedAttributeInfo extends BasicThreatModel {

    public final String mKey;
    public final String mValue;
    public final String mMsgThreadId;
    public final String mMsgId;
    public final String mMsgAddress;

    public DeviceDetectedAttributeInfo(String key, String value, String msgThreadId, String msgId, String msgAddress) {
        super();
        // Set on the inherited field, because this constructor calls the no-argument base
        // constructor.
        this.threatType = ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE;
        mKey = key;
        mValue = value;
        mMsgThreadId = msgThreadId;
        mMsgId = msgId;
        mMsgAddress = msgAddress;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public String getMsgThreadId() {
        return mMsgThreadId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getMsgAddress() {
        return mMsgAddress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares getClass rather than using instanceof, so an object of any other class is never
        // equal, even when its fields match.
        if (null == o || getClass() != o.getClass()) return false;
        DeviceDetectedAttributeInfo that = (DeviceDetectedAttributeInfo) o;
        // Inherited fields are not compared, so two instances with the same five fields are equal
        // even if their base state differs.
        return Objects.equals(mKey, that.mKey) &&
                Objects.equals(mValue, that.mValue) &&
                Objects.equals(mMsgThreadId, that.mMsgThreadId) &&
                Objects.equals(mMsgId, that.mMsgId) &&
                Objects.equals(mMsgAddress, that.mMsgAddress);
    }

    @Override
    public int hashCode() {
        // Starts from zero and folds in each field with 31. A null field adds 0.
        int result = 0;
        // With only mMsgAddress set and every other field null, the first four steps keep the
        // result at 0, so the hash is just mMsgAddress.hashCode().
        result = 31 * result + (mKey != null ? mKey.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        result = 31 * result + (mMsgThreadId != null ? mMsgThreadId.hashCode() : 0);
        result = 31 * result + (mMsgId != null ? mMsgId.hashCode() : 0);
        result = 31 * result + (mMsgAddress != null ? mMsgAddress.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceDetectedAttributeInfo{" +
                "mKey='" + mKey + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mMsgThreadId='" + mMsgThreadId + '\'' +
                ", mMsgId='" + mMsgId + '\'' +
                ", mMsgAddress='" + mMsgAddress + '\'' +
                '}';
    }

    @Override
    public String toLogString() {
        // Each field ends with a comma and a newline, and the base class text follows after the
        // newline that comes after the closing bracket.
        return "[key: " + mKey + ",\n" +
                "value: " + mValue + ",\n" +
                "msgThreadId: " + mMsgThreadId + ",\n" +
                "msgId: " + mMsgId + ",\n" +
                "msgAddress: " + mMsgAddress + "]\n" +
                super.toLogString();
    }
}

/*
 * Holds one detected attribute record in public fields, plus a table name constant and value
 * semantics over every field. equals and hashCode walk the same fourteen fields in the same order,
 * so equal objects always hash alike. The id takes part in both, so two rows with identical
 * content but different ids are unequal. The event timestamp is the only private field and goes
 * through ModelUtils.notNull in its getter and setter. The six-argument constructor fills the core
 * fields and leaves the message fields and id null.
 */
package com.gallarix.core.model;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DeviceDetectedAttributeModel {
    /**
     * Table name this model is stored under; nothing in this class reads it.
     */
    public static final String TABLE_NAME = "device_detected_attribute";
    public Long id;
    public String mAttributeId;
    public String mClientIdentifier;

    public String mType;
    public String mValue;
    public String mState;
    public List<String> mThreatFactors;
    public String mMsgAddress;
    public String mMsgDate;
    public List<String> mMsgURLs;
    public String mMsgType;
    private Long mEventTimestamp;
    public String mThreatId;
    public String mMsgThreadId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a subclass instance never equals a base instance, even when
        // every field matches.
        if (o == null || DeviceDetectedAttributeModel.class != o.getClass()) return false;

        DeviceDetectedAttributeModel model = (DeviceDetectedAttributeModel) o;

        return new EqualsBuilder().
                append(id, model.id)
                .append(mAttributeId, model.mAttributeId)
                .append(mType, model.mType)
                .append(mValue, model.mValue)
                .append(mState, model.mState)
                .append(mThreatFactors, model.mThreatFactors)
                .append(mEventTimestamp, model.mEventTimestamp)
                .append(mThreatId, model.mThreatId)
                .append(mMsgThreadId, model.mMsgThreadId)
                .append(mMsgAddress, model.mMsgAddress)
                .append(mMsgDate, model.mMsgDate)
                .append(mMsgURLs, model.mMsgURLs)
                .append(mMsgType, model.mMsgType)
                .append(mClientIdentifier, model.mClientIdentifier)
                .isEquals();
    }

    public Long getEventTimestamp() {
        return ModelUtils.notNull(mEventTimestamp);
    }

    @Override
    public int hashCode() {
        // Seeds 17 and 37 and the field order are fixed, so changing them changes every hash; the
        // fields must stay in step with those compared in equals.
        return new HashCodeBuilder(17, 37).append(id)
                .append(mAttributeId)
                .append(mType)
                .append(mValue)
                .append(mState)
                .append(mThreatFactors)
                .append(mEventTimestamp)
                .append(mThreatId)
                .append(mMsgThreadId)
                .append(mMsgAddress)
                .append(mMsgDate)
                .append(mMsgURLs)
                .append(mMsgType)
                .append(mClientIdentifier)
                .toHashCode();
    }

    public void setEventTimestamp(Long eventTimestamp) {
        this.mEventTimestamp = ModelUtils.notNull(eventTimestamp);
    }

    @Override
    public String toString() {
        return "DeviceDetectedAttributeModel{" +
                "id=" + id +
                ", mAttributeId='" + mAttributeId + '\'' +
                ", mType='" + mType + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mState='" + mState + '\'' +
                ", mThreatFactors=" + mThreatFactors +
                ", mEventTimestamp=" + mEventTimestamp +
                ", mThreatId='" + mThreatId + '\'' +
                ", mMsgThreadId='" + mMsgThreadId + '\'' +
                ", mMsgAddress='" + mMsgAddress + '\'' +
                ", mMsgDate='" + mMsgDate + '\'' +
                ", mMsgURLs=" + mMsgURLs +
                ", mMsgType='" + mMsgType + '\'' +
                ", mClientIdentifier='" + mClientIdentifier + '\'' +
                '}';
    }

    public DeviceDetectedAttributeModel(String type,
                                        String attributeId,
                                        String value,
                                        String state,
                                        List<String> threatFactors,
                                        long eventTimestamp) {
        // The timestamp arrives as a primitive long, so autoboxing stores a non-null value here
        // without going through the setter; the message fields, client identifier, threat and
        // thread ids and id stay null.
        init(type, attributeId, value, state, threatFactors, eventTimestamp);
    }

    private void init(String type,
                      String attributeId,
                      String value,
                      String state,
                      List<String> threatFactors,
                      long eventTimestamp) {
        mType = type;
        mAttributeId = attributeId;
        mValue = value;
        mState = state;
        mThreatFactors = threatFactors;
        mEventTimestamp = eventTimestamp;
    }

    /**
     * Leaves every field null, including the timestamp, whose reads then pass through
     * ModelUtils.notNull in getEventTimestamp.
     */
    public DeviceDetectedAttributeModel() {
    }
}

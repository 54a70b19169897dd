package com.gallarix.core.model;

/**
 * Row of the device_property table: the last value of a device property that was reported, keyed
 * by the property's key, with the threat id derived from key and value.
 */
public class DevicePropertyModel {
    public static final String TABLE_NAME = "device_property";

    public Long recordId;
    public String threatId;
    public String key;
    public String value;
    public String extra;
    public long lastSigTime;
    public Long eventTimestamp;

    public DevicePropertyModel() {
    }

    public DevicePropertyModel(String key, String value, String extra, String threatId, Long eventTimestamp) {
        this(null, threatId, key, value, extra, 0L, eventTimestamp);
    }

    public DevicePropertyModel(Long recordId, String threatId, String key, String value, String extra,
                               long lastSigTime, Long eventTimestamp) {
        this.recordId = recordId;
        this.threatId = threatId;
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.lastSigTime = lastSigTime;
        this.eventTimestamp = eventTimestamp;
    }

    public long getLastSigTime() {
        return lastSigTime;
    }

    public void setEventTimestamp(Long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public String toString() {
        return "DevicePropertyModel [key=" + key + ", value=" + value + ", extra=" + extra + ", threatId=" + threatId + "]";
    }
}

/*
 * Serializable value holding one device property, read and written by Gson under the annotated
 * JSON names. The constructors that take a key stamp eventTimestamp with the current time and keep
 * source at "DEVICE". No method here sets lastSigTime, so it stays 0 unless it is deserialized.
 * equals and hashCode use only key, value and lastSigTime, so two items that differ only in extra,
 * source or eventTimestamp are equal.
 */
package com.gallarix.core.device.properties.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device property object.
 * These are created, cached and sent to the server.
 */
public class DeviceProperty implements Serializable {

    @SerializedName("key")
    String key;

    @SerializedName("value")
    String value;

    @SerializedName("extra")
    String extra;

    @SerializedName("lastSigTime")
    long lastSigTime;

    @SerializedName("source")
    String source;

    @SerializedName("eventTimestamp")
    long eventTimestamp;

    /**
     * Gson uses this constructor, so source is "DEVICE" unless the JSON supplies one, and
     * eventTimestamp stays 0 unless it is present.
     */
    public DeviceProperty() {
        // for the serializer
        source = "DEVICE";
    }

    public DeviceProperty(String key, String value, String extra) {
        this();
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.eventTimestamp = System.currentTimeMillis();
    }

    /**
     * Stores the boolean as the string "true" or "false", the same form as the default value in
     * buildProperties.
     */
    public DeviceProperty(String key, boolean value, String extra) {
        this(key, Boolean.toString(value), extra);
    }

    public DeviceProperty(String key, boolean value) {
        this(key, Boolean.toString(value), null);
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setExtra(String value) {
        this.extra = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceProperty other = (DeviceProperty) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (lastSigTime != other.lastSigTime) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public void setValue(boolean value) {
        this.setValue(Boolean.toString(value));
    }

    /**
     * Uses the same three fields as equals; the long is folded into an int by XORing its high and
     * low halves.
     */
    @Override
    public int hashCode() {

        int res = 31 + ((key == null) ? 0 : key.hashCode());
        final int prime = 31;
        res = prime * res + (int) (lastSigTime ^ (lastSigTime >>> 32));


        res = prime * res + ((value == null) ? 0 : value.hashCode());
        return res;
    }

    /**
     * Prints every field except source.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("DeviceProperty [key=");
        sb.append(key);
        sb.append(", value=");
        sb.append(value);
        sb.append(", extra= ");
        sb.append(extra);
        sb.append(", lastSigTime=");
        sb.append(lastSigTime);
        sb.append(", eventTimestamp=");
        sb.append(eventTimestamp);
        sb.append("]");

        return sb.toString();
    }


}

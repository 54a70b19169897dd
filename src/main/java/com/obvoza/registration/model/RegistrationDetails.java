/*
 * Holds the identifiers gathered for a device registration. Gson's SerializedName annotations map
 * each field to its JSON key. Every field has a getter and a setter except deviceDrm, which has
 * only a setter.
 */
package com.obvoza.registration.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

@Keep
public class RegistrationDetails {
    @SerializedName("trackingId")
    private String trackingId = null;

    @SerializedName("mdmUUID")
    private String mdmUUID = null;

    @SerializedName("hashedTenantId")
    private String hashedTenantId = null;

    @SerializedName("relatedDeviceId")
    private String relatedDeviceId = null;

    @SerializedName("serialNumbers")
    private Set<String> serialNumbers = null;

    @SerializedName("imeis")
    private Set<String> imeis = null;

    @SerializedName("isManagedProfile")
    private boolean isManagedProfile;

    /**
     * The Java field is named method, but it reads and writes the JSON key registrationMethod.
     */
    @SerializedName("registrationMethod")
    private String method = null;

    /**
     * Has no initializer, but as an object field it still defaults to null. It is written through
     * setDeviceDrm and read only by toString.
     */
    @SerializedName("deviceDrm")
    private String deviceDrm;

    /**
     * Leaves every field at its default, giving a blank object to fill through the setters or by
     * deserialization.
     */
    public RegistrationDetails() {
    }

    /**
     * Fills only the tracking id and the two identifier sets, storing the given set references as
     * they are. The other string fields and deviceDrm stay null, and isManagedProfile stays false.
     */
    public RegistrationDetails(String trackingId, Set<String> serialNumbers, Set<String> imeis) {
        this.trackingId = trackingId;
        this.serialNumbers = serialNumbers;
        this.imeis = imeis;
    }

    public String getTrackingId() {
        return this.trackingId;
    }

    public String getMdmUUID() {
        return this.mdmUUID;
    }

    public String getHashedTenantId() {
        return this.hashedTenantId;
    }

    public String getRelatedDeviceId() {
        return this.relatedDeviceId;
    }

    public Set<String> getSerialNumbers() {
        return this.serialNumbers;
    }

    public Set<String> getImeis() {
        return this.imeis;
    }

    public boolean isManagedProfile() {
        return this.isManagedProfile;
    }

    public String getMethod() {
        return this.method;
    }

    /**
     * String fields are wrapped in quotes, so a null one prints as mdmUUID='null', while the sets
     * and the boolean print bare. The registration method is not part of the output.
     */
    @Override
    public String toString() {
        String tracking = this.trackingId;
        return "RegistrationDetails{trackingId='" + tracking + "', mdmUUID='" + this.mdmUUID + "', hashedTenantId='" + this.hashedTenantId + "', relatedDeviceId='" + this.relatedDeviceId + "', serialNumbers=" + this.serialNumbers + ", imeis=" + this.imeis + ", isManagedProfile=" + this.isManagedProfile + ", deviceDrm='" + deviceDrm + "'}";
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setMdmUUID(String mdmUUID) {
        this.mdmUUID = mdmUUID;
    }

    public void setHashedTenantId(String hashedTenantId) {
        this.hashedTenantId = hashedTenantId;
    }

    public void setRelatedDeviceId(String relatedDeviceId) {
        this.relatedDeviceId = relatedDeviceId;
    }

    public void setSerialNumbers(Set<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    public void setImeis(Set<String> imeis) {
        this.imeis = imeis;
    }

    public void setManagedProfile(boolean isManagedProfile) {
        this.isManagedProfile = isManagedProfile;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setDeviceDrm(String deviceDrm) {
        this.deviceDrm = deviceDrm;
    }
}

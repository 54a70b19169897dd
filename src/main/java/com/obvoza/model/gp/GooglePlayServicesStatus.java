/*
 * Mutable holder for the result of a Google Play services check: a presence flag, an int result
 * code and a text reason, each readable and settable on its own.
 */
package com.obvoza.model.gp;

public class GooglePlayServicesStatus {

    private boolean hasGooglePlayServices;
    private int resultCode;
    private String reason;

    /**
     * Starts as no services, code -1 and reason "N/A", so getReason returns non-null until a
     * setter or the other constructor passes null.
     */
    public GooglePlayServicesStatus() {
        this.hasGooglePlayServices = false;
        this.resultCode = -1;
        this.reason = "N/A";
    }

    public GooglePlayServicesStatus(boolean hasGooglePlayServices, int resultCode, String reason) {
        this.hasGooglePlayServices = hasGooglePlayServices;
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean hasGooglePlayServices() {
        return hasGooglePlayServices;
    }

    public void setHasGooglePlayServices(boolean hasGooglePlayServices) {
        this.hasGooglePlayServices = hasGooglePlayServices;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}

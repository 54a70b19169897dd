/*
 * A mutable record of one app's scan state. Packages, label, signature, certificate digest and
 * installer are public strings, while the flags are private and changed through setters. isFlagged
 * folds five of the flags into one answer; active and suspicious are not among them.
 */
package com.gallarix.common.scan;

public class AppScanStatus {
    private boolean active;
    public String sourcePackage;
    public String targetPackage;

    public String label;
    public String signature;
    public String certDigest;
    public String installer;
    private String reason;
    public boolean forced;

    private boolean redirectChecked;
    private boolean suspicious;
    private boolean verified;
    private boolean trusted;
    private boolean blocked;

    private boolean resultSet;

    /**
     * The status starts active, with every other flag false and the strings null. label and forced
     * are not assigned here, so they keep the Java defaults null and false.
     */
    public AppScanStatus() {
        redirectChecked = false;
        active = true;
        blocked = false;
        sourcePackage = null;
        suspicious = false;
        targetPackage = null;
        installer = null;
        verified = false;
        signature = null;
        certDigest = null;
        trusted = false;
        reason = null;
    }

    public void setRedirectChecked(boolean redirectChecked) {
        // Has no effect; the flag keeps its initial value.
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public boolean isTrusted() {
        return this.trusted;
    }

    public boolean isRedirectChecked() {
        return this.redirectChecked;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getReason() {
        return reason;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isSuspicious() {
        return suspicious;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setSuspicious(boolean suspicious) {
        this.suspicious = suspicious;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The flag and the reason are stored together, so getReason returns the reason from the latest
     * setResult call, or null if there has been none.
     */
    public void setResult(boolean resultSet, String reason) {
        this.resultSet = resultSet;
        this.reason = reason;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isResultSet() {
        return resultSet;
    }

    /**
     * Returns true when any of the five flags holds. For example, trusted true with the others
     * false gives true, while a status that is only suspicious gives false.
     */
    public boolean isFlagged() {
        return redirectChecked || blocked || trusted || verified || resultSet;
    }
}

/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: how a requested claim is asked for.
 */
package com.microsoft.identity.client.claims;

public class RequestedClaimAdditionalInformation {
    private boolean essential;

    public void setEssential(boolean essential) {
        this.essential = essential;
    }
}

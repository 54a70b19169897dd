// Stand-in for MSAL for Android (see PublicClientApplication): whether a requested claim is essential.
package com.microsoft.identity.client.claims;

public final class RequestedClaimAdditionalInformation {
    private Boolean essential;

    public void setEssential(Boolean essential) {
        this.essential = essential;
    }
}

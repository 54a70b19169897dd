/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: the claims a token request asks to find in the access token.
 */
package com.microsoft.identity.client.claims;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClaimsRequest {
    private final Map<String, RequestedClaimAdditionalInformation> accessTokenClaims = new LinkedHashMap<>();

    public void requestClaimInAccessToken(String name, RequestedClaimAdditionalInformation information) {
        accessTokenClaims.put(name, information);
    }
}

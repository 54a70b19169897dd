// Stand-in for MSAL for Android (see PublicClientApplication): the claims a token is asked to carry.
package com.microsoft.identity.client.claims;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClaimsRequest {
    private final Map<String, RequestedClaimAdditionalInformation> accessTokenClaims = new LinkedHashMap<>();

    public void requestClaimInAccessToken(String name, RequestedClaimAdditionalInformation information) {
        accessTokenClaims.put(name, information);
    }
}

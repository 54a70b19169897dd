// Stand-in for MSAL for Android (see PublicClientApplication): what a token request asks for and
// whom it answers.
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.claims.ClaimsRequest;

import java.util.List;

public final class AcquireTokenParameters {
    private final Builder builder;

    private AcquireTokenParameters(Builder builder) {
        this.builder = builder;
    }

    public AuthenticationCallback getCallback() {
        return builder.callback;
    }

    public static final class Builder {
        private List<String> scopes;
        private ClaimsRequest claims;
        private AuthenticationCallback callback;
        private Activity activity;

        public Builder withScopes(List<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder withClaims(ClaimsRequest claims) {
            this.claims = claims;
            return this;
        }

        public Builder withCallback(AuthenticationCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder startAuthorizationFromActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AcquireTokenParameters build() {
            return new AcquireTokenParameters(this);
        }
    }
}

/*
 * Stand-in for the Microsoft Authentication Library (MSAL for Android: its AAR needs libraries the
 * package registry does not serve). Sign-in is a service of Microsoft's identity platform, which
 * this build cannot reach: an interactive token request: scopes, claims, callback and the activity it starts from.
 */
package com.microsoft.identity.client;

import android.app.Activity;

import com.microsoft.identity.client.claims.ClaimsRequest;

import java.util.List;

public class AcquireTokenParameters {
    final List<String> scopes;
    final ClaimsRequest claims;
    final AuthenticationCallback callback;
    final Activity activity;

    AcquireTokenParameters(Builder builder) {
        scopes = builder.scopes;
        claims = builder.claims;
        callback = builder.callback;
        activity = builder.activity;
    }

    public static class Builder {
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

package com.google.android.gms.auth.api.identity;

/**
 * Stand-in for play-services-auth's GetSignInIntentRequest (not served here): carries the server
 * client id the ID token is asked for.
 */
public final class GetSignInIntentRequest {
    private final String serverClientId;

    private GetSignInIntentRequest(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String serverClientId;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GetSignInIntentRequest build() {
            return new GetSignInIntentRequest(serverClientId);
        }
    }
}

package com.melvevo.reddit.models.gfycat;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth access token and how long it lasts.
 */
public class GfyTokenResponse {
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The Authorization header value, for example "Bearer abc".
     */
    public String getAuthorizationValue() {
        return tokenType + " " + accessToken;
    }

    public long getExpiresInSeconds() {
        return expiresIn;
    }
}

/*
 * Request body whose fields Gson writes under the snake_case names from SerializedName. The
 * setters fill the grant type and client credentials, and nothing reads them back.
 */
package com.melvevo.reddit.models.gfycat;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the OAuth token request.
 */
public class GfyToken {
    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}

/*
 * Envelope for one socket message: Gson fills type from the "type" key and decodes the "payload"
 * object into a WebSocketPayload. A missing key leaves its field null.
 */
package com.melvevo.reddit.models.ws;

import com.google.gson.annotations.SerializedName;

public class WebSocketResponse {
    @SerializedName("type")
    private String type;

    @SerializedName("payload")
    private WebSocketPayload webSocketPayload;

    public String getType() {
        return type;
    }

    public WebSocketPayload getWebSocketPayload() {
        return webSocketPayload;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWebSocketPayload(WebSocketPayload webSocketPayload) {
        this.webSocketPayload = webSocketPayload;
    }
}

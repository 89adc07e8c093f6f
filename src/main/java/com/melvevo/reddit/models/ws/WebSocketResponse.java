package com.melvevo.reddit.models.ws;

import V4.c_2;

public class WebSocketResponse {
    @c_2("type")
    private String type;

    /**
     * The field name differs from its key, so the annotation string payload must stay as it is.
     */
    @c_2("payload")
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

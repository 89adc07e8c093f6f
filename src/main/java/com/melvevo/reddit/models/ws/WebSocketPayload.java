package com.melvevo.reddit.models.ws;

/**
 * The "payload" object of a WebSocketResponse. No caller reads its fields.
 */
public class WebSocketPayload {
}

// Small replacement for JRAW 0.9 (net.dean.jraw.http.RestResponse): a read HTTP response — body, media type, status, and the
// API errors found in a JSON body of the form {"json": {"errors": [[reason, explanation, field], …]}}.
package net.dean.jraw.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.net.MediaType;

import net.dean.jraw.ApiException;
import net.dean.jraw.util.JrawUtils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class RestResponse {
    private final String raw;
    private final MediaType type;
    private final int statusCode;
    private final String statusMessage;
    private ApiException error;

    public RestResponse(Response response) throws IOException {
        ResponseBody body = response.body();
        raw = body != null ? body.string() : "";
        String contentType = response.header("Content-Type");
        type = contentType != null ? MediaType.parse(contentType) : null;
        statusCode = response.code();
        statusMessage = response.message();
        if (type != null && JrawUtils.isEqual(type, MediaTypes.JSON.type()) && !raw.isEmpty()) {
            JsonNode errors = JrawUtils.fromString(raw).path("json").path("errors");
            if (errors.size() > 0) {
                JsonNode first = errors.get(0);
                error = new ApiException(first.path(0).asText(), first.path(1).asText());
            }
        }
    }

    public String getRaw() {
        return raw;
    }

    public MediaType getType() {
        return type;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean hasErrors() {
        return error != null;
    }

    /** The first API error, or null. */
    public ApiException getError() {
        return error;
    }
}

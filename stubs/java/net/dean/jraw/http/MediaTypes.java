// Small replacement for JRAW 0.9 (net.dean.jraw.http.MediaTypes): media types of API responses.
package net.dean.jraw.http;

import com.google.common.net.MediaType;

public enum MediaTypes {
    JSON(MediaType.create("application", "json"));

    private final MediaType type;

    MediaTypes(MediaType type) {
        this.type = type;
    }

    public MediaType type() {
        return type;
    }
}

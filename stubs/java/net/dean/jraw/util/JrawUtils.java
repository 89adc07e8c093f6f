// Small replacement for JRAW 0.9 (net.dean.jraw.util.JrawUtils).
package net.dean.jraw.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.net.MediaType;

import java.io.IOException;

public final class JrawUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JrawUtils() {
    }

    /** Same type and subtype; parameters such as charset are ignored. */
    public static boolean isEqual(MediaType t1, MediaType t2) {
        return t1 != null && t2 != null && t1.type().equals(t2.type()) && t1.subtype().equals(t2.subtype());
    }

    public static JsonNode fromString(String json) {
        try {
            return MAPPER.readTree(json);
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not parse JSON: " + json, e);
        }
    }
}

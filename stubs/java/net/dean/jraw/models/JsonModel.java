// Small replacement for JRAW 0.9 (net.dean.jraw.models.JsonModel): a model read from a Reddit JSON data node.
package net.dean.jraw.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

public abstract class JsonModel {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final JsonNode dataNode;

    public JsonModel(JsonNode dataNode) {
        this.dataNode = dataNode;
    }

    public JsonNode getDataNode() {
        return dataNode;
    }

    /** The field as text, or null when it is missing or JSON null. */
    public String data(String name) {
        JsonNode node = dataNode.get(name);
        return node == null || node.isNull() ? null : node.asText();
    }

    /** The field converted to the type (a Date is read from epoch seconds), or null when it is missing or JSON null. */
    public <T> T data(String name, Class<T> type) {
        JsonNode node = dataNode.get(name);
        if (node == null || node.isNull()) {
            return null;
        }
        if (type == Date.class) {
            return type.cast(new Date((long) (node.asDouble() * 1000)));
        }
        return MAPPER.convertValue(node, type);
    }
}

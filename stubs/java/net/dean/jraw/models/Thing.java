// Small replacement for JRAW 0.9 (net.dean.jraw.models.Thing): a model with an id and a name.
package net.dean.jraw.models;

import com.fasterxml.jackson.databind.JsonNode;

public abstract class Thing extends JsonModel {
    public Thing(JsonNode dataNode) {
        super(dataNode);
    }

    public String getId() {
        return data("id");
    }

    public String getFullName() {
        return data("name");
    }
}

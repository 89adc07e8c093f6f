// Small replacement for JRAW 0.9 (net.dean.jraw.models.LoggedInAccount): the signed-in user's account.
package net.dean.jraw.models;

import com.fasterxml.jackson.databind.JsonNode;

public class LoggedInAccount extends Account {
    public LoggedInAccount(JsonNode dataNode) {
        super(dataNode);
    }
}

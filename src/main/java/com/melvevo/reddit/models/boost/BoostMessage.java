/*
 * Holds one message's text fields and flags as a plain object with getters and setters, and has no
 * persistence or checks of its own. The fields are package-private, so code in this package may
 * read them directly as well as through the accessors.
 */
package com.melvevo.reddit.models.boost;

public class BoostMessage {
    /**
     * No constructor is declared, so instances start with null strings and false flags until the
     * setters run.
     */
    String id;
    String subject;
    String message;
    String link;
    boolean external;
    String instance;
    String button;
    boolean rocket;
    boolean enabled;

    public String getButton() {
        return button;
    }

    public String getId() {
        return id;
    }

    public String getInstance() {
        return instance;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExternal() {
        return external;
    }

    public boolean isRocket() {
        return rocket;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRocket(boolean rocket) {
        this.rocket = rocket;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        // Shows only id, subject and message separated by spaces; a null field appears as "null".
        return id + " " + subject + " " + message;
    }
}

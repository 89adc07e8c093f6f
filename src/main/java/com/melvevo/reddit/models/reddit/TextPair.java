/*
 * Read-only pair of a text and a CSS class; toString joins them with a space.
 */
package com.melvevo.reddit.models.reddit;

public class TextPair {

    private String text;
    private String cssClass;

    public String getText() {
        return text;
    }

    public String getCssClass() {
        return cssClass;
    }

    @Override
    public String toString() {
        return text + " " + cssClass;
    }
}

/*
 * Immutable pair of a text and a flag; isEnabled returns the flag.
 */
package app.message;

public class TextFlagPair {
    private String text;
    private boolean flagged;

    public TextFlagPair(String text, boolean flagged) {
        this.text = text;
        this.flagged = flagged;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return flagged;
    }
}

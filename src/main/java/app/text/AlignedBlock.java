/*
 * CommonMark custom node that carries a left, center or right alignment and a bold flag, each read
 * and written through plain accessors.
 */
package app.text;

import org.commonmark.node.CustomNode;

public class AlignedBlock extends CustomNode {
    /**
     * Null until setAlignment is called, so readers must allow for that.
     */
    private Alignment alignment;
    private boolean bold;

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT
    }
}

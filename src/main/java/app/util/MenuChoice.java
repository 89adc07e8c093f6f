/*
 * Holds one menu entry: an int id, a name, a string value, and optional label, order and flags
 * that only the matching constructors set. The two-argument constructor stores its label argument
 * in name, so label and value stay null there.
 */
package app.util;

public class MenuChoice {

    int id;
    String name;
    String value;
    String label;
    int order;
    int flags;

    public MenuChoice(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.value = url;
    }

    public String getId() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public int getValue() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MenuChoice(int id, String name, String value, int order, int flags) {
        this(id, name, value);
        this.order = order;
        this.flags = flags;
    }

    public MenuChoice(int id, String label) {
        this.id = id;
        this.name = label;
    }

}

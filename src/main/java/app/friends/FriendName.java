package app.friends;

/**
 * A friend's user name; two entries are equal when the names are.
 */
public class FriendName {
    private final String name;

    public FriendName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FriendName && name != null && name.equals(((FriendName) other).name);
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}

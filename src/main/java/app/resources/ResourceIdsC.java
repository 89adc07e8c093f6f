package app.resources;

/**
 * Holder for resource ids
 */
public final class ResourceIdsC {

    /**
     * Compile-time constants, so the compiler copies these values into every caller.
     */
    public static final int firstId = 2131165186;
    public static final int secondId = 2131166212;
}

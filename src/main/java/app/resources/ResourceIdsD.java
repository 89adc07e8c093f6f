package app.resources;

/**
 * Holder for resource ids
 */
public final class ResourceIdsD {

    /**
     * Compile-time constant, so the compiler copies this value into each caller.
     */
    public static final int singleId = 2131362762;
}

package app.resources;

/**
 * Holder for resource ids
 */
public final class ResourceIdsB {

    /**
     * Compile-time constant, so the compiler copies this value into each caller.
     */
    public static final int singleId = 2131100447;
}

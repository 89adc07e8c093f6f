package app.resources;

/**
 * Base class holding a {@link Callback}
 */
public class CallbackHolder {

    private final Callback callback;

    /**
     * Creates the instance
     * @param callback Held callback
     */
    protected CallbackHolder(Callback callback) {
        // Assigned once here; the final field is never reassigned afterwards.
        this.callback = callback;
    }
}

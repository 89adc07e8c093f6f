package app.resources;

/**
 * Callback held by a {@link CallbackHolder}.
 */
public interface Callback {
}

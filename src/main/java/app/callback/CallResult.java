package app.callback;

/**
 * Result of a call, handed to a {@link ResultCallback}.
 */
public class CallResult<T> {
}

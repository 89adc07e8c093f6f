package app.callback;

/**
 * Callback that receives a {@link CallResult}
 */
public interface ResultCallback<T> {
    /**
     * Method called with {@link CallResult} object
     * @param result Result delivered to the callback
     */
    void onResult(CallResult<T> result);
}

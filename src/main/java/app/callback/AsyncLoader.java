package app.callback;

import java.util.concurrent.Executor;

/**
 * Delivers values of a given type to a {@link ResultCallback}
 */
public interface AsyncLoader {
    /**
     * @param eventClass Type of the values to deliver
     * @param callbackExecutor Executor passed along with the callback
     * @param resultCallback Callback receiving the values
     */
    <T> void load(Class<T> eventClass, Executor callbackExecutor, ResultCallback<? super T> resultCallback);
}

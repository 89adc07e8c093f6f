/*
 * Receives an asynchronous load's result list, or the exception if it failed.
 */
package app.search;

import java.util.List;

public interface ResultCallback<T>{
    void onReceived(List<T> results);
    void onError(Exception error);
}

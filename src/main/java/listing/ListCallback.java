package listing;

import app.search.ResultCallback;

/**
 * Receives the items of one list load, or the exception that ended it.
 */
public interface ListCallback<T> extends ResultCallback<T> {
}

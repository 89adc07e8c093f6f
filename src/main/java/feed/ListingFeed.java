package feed;

import app.search.ResultCallback;

/**
 * A paged source of list items: load delivers the current page, nextPage moves to the following one.
 */
public interface ListingFeed<E> {
    void load(ResultCallback<E> callback);

    void nextPage();

    void cancel();
}

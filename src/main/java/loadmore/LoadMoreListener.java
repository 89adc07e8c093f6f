package loadmore;

/**
 * Asked by LoadMoreScroller whether the next page may be requested, and told to request it.
 */
public interface LoadMoreListener {
    boolean isLoading();

    void onLoadMore();

    boolean isRefreshing();
}

/*
 * Watches a RecyclerView's scrolling and asks a LoadMoreListener for more items near the end of
 * the list. On each scroll it takes the highest visible position from a linear or staggered grid
 * layout manager and compares it with the item count less the threshold. setEnabled and the
 * listener's loading and refreshing flags hold back further requests.
 */
package scrolling;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import loadmore.LoadMoreListener;

/**
 * Scroll listener that calls onLoadMore once the last visible item is within the threshold of the
 * end of the list, unless a load or a refresh is already running.
 */
public class ScrollerBuilder extends RecyclerView.OnScrollListener {

    private final LoadMoreListener listener;
    private boolean enabled = true;
    private int threshold = 5;

    public ScrollerBuilder(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // These checks come first, so no positions are looked up while loading is off or a request
        // is already under way.
        if (!enabled || listener.isLoading() || listener.isRefreshing()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last visible position per span, and the largest is the
            // furthest item on screen. Other layout managers keep -1.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        }

        int itemCount = layoutManager.getItemCount();
        // With 20 items and a threshold of 5, loading starts once position 14 is visible (20 - 1 -
        // 5). A list no longer than the threshold triggers on any scroll, since -1 already meets
        // the bound.
        if (itemCount > 0 && lastVisible >= itemCount - 1 - threshold) {
            listener.onLoadMore();
        }
    }
}

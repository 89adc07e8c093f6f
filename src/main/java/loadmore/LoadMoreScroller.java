package loadmore;

import androidx.recyclerview.widget.RecyclerView;

import scrolling.ScrollerBuilder;

/**
 * Entry point for endless scrolling: create(recyclerView, listener).build() attaches a scroll
 * listener that asks for the next page near the end of the list.
 */
public class LoadMoreScroller {

    private final RecyclerView recyclerView;
    private final LoadMoreListener listener;

    private LoadMoreScroller(RecyclerView recyclerView, LoadMoreListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public static LoadMoreScroller create(RecyclerView recyclerView, LoadMoreListener listener) {
        return new LoadMoreScroller(recyclerView, listener);
    }

    public ScrollerBuilder build() {
        ScrollerBuilder scroller = new ScrollerBuilder(listener);
        recyclerView.addOnScrollListener(scroller);
        return scroller;
    }
}

/*
 * Shows submissions in a vertical staggered grid whose column count comes from a resource, or is
 * two in wide layout. setupRecyclerView calls initAdapter to build the layout manager and set
 * columnCount, which onCreateViewHolder reads to size each image, so it must run before holders
 * are created. The loadingMore flag is set by the load-more listener when more items are requested
 * and cleared by setSubmissions and appendSubmissions when they arrive.
 */
package com.melvevo.reddit.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;
import com.melvevo.reddit.ui.customviews.SpacingItemDecoration;

import java.util.ArrayList;

import loadmore.LoadMoreListener;
import loadmore.LoadMoreScroller;
import logging.Logger;
import scrolling.ScrollerBuilder;

/**
 * Base fragment for grid of submissions
 * The column count is read from resources
 */

public abstract class GridSubmissionFragment extends SubmissionRecyclerViewFragment {
	/**
	 * Walks children from fromIndex toward toIndex, one step at a time, and tests each against the
	 * padded start and end of the scroll axis. Any overlap counts as visible; with start 0 and end
	 * 1000, a child spanning -50 to 200 overlaps but is not complete. Without completelyVisible
	 * the first overlapping child is returned at once. With it, the first fully inside child wins,
	 * and the first partial one is the fallback if acceptPartiallyVisible. Equal indexes, or no
	 * overlap, give null.
	 */
	private View findVisibleChild(int fromIndex, int toIndex, boolean completelyVisible,
			boolean acceptPartiallyVisible) {
		OrientationHelper helper;
		if (layoutManager.canScrollVertically()) {
			helper = OrientationHelper.createVerticalHelper(layoutManager);
		} else {
			helper = OrientationHelper.createHorizontalHelper(layoutManager);
		}

		int start = helper.getStartAfterPadding();
		int end = helper.getEndAfterPadding();
		int next = toIndex > fromIndex ? 1 : -1;

		View partiallyVisible = null;
		for (int i = fromIndex; i != toIndex; i += next) {
			View child = layoutManager.getChildAt(i);
			int childStart = helper.getDecoratedStart(child);
			int childEnd = helper.getDecoratedEnd(child);
			if (childStart < end && childEnd > start) {
				if (completelyVisible) {
					if (childStart >= start && childEnd <= end) {
						return child;
					}

					if (acceptPartiallyVisible && partiallyVisible == null) {
						partiallyVisible = child;
					}
				} else {
					return child;
				}
			}
		}

		return partiallyVisible;
	}

	// Grid column count
	private int columnCount;

	// Flag to avoid adding the item decoration more than once
	public boolean itemDecorationPending  = true;


	// Flag for load more
	boolean loadingMore = false;


	protected abstract ListLayoutMode getHostActivity();

	protected abstract int getViewType(int position);

	protected abstract int getColumnCountResId();

	protected abstract int getLayoutIdForViewType(int viewType);

	protected abstract boolean hasItemDecoration();

	protected abstract int getItemSpacing();

	protected class GridAdapter extends SubmissionAdapter {
		protected GridAdapter() {
			super();
		}

		@Override
		public void onBindViewHolder(SubmissionViewHolder holder, int position) {
			SubmissionModel submission = submissions.get(position);
			holder.bindSubmission(submission, false, false, true, glideRequestManager);
			// The bound submission is kept as the view's tag so it can be read back from the view
			// alone.
			holder.itemView.setTag(submission);
		}

		@Override
		public SubmissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdForViewType(viewType),
					parent, false);
			SubmissionViewHolder holder = new SubmissionViewHolder(itemView, GridSubmissionFragment.this,
					getHostActivity());

			// Set width calculated based on the screen
			int width;
			// The width is the screen width split evenly with integer division; 1080 over 3
			// columns gives 360. A count of 1, or 0 before initAdapter has run, uses the full
			// width.
			if (columnCount > 1) {
				width = screenWidth / columnCount;
			} else {
				width = screenWidth;
			}

			holder.setImageWidth(width);

			holder.setDetailMode(true);
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			return GridSubmissionFragment.this.getViewType(position);
		}
	}

	/**
	 * Fragment method implementations
	 */

	@Override
	public void notifyDataChanged() {
		// A fresh adapter replaces the old one; before the view exists it is only stored in the
		// field.
		adapter = new GridAdapter();
		if (mRecyclerView != null) {
			mRecyclerView.setAdapter(adapter);
		}
	}

	@Override
	public void setSubmissions(ArrayList<SubmissionModel> submissions) {
		super.setSubmissions(submissions);
		loadingMore = false;
	}

	@Override
	public int getLastVisiblePosition() {
		// The scan starts at child 0 and does not require full visibility, so this is the first
		// attached child overlapping the visible area; with no children the result is -1.
		View visibleChild = findVisibleChild(0, layoutManager.getChildCount(), false, true);
		if (visibleChild == null) {
			return -1;
		} else {
			return mRecyclerView.getChildAdapterPosition(visibleChild);
		}
	}

	@Override
	public void appendSubmissions(ArrayList<SubmissionModel> submissions) {
		// The layout manager is rebuilt and the column count reread before the new items are
		// added.
		setupRecyclerView();
		super.appendSubmissions(submissions);
		loadingMore = false;
	}

	@Override
	public void initAdapter() {
		columnCount = getResources().getInteger(getColumnCountResId());

		// Force two columns in wide layout
		if (wideLayout) {
			columnCount = 2;
		}

		// Create the layout manager
		layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
	}

	@Override
	protected boolean shouldPrefetch() {
		return true;
	}

	@Override
	public void setupRecyclerView() {
		// Init the layout manager
		initAdapter();

		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// setupRecyclerView runs again on every append, so this flag stops a second spacing
		// decoration being added; this class never sets it back to true.
		if (hasItemDecoration() && itemDecorationPending) {
			SpacingItemDecoration gridItemDecoration = new SpacingItemDecoration(
					mRecyclerView.getContext(), getItemSpacing());
			mRecyclerView.addItemDecoration(gridItemDecoration);

			// Mark the item decoration as added
			itemDecorationPending = false;
		}

		mRecyclerView.setEmptyView(mEmptyView);
		mRecyclerView.applyPadding();

		// The listener reports loading from loadingMore. onLoadMore asks the host for more and
		// sets the flag even when no host is attached. Refresh is never reported.
		final ScrollerBuilder builder = LoadMoreScroller.create(mRecyclerView, new LoadMoreListener() {
			@Override
			public boolean isLoading() {
				return loadingMore;
			}

			@Override
			public void onLoadMore() {
				Logger.debug("Load more invoked");
				if (callbacks != null) {
					callbacks.onLoadMore();
				}
				loadingMore = true;
			}

			@Override
			public boolean isRefreshing() {
				return false;
			}
		}).build();

		// Enable
		builder.setEnabled(true);
		builder.setThreshold(4);
	}

}

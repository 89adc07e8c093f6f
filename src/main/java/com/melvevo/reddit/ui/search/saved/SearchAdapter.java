/*
 * Adapts a list of Multireddit2 searches to rows inflated from item_multi, each a SearchViewHolder
 * that reports edit and delete to the shared listener. The list starts null, which shows zero
 * rows. setSearches replaces it outright the first time and diffs against the previous list after
 * that.
 */
package com.melvevo.reddit.ui.search.saved;

import savedsearch.Multireddit2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.reddit.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> {

    private SearchViewHolder.OnSearchActionListener listener;

    /**
     * Null until the first setSearches call; getItemCount treats null as empty.
     */
    private List<Multireddit2> searches;

    public SearchAdapter(SearchViewHolder.OnSearchActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        Multireddit2 search = searches.get(position);

        holder.bind(search);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi, parent, false);

        return new SearchViewHolder(view, listener);
    }

    public void setSearches(List<Multireddit2> searches) {

        if (this.searches != null) {
            // The diff is computed before the old list is cleared, because the callback reads both
            // lists. Move detection is off.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SearchDiffCallback(this.searches, searches), false);
            this.searches.clear();
            this.searches.addAll(searches);
            diffResult.dispatchUpdatesTo(this);
        } else {
            // The first list is kept by reference, and the whole view is refreshed at once.
            this.searches = searches;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (searches == null) {
            return 0;
        }
        return searches.size();
    }
}

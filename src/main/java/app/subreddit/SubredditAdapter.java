/*
 * Shows a list of communities in a RecyclerView. Each row is inflated from the subreddit info
 * layout and bound to the model at its position. setSubreddits replaces the whole list and redraws
 * every row. Row events go to the listener that was given to the constructor.
 */
package app.subreddit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.SubredditListener;

import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.adapters.SubredditViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of communities, each row reporting to the listener.
 */
public class SubredditAdapter extends RecyclerView.Adapter<SubredditViewHolder> {

    private final SubredditListener listener;
    /**
     * Starts empty so the adapter can be attached before any data has arrived.
     */
    private List<SubredditModel> subreddits = new ArrayList<>();

    public SubredditAdapter(SubredditListener listener) {
        this.listener = listener;
    }

    public void setSubreddits(List<SubredditModel> subreddits) {
        // The caller's list is kept as is, not copied, so later changes to it show up only after
        // another notify call.
        this.subreddits = subreddits;
        notifyDataSetChanged();
    }

    @Override
    public SubredditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subreddit_info_item, parent, false);
        // Every holder gets the same listener, so one listener handles the events of all rows.
        return new SubredditViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(SubredditViewHolder holder, int position) {
        holder.bindModel(subreddits.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return subreddits == null ? 0 : subreddits.size();
    }
}

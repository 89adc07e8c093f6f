/*
 * Shows posts as card rows in a RecyclerView, adding one row at a time. update appends the post a
 * resource carries to an in-memory list and announces only the new position; the framework then
 * inflates and binds rows from that list by position. The context passed in is also the listener
 * the rows report to, so it must implement SubmissionListener.
 */
package postlist;

import app.listeners.SubmissionListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import java.util.ArrayList;
import java.util.List;

import viewmodel.Resource;

/**
 * Post rows for the posts screen. The context is the screen and receives the rows' events.
 */
public class PostAdapter extends RecyclerView.Adapter<SubmissionViewHolder> {

    private final Context context;
    private final RequestManager requestManager;
    /**
     * Only ever appended to; its size is the item count and its indices are the adapter positions.
     */
    private final List<SubmissionModel> posts = new ArrayList<>();

    public PostAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * Appends the post a resource carries; a resource without a post changes nothing.
     */
    public void update(Resource<SubmissionModel> resource) {
        if (resource != null && resource.getData() != null) {
            posts.add(resource.getData());
            // The new post's index is size minus one, so the third post added lands at position 2;
            // announcing just that insert leaves the existing rows unbound.
            notifyItemInserted(posts.size() - 1);
        }
    }

    @Override
    public SubmissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_submission, parent, false);
        // The cast throws ClassCastException when a row is first created if the context does not
        // implement SubmissionListener.
        return new SubmissionViewHolder(itemView, (SubmissionListener) context, ListLayoutMode.Cards);
    }

    @Override
    public void onBindViewHolder(SubmissionViewHolder holder, int position) {
        // Every row loads its images through the same Glide RequestManager.
        holder.bindSubmission(posts.get(position), true, true, true, requestManager);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}

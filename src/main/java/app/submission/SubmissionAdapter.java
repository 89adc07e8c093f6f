/*
 * Renders submissions as card rows through a ListAdapter, which diffs each newly submitted list in
 * the background and dispatches only the changed rows. Pages are appended with addSubmissions,
 * which keeps its own growing list and submits a fresh copy each time. DIFF_CALLBACK matches rows
 * by id and compares their content with equals.
 */
package app.submission;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.adapters.SubmissionViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SubmissionListener;

public class SubmissionAdapter extends ListAdapter<SubmissionModel, SubmissionViewHolder> {
    private final SubmissionListener listener;
    private final RequestManager requestManager;
    private final int displayMode;

    /**
     * Accumulated list across calls, created lazily on the first addSubmissions.
     */
    private List<SubmissionModel> items;

    public SubmissionAdapter(SubmissionListener listener, int displayMode, RequestManager requestManager) {
        super(DIFF_CALLBACK);
        this.listener = listener;
        this.requestManager = requestManager;
        this.displayMode = displayMode;
    }

    public void addSubmissions(List<SubmissionModel> subs) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        // No de-duplication: a submission passed twice is appended again and shows as two rows.
        this.items.addAll(subs);

        // A new list instance is needed, the same instance is ignored by submitList
        submitList(new ArrayList<>(items));
    }

    /**
     * areItemsTheSame decides whether two rows are the same submission by id; only for such pairs
     * does areContentsTheSame decide, via equals, whether to rebind. Example: 25 items followed by
     * 25 more gives 25 unchanged rows and 25 insertions.
     */
    public static final DiffUtil.ItemCallback<SubmissionModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<SubmissionModel>() {

        @Override
        public boolean areContentsTheSame(SubmissionModel oldUser, SubmissionModel newUser) {
            return oldUser.equals(newUser);
        }

        @Override
        public boolean areItemsTheSame(SubmissionModel oldUser, SubmissionModel newUser) {
            return oldUser.getId().equals(newUser.getId());
        }
    };

    @Override
    public void onBindViewHolder(SubmissionViewHolder holder, int position) {
        SubmissionModel item = getItem(position);

        holder.bindSubmission(item, true, true, true, requestManager);
    }

    @Override
    public SubmissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_submission, parent, false);

        // Every holder uses the Cards layout; displayMode only sets the image width.
        SubmissionViewHolder holder = new SubmissionViewHolder(itemView, listener, ListLayoutMode.Cards);
        holder.setImageWidth(displayMode);

        return holder;
    }
}

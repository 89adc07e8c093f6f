/*
 * Shows one RecyclerView row per SubmissionListing. The title comes from the listing, and the info
 * text, community badge and thumbnail come from its first submission. setModels swaps in the whole
 * list and redraws every row. onBindViewHolder hands each listing and the shared Glide
 * RequestManager to the holder, which fills or hides its optional views. A tap looks up the
 * listing at the holder's current position in the same list and passes it to the listener.
 */
package com.melvevo.reddit.ui.sidebar.today;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.SubmissionListing;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubredditModel;
import com.melvevo.reddit.ui.customviews.SubredditCustomView;

import java.util.List;

import com.bumptech.glide.load.MultiTransformation;

import trending.OnTrendingItemClickListener;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class TrendingTodayAdapter extends RecyclerView.Adapter<TrendingTodayAdapter.TrendingTodayViewHolder> {

    private final RequestManager requestManager;
    /**
     * Null until setModels is called, and stored as given. Changes made to the list from outside
     * are not shown until the adapter is notified.
     */
    private List<SubmissionListing> models;

    /**
     * May be null, in which case row taps do nothing.
     */
    private final OnTrendingItemClickListener listener;

    public TrendingTodayAdapter(RequestManager requestManager, OnTrendingItemClickListener listener) {
        this.requestManager = requestManager;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TrendingTodayViewHolder holder, int position) {
        // This is only reached when getItemCount is above zero, so models is non-null here.
        holder.bind(models.get(position), requestManager);
    }

    @Override
    public TrendingTodayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to itself.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_item_today_trending, parent, false);
        return new TrendingTodayViewHolder(root);
    }

    public void setModels(List<SubmissionListing> models) {
        this.models = models;
        // Rebinds every visible row instead of diffing the old and new lists.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound before the first setModels.
        return models != null ? models.size() : 0;
    }

    public class TrendingTodayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These fields are bound as optional, so each can be null, and bind checks each one before
         * use.
         */
        @Nullable @BindView(R.id.title) TextView titleTextView;
        @Nullable @BindView(R.id.info) TextView infoTv;
        @Nullable @BindView(R.id.subreddit_custom_view) SubredditCustomView subredditCustomView;
        @Nullable @BindView(R.id.thumbnail) ImageView thumbnail;

        public TrendingTodayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(SubmissionListing model, final RequestManager requestManager) {
            if (titleTextView != null) {
                // The row title shows the listing's getAfter value, which is also the text a tap
                // searches for.
                titleTextView.setText(model.getAfter());
            }
            List<SubmissionModel> submissions = model.getSubmissions();
            // Without a usable first submission only the title is set, and the rest of the row is
            // hidden.
            if (submissions == null || submissions.isEmpty() || submissions.get(0) == null) {
                if (infoTv != null) {
                    infoTv.setVisibility(View.GONE);
                }
                if (subredditCustomView != null) {
                    subredditCustomView.setVisibility(View.GONE);
                }
                if (thumbnail != null) {
                    thumbnail.setVisibility(View.GONE);
                }
                return;
            }
            final SubmissionModel s = submissions.get(0);
            // A SubredditModel is built only to carry the first submission's community icon,
            // header and name into SubredditCustomView.
            SubredditModel subreddit = new SubredditModel();
            subreddit.setHeaderImage(s.getCommunityIcon());
            subreddit.setBanner(s.getCommunityHeader());
            subreddit.setDisplayName(s.getCommunityName());

            if (infoTv != null) {
                infoTv.setText(s.getTitle2());
                // For example, an empty or null title2 hides the info line, while "abc" shows it.
                infoTv.setVisibility(TextUtils.isEmpty(s.getTitle2()) ? View.GONE : View.VISIBLE);
            }

            if (subredditCustomView != null) {
                subredditCustomView.setSubreddit(subreddit);
                // Visibility is set back to VISIBLE because a recycled row may have been hidden by
                // the early return above.
                subredditCustomView.setVisibility(View.VISIBLE);
            }

            if (thumbnail != null) {
                String url = s.getPreferredThumbnail(true);
                if (!TextUtils.isEmpty(url)) {
                    // Made visible again for the same recycling reason, since an earlier bind may
                    // have set it to GONE.
                    thumbnail.setVisibility(View.VISIBLE);

                    // The image is center-cropped first and then rounded, with radius 10 and
                    // margin 0 on all corners, so the corners are cut from the cropped bitmap that
                    // fills the view.
                    MultiTransformation<Bitmap> roundedCorners = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL));

                    // The load goes through the RequestManager passed in by the adapter, so image
                    // requests follow the lifecycle of whatever created that manager.
                    requestManager
                            .load(url)
                            .transform(roundedCorners)
                            .error(R.drawable.mdrawable_loading_vector)
                            .into(thumbnail);
                } else {
                    thumbnail.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // NO_POSITION is returned for a row that is not currently bound to a position, and
                // such taps are ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SubmissionListing item = models.get(position);
                    listener.onItemClick(item);
                }
            }
        }
    }
}

/*
 * Displays a contribution's awards as a list inside a dialog. The view inflates its layout, binds
 * its RecyclerView and attaches an adapter whose rows read the outer awards list directly, so
 * setAwardModels only swaps that list and asks the adapter to redraw. showAwardsDialog ties it
 * together: it builds the view, loads the awards, shows a toast with an award's description when
 * its row is tapped, and opens a dialog titled with the award score.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.ImageLoader;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.melvevo.reddit.models.reddit.AwardModel;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.ui.customviews.BabushkaText;

import java.util.ArrayList;
import java.util.List;

public class AwardsListView extends LinearLayout {

    @BindView(2131363443)
    RecyclerView recyclerView;

    /**
     * Shared with the adapter and its holders, which read it on every bind and click; it is the
     * list last passed in, not a copy.
     */
    List<AwardModel> awards;
    AwardAdapter adapter;
    AwardClickListener clickListener;

    public AwardsListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflation and binding must come before setupRecyclerView, which uses the bound
        // recyclerView.
        inflate(getContext(), 2131558978, this);
        ButterKnife.bind(this);

        // Gives the adapter a count of 0 until setAwardModels supplies data.
        if (awards == null) {
            awards = new ArrayList<>();
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // All rows share one Glide RequestManager obtained with this view.
        adapter = new AwardAdapter(ImageLoader.with(this));
        recyclerView.setAdapter(adapter);
    }

    public static void showAwardsDialog(final Context context, PublicContributionModel m) {
        if (context == null) {
            return;
        }

        if (m == null) {
            return;
        }

        AwardsListView view = new AwardsListView(context);
        view.setAwardModels(m.getAwards());

        view.setCallback(new AwardClickListener() {
            @Override
            public void onAwardClick(AwardModel model, int index) {
                Toast.makeText(context, model.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });

        // The award score serves as both the plural selector and the format argument. Under
        // English plural rules, a score of 1 uses the singular form, and 3 uses the plural form
        // with 3 inserted.
        String title = context.getResources().getQuantityString(2131820544, m.getAwardScore(), m.getAwardScore());

        // Passing false leaves the custom view unwrapped by a dialog ScrollView, since the
        // RecyclerView scrolls itself.
        new MaterialDialog.Builder(context)
                .title(title)
                .customView(view, false)
                .show();
    }

    public void setAwardModels(List<AwardModel> awards) {
        this.awards = awards;
        // Redraws every row against the new list. The adapter already exists from the constructor,
        // so this can be called right after construction.
        adapter.notifyDataSetChanged();
    }

    public void setCallback(AwardClickListener callback) {
        this.clickListener = callback;
    }

    protected class AwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final RequestManager imageLoader;

        public AwardAdapter(RequestManager imageLoader) {
            this.imageLoader = imageLoader;
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates AwardViewHolder, whatever
         * the viewType.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AwardViewHolder) holder).bind(position, imageLoader);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View row = inflater.inflate(2131558614, parent, false);
            return new AwardViewHolder(row);
        }

        @Override
        public int getItemCount() {
            return awards.size();
        }


        public class AwardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(2131362076)
            BabushkaText awardNameTv;
            @BindView(2131362070)
            TextView awardCountTv;
            @BindView(2131362071)
            TextView awardDescriptionTv;
            @BindView(2131362072)
            ImageView awardIcon;

            public AwardViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * The first argument is used as the index into awards; onBindViewHolder passes the
             * adapter position there.
             */
            public void bind(final int itemViewType, RequestManager imageLoader) {
                AwardModel model = awards.get(itemViewType);

                awardNameTv.setText(model.getName());
                awardCountTv.setText(String.valueOf(model.getCount()));
                awardDescriptionTv.setText(model.getDescription());

                String iconUrl = model.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Clearing first keeps a recycled row from showing its previous icon while the
                    // new one loads. override asks Glide for a square image at the dimension's
                    // pixel size.
                    awardIcon.setImageDrawable(null);
                    // Size
                    int size = getResources().getDimensionPixelSize(2131165290);

                    imageLoader.load(iconUrl).override(size, size).into(awardIcon);
                } else {
                    // Add default drawable
                    imageLoader.clear(awardIcon);
                    // Clearing the Glide request just before this stops an earlier load for this
                    // recycled view from finishing later and replacing this default drawable.
                    awardIcon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), 2131231265));
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {

                    // Can be NO_POSITION while the adapter is updating; such clicks are dropped.
                    final int position = getBindingAdapterPosition();

                    if (position != RecyclerView.NO_POSITION) {
                        AwardModel awardModel = awards.get(position);

                        clickListener.onAwardClick(awardModel, position);
                    }
                }
            }
        }
    }

    /**
     * Receives the tapped award and its adapter position.
     */
    public interface AwardClickListener {

        void onAwardClick(AwardModel awardModel, int position);
    }
}

/*
 * Lists a subreddit's post or user flairs and reports taps to a host callback, either as a
 * selection or as an edit request. The constructor stores its arguments, inflates the layout,
 * binds views and starts LoadFlairsTask. That task fetches flairs in the background by mode, then
 * on the main thread stores the result with the current flair moved to the top, and only then
 * builds the recycler view and adapter. Adapter rows read the outer view's flairs, selectedFlair
 * and editable fields directly.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.account.AccountDataManager;

import app.util.AppUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.FlairModel;
import com.melvevo.reddit.models.reddit.RichFlairView;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlairSelectorView extends LinearLayout {
    /**
     * Both hooks receive the tapped flair plus the selectedFlair given at construction, which may
     * be null.
     */
    public interface Callback2 {
        void onFlairSelected(FlairModel flairModel, FlairModel originalFlairModel);

        void onFlairEdit(FlairModel flairModel, FlairModel originalFlairModel);
    }

    private class LoadFlairsTask extends AsyncTask<Void, Void, List<FlairModel>> {
        @Override
        protected List<FlairModel> doInBackground(Void... voids) {
            try {
                // Mode 0 fetches post flairs and mode 1 user flairs; any other mode falls through
                // and returns null.
                if (mode == 0) {
                    return AccountDataManager.peekInstance().getPostFlairs(FlairSelectorView.this.subreddit);
                } else if (mode == 1) {
                    return AccountDataManager.peekInstance().getUserFlairs(subreddit);
                }
            } catch (Exception e) {
                // A failure is only printed; onPostExecute then receives null and the list stays
                // empty.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<FlairModel> flairs) {
            super.onPostExecute(flairs);
            FlairSelectorView.this.progressWheel.setVisibility(8);
            // On null the flairs list keeps its empty start value, but setUpRecyclerView still
            // runs below, so the empty view gets its text.
            if (flairs != null) {
                setFlairs(flairs);
            }
            // The adapter is created here, after setFlairs, so its first bind already sees the
            // reordered list.
            setUpRecyclerView();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            FlairSelectorView.this.progressWheel.setVisibility(0);
        }
    }

    protected class FlairAdapter extends RecyclerView.Adapter<FlairAdapter.FlairViewHolder> {

        public class FlairViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(2131362409)
            RichFlairView richFlairView;
            @BindView(2131362407)
            TextView css;
            @BindView(2131362408)
            ImageButton editButton;

            public FlairViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
                v.setOnClickListener(this);
                // The row and its edit button share this one listener; onClick tells them apart by
                // view id.
                this.editButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (FlairSelectorView.this.callback != null) {
                    int adapterPosition = getBindingAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        FlairModel flairModel = FlairSelectorView.this.flairs.get(adapterPosition);
                        // A tap on the edit button reports onFlairEdit, and any other tap on the
                        // row reports onFlairSelected.
                        if (v.getId() == R.id.edit_button) {
                            FlairSelectorView.this.callback.onFlairEdit(flairModel, FlairSelectorView.this.selectedFlair);
                        } else {
                            FlairSelectorView.this.callback.onFlairSelected(flairModel, FlairSelectorView.this.selectedFlair);
                        }
                    }
                }
            }

        }


        @Override
        public void onBindViewHolder(FlairViewHolder holder, int position) {
            // Row 0 gets the rounded background only when a selected flair with a non-empty
            // template id was given, since setFlairs moves a matching flair there. Other rows are
            // set transparent explicitly because recycled holders may still carry that background.
            if (FlairSelectorView.this.selectedFlair == null || TextUtils.isEmpty(FlairSelectorView.this.selectedFlair.getTemplateId()) || position != 0) {
                holder.itemView.setBackgroundColor(/* TRANSPARENT */0);
            } else {
                AppUtils.setDefaultRoundedBackground(holder.itemView.getContext(), holder.itemView);
            }

            FlairModel flair = FlairSelectorView.this.flairs.get(position);
            String flairText = flair.getText();
            String css = flair.getCssClass();
            holder.css.setText(css);

            // The CSS class text is shown only for flairs with empty text, standing in for the
            // missing label.
            if (!TextUtils.isEmpty(flairText)) {
                holder.css.setVisibility(8);
            } else {
                holder.css.setVisibility(0);
            }
            // This sets the text on the shared model, so the list entry keeps the single space
            // after this bind.
            if (TextUtils.isEmpty(flairText)) {
                flair.setText(" ");
            }
            holder.richFlairView.setRichFlair(flair);
            ImageButton imageButton = holder.editButton;
            // The edit button is shown if either the flair itself is editable or the whole view
            // was created editable.
            int i = (flair.isEditable() || FlairSelectorView.this.editable) ? 0 : 8;
            imageButton.setVisibility(i);
        }

        @Override
        public FlairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(2131558570, parent, false);
            return new FlairViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return flairs.size();
        }
    }

    Callback2 callback;
    /**
     * Filled by ButterKnife.bind in loadFlairs; required before LoadFlairsTask's callbacks run.
     */
    @BindView(2131363443)
    EmptyRecyclerView recyclerView;
    @BindView(2131362296)
    TextView emptyView;
    @BindView(2131362975)
    ProgressWheel progressWheel;
    String subreddit;
    /**
     * Starts empty; setFlairs clears and refills this same list instead of replacing it.
     */
    List<FlairModel> flairs = new ArrayList<>();
    /**
     * The flair current when the view opened, or null; it drives the row-0 highlight and
     * reordering and is passed back in both callbacks.
     */
    FlairModel selectedFlair;
    boolean editable;
    /**
     * Chooses what LoadFlairsTask fetches: 0 for post flairs, 1 for user flairs.
     */
    int mode;

    public FlairSelectorView(Context context, String subreddit, boolean editable, int mode, FlairModel selectedFlair) {
        super(context);
        // All fields are set before loadFlairs, since the background task reads subreddit and
        // mode.
        this.subreddit = subreddit;
        this.editable = editable;
        this.selectedFlair = selectedFlair;
        this.mode = mode;

        loadFlairs();
    }

    /**
     * These static helpers forward to the private setFlairs and setUpRecyclerView on the given
     * view.
     */
    static void requestSetFlairs(FlairSelectorView flairSelectorView, List list) {
        flairSelectorView.setFlairs(list);
    }

    static void requestSetUpRecyclerView(FlairSelectorView flairSelectorView) {
        flairSelectorView.setUpRecyclerView();
    }

    private void loadFlairs() {
        // The layout is inflated into this view before binding, so the required lookups find
        // recyclerView, emptyView and progressWheel.
        inflate(getContext(), 2131558981, this);
        ButterKnife.bind((View) this);

        // The constructor returns before flairs arrive; the list and adapter are filled in
        // onPostExecute.
        new LoadFlairsTask().execute(new Void[0]);
    }

    private void setUpAdapter() {
        FlairAdapter adapter = new FlairAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);

        emptyView.setText(2131952084);
        recyclerView.setEmptyView(emptyView);

        setUpAdapter();
    }

    /**
     * Without a selected flair, the fetched order is kept. Otherwise each flair whose template id
     * equals the selected one takes the selected text and rich text and is inserted at index 0.
     * Fetched [A, B, C] with B matching gives [B, A, C]; if several match, the last match ends up
     * first. TextUtils.equals counts two null ids as equal.
     */
    private void setFlairs(List<FlairModel> flairs) {
        this.flairs.clear();
        if (selectedFlair == null) {
            this.flairs.addAll(flairs);
            return;
        }
        // Selected flair must be the first item
        for (FlairModel flair : flairs) {
            if (TextUtils.equals(flair.getTemplateId(), selectedFlair.getTemplateId())) {
                flair.setText(selectedFlair.getText());
                flair.setRichText(selectedFlair.getRichText());
                this.flairs.add(0, flair);
            } else {
                this.flairs.add(flair);
            }
        }
    }

    /**
     * Handlers read this field at tap time, so a later call takes effect at once and null makes
     * taps do nothing.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}

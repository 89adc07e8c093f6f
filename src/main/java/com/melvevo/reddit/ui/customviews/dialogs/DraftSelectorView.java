/*
 * Shows the drafts stored for one account in a list and lets the host react to them. A tap reports
 * the draft through the callback, the copy button reports it for copying, a long press copies its
 * text to the clipboard, and the remove button or showDeleteAllDialog deletes after a confirmation
 * dialog. The constructor inflates the layout, binds views, loads drafts from ModelStore and then
 * builds the recycler view, so the list exists before the adapter first reads it. The adapter and
 * its holders read the outer view's drafts and callback fields directly, and deletions change that
 * same list before telling the adapter which rows went away.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.util.AppConstants;
import app.util.AppUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.text.format.DateFormat;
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

import com.melvevo.reddit.aa.Draft;
import com.melvevo.reddit.aa.User;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;

import app.data.ModelStore;
import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.Iterator;
import java.util.List;

public class DraftSelectorView extends LinearLayout {
    /**
     * Host hooks: onDraftCopy fires from a row's copy button and onDraftSelected from a tap on the
     * row; neither fires while no callback is set.
     */
    public interface Callback2 {
        void onDraftCopy(Draft draft);

        void onDraftSelected(Draft draft);
    }

    /**
     * Rows map one-to-one to entries of the outer drafts list, so adapter positions are indexes
     * into it.
     */
    protected class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.MyViewHolder> {


        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            @BindView(2131362253)
            TextView text;
            @BindView(2131362251)
            TextView date;
            @BindView(2131362252)
            ImageButton removeButton;
            @BindView(2131362250)
            ImageButton copyButton;

            public MyViewHolder(View v) {
                super(v);

                // Binding must come first, since removeButton and copyButton stay null until it
                // runs.
                ButterKnife.bind(this, v);

                v.setOnClickListener(this);
                v.setOnLongClickListener(this);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While a row is being removed or not yet laid out this is NO_POSITION;
                        // the guard keeps it from reaching the dialog and later drafts.remove.
                        int adapterPosition = getBindingAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            // This only opens a confirmation dialog; the draft is deleted only if
                            // the user confirms.
                            requestRemoveDraft(DraftSelectorView.this, adapterPosition);
                        }
                    }
                });
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a callback the copy button does nothing.
                        if (DraftSelectorView.this.callback == null) {
                            return;
                        }
                        int adapterPosition = getBindingAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            Draft draft = drafts.get(adapterPosition);
                            DraftSelectorView.this.callback.onDraftCopy(draft);
                        }
                    }
                });

            }

            @Override
            public void onClick(View v) {
                if (DraftSelectorView.this.callback == null) {
                    return;
                }

                // The position is read at click time, so a row that shifted after an earlier
                // deletion still maps to its current draft.
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    Draft draft = drafts.get(adapterPosition);

                    DraftSelectorView.this.callback.onDraftSelected(draft);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                int adapterPosition = getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    Draft draft = drafts.get(adapterPosition);

                    // The text goes straight to the clipboard without the callback, so long press
                    // works even when no callback is set.
                    AppUtils.copyToClipboard(DraftSelectorView.this.getContext(), draft.text);
                }
                // Returning true consumes the long press, so the row's normal click, and with it
                // onDraftSelected, does not also fire.
                return true;
            }

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Draft d = drafts.get(position);

            holder.text.setText(d.text);

            Context context = DraftSelectorView.this.getContext();
            // Date and time are formatted separately with the device's locale and clock settings,
            // then joined by one space.
            String datePart = DateFormat.getDateFormat(context).format(d.date);
            String timePart = DateFormat.getTimeFormat(context).format(d.date);
            holder.date.setText(datePart + " " + timePart);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(2131558548, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public int getItemCount() {
            int size = drafts.size();
            if (size > 0) {
                return size;
            }
            return 0;
        }
    }

    /**
     * Created in setUpRecyclerView; deleteDraft and deleteAllDrafts notify it, so they depend on
     * that setup having run.
     */
    DraftAdapter adapter;

    /**
     * May be null; the row tap and copy handlers both check it before use.
     */
    Callback2 callback;

    @BindView(2131363443)
    EmptyRecyclerView recyclerView;
    @BindView(2131362296)
    TextView emptyView;

    /**
     * Loaded in loadDrafts; deleteDraft and deleteAllDrafts remove entries from this same list the
     * adapter reads.
     */
    List<Draft> drafts;

    public DraftSelectorView(Context context, User selectedAccount) {
        super(context);
        loadDrafts(selectedAccount);
    }

    /**
     * These static helpers forward to the private instance methods; the row listeners and dialog
     * callbacks call them with DraftSelectorView.this.
     */
    static void requestRemoveDraft(DraftSelectorView draftSelectorView, int adapterPosition) {
        draftSelectorView.showRemoveDialog(adapterPosition);
    }

    static void requestDeleteAll(DraftSelectorView draftSelectorView) {
        draftSelectorView.deleteAllDrafts();
    }

    static void requestDeleteDraft(DraftSelectorView draftSelectorView, int adapterPosition) {
        draftSelectorView.deleteDraft(adapterPosition);
    }

    /**
     * The position is captured when the dialog opens and used unchanged on confirm; only the
     * positive button leads to deletion.
     */
    private void showRemoveDialog(int position) {
        new MaterialDialog.Builder(DraftSelectorView.this.getContext()).title(2131951910).negativeText(2131951795).positiveColor(AppConstants.paletteColor13).positiveText(2131951907).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestDeleteDraft(DraftSelectorView.this, position);
            }
        }).show();
    }

    /**
     * Calls delete() on each draft, then empties the list and reports one removed range. With 3
     * drafts, delete runs three times and the adapter gets notifyItemRangeRemoved(0, 3). The count
     * is kept in num because the list is empty after clear().
     */
    private void deleteAllDrafts() {
        int num = 0;
        Iterator it = drafts.iterator();
        while (it.hasNext()) {
            ((Draft) it.next()).delete();
            num++;
        }
        drafts.clear();
        adapter.notifyItemRangeRemoved(0, num);
    }

    /**
     * The entry is removed from the list before the adapter is notified, so getItemCount already
     * matches. Removing position 1 from [a, b, c] leaves [a, c] and moves c to position 1. An
     * out-of-range position makes remove throw IndexOutOfBoundsException.
     */
    private void deleteDraft(int position) {
        Draft draft = drafts.remove(position);
        draft.delete();
        adapter.notifyItemRemoved(position);
    }

    private void loadDrafts(User selectedAccount) {
        // The layout is inflated into this view first, so ButterKnife.bind finds recyclerView and
        // emptyView among its children; bound the other way round, the required lookups would
        // throw.
        inflate(getContext(), 2131558981, this);
        ButterKnife.bind((View) this);

        // Must be assigned before setUpRecyclerView installs the adapter, since getItemCount reads
        // drafts.
        drafts = ModelStore.getDrafts(selectedAccount);

        setUpRecyclerView();


    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));

        emptyView.setText(2131951950);
        // The empty view receives its text before it is attached to the recycler view.
        recyclerView.setEmptyView(emptyView);

        // Installed last, after layout manager, animator and decoration are in place.
        adapter = new DraftAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void showDeleteAllDialog() {
        // Only a confirm on the positive button runs deleteAllDrafts; the host decides when to
        // open this dialog.
        new MaterialDialog.Builder(getContext()).title(2131951910).negativeText(2131951795).positiveColor(AppConstants.paletteColor13).positiveText(2131951907).onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestDeleteAll(DraftSelectorView.this);
            }
        }).show();
    }

    /**
     * The handlers read this field at click time, so a new callback takes effect at once and null
     * turns off selection and copy reporting.
     */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
}

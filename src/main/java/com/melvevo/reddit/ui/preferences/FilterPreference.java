/*
 * Dialog preference for editing a list of text filters stored under this preference's key. When
 * the dialog view is bound, the list is loaded from settings and shown in a RecyclerView. Entries
 * are added from the text box with the add button or the Done key, and removed with each row's
 * button; every change is written back at once. Closing with the positive button also adds any
 * text still in the box and saves again. The row outside the dialog shows how many filters are
 * stored, or nothing when the list is empty.
 */
package com.melvevo.reddit.ui.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsUtils;

public class FilterPreference extends DialogPreference {

    @BindView(R.id.filters_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.filters_edit_text)
    EditText addEditText;

    @BindView(R.id.filters_add_button)
    ImageButton addButton;

    /**
     * Count label in the preference row, set in onBindView. It is null until then, and updateCount
     * skips it while it is null.
     */
    private TextView countView;

    /**
     * Working copy of the filters. It is replaced by the stored list on each dialog bind and
     * shared with the adapter, which reads it by position.
     */
    List<String> filters = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private StringsAdapter adapter;

    public FilterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public FilterPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    /**
     * Returns the trimmed text and empties the box, so a later add or close cannot add the same
     * text again.
     */
    private String takeInputText() {
        String inputText = addEditText.getText().toString().trim();
        addEditText.setText("");
        return inputText;
    }

    private void configure() {
        // Not persistent: the list is saved under the key through SettingsUtils, not through the
        // base preference's own storage.
        setPersistent(false);
        setDialogLayoutResource(R.layout.string_filter_dialog);
        setDialogIcon(null);
    }

    private void addFilterFromInput() {
        String filter = takeInputText();
        // Input made only of spaces, e.g. "  ", trims to empty and is dropped.
        if (TextUtils.isEmpty(filter))
            return;

        // Duplicates are ignored by exact match. A new filter goes to the top, so the adapter is
        // told about position 0 and the list scrolls there to show it.
        if (!filters.contains(filter)) {
            filters.add(0, filter);
            adapter.notifyItemInserted(0);

            recyclerView.scrollToPosition(0);

            persistFilters();
        }
    }

    private void persistFilters() {
        // Saves, then updates the count from the in-memory list; three filters show "3".
        SettingsUtils.getInstance().saveStringList(getKey(), filters);
        updateCount(filters);
    }

    private void refreshCount() {
        // Reads the stored list rather than filters, because the row can be bound before any
        // dialog has loaded filters.
        List<String> list = SettingsUtils.getInstance().getStringList(getKey());
        updateCount(list);
    }

    private void updateCount(List<String> list) {
        if (countView != null) {
            // A null or empty list shows an empty label instead of "0".
            String text = (list != null && !list.isEmpty()) ? String.valueOf(list.size()) : "";
            countView.setText(text);
        }
    }

    private void setupList() {
        // A new layout manager and adapter are built on each dialog bind, so the rows show the
        // list just loaded.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new StringsAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        view.findViewById(R.id.filters_recycler_view);

        // Binding must come before setupList and the listeners, because recyclerView, addEditText
        // and addButton are only set here.
        ButterKnife.bind(this, view);

        // Loaded before setupList, so the new adapter counts the stored list.
        filters = SettingsUtils.getInstance().getStringList(getKey());

        setupList();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFilterFromInput();
            }

        });

        addEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action adds a filter and consumes the event. Other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addFilterFromInput();
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // get the count view
        countView = (TextView) view.findViewById(R.id.filters_count);
        // Shows the stored count as soon as the row appears, without opening the dialog.
        refreshCount();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {

            // On a positive close, text left in the box becomes an entry. Unlike the add button,
            // it is appended at the end, and the adapter is not notified because the dialog is
            // closing.
            String filter = takeInputText();
            if (!TextUtils.isEmpty(filter)) {
                if (!filters.contains(filter)) {
                    filters.add(filter);
                }
            }

            // Saves even when nothing was added, so the count is refreshed on every positive
            // close.
            persistFilters();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Removes the negative button, leaving only the positive one; additions and removals are
        // already saved as they happen.
        builder.setNegativeButton(null, null);
    }

    protected class StringsAdapter extends RecyclerView.Adapter<StringsAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.filter_item_text)
            TextView filterText;

            @BindView(R.id.filter_item_remove)
            ImageButton removeButton;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is NO_POSITION while the row is detached from the adapter;
                        // in that case nothing is removed.
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            filters.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        // Saves and refreshes the count after each tap, even when no row was
                        // removed.
                        persistFilters();
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.string_filter_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows the filter at its index in the shared list, the same list
            // getItemCount measures.
            holder.filterText.setText(filters.get(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}

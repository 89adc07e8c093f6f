/*
 * Edits a preference's list of filter strings in a dialog. onBindDialogView loads the saved list
 * from SettingsUtils under the preference key and builds an adapter that reads that same list. It
 * also wires the add button and the keyboard Done action to addFilterFromInput. Every add or
 * remove writes the whole list back through persistFilters, which also refreshes the preference's
 * count. Closing with OK picks up any text left in the box and saves once more.
 */
package com.melvevo.reddit.ui.preferences.v2.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvevo.reddit.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.SettingsUtils;

/**
 * Edits the strings of a FilterPreference. Adds and removals are saved at once; OK also adds the
 * text still in the box.
 */
public class FilterPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * Both views are found in onBindDialogView, which has to run before any add or remove can
     * reach them.
     */
    RecyclerView recyclerView;
    EditText addEditText;

    /**
     * The adapter reads this list directly, so every change is followed by the matching notify call.
     */
    List<String> filters = new ArrayList<>();
    /**
     * Created in onBindDialogView after filters is loaded; each row's remove listener reaches it
     * through the outer fragment.
     */
    private StringsAdapter adapter;

    /**
     * PreferenceDialogFragmentCompat reads ARG_KEY from these arguments to find the preference
     * that getPreference later returns.
     */
    public static FilterPreferenceDialogFragmentCompat newInstance(String key) {
        FilterPreferenceDialogFragmentCompat fragment = new FilterPreferenceDialogFragmentCompat();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clearing the box after reading keeps a later OK from adding the same text twice. For
     * example, typing " spoilers " and tapping add stores "spoilers" and empties the box, so
     * onDialogClosed finds nothing left to add.
     */
    private String takeInputText() {
        String inputText = addEditText.getText().toString().trim();
        addEditText.setText("");
        return inputText;
    }

    /**
     * Empty input and duplicates are ignored. New entries go to the top and are saved at once.
     */
    private void addFilterFromInput() {
        String filter = takeInputText();
        if (TextUtils.isEmpty(filter))
            return;

        if (!filters.contains(filter)) {
            // Inserting at index 0 and notifying only that position lets the item animator slide
            // the row in; scrolling to 0 keeps it visible in a long list.
            filters.add(0, filter);
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
            persistFilters();
        }
    }

    /**
     * Writes the entire current list under the preference key, then lets the preference update its
     * shown count from the same list.
     */
    private void persistFilters() {
        FilterPreference preference = (FilterPreference) getPreference();
        SettingsUtils.getInstance().saveStringList(preference.getKey(), filters);
        preference.updateCount(filters);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        recyclerView = view.findViewById(R.id.filters_recycler_view);
        addEditText = view.findViewById(R.id.filters_edit_text);
        ImageButton addButton = view.findViewById(R.id.filters_add_button);

        // Must come before the adapter, which sizes itself from this list.
        filters = SettingsUtils.getInstance().getStringList(getPreference().getKey());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new StringsAdapter();
        recyclerView.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFilterFromInput();
            }
        });

        addEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false leaves any other action to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addFilterFromInput();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * On OK, text still in the box is appended at the end and the list is saved.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
        // A dismissal passes false, so nothing more is saved here; earlier adds and removes are
        // already stored.
        if (positiveResult) {
            String filter = takeInputText();
            // Same empty and duplicate checks as addFilterFromInput.
            if (!TextUtils.isEmpty(filter) && !filters.contains(filter)) {
                filters.add(filter);
            }
            persistFilters();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // No Cancel button: the dialog closes through OK or by being dismissed.
        builder.setNegativeButton(null, null);
    }

    protected class StringsAdapter extends RecyclerView.Adapter<StringsAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView filterText;

            public MyViewHolder(View view) {
                super(view);
                filterText = view.findViewById(R.id.filter_item_text);
                view.findViewById(R.id.filter_item_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getBindingAdapterPosition gives the row's current index even after other
                        // insertions or removals shifted it; NO_POSITION means the row no longer
                        // has a place in the adapter.
                        int position = getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            filters.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        // Each removal is written at once, the same way each add is.
                        persistFilters();
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.string_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Rows follow list order, so index 0 shows the entry most recently added with the
            // button or Done.
            holder.filterText.setText(filters.get(position));
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }
    }
}

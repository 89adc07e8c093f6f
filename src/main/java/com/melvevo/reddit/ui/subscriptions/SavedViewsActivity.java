/*
 * Lists saved per-subscription entries as two-line rows (key, then label) in a RecyclerView added
 * to the sidebar layout's container, and removes an entry when its row is tapped. loadEntries,
 * removeEntry and getTitleRes are the hooks that subclasses override. refresh copies the loaded
 * map into the parallel keys and labels lists that the adapter reads, and it runs again after each
 * removal. onCreate must create the adapter before the first refresh, because refresh notifies it.
 */
package com.melvevo.reddit.ui.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ListLayoutMode;
import com.melvevo.reddit.ui.activities.ToolbarActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.util.ViewPerSubscription;

/**
 * The subscriptions that keep their own view mode, by name; a tap removes the saved view, so the
 * subscription follows the general view mode again.
 */
public class SavedViewsActivity extends ToolbarActivity {

    /**
     * keys and labels are parallel: index i of each list describes the same row, and refresh
     * always fills them together.
     */
    private final ArrayList<String> keys = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidebar);
        ButterKnife.bind(this);
        setupToolbar(true, true, true);
        setTitle(getTitleRes());

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EntryAdapter();
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.container)).addView(list);

        refresh();
    }

    protected int getTitleRes() {
        return R.string.saved_views;
    }

    /**
     * Saved key (qualified name) to the label of what is saved for it.
     */
    protected Map<String, String> loadEntries() {
        Map<String, String> entries = new TreeMap<>();
        ListLayoutMode[] modes = ListLayoutMode.values();
        for (Map.Entry<String, Integer> entry : ViewPerSubscription.getInstance().getAll().entrySet()) {
            int mode = entry.getValue();
            // A stored value that is a valid ListLayoutMode ordinal shows as that mode's name; any
            // other value, such as -1 or one past the last mode, shows as the raw number.
            entries.put(entry.getKey(), mode >= 0 && mode < modes.length ? modes[mode].name() : String.valueOf(mode));
        }
        return entries;
    }

    protected void removeEntry(String key) {
        ViewPerSubscription.getInstance().removeByKey(key);
    }

    private void refresh() {
        keys.clear();
        labels.clear();
        for (Map.Entry<String, String> entry : loadEntries().entrySet()) {
            keys.add(entry.getKey());
            labels.add(entry.getValue());
        }
        // The whole list is redrawn, since one removal can shift every later row.
        adapter.notifyDataSetChanged();
    }

    private class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(keys.get(position));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(labels.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than taken from the bind, because
                    // rows may have shifted since binding; NO_POSITION means the row is leaving
                    // the adapter, so the tap is ignored.
                    int pos = holder.getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        removeEntry(keys.get(pos));
                        refresh();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return keys.size();
        }
    }
}

/*
 * Lists the themes returned by ModelStore.getThemes in an EmptyRecyclerView and shows a
 * themes_empty text view alongside it. Each row previews one theme. Tapping a row calls onSelect,
 * while the share button or a long press calls onShare. The remove button opens a confirmation
 * dialog, and confirming removes the theme from the list, deletes it and notifies the adapter.
 * Every callback receives a new ThemeConfig built from the stored Theme at that moment, never a
 * cached one.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.data.ModelStore;
import app.shared.ThemeConfig;
import app.util.AppConstants;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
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

import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.ThemeView;

import java.util.List;

public class PresetSelectorView extends LinearLayout {

    @BindView(R.id.recyclerview)
    EmptyRecyclerView recyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;

    PresetAdapter adapter;
    PresetListener callback;

    /**
     * Adapter positions index this list directly, and removeTheme changes it in place.
     */
    List<Theme> themes;

    public PresetSelectorView(Context context) {
        super(context);

        setUp();
    }

    /**
     * Nothing is removed unless the positive button is pressed; cancelling only closes the dialog.
     */
    private void showRemoveConfirmation(final int position) {
        // Remove confirmation
        new MaterialDialog.Builder(getContext())
                .title(R.string.theme_delete_questionmark)
                .positiveColor(AppConstants.paletteColor13)
                .negativeText(R.string.action_cancel)
                .positiveText(R.string.theme_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        removeTheme(position);
                    }
                })
                .show();
    }

    /**
     * The list shrinks before notifyItemRemoved, so the adapter count already matches when
     * RecyclerView reacts. Removing position 2 of five themes leaves four, and the rows below
     * shift up by one.
     */
    private void removeTheme(int position) {
        Theme theme = themes.remove(position);
        theme.delete();
        adapter.notifyItemRemoved(position);
    }

    private void setUp() {
        inflate(getContext(), R.layout.view_preset_selector, this);
        ButterKnife.bind(this);

        // The list comes from ModelStore, and this view works on that same object afterwards.
        themes = ModelStore.getThemes();

        setUpRecyclerView();
    }

    private void setUpRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);

        // emptyView gets its text before it is handed to recyclerView.setEmptyView.
        emptyView.setText(R.string.themes_empty);
        recyclerView.setEmptyView(emptyView);

        adapter = new PresetAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setCallback(PresetListener callback) {
        this.callback = callback;
    }

    /**
     * Both methods receive a ThemeConfig freshly built from the row's Theme, so changes to that
     * object do not touch the cached themes list.
     */
    public interface PresetListener {
        void onShare(ThemeConfig themeConfig);
        void onSelect(ThemeConfig themeConfig);
    }

    protected class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.MyViewHolder> {
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            Theme theme = themes.get(position);
            // A new ThemeConfig is made on each bind, because only Theme objects are stored.
            ThemeConfig themeConfig = new ThemeConfig(theme);
            holder.themeView.setThemePreset(themeConfig);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_theme, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            @BindView(R.id.theme)
            ThemeView themeView;

            @BindView(R.id.remove)
            ImageButton removeButton;

            @BindView(R.id.share)
            ImageButton shareButton;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
                // A long press on the row shares, just like the share button.
                itemView.setOnLongClickListener(this);

                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because a reused holder may now show
                        // a different theme.
                        int position = MyViewHolder.this.getBindingAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            showRemoveConfirmation(position);
                        }
                    }
                });

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareTheme();
                    }
                });
            }

            private void shareTheme() {
                // With no callback set, sharing does nothing.
                if (callback != null) {
                    int position = MyViewHolder.this.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Theme theme = themes.get(position);
                        ThemeConfig themeConfig = new ThemeConfig(theme);
                        callback.onShare(themeConfig);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                if (callback != null) {
                    int position = MyViewHolder.this.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Theme theme = themes.get(position);
                        ThemeConfig themeConfig = new ThemeConfig(theme);
                        callback.onSelect(themeConfig);
                    }
                }
            }

            @Override
            public boolean onLongClick(View v) {
                shareTheme();
                // Returning true consumes the long press, so the row's click handler does not also
                // select the theme.
                return true;
            }
        }
    }
}

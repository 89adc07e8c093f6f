/*
 * Renders one settings entry from a PreferenceTab into a row with a title, optional summary and
 * section lines and an icon, and passes row taps to OnSettingClickListener with the bound entry.
 * Views are bound by ButterKnife as optional, so each may be null and is checked before use.
 */
package com.melvevo.reddit.ui.adapters;

import app.settings.PreferenceTab;
import app.util.AppUtils;
import app.util.ThemeUtils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.customviews.BabushkaText;

public class SettingModelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Nullable
    @BindView(R.id.searchTv)
    BabushkaText searchTextView;
    @Nullable
    @BindView(R.id.summaryTv)
    TextView summaryTv;
    @Nullable
    @BindView(R.id.sectionTv)
    TextView sectionTv;
    @Nullable
    @BindView(R.id.icon)
    ImageView icon;


    /**
     * Entry from the last bind; null until bind runs, then passed as is to the listener.
     */
    private PreferenceTab model;
    private OnSettingClickListener listener;

    public SettingModelViewHolder(View itemView, OnSettingClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;

        itemView.setOnClickListener(this);
    }

    public void bind(final PreferenceTab model) {

        this.model = model;

        final String name = model.getName();
        // The summary line shows the entry's key.
        final String summary = model.getKey();
        final String section = model.getSubtitle();
        final int iconResId = model.getIconResId();

        if (icon != null) {
            // The icon is shown with its own colors so it stands out from the card background.
            icon.setImageResource(iconResId);
        }

        if (searchTextView != null) {
            searchTextView.setText(name);
        }

        if (summaryTv != null) {
            summaryTv.setText(summary);
            // Empty or null text hides the line, so rows without a summary or section collapse.
            summaryTv.setVisibility(!TextUtils.isEmpty(summary) ? View.VISIBLE : View.GONE);
        }

        if (sectionTv != null) {
            sectionTv.setText(section);
            sectionTv.setVisibility(!TextUtils.isEmpty(section) ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Resets the icon and hides the summary and section lines; the title keeps its text until the
     * next bind.
     */
    public void clear() {
        if (icon != null) {
            icon.setImageDrawable(null);
        }

        if (summaryTv != null) {
            summaryTv.setVisibility(View.GONE);
        }

        if (sectionTv != null) {
            sectionTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSettingClicked(model);
        }
    }

    public interface OnSettingClickListener {
        void onSettingClicked(PreferenceTab preferenceTab);
    }
}

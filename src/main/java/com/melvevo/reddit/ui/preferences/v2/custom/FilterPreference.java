package com.melvevo.reddit.ui.preferences.v2.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;

import com.melvevo.reddit.R;

import java.util.List;

import app.settings.SettingsUtils;

/**
 * A list of strings stored under this preference's key through SettingsUtils, not through the
 * default preference storage. FilterPreferenceDialogFragmentCompat edits it; the row shows how many
 * entries there are.
 */
public class FilterPreference extends DialogPreference {

    private TextView countView;

    public FilterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
        setDialogLayoutResource(R.layout.string_filter_dialog);
        setDialogIcon(null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        countView = (TextView) holder.findViewById(R.id.filters_count);
        updateCount(SettingsUtils.getInstance().getStringList(getKey()));
    }

    /**
     * A null or empty list shows a blank label rather than "0".
     */
    void updateCount(List<String> list) {
        if (countView != null) {
            countView.setText((list != null && !list.isEmpty()) ? String.valueOf(list.size()) : "");
        }
    }
}

/*
 * Shows theme presets side by side as small previews and records which one the user taps. The
 * constructor reads four flags from the layout attributes and then runs init. init picks a string
 * array of preset ids from resources, based on the light theme mode and those flags, then inflates
 * and binds the list. Each row parses its id, styles a preview from that preset's own theme, and
 * outlines the selected preset; a tapped preset's id goes to the callback.
 */
package com.melvevo.reddit.ui.customviews.dialogs;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.RemoteConfig;
import app.settings.SettingsUtils;
import app.styleable.StyleableAttributes;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseThemePreviewSelectorView extends LinearLayout {
    @BindView(2131363443)
    RecyclerView recyclerView;

    /**
     * Preset ids as strings. bind and onClick parse them with Integer.parseInt, so every entry
     * must be a decimal integer or a NumberFormatException is thrown.
     */
    ArrayList<String> presets;
    PresetAdapter adapter;

    /**
     * Starts as the settings' resolved theme index and is compared against preset ids. Changing it
     * here or in onClick does not redraw rows, so outlines update only when rows are rebound.
     */
    int selectedTheme;

    ThemeSelectedCallback callback;

    boolean hideExcluded;

    boolean nightPresets;
    boolean dayPresets;
    boolean autoDayNight;

    public BaseThemePreviewSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes stores the flags and then calls init, so init always sees them.
        readAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), 2131558978, this);
        ButterKnife.bind(this);

        // This is the base list for when neither the day nor the night flag is set; the light mode
        // setting picks which array.
        String[] array = getResources().getStringArray(SettingsUtils.getInstance().isThemeModeLight() ? 2130903112 : 2130903117);
        presets = new ArrayList<>(Arrays.asList(array));

        // With autoDayNight, the attribute values for both flags are replaced; isMaterialTheme
        // sets night presets and its negation sets day presets.
        if (autoDayNight) {
            nightPresets = ThemeUtils.isMaterialTheme();
            dayPresets = !ThemeUtils.isMaterialTheme();
        }

        if (dayPresets) {
            String[] dayArray = getResources().getStringArray(SettingsUtils.getInstance().isThemeModeLight() ? 2130903113 : 2130903114);
            presets = new ArrayList<>(Arrays.asList(dayArray));
        }
        // Each matching block replaces the list outright. When day and night are both set from
        // attributes without autoDayNight, the night list wins.
        if (nightPresets) {
            String[] nightArray = getResources().getStringArray(SettingsUtils.getInstance().isThemeModeLight() ? 2130903115 : 2130903116);
            presets = new ArrayList<>(Arrays.asList(nightArray));
        }
        if (hideExcluded) {
            // remove receives a String, so this is remove(Object): it drops the first "0" and the
            // first "7" entry, and does nothing for an id that is not present.
            presets.remove("0");
            presets.remove("7");
        }

        selectedTheme = SettingsUtils.getInstance().getResolvedThemeIndex();

        setupRecyclerView();
    }

    private void readAttributes(AttributeSet attrs) {
        // Attribute indexes 0 to 3 map to autoDayNight, dayPresets, nightPresets and hideExcluded;
        // each defaults to false.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttributes.baseThemePreviewSelectorView, 0, 0);
        hideExcluded = a.getBoolean(3, false);
        nightPresets = a.getBoolean(2, false);
        dayPresets = a.getBoolean(1, false);
        autoDayNight = a.getBoolean(0, false);
        a.recycle();

        init();
    }

    private void setupRecyclerView() {
        // Horizontal and not reversed, so previews scroll sideways in array order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        adapter = new PresetAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.bind(Integer.parseInt(presets.get(position)));
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View row = inflater.inflate(2131558980, parent, false);
            return new MyViewHolder(row);
        }

        @Override
        public int getItemCount() {
            return presets.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(2131363425)
            TextView title;
            @BindView(2131362188)
            View content;
            @BindView(2131362137)
            View card1;
            @BindView(2131362138)
            View card2;
            @BindView(2131362965)
            View pro;

            public MyViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int presetId) {
                int theme = ThemeUtils.getThemeStyleId(presetId);
                // Wrapping the context in the preset's style lets the attribute lookups below
                // resolve that preset's colors instead of the current app theme's.
                ContextThemeWrapper ctx = new ContextThemeWrapper(getContext(), theme);

                int outlineColor = ThemeUtils.resolveAttr(2130968599, ctx);
                int cardColor = ThemeUtils.resolveAttr(2130968669, ctx);
                int textColor = ThemeUtils.resolveAttr(2130968633, ctx);
                int selectedColor = ThemeUtils.getPrimaryColor(ctx);

                card1.setBackgroundColor(cardColor);
                card2.setBackgroundColor(cardColor);

                int radius = getContext().getResources().getDimensionPixelSize(2131166208);
                int strokeWidth = getContext().getResources().getDimensionPixelSize(2131166209);
                // Only the selected preset gets a primary-colored stroke; the others get color 0,
                // which is fully transparent.
                int strokeColor = presetId == selectedTheme ? selectedColor : 0;
                AppUtils.setRoundedBackgroundWithStroke(content, radius, outlineColor, strokeWidth, strokeColor);

                // Title
                String themeTitle = ThemeUtils.getThemeString(presetId, getContext());
                title.setText(themeTitle);
                title.setTextColor(textColor);

                // PREMIUM
                boolean isPresetCustom = ThemeUtils.isDynamicTheme(presetId);
                // The badge appears only when RemoteConfig reports subscriptions enabled and the
                // preset is dynamic; otherwise the view is GONE and takes no space.
                pro.setVisibility(RemoteConfig.isSubscriptionsEnabled() && isPresetCustom ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v) {
                final int position = getBindingAdapterPosition();

                // NO_POSITION during adapter updates means the tap is ignored and the selection
                // stays unchanged.
                if (position != RecyclerView.NO_POSITION) {
                    selectedTheme = Integer.parseInt(presets.get(position));
                    if (callback != null) {
                        callback.onThemeSelected(selectedTheme);
                    }
                }
            }
        }
    }

    public int getSelectedTheme() {
        return selectedTheme;
    }

    public void setCallback(ThemeSelectedCallback callback) {
        this.callback = callback;
    }

    public void setSelectedTheme(int selectedTheme) {
        this.selectedTheme = selectedTheme;
    }

    public interface ThemeSelectedCallback {

        void onThemeSelected(int theme);
    }
}

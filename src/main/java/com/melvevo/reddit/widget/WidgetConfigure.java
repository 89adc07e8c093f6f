/*
 * Configuration screen for the app widget identified by appWidgetId. initOptions fills the
 * controls from WidgetPrefs and wires up their listeners. Colors, theme, header text, item type
 * and the system-colors switch are written to WidgetPrefs as soon as the user picks them. The
 * show-icon and hide-thumbnails checkboxes are written only in saveConfiguration. Color picks
 * return through onColorSelection, which tells the background dialog from the primary dialog by
 * its title resource.
 */
package com.melvevo.reddit.widget;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.widget.WidgetPrefs;
import butterknife.BindView;

import com.melvevo.reddit.R;

import com.afollestad.materialdialogs.MaterialDialog;
import updater.WidgetUpdater;

public class WidgetConfigure extends WidgetConfigureBase implements ColorChooserDialog.ColorCallback {

    @BindView(R.id.show_icon_check)
    CheckBox showIconCheck;
    @BindView(R.id.hide_thumbnails_check)
    CheckBox hideThumbnailsCheck;
    @BindView(R.id.reset_colors)
    Button resetButton;
    @BindView(R.id.use_system_colors)
    CheckBox useSystemColors;
    @BindView(R.id.style_container)
    View styleContainer;
    @BindView(R.id.theme_tv)
    View themeTv;
    @BindView(R.id.primary)
    View primary;
    @BindView(R.id.background)
    View background;
    @BindView(R.id.text_header)
    View textHeader;
    @BindView(R.id.square_text_header)
    View textHeaderSquare;
    @BindView(R.id.square_background)
    View backgroundSquare;
    @BindView(R.id.square_primary)
    View primarySquare;
    @BindView(R.id.type_summary)
    TextView typeSummary;
    @BindView(R.id.theme_square)
    View themeSquare;
    @BindView(R.id.theme_name_tv)
    TextView themeNameTv;
    @BindView(R.id.type_view)
    View typeView;


    /**
     * These are local copies of stored values, refreshed by refreshColorSquares and saveThemeId;
     * refreshThemePreview reads themeId to show the theme name.
     */
    int backgroundColor, primaryColor, textHeaderColor, themeId;

    /**
     * The stored value is the list position; the swatch then reads back the color that WidgetPrefs
     * gives for that position.
     */
    private void saveTextHeaderColor(int position) {
        WidgetPrefs.setTextHeader(this, appWidgetId, position);
        textHeaderSquare.setBackgroundColor(WidgetPrefs.getHeaderTextColor(this, appWidgetId));
    }

    /**
     * Stores the chosen position as the theme, then redraws the theme name, the theme square and
     * all color swatches.
     */
    private void saveThemeId(int position) {
        themeId = position;
        WidgetPrefs.setTheme(this, appWidgetId, position);

        refreshThemePreview();
    }

    /**
     * Each swatch shows the effective color, with the OrDefault getters supplying a value when
     * none has been picked.
     */
    private void refreshColorSquares() {
        textHeaderColor = WidgetPrefs.getHeaderTextColor(this, appWidgetId);
        textHeaderSquare.setBackgroundColor(textHeaderColor);
        backgroundColor = WidgetPrefs.getBackgroundOrDefault(this, appWidgetId);
        backgroundSquare.setBackgroundColor(backgroundColor);
        primaryColor = WidgetPrefs.getPrimaryOrDefault(this, appWidgetId);
        primarySquare.setBackgroundColor(primaryColor);
    }

    /**
     * initOptions calls this with the stored type, which writes the same value back and sets the
     * summary label.
     */
    private void saveType(int position) {
        WidgetPrefs.setWidgetItemType(this, appWidgetId, position);
        typeSummary.setText(getTypeName(position));
    }

    private void showTypeMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu ids map to the stored types 0, 1 and 2, the numbers getTypeName turns into
                // labels. An unknown id saves nothing, but the click is still reported as handled.
                switch (item.getItemId()) {
                    case R.id.widget_type_default: {
                        saveType(0);
                    }
                    break;
                    case R.id.widget_type_date: {
                        saveType(1);
                    }
                    break;
                    case R.id.widget_type_comments: {
                        saveType(2);
                    }
                    break;
                }
                return true;
            }
        });

        popupMenu.inflate(R.menu.widget_type);
        popupMenu.show();
    }

    private void refreshThemePreview() {
        themeNameTv.setText(WidgetPrefs.getThemeName(themeId, this));
        themeSquare.setBackgroundColor(WidgetPrefs.getDefaultBackground(this, appWidgetId));
        refreshColorSquares();
    }

    @Override
    protected void initOptions() {
        // The system-colors checkbox appears only where dynamic color is supported; checking it
        // hides the custom style section.
        if (WidgetPrefs.supportsDynamicColor()) {
            useSystemColors.setVisibility(View.VISIBLE);
            useSystemColors.setChecked(WidgetPrefs.getWidgetSystemColors(this, appWidgetId));
            useSystemColors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    WidgetPrefs.setWidgetSystemColors(WidgetConfigure.this, appWidgetId, isChecked);
                    styleContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                }
            });
        }

        // Initial visibility comes from useCustomColors rather than from the checkbox, so where
        // dynamic color is unsupported this preference alone decides it.
        styleContainer.setVisibility(WidgetPrefs.useCustomColors(this, appWidgetId) ? View.VISIBLE : View.GONE);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetColors();
            }
        });

        primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPrimaryColor();
            }
        });

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickBackgroundColor();
            }
        });

        themeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThemePicker();
            }
        });

        textHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextHeaderPicker();
            }
        });

        this.typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTypeMenu(view);
            }
        });

        // themeId must be loaded before refreshThemePreview, because that method reads it for the
        // theme name.
        this.themeId = WidgetPrefs.getTheme(this, appWidgetId);
        refreshThemePreview();
        refreshColorSquares();

        boolean showFrontpage = WidgetPrefs.getShowIcon(this, appWidgetId);
        showIconCheck.setChecked(showFrontpage);

        boolean hideThumbnails = WidgetPrefs.getHideThumbnails(this, appWidgetId);
        hideThumbnailsCheck.setChecked(hideThumbnails);

        // Passing the stored type through saveType fills in the summary label.
        int type = WidgetPrefs.getWidgetItemType(this, appWidgetId);
        saveType(type);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.appwidget_configure;
    }

    @Override
    protected void saveConfiguration() {
        // These two settings are held only in the checkboxes until this runs; closing the screen
        // by another path leaves the old values stored.
        boolean showFrontpageChecked = showIconCheck.isChecked();
        WidgetPrefs.setShowIcon(this, appWidgetId, showFrontpageChecked);

        boolean hideThumbnailsChecked = hideThumbnailsCheck.isChecked();
        WidgetPrefs.setHideThumbnails(this, appWidgetId, hideThumbnailsChecked);
    }

    @Override
    protected void notifyWidgetUpdated() {
        // Reschedules updates for this widget using its own stored refresh interval.
        WidgetUpdater.scheduleUpdate(this, appWidgetId, WidgetPrefs.getRefreshMinutes(this, appWidgetId));
    }

    /**
     * Maps a stored type to its label: 0 gives both, 1 gives date and 2 gives comments. Any other
     * value gives an empty summary.
     */
    public String getTypeName(int position) {
        switch (position) {
            case 1:
                return getString(R.string.date);
            case 2:
                return getString(R.string.comments);
            case 0:
                return getString(R.string.both);
            default:
                return "";
        }
    }

    /**
     * Clears the header choice and writes -100000000 to both background and primary. The swatches
     * then show whatever the OrDefault getters return for that value.
     */
    public void resetColors() {
        WidgetPrefs.clearTextHeader(this, appWidgetId);
        WidgetPrefs.setBackground(this, appWidgetId, -100000000);
        WidgetPrefs.setPrimary(this, appWidgetId, -100000000);
        refreshColorSquares();
    }

    public void pickBackgroundColor() {
        // onColorSelection tells the two pickers apart by comparing dialog.getTitle() with this string resource, so
        // each picker needs its own resource.
        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.edit_widget_background_color).titleSub(R.string.edit_widget_background_color)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false);


        // Preselecting the current effective color makes the dialog open on it.
        builder.preselect(WidgetPrefs.getBackgroundOrDefault(this, appWidgetId));

        builder.show(this);
    }

    public void pickPrimaryColor() {
        // Set up the same way as pickBackgroundColor; onColorSelection tells the two apart by this
        // title resource.
        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.edit_widget_primary_color).titleSub(R.string.edit_widget_primary_color)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false);


        builder.preselect(WidgetPrefs.getPrimaryOrDefault(this, appWidgetId));

        builder.show(this);
    }

    public void showTextHeaderPicker() {
        // The array holds stored mode numbers as strings. The loop finds the index whose number
        // matches the saved mode so the dialog opens with that row checked, and falls back to
        // index 0. For example, if the saved mode equals the third entry's number, selectedSort
        // becomes 2. Integer.valueOf throws on a non-numeric entry.
        String[] optionsArray = getResources().getStringArray(R.array.widgetTextHeaders);
        int currentSort = WidgetPrefs.getTextHeaderMode(this, appWidgetId);
        int selectedSort = 0;
        for (int i = 0; i < optionsArray.length; i++) {
            int value = Integer.valueOf(optionsArray[i]);
            if (currentSort == value) {
                selectedSort = i;
                break;
            }
        }

        new MaterialDialog.Builder(this)
                .title(R.string.post_header_text_title)
                .items(R.array.widgetTextHeadersTitle)
                .itemsCallbackSingleChoice(selectedSort, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View c, int position, CharSequence s) {
                        dialog.dismiss();

                        // What gets saved is the list position, not the number at that position in
                        // widgetTextHeaders.
                        saveTextHeaderColor(position);
                        return true;
                    }
                })
                .show();
    }

    public void showThemePicker() {
        // Uses the same value-to-index search as showTextHeaderPicker, applied to the stored theme
        // and the appWidgetThemes values.
        String[] optionsArray = getResources().getStringArray(R.array.appWidgetThemes);
        int currentSort = WidgetPrefs.getTheme(this, appWidgetId);
        int selectedSort = 0;
        for (int i = 0; i < optionsArray.length; i++) {
            int value = Integer.valueOf(optionsArray[i]);
            if (currentSort == value) {
                selectedSort = i;
                break;
            }
        }

        new MaterialDialog.Builder(this)
                .title(R.string.theme)
                .items(R.array.appWidgetThemesTitle)
                .itemsCallbackSingleChoice(selectedSort, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View c, int position, CharSequence s) {
                        dialog.dismiss();

                        saveThemeId(position);
                        return true;
                    }
                })
                .show();
    }

    /**
     * Dismissing the dialog needs no handling, because a color is stored only when
     * onColorSelection fires.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {

    }

    /**
     * Both checks compare against the title resources set in the pickers; a dialog with any other
     * title changes nothing.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        //The user has made a selection.

        //The current dialog identifier can be extracted via dialog.getTitle();
        if (dialog.getTitle() == R.string.edit_widget_background_color) {
            WidgetPrefs.setBackground(this, appWidgetId, selectedColor);
            // The swatch is painted with the picked color directly rather than being reread from
            // prefs.
            backgroundSquare.setBackgroundColor(selectedColor);
        }

        if (dialog.getTitle() == R.string.edit_widget_primary_color) {
            WidgetPrefs.setPrimary(this, appWidgetId, selectedColor);
            primarySquare.setBackgroundColor(selectedColor);
        }
    }
}

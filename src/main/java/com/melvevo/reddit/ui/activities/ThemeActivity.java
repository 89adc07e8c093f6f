/*
 * Lets the user edit the app's theme: a light or dark mode, a base theme, the toolbar style, and
 * the primary, accent, highlight, title, read, sticky, body and link colors, each stored through
 * SettingsUtils. Most edits write one setting and then call recreate(), so the screen redraws from
 * stored settings rather than from local state. The has* checks compare stored colors with marker
 * values (-1 for primary and accent, -100000000 for the rest), and the matching clear methods
 * write those same values back. Saved presets live in ModelStore and can be applied, shared or
 * copied as a URL. A theme can also arrive as query parameters on the launching intent's data URI,
 * which triggers an import dialog.
 */
package com.melvevo.reddit.ui.activities;

import app.util.AppUtils;
import app.util.DoneUtils;
import app.util.ThemeUtils;
import app.config.RemoteConfig;
import app.data.ModelStore;
import app.settings.SettingsUtils;
import app.shared.ThemeConfig;

import logging.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import compat.ResourceUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ThemedSpinnerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.melvevo.reddit.R;
import com.melvevo.reddit.aa.Theme;
import com.melvevo.reddit.ui.customviews.ThemeSelectorLayout;
import com.melvevo.reddit.ui.customviews.ThemeView;
import com.melvevo.reddit.ui.customviews.dialogs.BaseThemePreviewSelectorView;
import com.melvevo.reddit.ui.customviews.dialogs.PresetSelectorView;
import com.melvevo.reddit.ui.customviews.menu.MenuOption;
import com.melvevo.reddit.ui.customviews.menu.MenuView;
import com.melvevo.reddit.ui.submit.SubmitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ColorChooserDialog.ColorCallback so that every color picker opened here reports back
 * to onColorSelection. That method tells the pickers apart by their title resource.
 */
public class ThemeActivity extends ToolbarActivity implements ColorChooserDialog.ColorCallback {

    /**
     * ButterKnife fills these bound views in onCreate. No bound field may be touched before
     * ButterKnife.bind runs there.
     */
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.theme_fab)
    FloatingActionButton themeFab;

    @BindView(R.id.theme_preset_count)
    TextView themePresetCount;

    @BindView(R.id.theme_preset_selector)
    View themePresetSelector;

    @BindView(R.id.title_preview)
    TextView titlePreview;

    @BindView(R.id.highlighted_preview)
    TextView highlightedPreview;

    @BindView(R.id.sticky_preview)
    TextView stickyPreview;

    @BindView(R.id.read_preview)
    TextView readPreview;

    @BindView(R.id.body_preview)
    TextView bodyPreview;

    @BindView(R.id.link_preview)
    TextView linkPreview;

    @BindView(R.id.toolbar_selector)
    ThemeSelectorLayout toolbarSelector;

    @BindView(R.id.primary_selector)
    ThemeSelectorLayout primarySelector;

    @BindView(R.id.accent_selector)
    ThemeSelectorLayout accentSelector;

    @BindView(R.id.highlight_selector)
    ThemeSelectorLayout highlightSelector;

    @BindView(R.id.title_selector)
    ThemeSelectorLayout titleSelector;

    @BindView(R.id.read_selector)
    ThemeSelectorLayout readSelector;

    @BindView(R.id.sticky_selector)
    ThemeSelectorLayout stickySelector;

    @BindView(R.id.body_selector)
    ThemeSelectorLayout bodySelector;

    @BindView(R.id.link_selector)
    ThemeSelectorLayout linkSelector;

    @BindView(R.id.spinner)
    AppCompatSpinner spinner;

    @BindView(R.id.theme_reset_button)
    TextView themeResetButton;

    @BindView(R.id.baseSelectorView)
    BaseThemePreviewSelectorView baseSelectorView;

    @BindView(R.id.baseSelectorViewClassic)
    BaseThemePreviewSelectorView baseSelectorViewClassic;

    /**
     * Kept so that applyThemeIfAllowed can close the preset list after a preset is applied. It
     * stays null until showPresetSelector first runs.
     */
    MaterialDialog presetDialog;
    /**
     * Kept so the menu callback can close the dialog itself, because the dialog is built with
     * autoDismiss(false).
     */
    private MaterialDialog menuDialog;

    /**
     * Parallel to modeValues: the label at index i names the mode value at index i. The spinner
     * adapter and SpinnerListener both rely on this alignment.
     */
    private static final int[] modeLabelIds = {R.string.theme_mode_light, R.string.theme_mode_dark};
    private static final int[] modeValues = {0, 1};

    /**
     * Filled by initColorPresets in onCreate. applyAccentColor loops over it, so it must be filled
     * before any accent color is applied.
     */
    ColorPreset[] colorPresets;

    /**
     * Set only by user actions (a touch on the spinner or the mode button). It lets onItemSelected
     * tell user choices apart from the selections the spinner reports for setSelection and its
     * first layout. Without it, those automatic reports would write the mode and recreate the
     * activity again and again.
     */
    boolean spinnerTouched = false;

    static int[] getModeLabelIds() {
        return modeLabelIds;
    }

    static int[] getModeValues() {
        return modeValues;
    }

    /**
     * Maps a stored mode value to its spinner position by a linear search. Any value that is not
     * listed falls back to position 0: mode 1 gives 1, mode 7 gives 0.
     */
    public static int indexOfMode(int mode) {
        for (int i = 0; i < modeValues.length; i++) {
            if (modeValues[i] == mode) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A named accent color. colorValue is parsed once from the hex string, so "#ff5252" becomes
     * the opaque int 0xFFFF5252. A malformed hex string makes Color.parseColor throw while the
     * table is being built.
     */
    private class ColorPreset {
        public String presetName;
        public String hexValue;
        public int colorValue;

        public ColorPreset(String presetName, String hexValue) {
            this.presetName = presetName;
            this.hexValue = hexValue;
            this.colorValue = Color.parseColor(hexValue);
        }
    }

    /**
     * Builds the table of the 68 colors that the accent picker offers. It must list the same
     * values as the shades table in showAccentPicker, or applyAccentColor will find no preset for
     * a picked color.
     */
    public void initColorPresets() {
        colorPresets = new ColorPreset[]{
                new ColorPreset("RedA100", "#ff8a80"),
                new ColorPreset("RedA200", "#ff5252"),
                new ColorPreset("RedA400", "#ff1744"),
                new ColorPreset("RedA700", "#d50000"),
                new ColorPreset("PinkA100", "#ff80ab"),
                new ColorPreset("PinkA200", "#ff4081"),
                new ColorPreset("PinkA400", "#f50057"),
                new ColorPreset("PinkA700", "#c51162"),
                new ColorPreset("PurpleA100", "#ea80fc"),
                new ColorPreset("PurpleA200", "#e040fb"),
                new ColorPreset("PurpleA400", "#d500f9"),
                new ColorPreset("PurpleA700", "#aa00ff"),
                new ColorPreset("DeepPurpleA100", "#b388ff"),
                new ColorPreset("DeepPurpleA200", "#7c4dff"),
                new ColorPreset("DeepPurpleA400", "#651fff"),
                new ColorPreset("DeepPurpleA700", "#6200ea"),
                new ColorPreset("IndigoA100", "#8c9eff"),
                new ColorPreset("IndigoA200", "#536dfe"),
                new ColorPreset("IndigoA400", "#3d5afe"),
                new ColorPreset("IndigoA700", "#304ffe"),
                new ColorPreset("BlueA100", "#82b1ff"),
                new ColorPreset("BlueA200", "#448aff"),
                new ColorPreset("BlueA400", "#2979ff"),
                new ColorPreset("BlueA700", "#2962ff"),
                new ColorPreset("LightBlueA100", "#80d8ff"),
                new ColorPreset("LightBlueA200", "#40c4ff"),
                new ColorPreset("LightBlueA400", "#00b0ff"),
                new ColorPreset("LightBlueA700", "#0091ea"),
                new ColorPreset("CyanA100", "#84ffff"),
                new ColorPreset("CyanA200", "#18ffff"),
                new ColorPreset("CyanA400", "#00e5ff"),
                new ColorPreset("CyanA700", "#00b8d4"),
                new ColorPreset("TealA100", "#a7ffeb"),
                new ColorPreset("TealA200", "#64ffda"),
                new ColorPreset("TealA400", "#1de9b6"),
                new ColorPreset("TealA700", "#00bfa5"),
                new ColorPreset("GreenA100", "#b9f6ca"),
                new ColorPreset("GreenA200", "#69f0ae"),
                new ColorPreset("GreenA400", "#00e676"),
                new ColorPreset("GreenA700", "#00c853"),
                new ColorPreset("LightGreenA100", "#ccff90"),
                new ColorPreset("LightGreenA200", "#b2ff59"),
                new ColorPreset("LightGreenA400", "#76ff03"),
                new ColorPreset("LightGreenA700", "#64dd17"),
                new ColorPreset("LimeA100", "#f4ff81"),
                new ColorPreset("LimeA200", "#eeff41"),
                new ColorPreset("LimeA400", "#c6ff00"),
                new ColorPreset("LimeA700", "#aeea00"),
                new ColorPreset("YellowA100", "#ffff8d"),
                new ColorPreset("YellowA200", "#ffff00"),
                new ColorPreset("YellowA400", "#ffea00"),
                new ColorPreset("YellowA700", "#ffd600"),
                new ColorPreset("AmberA100", "#ffe57f"),
                new ColorPreset("AmberA200", "#ffd740"),
                new ColorPreset("AmberA400", "#ffc400"),
                new ColorPreset("AmberA700", "#ffab00"),
                new ColorPreset("OrangeA100", "#ffd180"),
                new ColorPreset("OrangeA200", "#ffab40"),
                new ColorPreset("OrangeA400", "#ff9100"),
                new ColorPreset("OrangeA700", "#ff6d00"),
                new ColorPreset("DeepOrangeA100", "#ff9e80"),
                new ColorPreset("DeepOrangeA200", "#ff6e40"),
                new ColorPreset("DeepOrangeA400", "#ff3d00"),
                new ColorPreset("DeepOrangeA700", "#dd2c00"),
                new ColorPreset("Grey600", "#757575"),
                new ColorPreset("Grey700", "#616161"),
                new ColorPreset("Grey800", "#424242"),
                new ColorPreset("Grey900", "#212121"),
        };
    }

    /**
     * Saves a preset and then refreshes the count chip so it shows the new total.
     */
    private void storePreset(String name, String value) {
        ModelStore.saveTheme(name, value);
        updatePresetCount();
    }

    /**
     * Writes -1, the value hasAccentColor and showAccentPicker treat as "no accent chosen".
     */
    private void clearAccentColor() {
        SettingsUtils.getInstance().setAccentColor(-1);
    }

    private void clearPrimaryColor() {
        SettingsUtils.getInstance().setColorPrimary(-1);
    }

    private void clearToolbarColor() {
        SettingsUtils.getInstance().removeToolbarStyle();
    }

    /**
     * This clear method and the four that follow write -100000000, the value the matching has*
     * methods test for.
     */
    private void clearHighlightColor() {
        SettingsUtils.getInstance().setColorHighlight(-100000000);
    }

    private void clearTitleColor() {
        SettingsUtils.getInstance().setColorTitle(-100000000);
    }

    private void clearReadColor() {
        SettingsUtils.getInstance().setColorRead(-100000000);
    }

    private void clearStickyColor() {
        SettingsUtils.getInstance().setColorSticky(-100000000);
    }

    private void clearBodyColor() {
        SettingsUtils.getInstance().setColorBody(-100000000);
    }

    private void clearLinkColor() {
        SettingsUtils.getInstance().setColorLink(-100000000);
    }

    /**
     * Touch and selection go to the same listener so that the touch flag it sets gates the
     * selection. The selection is set after the adapter is attached, so the spinner starts on the
     * stored mode.
     */
    private void setupModeSpinner() {
        if (spinner != null) {
            SpinnerListener listener = new SpinnerListener();
            spinner.setOnTouchListener(listener);
            spinner.setOnItemSelectedListener(listener);
            ThemeModeAdapter adapter = new ThemeModeAdapter(this);
            spinner.setAdapter(adapter);
            int selected = indexOfMode(SettingsUtils.getInstance().getThemeModeValue());
            spinner.setSelection(selected);
        }
    }

    @Override
    protected int getThemeMode() {
        return SettingsUtils.getInstance().getThemeModeValue();
    }

    /**
     * True when the stored primary color differs from the -1 that clearPrimaryColor writes. The
     * field is read once per activity instance, and each change recreates the activity.
     */
    public boolean hasPrimaryColor() {
        return currentPrimary != -1;
    }

    public boolean hasAccentColor() {
        return currentAccent != -1;
    }

    public boolean hasHighlightColor() {
        return currentHighlight != -100000000;
    }

    public boolean hasTitleColor() {
        return currentTitle != -100000000;
    }

    public boolean hasReadColor() {
        return currentRead != -100000000;
    }

    public boolean hasStickyColor() {
        return currentSticky != -100000000;
    }

    public boolean hasBodyColor() {
        return currentBody != -100000000;
    }

    public boolean hasLinkColor() {
        return currentLink != -100000000;
    }

    /**
     * The toolbar style counts as changed when the stored style value differs from
     * ThemeUtils.getThemeShade(). This controls the revert button on the toolbar selector and is
     * part of hasCustomTheme.
     */
    public boolean hasModeChanged() {
        return SettingsUtils.getInstance().getToolbarStyleValue() != ThemeUtils.getThemeShade();
    }

    /**
     * Decides whether the reset button is shown. Any single changed setting is enough.
     */
    public boolean hasCustomTheme() {
        return hasModeChanged() || hasPrimaryColor() || hasAccentColor() || hasHighlightColor() || hasTitleColor() ||
                hasReadColor() || hasStickyColor() || hasBodyColor() || hasLinkColor();
    }

    /**
     * Clears every custom value and recreates once at the end, so the screen redraws a single time
     * with the defaults.
     */
    public void resetAllColors() {
        clearAccentColor();
        clearPrimaryColor();
        clearHighlightColor();
        clearTitleColor();
        clearReadColor();
        clearToolbarColor();
        clearStickyColor();
        clearBodyColor();
        clearLinkColor();

        recreate();
    }

    /**
     * Exactly one of the two base selectors is visible: the plain one when active is true, the
     * classic one otherwise.
     */
    private void setBaseSelectorVisible(boolean active) {
        baseSelectorView.setVisibility(active ? View.VISIBLE : View.GONE);
        baseSelectorViewClassic.setVisibility(!active ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the number of saved presets as a plural string. The count is both the quantity and the
     * format argument, so 3 themes selects the "other" form with 3 filled in.
     */
    private void updatePresetCount() {
        // Count the saved themes and update the text view
        List<Theme> themes = ModelStore.getThemes();
        // A null list from ModelStore is treated as zero saved themes.
        int count = themes != null ? themes.size() : 0;
        String message = getResources().getQuantityString(R.plurals.chip_themes, count, count);
        themePresetCount.setText(message);
    }

    /**
     * Turns each query parameter of the launching URI into a map entry and builds a ThemeConfig
     * from that map and the current theme description. When a name repeats, Uri.getQueryParameter
     * keeps the first value. Any exception while parsing only shows a toast.
     */
    private void applyIntentTheme() {
        if (getIntent() != null) {
            try {
                Uri data = getIntent().getData();
                if (data != null) {

                    Set<String> queryParameterNames = data.getQueryParameterNames();

                    Map<String, String> queryMap = new HashMap<>();
                    for (String param : queryParameterNames) {
                        String value = data.getQueryParameter(param);
                        Logger.debug("%s: %s", param, value);
                        queryMap.put(param, value);
                    }

                    if (!queryMap.isEmpty()) {
                        // A URI with no query parameters leads to no dialog.
                        ThemeConfig intentTheme = new ThemeConfig(queryMap, ThemeUtils.describeTheme(this));

                        // Show dialog and ask the user if he wants to apply the theme
                        showImportDialog(intentTheme);
                    }
                }
            } catch (Exception e) {
                // Unexpected error
                showToastMessage("Error parsing theme values");
            }
            // Clears the data even after a failure. recreate() keeps the same Intent, so leaving
            // the data in place would show the import dialog again after every recreate on this
            // screen.
            getIntent().setData(null);
        }
    }

    /**
     * Sends the theme text to SubmitActivity as a plain-text ACTION_SEND, with a fixed subreddit
     * extra. The subject is added only when the theme has a name.
     */
    private void shareTheme(String themeName, String themeValues) {
        Intent intent = new Intent(this, SubmitActivity.class);
        final String subreddit = "BoostThemes";
        intent.putExtra("subreddit", subreddit);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, themeValues);
        if (!TextUtils.isEmpty(themeName)) intent.putExtra(Intent.EXTRA_SUBJECT, themeName);

        startActivity(intent);
    }

    /**
     * Previews the incoming theme in a ThemeView. Save stores it as a preset, Apply applies it at
     * once, and Cancel closes the whole activity.
     */
    private void showImportDialog(final ThemeConfig intentTheme) {
        ThemeView themeView = new ThemeView(this);
        themeView.setThemePreset(intentTheme);

        new MaterialDialog.Builder(this)
                .title(R.string.title_import)
                .customView(themeView, true)
                .positiveText(R.string.save)
                .negativeText(R.string.action_cancel)
                .neutralText(R.string.apply)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // A preset cannot be stored without a name, so an unnamed import first
                        // goes through the name prompt. A named import is saved at once, and a
                        // snackbar then offers to apply it.
                        if (TextUtils.isEmpty(intentTheme.name)) {
                            // Ask for name first
                            showPresetNameDialog(intentTheme.toValueString());
                        } else {
                            savePreset(ThemeActivity.this, intentTheme.name, intentTheme.toValueString());
                            showUndoSnackbarFor(ThemeActivity.this, intentTheme);
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        applyThemeIfAllowed(ThemeActivity.this, intentTheme);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Returns false and shows the upgrade sheet only when all three hold: subscriptions are
     * enabled remotely, isBpEnabled is false, and ThemeUtils marks the index as dynamic. In every
     * other case the theme may be used.
     */
    private boolean checkProFeature(int themeIndex) {
        if (RemoteConfig.isSubscriptionsEnabled()) {
            boolean isBpEnabled = SettingsUtils.getInstance().isBpEnabled();
            if (!isBpEnabled && ThemeUtils.isDynamicTheme(themeIndex)) {
                showBottomSheetPro();
                return false;
            }
        }

        return true;
    }

    /**
     * The order of setup matters: the window and content view come first, ButterKnife.bind must
     * run before any bound field is used, and the intent import comes last so its dialog opens
     * over a screen that is already built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger.debug("Theme %s", ThemeUtils.describeTheme(this));

        // set the status bar
        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(R.layout.activity_theme);

        ButterKnife.bind(this);

        // Apply typefaces
        Typeface titleTypeface = SettingsUtils.getInstance().getTitleTypeface(this);
        if (titleTypeface != null) {
            titlePreview.setTypeface(titleTypeface);
            readPreview.setTypeface(titleTypeface);
            stickyPreview.setTypeface(titleTypeface);
        }
        Typeface commentsTypeface = SettingsUtils.getInstance().getCommentsTypeface(this);
        if (commentsTypeface != null) {
            bodyPreview.setTypeface(commentsTypeface);
            linkPreview.setTypeface(commentsTypeface);
        }

        // toolbar
        setupToolbar(false, true, true);

        // listeners
        toolbarSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModeDialog();
            }
        });

        // The material selector is shown when ThemeUtils.isMaterialTheme() is true, and the
        // classic one otherwise.
        setBaseSelectorVisible(ThemeUtils.isMaterialTheme());

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_holder);
        // XOR with 1 turns the flag into a tab index: a material theme selects tab 0 and a classic
        // theme selects tab 1. The listener is added after this call, so this first selection does
        // not fire it.
        tabLayout.getTabAt(1 ^ (ThemeUtils.isMaterialTheme() ? 1 : 0)).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs moves the resolved theme index to its legacy form. setThemeMode
                // does nothing when that index equals the one already resolved.
                setThemeMode(ThemeUtils.toLegacyIndex(SettingsUtils.getInstance().getResolvedThemeIndex()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        baseSelectorView.setCallback(new BaseThemePreviewSelectorView.ThemeSelectedCallback() {
            @Override
            public void onThemeSelected(int theme) {
                // Only the material selector is checked against the paid-feature rule. A blocked
                // choice changes nothing.
                if (canSelectTheme(ThemeActivity.this, theme)) {
                    setThemeMode(theme);
                    recreate();
                }
            }
        });

        baseSelectorViewClassic.setCallback(new BaseThemePreviewSelectorView.ThemeSelectedCallback() {
            @Override
            public void onThemeSelected(int theme) {
                setThemeMode(theme);
                recreate();
            }
        });

        accentSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccentPicker();
            }
        });

        themeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAccentPicker();
            }
        });

        primarySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrimaryPicker();
            }
        });

        highlightSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHighlightPicker();
            }
        });

        highlightedPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHighlightPicker();
            }
        });

        titleSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTitlePicker();
            }
        });

        titlePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTitlePicker();
            }
        });

        readSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReadPicker();
            }
        });

        readPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReadPicker();
            }
        });

        stickySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickyPicker();
            }
        });

        stickyPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStickyPicker();
            }
        });

        bodySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBodyPicker();
            }
        });

        bodyPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBodyPicker();
            }
        });

        linkSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinkPicker();
            }
        });

        linkPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinkPicker();
            }
        });

        // Must run before any accent color is applied. The import dialog opened at the end of
        // onCreate can reach applyAccentColor through applyTheme.
        initColorPresets();

        themeResetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAllColors();
            }
        });
        // Hidden when every setting still equals its marker value, because there is nothing to
        // reset then.
        themeResetButton.setVisibility(hasCustomTheme() ? View.VISIBLE : View.GONE);

        // Set the current values
        toolbarSelector.setColor(ThemeUtils.getToolbarStyle(this));
        toolbarSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearToolbarColor();
                recreate();
            }
        });
        toolbarSelector.setRevertVisible(hasModeChanged());

        primarySelector.setColor(ThemeUtils.getToolbarColor(this));
        primarySelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearPrimaryColor();
                recreate();
            }
        });
        primarySelector.setRevertVisible(hasPrimaryColor());

        accentSelector.setColor(ThemeUtils.getPrimaryColor(this));
        accentSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearAccentColor();
                recreate();
            }
        });
        accentSelector.setRevertVisible(hasAccentColor());

        highlightSelector.setColor(ThemeUtils.getSecondaryColor(this));
        highlightedPreview.setTextColor(ThemeUtils.getSecondaryColor(this));
        highlightSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearHighlightColor();
                recreate();
            }
        });
        highlightSelector.setRevertVisible(hasHighlightColor());

        titleSelector.setColor(ThemeUtils.getIconColor(this));
        titlePreview.setTextColor(ThemeUtils.getIconColor(this));
        titleSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearTitleColor();
                recreate();
            }
        });
        titleSelector.setRevertVisible(hasTitleColor());

        readSelector.setColor(ThemeUtils.getDividerColor(this));
        readPreview.setTextColor(ThemeUtils.getDividerColor(this));
        readSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearReadColor();
                recreate();
            }
        });
        readSelector.setRevertVisible(hasReadColor());

        stickySelector.setColor(ThemeUtils.getTextColor(this));
        stickyPreview.setTextColor(ThemeUtils.getTextColor(this));
        stickySelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearStickyColor();
                recreate();
            }
        });
        stickySelector.setRevertVisible(hasStickyColor());

        bodySelector.setColor(ThemeUtils.getAccentColor(this));
        bodyPreview.setTextColor(ThemeUtils.getAccentColor(this));
        bodySelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearBodyColor();
                recreate();
            }
        });
        bodySelector.setRevertVisible(hasBodyColor());

        linkSelector.setColor(ThemeUtils.getHighlightColor(this));
        linkPreview.setTextColor(ThemeUtils.getHighlightColor(this));
        linkSelector.setListener(new ThemeSelectorLayout.ThemeRevertListener() {
            @Override
            public void onRevert() {
                clearLinkColor();
                recreate();
            }
        });
        linkSelector.setRevertVisible(hasLinkColor());

        themePresetSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPresetSelector();
            }
        });

        // ThemeUtils.registerPalettes() runs only when tryMarkShown returns true for this key.
        if (DoneUtils.tryMarkShown("theme_preset_tooltip")) {
            ThemeUtils.registerPalettes();
        }

        setupModeSpinner();

        // The button is hidden here, but it is still wired up. A press flips the spinner between
        // positions 0 and 1 and sets the touch flag first, so the resulting onItemSelected writes
        // the new mode.
        TextView themePrimeButton = findViewById(R.id.theme_prime_button);

        themePrimeButton.setVisibility(View.GONE);

        themePrimeButton.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable(this, SettingsUtils
                .getInstance().isThemeModeLight() ? R.drawable.ic_palette_accent_24dp :
                R.drawable.ic_palette_white_24dp), null, null, null);

        themePrimeButton.setText(SettingsUtils.getInstance().isThemeModeLight() ? R.string.theme_fab_title_light : R.string.theme_fab_title_dark);

        themePrimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTouched = true;

                int currentIndex = spinner.getSelectedItemPosition();
                // There are only two modes, so the next position is always the other one: 0
                // becomes 1 and 1 becomes 0.
                int nextIndex = currentIndex == 0 ? 1 : 0;

                spinner.setSelection(nextIndex);
            }
        });

        updatePresetCount();
        applyIntentTheme();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_theme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The numeric case closes the screen the same way a back action does.
        switch (id) {
            case 2131361844:
                finish();
                return true;
            case R.id.action_save_current:
                promptSaveCurrentTheme();
                return true;
            case R.id.option_share:
                // Share the current theme
                ThemeConfig currentTheme = new ThemeConfig(ThemeUtils.describeTheme(this));
                showPresetMenu(currentTheme);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves the theme now in effect under a name typed by the user.
     */
    private void promptSaveCurrentTheme() {
        String currentTheme = ThemeUtils.describeTheme(this);
        showPresetNameDialog(currentTheme);
    }

    /**
     * The dialog's title resource says which setting was picked. Every branch stores the color and
     * recreates, so the selectors and previews show the new value. A title that is not listed is
     * ignored.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {

        if (dialog.getTitle() == R.string.color_dialog_accent) {
            // Accent colors go through the preset lookup rather than being stored directly.
            applyAccentColor(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_primary) {
            // Opaque white is the int -1, which is also the "no primary color" marker. Picking
            // white is therefore stored as the near-white #FFFFFE so it still counts as a custom
            // color.
            if (selectedColor == -1) {
                selectedColor = Color.parseColor("#FFFFFE");
            }
            SettingsUtils.getInstance().setColorPrimary(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_highlight) {
            SettingsUtils.getInstance().setColorHighlight(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_title) {
            SettingsUtils.getInstance().setColorTitle(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_read) {
            SettingsUtils.getInstance().setColorRead(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_sticky) {
            SettingsUtils.getInstance().setColorSticky(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_body) {
            SettingsUtils.getInstance().setColorBody(selectedColor);
            recreate();
        } else if (dialog.getTitle() == R.string.color_dialog_link) {
            SettingsUtils.getInstance().setColorLink(selectedColor);
            recreate();
        }
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {

    }

    /**
     * Resets the touch flag each time the screen resumes, including after a recreate. A stale true
     * would let the spinner's first automatic selection change the mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        spinnerTouched = false;
    }

    /**
     * The top row holds 17 base colors, and each has four shades beneath it. Each base color is
     * the third shade of its row: red #ff1744 is shades[0][2]. Custom input is turned off, so only
     * listed colors can be returned. The shades table holds the same 68 values as colorPresets, so
     * every pick has a matching preset.
     */
    public void showAccentPicker() {

        final int red = Color.parseColor("#ff1744");
        final int pink = Color.parseColor("#f50057");
        final int purple = Color.parseColor("#d500f9");
        final int deepPurple = Color.parseColor("#651fff");
        final int indigo = Color.parseColor("#3d5afe");
        final int blue = Color.parseColor("#2979ff");
        final int lightBlue = Color.parseColor("#00b0ff");
        final int cyan = Color.parseColor("#00e5ff");
        final int teal = Color.parseColor("#1de9b6");
        final int green = Color.parseColor("#00e676");
        final int lightGreen = Color.parseColor("#76ff03");
        final int lime = Color.parseColor("#c6ff00");
        final int yellow = Color.parseColor("#ffea00");
        final int amber = Color.parseColor("#ffc400");
        final int orange = Color.parseColor("#ff9100");
        final int deepOrange = Color.parseColor("#ff3d00");
        final int grey = Color.parseColor("#424242");

        final int[][] shades = {
                // A100, A200, A400, A700 of each color (600 to 900 for grey)
                {Color.parseColor("#ff8a80"), Color.parseColor("#ff5252"), Color.parseColor("#ff1744"), Color.parseColor("#d50000")},
                {Color.parseColor("#ff80ab"), Color.parseColor("#ff4081"), Color.parseColor("#f50057"), Color.parseColor("#c51162")},
                {Color.parseColor("#ea80fc"), Color.parseColor("#e040fb"), Color.parseColor("#d500f9"), Color.parseColor("#aa00ff")},
                {Color.parseColor("#b388ff"), Color.parseColor("#7c4dff"), Color.parseColor("#651fff"), Color.parseColor("#6200ea")},
                {Color.parseColor("#8c9eff"), Color.parseColor("#536dfe"), Color.parseColor("#3d5afe"), Color.parseColor("#304ffe")},
                {Color.parseColor("#82b1ff"), Color.parseColor("#448aff"), Color.parseColor("#2979ff"), Color.parseColor("#2962ff")},
                {Color.parseColor("#80d8ff"), Color.parseColor("#40c4ff"), Color.parseColor("#00b0ff"), Color.parseColor("#0091ea")},
                {Color.parseColor("#84ffff"), Color.parseColor("#18ffff"), Color.parseColor("#00e5ff"), Color.parseColor("#00b8d4")},
                {Color.parseColor("#a7ffeb"), Color.parseColor("#64ffda"), Color.parseColor("#1de9b6"), Color.parseColor("#00bfa5")},
                {Color.parseColor("#b9f6ca"), Color.parseColor("#69f0ae"), Color.parseColor("#00e676"), Color.parseColor("#00c853")},
                {Color.parseColor("#ccff90"), Color.parseColor("#b2ff59"), Color.parseColor("#76ff03"), Color.parseColor("#64dd17")},
                {Color.parseColor("#f4ff81"), Color.parseColor("#eeff41"), Color.parseColor("#c6ff00"), Color.parseColor("#aeea00")},
                {Color.parseColor("#ffff8d"), Color.parseColor("#ffff00"), Color.parseColor("#ffea00"), Color.parseColor("#ffd600")},
                {Color.parseColor("#ffe57f"), Color.parseColor("#ffd740"), Color.parseColor("#ffc400"), Color.parseColor("#ffab00")},
                {Color.parseColor("#ffd180"), Color.parseColor("#ffab40"), Color.parseColor("#ff9100"), Color.parseColor("#ff6d00")},
                {Color.parseColor("#ff9e80"), Color.parseColor("#ff6e40"), Color.parseColor("#ff3d00"), Color.parseColor("#dd2c00")},
                {Color.parseColor("#757575"), Color.parseColor("#616161"), Color.parseColor("#424242"), Color.parseColor("#212121")},
        };


        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_accent)
                .titleSub(R.string.color_dialog_accent)
                .allowUserColorInput(false)
                .customColors(new int[]{red, pink, purple, deepPurple, indigo, blue, lightBlue, cyan, teal, green, lightGreen, lime, yellow, amber, orange, deepOrange, grey},
                        shades);

        // The current accent is preselected only when one has been stored. With the -1 marker, the
        // dialog opens on its default.
        int c = currentAccent;
        if (c != -1) {
            colorDialog.preselect(c);
        }

        colorDialog.show(this);
    }

    /**
     * Preselects the title color in effect from ThemeUtils, so the dialog opens on what the title
     * preview shows. The other text pickers below work the same way with their own colors.
     */
    public void showTitlePicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_title)
                .titleSub(R.string.color_dialog_title)
                .accentMode(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getIconColor(this));
        colorDialog.show(this);
    }

    public void showReadPicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_read)
                .titleSub(R.string.color_dialog_read)
                .accentMode(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getDividerColor(this));
        colorDialog.show(this);
    }

    public void showStickyPicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_sticky)
                .titleSub(R.string.color_dialog_sticky)
                .accentMode(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getTextColor(this));
        colorDialog.show(this);
    }

    public void showBodyPicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_body)
                .titleSub(R.string.color_dialog_body)
                .accentMode(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getAccentColor(this));
        colorDialog.show(this);
    }

    /**
     * Unlike the other text pickers, this one also accepts an alpha value in custom input.
     */
    public void showHighlightPicker() {

        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_highlight)
                .titleSub(R.string.color_dialog_highlight)
                .accentMode(true)
                .allowUserColorInputAlpha(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getSecondaryColor(this));
        colorDialog.show(this);
    }

    public void showLinkPicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_link)
                .titleSub(R.string.color_dialog_link)
                .accentMode(true)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getHighlightColor(this));
        colorDialog.show(this);
    }

    /**
     * Uses the primary palette (accentMode false), unlike the text pickers, which use the accent
     * palette.
     */
    public void showPrimaryPicker() {
        ColorChooserDialog.Builder colorDialog = new ColorChooserDialog.Builder(this, R.string.color_dialog_primary)
                .titleSub(R.string.color_dialog_primary)
                .accentMode(false)
                .dynamicButtonColor(false);

        colorDialog.preselect(ThemeUtils.getToolbarColor(this));
        colorDialog.show(this);
    }

    /**
     * Offers two toolbar styles. The stored value 200 preselects the second entry, and any other
     * value preselects the first.
     */
    public void showModeDialog() {

        int preselect = SettingsUtils.getInstance().getToolbarStyleValue() == 200 ? 1 : 0;

        new MaterialDialog.Builder(this)
                .title(R.string.style_title_toolbar)
                .items(ThemeActivity.this.getString(ThemeUtils.dialogStyles[0]), ThemeActivity.this.getString(ThemeUtils.dialogStyles[1]))
                .itemsCallbackSingleChoice(preselect, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int index, CharSequence text) {
                        dialog.dismiss();
                        applyModeIndex(index);
                        return true;
                    }
                })
                .show();
    }

    /**
     * The index picks from ThemeUtils.shadeValues, so it must stay within that array, which means
     * 0 or 1 from the dialog above.
     */
    public void applyModeIndex(int index) {
        SettingsUtils.getInstance().setToolbarStyle(ThemeUtils.shadeValues[index]);
        recreate();

    }

    /**
     * Lists saved presets. Selecting one applies it, subject to the paid-feature check, and
     * sharing opens the share menu. The count is refreshed when the dialog is cancelled, since
     * presets may have changed while it was open.
     */
    public void showPresetSelector() {
        PresetSelectorView presetView = new PresetSelectorView(this);
        presetView.setCallback(new PresetSelectorView.PresetListener() {
            @Override
            public void onSelect(ThemeConfig themePreset) {
                applyThemeIfAllowed(ThemeActivity.this, themePreset);
            }

            @Override
            public void onShare(ThemeConfig themePreset) {
                showPresetMenuFor(ThemeActivity.this, themePreset);
            }
        });
        presetDialog = new MaterialDialog.Builder(this)
                .title(R.string.theme_preset_selector_title)
                .customView(presetView, false)
                .negativeText(R.string.action_cancel)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        updatePresetCountFor(ThemeActivity.this);
                    }
                })
                .show();
    }

    /**
     * Stores a preset as overrides on top of its base theme. It wraps the context in the base
     * style and resolves each color attribute there. A preset color equal to the base value stores
     * the marker instead, so that setting keeps following the base theme. For example, if the base
     * colorPrimary resolves to 0xFF2196F3 and the preset's primaryColor is the same, -1 is stored
     * and hasPrimaryColor stays false. Dynamic colors are turned off first. The caller is
     * responsible for recreating.
     */
    public void applyTheme(Context context, ThemeConfig theme) {

        // Disable the dynamic colors
        SettingsUtils.getInstance().setDynamicColors(false);

        Logger.debug("Theme %s", ThemeUtils.describeTheme(context));

        // Get the resource themes
        int resId = ThemeUtils.styleIds[ThemeUtils.findThemeIndex(theme.baseTheme)];
        ContextThemeWrapper ctx = new ContextThemeWrapper(context, resId);

        SettingsUtils.getInstance().setThemeForSuffix(theme.baseTheme);
        SettingsUtils.getInstance().setToolbarStyle(theme.toolbarAlpha);

        // Let only custom values to override the defaults
        int resolvedColor = ThemeUtils.resolveAttr(R.attr.colorPrimary, ctx);
        int colorPrimary = (resolvedColor == theme.primaryColor ? -1 : theme.primaryColor);
        SettingsUtils.getInstance().setColorPrimary(colorPrimary);

        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorAccent, ctx);
        // A differing accent is stored only if it matches a named preset. Any other accent leaves
        // the stored accent unchanged.
        if (resolvedColor != theme.accentColor) applyAccentColor(theme.accentColor);
        else
            SettingsUtils.getInstance().setAccentColor(-1);


        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorTextHighlight, ctx);
        int colorHighlight = (resolvedColor == theme.highlightColor ? -100000000 : theme.highlightColor);
        SettingsUtils.getInstance().setColorHighlight(colorHighlight);

        // The title color is compared with the value resolved for this numeric attribute id.
        resolvedColor = ThemeUtils.resolveAttr(2130968678, ctx);
        int colorTitle = (resolvedColor == theme.titleColor ? -100000000 : theme.titleColor);
        SettingsUtils.getInstance().setColorTitle(colorTitle);

        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorTextRead, ctx);
        int colorRead = (resolvedColor == theme.readColor ? -100000000 : theme.readColor);
        SettingsUtils.getInstance().setColorRead(colorRead);

        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorTextSticky, ctx);
        int colorSticky = (resolvedColor == theme.stickyColor ? -100000000 : theme.stickyColor);
        SettingsUtils.getInstance().setColorSticky(colorSticky);

        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorTextBody, ctx);
        int colorBody = (resolvedColor == theme.bodyColor ? -100000000 : theme.bodyColor);
        SettingsUtils.getInstance().setColorBody(colorBody);

        resolvedColor = ThemeUtils.resolveAttr(R.attr.colorTextLink, ctx);
        int colorLink = (resolvedColor == theme.linkColor ? -100000000 : theme.linkColor);
        SettingsUtils.getInstance().setColorLink(colorLink);
    }

    /**
     * When the base theme passes the paid-feature check, the theme is applied, the preset list is
     * closed if it exists, and the activity is recreated. Otherwise nothing is written.
     */
    public void applyThemeIfAllowed(Context context, ThemeConfig theme) {
        if (checkProFeature(theme.baseTheme)) {
            applyTheme(context, theme);
            if (presetDialog != null) presetDialog.dismiss();

            recreate();
        }
    }

    /**
     * Stores the accent together with its preset name, and only for an exact int match against
     * colorPresets, alpha included. With no match, neither the name nor the color is written.
     */
    private void applyAccentColor(int accentColor) {
        // Only accent colors matching a named preset are stored, together with the preset name
        for (ColorPreset preset : colorPresets) {
            if (preset.colorValue == accentColor) {
                SettingsUtils.getInstance().setAccentColorName((preset.presetName));
                SettingsUtils.getInstance().setAccentColor(preset.colorValue);
                return;
            }
        }
    }

    /**
     * The touch sets the flag, and the next selection consumes it. Returning false from onTouch
     * lets the spinner handle the touch normally and open its dropdown.
     */
    public class SpinnerListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        // Only selections made by the user change the theme mode
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ThemeActivity.this.spinnerTouched = true;
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (spinnerTouched) {
                // The position indexes modeValues, which is aligned with the labels the adapter
                // shows. The flag is cleared after the write so that later automatic selections
                // are ignored.
                SettingsUtils.getInstance().setThemeMode(ThemeActivity.getModeValues()[position]);
                ThemeActivity.this.recreate();
                spinnerTouched = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            spinnerTouched = false;
        }
    }

    /**
     * Adapter for the two mode labels. The closed spinner uses createItemView. The dropdown is
     * inflated through ThemedSpinnerAdapter.Helper, so it follows whatever theme
     * setDropDownViewTheme sets.
     */
    public class ThemeModeAdapter extends BaseAdapter implements ThemedSpinnerAdapter {

        private Context context;
        private final ThemedSpinnerAdapter.Helper themeHelper;

        public ThemeModeAdapter(Context c) {
            themeHelper = new ThemedSpinnerAdapter.Helper(c);
            context = c;
        }

        /**
         * Recycles convertView through its ItemHolder tag and inflates a new view only when there
         * is nothing to reuse. The text color comes from the toolbar style, so the label reads
         * correctly on the toolbar.
         */
        public View createItemView(int position, View convertView, ViewGroup parent) {

            final View view;
            ItemHolder holder;

            LayoutInflater viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                view = viewInflater.inflate(R.layout.spinner_dropdown_item, parent, false);

                holder = new ItemHolder();
                holder.label = (TextView) view.findViewById(R.id.spinner_text);

                int textColor = ThemeUtils.getToolbarStyle(ThemeActivity.this);
                ThemeUtils.getDrawerStyle(ThemeActivity.this);
                holder.label.setTextColor(textColor);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }
            String labelText = ThemeActivity.this.getString(getModeLabelIds()[position]);
            holder.label.setText(labelText);
            return view;
        }

        @Override
        public int getCount() {
            return getModeLabelIds().length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the label's string resource id rather than the resolved text.
            return getModeLabelIds()[position];
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Uses the helper's inflater rather than the activity's, so the dropdown views pick up
            // the theme given to the helper.
            final LayoutInflater inflater = themeHelper.getDropDownViewInflater();

            final View view;
            final DropDownHolder holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.deprecated_spinner_dropdown_item, parent, false);

                holder = new DropDownHolder();
                holder.label = (TextView) view.findViewById(R.id.text);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DropDownHolder) view.getTag();
            }

            String labelText = ThemeActivity.this.getString(getModeLabelIds()[position]);
            holder.label.setText(labelText);

            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return themeHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            themeHelper.setDropDownViewTheme(theme);
        }

        class ItemHolder {
            TextView label;
        }

        class DropDownHolder {
            TextView label;
        }
    }

    /**
     * Does nothing when the index is already the resolved one. Otherwise it stores the index and
     * hands off to ThemeUtils.setThemeAndRecreate.
     */
    public void setThemeMode(int index) {
        int resolvedIndex = SettingsUtils.getInstance().getResolvedThemeIndex();
        if (resolvedIndex != index) {

            SettingsUtils.getInstance().setThemeForSuffix(index);

            ThemeUtils.setThemeAndRecreate(this, index);
        }
    }

    /**
     * The input does not allow an empty name, so a stored preset always has one. The theme string
     * is saved exactly as passed in.
     */
    private void showPresetNameDialog(final String currentTheme) {
        new MaterialDialog.Builder(this)
                .title(R.string.theme_preset_name_title)
                .negativeText(R.string.action_cancel)
                .input(getString(R.string.label), null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence input) {
                        savePreset(ThemeActivity.this, input.toString(), currentTheme);
                    }
                }).show();
    }

    private static void savePreset(final ThemeActivity activity, String name, String value) {
        activity.storePreset(name, value);
    }

    /**
     * The menu always offers share, copy URL and more options. Copy as markdown is added only when
     * the theme has a name. Clicks go through dispatchMenuOption, and the dialog is closed here
     * because autoDismiss is off.
     */
    private void showPresetMenu(final ThemeConfig theme) {
        MenuView menuView = new MenuView(this);
        menuView.setCallback(new MenuView.MenuCallback() {
            @Override
            public void onOptionSelected(MenuOption option) {
                dispatchMenuOption(ThemeActivity.this, option, theme);
                // The callback reads menuDialog when it is clicked, and that field is assigned
                // below once the dialog is shown.
                if (menuDialog != null) menuDialog.dismiss();
            }
        });

        List<MenuOption> options = new ArrayList<>();

        // Share
        options.add(
                new MenuOption().withType(R.id.option_share)
                        .withSubtitle(getString(R.string.share_themes_subreddit, AppUtils.toPath("BoostThemes")))
                        .withIndex(R.drawable.ic_reddit_24dp));

        // Copy markdown link (only if there is a name)
        if (!TextUtils.isEmpty(theme.name)) {
            options.add(new MenuOption().withType(R.id.option_copy_markdown).withIconRes(R.string.copy_markdown_url).withIndex(R.drawable
                    .ic_content_copy_grey));
        }
        // Copy url
        options.add(new MenuOption().withType(R.id.option_copy_url).withIconRes(R.string.menu_option_copy_url).withIndex(R.drawable
                .ic_content_copy_grey));

        // More options
        options.add(new MenuOption().withType(R.id.option_generic).withIconRes(R.string.theme_more).withIndex(R.drawable.ic_more_horiz_grey_600_24dp));

        menuView.setMenuOptions(options);

        menuDialog = new MaterialDialog.Builder(ThemeActivity.this)
                .title(R.string.menu_option_title)
                .customView(menuView, false)
                .autoDismiss(false)
                .show();
    }

    private static void showPresetMenuFor(ThemeActivity themeActivity, ThemeConfig themePreset) {
        themeActivity.showPresetMenu(themePreset);
    }

    private static void dispatchMenuOption(ThemeActivity activity, MenuOption menuOption, ThemeConfig theme) {
        activity.handleMenuOption(menuOption, theme);
    }

    /**
     * Builds the URL once and reuses it for every option. The markdown form wraps it as
     * "[name](url)", so a theme named Night with URL u copies "[Night](u)". Option types that are
     * not listed do nothing.
     */
    private void handleMenuOption(MenuOption menuOption, ThemeConfig theme) {
        final String themeValues = theme.toUrl();
        switch (menuOption.getType()) {
            case R.id.option_copy_markdown:
                AppUtils.copyToClipboard(this, "[" + theme.name + "](" + themeValues + ")");
                break;
            case R.id.option_copy_url:
                AppUtils.copyToClipboard(this, themeValues);
                break;
            case R.id.option_share:
                shareTheme(theme.name, themeValues);
                break;
            case R.id.option_generic:
                AppUtils.shareText(this, "", themeValues);
                break;
        }

    }

    private static void updatePresetCountFor(ThemeActivity activity) {
        activity.updatePresetCount();
    }

    private static void showUndoSnackbarFor(final ThemeActivity activity, final ThemeConfig config) {
        activity.showUndoSnackbar(config);
    }

    /**
     * The snackbar stays until it is dismissed, and its action applies the theme that was just
     * saved, subject to the paid-feature check.
     */
    private void showUndoSnackbar(final ThemeConfig config) {
        Snackbar.make(scrollView, R.string.theme_save_info, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.apply, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyThemeIfAllowed(ThemeActivity.this, config);
                    }
                }).show();
    }

    /**
     * Used by the material base selector, so its choices follow the same rule as applying a
     * preset.
     */
    private static boolean canSelectTheme(ThemeActivity activity, int theme) {
        return activity.checkProFeature(theme);
    }
}

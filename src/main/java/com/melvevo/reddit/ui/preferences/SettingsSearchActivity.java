/*
 * A searchable screen that lists app settings and opens the matching settings page. onCreate hides
 * unused parts of the shared layout, attaches the list adapter before the text listener that uses
 * it, and builds the catalogue last. Each keystroke refills filteredSettings from allSettings by
 * case-insensitive substring match and refreshes the adapter, which reads filteredSettings
 * directly. Tapping a row, or pressing the keyboard's search action, opens that entry's fragment
 * through ActivityLauncher and closes this screen.
 */
package com.melvevo.reddit.ui.preferences;

import app.settings.PreferenceTab;
import app.util.ThemeUtils;
import app.util.AppUtils;

import graphics.DrawableTint;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.adapters.SettingModelViewHolder;

import java.util.ArrayList;
import java.util.List;

import compat.ResourceUtils;

/**
 * Acts as the click listener for every row, so each SettingModelViewHolder reports taps back
 * through onSettingClicked.
 */
public class SettingsSearchActivity extends ToolbarActivity implements SettingModelViewHolder.OnSettingClickListener {

    @BindView(R.id.settings_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_edittext)
    EditText searchEditText;

    @BindView(R.id.clear_button)
    ImageButton clearButton;

    /**
     * Created in setupAdapter during onCreate; filterSettings calls it on every text change, so it
     * must exist before any text listener fires.
     */
    protected SettingsAdapter adapter;
    /**
     * Replaced in onCreate by the list buildSettings returns; it stays fixed after that and is
     * only read when filtering.
     */
    protected List<PreferenceTab> allSettings = new ArrayList<>();
    /**
     * The only data the adapter shows. It starts empty, so the list is blank until something is
     * typed. It is cleared and refilled in place, and each change must be followed by
     * notifyDataSetChanged.
     */
    protected List<PreferenceTab> filteredSettings = new ArrayList<>();

    /**
     * Passed to setContentView. Any layout returned here must contain the three bound views and
     * the four views hidden in onCreate, or binding or the hiding loop will fail.
     */
    protected int getLayoutId() {
        return 2131558469;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so later toolbar setup can rely on its state.
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // enable the setStatusBarColor method
        // The color comes from ThemeUtils.getNavColor, so the status bar follows the current
        // theme.
        this.getWindow().setStatusBarColor(ThemeUtils.getNavColor(this));

        setContentView(getLayoutId());
        // Fills the three @BindView fields from the layout just set; it must come after
        // setContentView and before any setup method touches those fields.
        ButterKnife.bind(this);
        // The layout also holds the community search's field, buttons and list, which this
        // screen leaves unused.
        for (int id : new int[]{R.id.search_edit_text, R.id.search_clear, R.id.search_progress_bar, R.id.reddit_list}) {
            findViewById(id).setVisibility(View.GONE);
        }

        setupToolbar(false, true, true);

        // Recyclerview
        setupLayoutManager();

        // Runs before setupSearchField; the clear button is hidden here and the text listener
        // shows it again once text is typed.
        setupClearButton();

        // Comes after setupLayoutManager, because the text listener calls filterSettings, which
        // calls adapter.notifyDataSetChanged().
        setupSearchField();

        // Hide the keyboard when the list is touched
        setupTouchListener();

        // All possible settings
        allSettings = buildSettings();
    }

    /**
     * Builds one searchable entry. key lists tab keys from outermost to innermost and must have at
     * least one element, or key[key.length - 1] throws. A description of -1 means none and becomes
     * an empty string.
     */
    private PreferenceTab createSetting(@StringRes int title, int description, int[] key) {
        StringBuilder breadcrumbBuilder = new StringBuilder();
        for (int i = 0; i < key.length; i++) {
            // A separator goes before every title except the first. For key {3, 10} the breadcrumb
            // is the title of tab 3, then " > ", then the title of tab 10, each from
            // PreferenceTab.getTitle.
            if (!TextUtils.isEmpty(breadcrumbBuilder)) {
                breadcrumbBuilder.append(" > ");
            }
            breadcrumbBuilder.append(PreferenceTab.getTitle(this, key[i]));
        }

        // The innermost key decides which tab the entry belongs to. For {3, 10} that is 10, and
        // the icon is looked up from it too.
        int tabKey = key[key.length - 1];
        int tabIconRes = PreferenceTab.iconResFor(tabKey);

        PreferenceTab t = new PreferenceTab(getString(title), description != -1 ? getString(description) : "", tabKey, breadcrumbBuilder.toString(), tabIconRes);
        return t;

    }

    /**
     * Returns the full fixed catalogue in display order. Search results keep this order, so an
     * entry listed earlier wins the keyboard search action over later matches. The same title can
     * appear more than once with different key paths, and each copy is searched and shown as its
     * own row.
     */
    private List<PreferenceTab> buildSettings() {

        List<PreferenceTab> allSettings = new ArrayList<>();

        // Each call gives a title string, an optional description string (-1 for none) and the key
        // path used for the breadcrumb and target tab.
        allSettings.add(createSetting(2131952757, 2131953299, new int[]{3}));
        allSettings.add(createSetting(2131952767, 2131952814, new int[]{3, 10}));
        allSettings.add(createSetting(2131952661, 2131952660, new int[]{3, 21}));
        allSettings.add(createSetting(2131953437, 2131952976, new int[]{3, 20}));
        allSettings.add(createSetting(2131952929, 2131952928, new int[]{3}));
        allSettings.add(createSetting(2131952764, -1, new int[]{3}));
        allSettings.add(createSetting(2131952174, 2131952173, new int[]{3}));
        allSettings.add(createSetting(2131952652, 2131952651, new int[]{3}));
        allSettings.add(createSetting(2131952763, 2131952762, new int[]{3}));
        allSettings.add(createSetting(2131951898, -1, new int[]{1}));
        allSettings.add(createSetting(2131953381, -1, new int[]{1}));
        allSettings.add(createSetting(2131953380, -1, new int[]{1}));
        allSettings.add(createSetting(2131953362, -1, new int[]{1}));
        allSettings.add(createSetting(2131952957, 2131952956, new int[]{1}));
        allSettings.add(createSetting(2131952774, 2131952773, new int[]{1}));
        allSettings.add(createSetting(2131952714, 2131952713, new int[]{1, 17}));
        allSettings.add(createSetting(2131952712, 2131952711, new int[]{1, 17}));
        allSettings.add(createSetting(2131952661, -1, new int[]{3, 21}));
        allSettings.add(createSetting(2131952659, -1, new int[]{3, 21}));
        allSettings.add(createSetting(2131952147, -1, new int[]{3, 21}));
        allSettings.add(createSetting(2131952693, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952156, 2131952770, new int[]{3, 10}));
        allSettings.add(createSetting(2131953296, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952264, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131951682, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953108, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952154, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131951663, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953418, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953417, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953421, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952096, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953112, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952126, 2131952769, new int[]{3, 10}));
        allSettings.add(createSetting(2131951959, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131951960, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131953382, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952582, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131951763, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952772, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952704, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952933, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952932, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952935, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952686, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952641, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952642, -1, new int[]{3, 10}));
        allSettings.add(createSetting(2131952766, 2131952765, new int[]{3, 10}));
        allSettings.add(createSetting(2131952961, -1, new int[]{1, 15}));
        allSettings.add(createSetting(2131952800, -1, new int[]{1, 15}));
        allSettings.add(createSetting(2131952734, -1, new int[]{1, 15}));
        allSettings.add(createSetting(2131952799, -1, new int[]{1, 15}));
        allSettings.add(createSetting(2131952662, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952760, 2131952761, new int[]{14, 8}));
        allSettings.add(createSetting(2131952857, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952062, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952052, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952061, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952079, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952072, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952065, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952078, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952060, -1, new int[]{14, 8}));
        allSettings.add(createSetting(2131952700, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952842, 2131952841, new int[]{14, 9}));
        allSettings.add(createSetting(2131952846, 2131952845, new int[]{14, 9}));
        allSettings.add(createSetting(2131952953, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952947, 2131952946, new int[]{14, 9}));
        allSettings.add(createSetting(2131952941, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952873, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952701, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952985, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952984, 2131952983, new int[]{14, 9}));
        allSettings.add(createSetting(2131952702, -1, new int[]{14, 9}));
        allSettings.add(createSetting(2131952955, 2131952954, new int[]{14, 9}));
        allSettings.add(createSetting(2131952872, 2131952869, new int[]{3, 11}));
        allSettings.add(createSetting(2131952871, 2131952870, new int[]{3, 11}));
        allSettings.add(createSetting(2131952867, 2131952866, new int[]{3, 11}));
        allSettings.add(createSetting(2131953112, -1, new int[]{14, 5}));
        allSettings.add(createSetting(2131952759, -1, new int[]{14, 5}));
        allSettings.add(createSetting(2131952911, -1, new int[]{14, 5}));
        allSettings.add(createSetting(2131953139, -1, new int[]{14, 5}));
        allSettings.add(createSetting(2131953437, -1, new int[]{3, 20}));
        allSettings.add(createSetting(2131952829, -1, new int[]{3, 20}));
        allSettings.add(createSetting(2131952921, 2131952922, new int[]{3, 20}));
        allSettings.add(createSetting(2131952147, -1, new int[]{3, 20}));
        allSettings.add(createSetting(2131953488, -1, new int[]{1}));
        allSettings.add(createSetting(2131952968, -1, new int[]{1}));
        allSettings.add(createSetting(2131953003, 2131953002, new int[]{1}));
        allSettings.add(createSetting(2131952997, -1, new int[]{1}));
        allSettings.add(createSetting(2131952856, -1, new int[]{1}));
        allSettings.add(createSetting(2131953480, -1, new int[]{1}));
        allSettings.add(createSetting(2131952684, -1, new int[]{1}));
        allSettings.add(createSetting(2131952669, 2131952666, new int[]{1}));
        allSettings.add(createSetting(2131952677, -1, new int[]{1}));
        allSettings.add(createSetting(2131952685, -1, new int[]{1}));
        allSettings.add(createSetting(2131952681, -1, new int[]{1}));
        allSettings.add(createSetting(2131952680, -1, new int[]{1}));
        allSettings.add(createSetting(2131953483, -1, new int[]{1}));
        allSettings.add(createSetting(2131952996, -1, new int[]{1}));
        allSettings.add(createSetting(2131953486, -1, new int[]{1}));
        allSettings.add(createSetting(2131952673, -1, new int[]{1}));
        allSettings.add(createSetting(2131952996, -1, new int[]{1}));
        allSettings.add(createSetting(2131952802, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952759, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952927, 2131952926, new int[]{3, 11}));
        allSettings.add(createSetting(2131952924, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952703, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952855, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952899, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952727, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952733, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952898, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952918, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952920, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952901, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131952900, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131951781, -1, new int[]{3, 11}));
        allSettings.add(createSetting(2131953464, -1, new int[]{3}));
        allSettings.add(createSetting(2131952646, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952756, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131953074, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952740, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952715, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952688, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952721, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952718, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952726, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952737, 2131952736, new int[]{3, 12}));
        allSettings.add(createSetting(2131952742, 2131952741, new int[]{3, 12}));
        allSettings.add(createSetting(2131951692, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952168, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952748, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952716, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952727, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952738, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952733, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952723, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952739, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952732, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952744, 2131952743, new int[]{3, 12}));
        allSettings.add(createSetting(2131952751, 2131952750, new int[]{3, 12}));
        allSettings.add(createSetting(2131952747, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952898, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131951784, -1, new int[]{3, 12}));
        allSettings.add(createSetting(2131952717, -1, new int[]{3, 12}));
        // Entries with a one-element path such as {0} have a breadcrumb of just that tab's title.
        allSettings.add(createSetting(2131952823, -1, new int[]{0}));
        allSettings.add(createSetting(2131952958, -1, new int[]{0}));
        allSettings.add(createSetting(2131952964, -1, new int[]{0}));
        allSettings.add(createSetting(2131952965, -1, new int[]{0}));
        allSettings.add(createSetting(2131952753, 2131952752, new int[]{0}));
        allSettings.add(createSetting(2131952793, -1, new int[]{19}));
        allSettings.add(createSetting(2131952787, 2131952786, new int[]{19}));
        allSettings.add(createSetting(2131952789, 2131952788, new int[]{19}));
        allSettings.add(createSetting(2131952783, 2131952782, new int[]{19}));
        allSettings.add(createSetting(2131952785, 2131952784, new int[]{19}));
        allSettings.add(createSetting(2131951755, 2131951756, new int[]{19}));
        allSettings.add(createSetting(2131952894, 2131952891, new int[]{19}));
        allSettings.add(createSetting(2131952890, -1, new int[]{19}));
        allSettings.add(createSetting(2131952889, -1, new int[]{19}));
        allSettings.add(createSetting(2131951932, 2131951942, new int[]{4}));
        allSettings.add(createSetting(2131952690, -1, new int[]{4}));
        allSettings.add(createSetting(2131952906, 2131952755, new int[]{4}));
        allSettings.add(createSetting(2131952907, 2131952755, new int[]{4}));
        allSettings.add(createSetting(2131952754, -1, new int[]{4}));
        allSettings.add(createSetting(2131952993, -1, new int[]{4}));
        allSettings.add(createSetting(2131952991, -1, new int[]{4}));
        allSettings.add(createSetting(2131952989, -1, new int[]{4}));
        allSettings.add(createSetting(2131952657, -1, new int[]{4}));
        allSettings.add(createSetting(2131952664, 2131952663, new int[]{4}));
        allSettings.add(createSetting(2131952665, -1, new int[]{4}));
        allSettings.add(createSetting(2131952819, 2131952820, new int[]{14, 8}));
        allSettings.add(createSetting(2131953112, 2131953160, new int[]{14, 5}));
        allSettings.add(createSetting(2131952821, 2131952822, new int[]{14, 9}));
        allSettings.add(createSetting(2131952154, 2131952839, new int[]{14, 18}));
        allSettings.add(createSetting(2131952808, 2131952809, new int[]{14}));
        allSettings.add(createSetting(2131952817, 2131952818, new int[]{14, 7}));
        allSettings.add(createSetting(2131953088, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952817, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952971, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952803, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952914, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952850, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952851, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952854, 2131952853, new int[]{14, 7}));
        allSettings.add(createSetting(2131952848, 2131952847, new int[]{14, 7}));
        allSettings.add(createSetting(2131952676, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952683, 2131952682, new int[]{14, 7}));
        allSettings.add(createSetting(2131953278, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131952916, 2131952915, new int[]{14, 7}));
        allSettings.add(createSetting(2131952656, -1, new int[]{14, 7}));
        allSettings.add(createSetting(2131953048, 2131953047, new int[]{6}));
        allSettings.add(createSetting(2131951646, -1, new int[]{6}));
        allSettings.add(createSetting(2131952640, -1, new int[]{6}));
        allSettings.add(createSetting(2131951645, -1, new int[]{6}));
        allSettings.add(createSetting(2131951647, -1, new int[]{6}));
        allSettings.add(createSetting(2131953006, -1, new int[]{6}));
        allSettings.add(createSetting(2131951648, -1, new int[]{6}));
        allSettings.add(createSetting(2131952118, 2131952117, new int[]{6}));
        allSettings.add(createSetting(2131952930, 2131952931, new int[]{6}));
        allSettings.add(createSetting(2131951643, -1, new int[]{6}));
        allSettings.add(createSetting(2131951865, -1, new int[]{6}));
        allSettings.add(createSetting(2131951650, -1, new int[]{6}));
        allSettings.add(createSetting(2131952806, -1, new int[]{13}));
        allSettings.add(createSetting(2131953177, -1, new int[]{13}));
        allSettings.add(createSetting(2131953179, -1, new int[]{13}));
        allSettings.add(createSetting(2131953174, -1, new int[]{13}));
        allSettings.add(createSetting(2131953170, -1, new int[]{13}));
        allSettings.add(createSetting(2131953178, -1, new int[]{13}));
        allSettings.add(createSetting(2131953176, -1, new int[]{13}));
        allSettings.add(createSetting(2131953173, -1, new int[]{13}));
        // A fresh list is returned rather than filling the field, and onCreate assigns it.
        return allSettings;
    }

    /**
     * Recomputes the visible rows from the current query.
     */
    private void filterSettings(String query) {
        // Clearing first means the old results never mix with the new ones, and an empty query
        // leaves the list empty.
        filteredSettings.clear();

        // An empty query shows nothing rather than every setting; the adapter is still notified so
        // old rows disappear.
        if (TextUtils.isEmpty(query)) {
            adapter.notifyDataSetChanged();
            return;
        }

        // allSettings is walked in order, so matches keep their catalogue order.
        for (PreferenceTab setting : allSettings) {
            // Matches if the query appears anywhere in the name or the key, ignoring case. For
            // example, query "Ab" becomes "ab" and matches a name "xaby". Lowercasing uses the
            // device's default locale.
            if (setting.getName().toLowerCase().contains(query.toLowerCase()) || setting.getKey().toLowerCase().contains(query.toLowerCase())) {
                filteredSettings.add(setting);
            }
        }

        // One full refresh per query. Item animations are turned off in setupLayoutManager, so the
        // list redraws without animating.
        adapter.notifyDataSetChanged();
    }

    /**
     * Protected so a subclass can change the search behaviour. It needs the adapter to exist
     * already.
     */
    protected void setupSearchField() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs on every change, including the clear button's setText(""), which
                // empties the results.
                filterSettings(charSequence.toString());

                // The button shows only while the field holds text, so it appears with the first
                // character and hides again when the field is emptied.
                if (clearButton != null) {
                    clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing search on the keyboard acts like tapping the first result.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text check makes sure a search on an empty field opens nothing. If the
                    // first result has no fragment class, onSettingClicked does nothing.
                    if (!filteredSettings.isEmpty() && !TextUtils.isEmpty(searchEditText.getText())) {
                        onSettingClicked(filteredSettings.get(0));
                    }
                    // The search action is always consumed, even when nothing opens, so the
                    // keyboard's default handling does not run.
                    return true;
                }
                // Other editor actions are left to the default handling.
                return false;
            }
        });

        // Hint
        searchEditText.setHint(2131952342);

        // Focus
        searchEditText.requestFocus();
    }

    /**
     * The adapter only holds a reference to this activity's filteredSettings, so creating it
     * before the catalogue is built is fine.
     */
    private void setupAdapter() {
        adapter = new SettingsAdapter();

        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Any touch on the list, including the start of a scroll, dismisses the keyboard so more
     * results can be seen.
     */
    private void setupTouchListener() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(SettingsSearchActivity.this, v);
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and rows still receive taps.
                return false;
            }
        });
    }

    /**
     * The null check skips all of this if the button is absent.
     */
    private void setupClearButton() {
        if (clearButton != null) {
            // If the drawable cannot be loaded, the button keeps its layout image but still gets
            // its click handler and starts hidden.
            Drawable drawable = ResourceUtils.getDrawable(SettingsSearchActivity.this, 2131231130);
            if (drawable != null) {
                // mutate() gives this drawable its own state, so the tint from
                // ThemeUtils.getDrawerStyle does not change other users of the same resource.
                Drawable wrapped = DrawableTint.wrap(drawable);
                drawable.mutate();
                DrawableTint.tint(wrapped, ThemeUtils.getDrawerStyle(this));

                clearButton.setImageDrawable(drawable);
            }

            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text goes through the TextWatcher, which empties the results
                    // and hides this button again.
                    searchEditText.setText("");
                }
            });

            // Starts hidden because the field starts empty.
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets a vertical linear list and then the adapter, in that order.
     */
    private void setupLayoutManager() {
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Without an item animator, the full refresh on each keystroke redraws at once.
        mRecyclerView.setItemAnimator(null);
        // The adapter is attached here, which is why onCreate calls this before setupSearchField.
        setupAdapter();
    }

    /**
     * Called from row taps and from the keyboard search action.
     */
    @Override
    public void onSettingClicked(PreferenceTab setting) {
        // Entries without a fragment class name cannot be opened, so the tap is ignored and the
        // screen stays open.
        if (!TextUtils.isEmpty(setting.getFragmentClassName())) {
            ActivityLauncher.openSettingsFragment(SettingsSearchActivity.this, setting.getFragmentClassName());
            // The exit animation must be set right after starting the new activity, before
            // finish().
            applyExitTransition();
            // Finishing removes the search screen from the back stack, so Back from the opened
            // page does not return here.
            finish();
        }
    }

    /**
     * A view over the activity's filteredSettings; it keeps no copy, so its contents always match
     * that list as of the last notify.
     */
    public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = layoutInflater.inflate(2131558634, parent, false);

            // Passes the activity as the click listener so taps reach onSettingClicked.
            return new SettingModelViewHolder(itemView, SettingsSearchActivity.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes filteredSettings directly, so that list must not change without a
            // notify, or positions can fall out of range.
            PreferenceTab preferenceTab = filteredSettings.get(position);
            final SettingModelViewHolder vh = (SettingModelViewHolder) holder;
            vh.bind(preferenceTab);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears recycled row holders so they do not keep showing the previous entry.
            if (holder instanceof SettingModelViewHolder) {
                ((SettingModelViewHolder) holder).clear();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing.
            if (filteredSettings == null) {
                return 0;
            } else {
                return filteredSettings.size();
            }
        }
    }

    /**
     * Empty on purpose: this screen needs no extra work when the base class attaches its content.
     */
    @Override
    protected void onContentAttached(View v) {
    }

    /**
     * Used by onSettingClicked right after starting the settings page.
     */
    @Override
    protected void applyExitTransition() {
        // 0 means no enter animation for the incoming screen; only this screen's exit is animated.
        overridePendingTransition(0, 2130772028);
    }
}

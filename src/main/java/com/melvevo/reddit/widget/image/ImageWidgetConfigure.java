/*
 * Lets the user set three display options for one image widget, loading saved values into
 * checkboxes and writing them back per widget id. initOptions reads each option from WidgetPrefs,
 * saveConfiguration writes the checkbox states back under the same appWidgetId, and
 * notifyWidgetUpdated asks ImageWidgetUpdater to refresh that widget using its stored refresh
 * interval. The appWidgetId field comes from the superclass.
 */
package com.melvevo.reddit.widget.image;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.melvevo.reddit.R;
import com.melvevo.reddit.widget.WidgetConfigureBase;

import app.settings.SettingsUtils;
import app.widget.WidgetPrefs;
import app.widget2.ImageWidgetUpdater;

public class ImageWidgetConfigure extends WidgetConfigureBase {

    @BindView(R.id.widget_show_title_check)
    CheckBox showTitleCheck;

    @BindView(R.id.widget_show_subreddit_check)
    CheckBox showSubredditCheck;

    @BindView(R.id.widget_show_nsfw_check)
    CheckBox showNsfwCheck;

    @Override
    protected void initOptions() {
        boolean showTitle = WidgetPrefs.getShowTitle(this, appWidgetId);
        showTitleCheck.setChecked(showTitle);

        boolean showSubreddit = WidgetPrefs.getShowSubreddit(this, appWidgetId);
        showSubredditCheck.setChecked(showSubreddit);

        // The NSFW checkbox is still set from the saved value when hidden, so a hidden box keeps
        // whatever was stored and saveConfiguration writes that same value back.
        boolean nsfw = WidgetPrefs.getNsfw(this, appWidgetId);
        showNsfwCheck.setChecked(nsfw);
        // Users not marked over 18 never see the NSFW option.
        showNsfwCheck.setVisibility(SettingsUtils.getInstance().isOver18() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.configure_image_widget;
    }

    @Override
    protected void saveConfiguration() {
        boolean showTitle = showTitleCheck.isChecked();
        WidgetPrefs.setShowTitle(this, appWidgetId, showTitle);

        boolean showSubreddit = showSubredditCheck.isChecked();
        WidgetPrefs.setShowSubreddit(this, appWidgetId, showSubreddit);

        boolean nsfw = showNsfwCheck.isChecked();
        WidgetPrefs.setNsfw(this, appWidgetId, nsfw);
    }

    @Override
    protected void notifyWidgetUpdated() {
        // The refresh interval is read back from WidgetPrefs rather than taken from this screen,
        // so the refresh uses whatever interval is already stored for this widget.
        ImageWidgetUpdater.refreshWidget(this, appWidgetId, WidgetPrefs.getRefreshMinutes(this, appWidgetId));
    }

}

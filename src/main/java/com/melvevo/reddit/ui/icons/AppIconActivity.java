/*
 * Shows a list of launcher icon styles and applies the one the user taps. onCreate builds five
 * AppIconItem entries and gives them to an AppIconAdapter, which binds each row through
 * AppIconViewHolder. Each row tap comes back to onIconSelected. There, pro styles can be
 * redirected to a subscription sheet, and every other tap calls setIcon and then shows a
 * confirmation.
 */
package com.melvevo.reddit.ui.icons;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.ImageLoader;
import app.config.RemoteConfig;
import app.settings.SettingsUtils;

import butterknife.ButterKnife;

import launcher.IconStyle;
import logging.Logger;

import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ToolbarActivity;
import com.melvevo.reddit.ui.customviews.EmptyRecyclerView;
import com.melvevo.reddit.ui.customviews.EmptyStateView;

import java.util.ArrayList;
import java.util.List;
import com.afollestad.materialdialogs.MaterialDialog;

public class AppIconActivity extends ToolbarActivity implements AppIconViewHolder.OnIconClickListener {
    private AppIconAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("Manage OnCreate");

        setContentView(R.layout.activity_app_icon);
        ButterKnife.bind(this);
        setupDefaultToolbar();

        findViewById(R.id.app_bar_layout).setVisibility(View.GONE);

        // The activity is passed as the click listener, so a row tap created by the adapter ends
        // up in onIconSelected here.
        adapter = new AppIconAdapter(this, ImageLoader.with(this));

        List<AppIconItem> items = new ArrayList<>();
        // List order is row order. The last argument is the pro flag: DEFAULT and GREY are free,
        // while VIVID, METAL and YELLOW are pro.
        items.add(new AppIconItem(R.mipmap.ic_launcher, IconStyle.DEFAULT, "Boost", false));
        items.add(new AppIconItem(R.mipmap.ic_launcher_grey, IconStyle.GREY, "Boost", false));
        items.add(new AppIconItem(R.mipmap.ic_launcher_vivid, IconStyle.VIVID, "Boost", true));
        items.add(new AppIconItem(R.mipmap.ic_launcher_metal, IconStyle.METAL, "Boost", true));
        items.add(new AppIconItem(R.mipmap.ic_launcher_yellow, IconStyle.YELLOW, "Boost", true));
        adapter.setIcons(items);

        // The empty-state view has no button and only describes the lack of icons. The list
        // receives it below through setEmptyView.
        final EmptyStateView emptyView = (EmptyStateView) findViewById(R.id.empty_state_view);
        emptyView.setButtonVisible(false);
        emptyView.setIconDrawable(R.drawable.ic_app_icon);
        emptyView.setText(R.string.no_icons);

        // RecyclerView
        EmptyRecyclerView listView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        listView.setEmptyView(emptyView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onViewCreated(View view) {

    }

    @Override
    public void onIconSelected(AppIconItem icon) {
        // A pro icon is blocked only when all three conditions hold. For example, METAL with
        // subscriptions enabled and isBpEnabled false opens the pro sheet and leaves the icon
        // unchanged. With subscriptions disabled, the same tap applies METAL.
        if (RemoteConfig.isSubscriptionsEnabled() && !SettingsUtils.getInstance().isBpEnabled() && icon.isPro()) {
            showBottomSheetPro();
            return;
        }

        // set the icon
        setIcon(icon.style);

        // Any style other than DEFAULT shows a dialog asking for an app restart. Choosing DEFAULT
        // only shows a success toast.
        if (icon.style != IconStyle.DEFAULT) {
            new MaterialDialog.Builder(this)
                    .title(R.string.icon_changed)
                    .content(R.string.restart_app_icon)
                    .positiveText(R.string.ok)
                    .show();
        } else {
            showToastMessage(R.string.success);
        }
    }
}

package com.melvevo.reddit.ui.activities;

import app.util.AppUtils;
import app.util.ThemeUtils;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.melvevo.reddit.R;

/**
 * Base of the screens with a toolbar. Subclasses set their layout and call ButterKnife.bind and
 * one of the setupToolbar methods in onCreate; the edge-to-edge insets are applied once onCreate
 * has finished.
 */
public abstract class ToolbarActivity extends BaseActivity2 {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Null in layouts without an app bar.
     */
    @BindView(R.id.app_bar_layout)
    protected AppBarLayout appBarLayout;

    /**
     * The root view of the layout set with setContentView.
     */
    protected View content;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass has bound its views by now.
        configureEdgeToEdge();
        onViewCreated(content);
        onViewReady(content);
        onContentAttached(content);
    }

    /**
     * The toolbar moves below the status bar, the content keeps clear of side cutouts and the
     * status bar takes the toolbar colour.
     */
    protected void configureEdgeToEdge() {
        if (toolbar != null) {
            AppUtils.applyTopMarginInsets(toolbar);
        }
        if (content != null) {
            applyContentInsets(content);
        }
        applyToolbarColor(ThemeUtils.getToolbarColor(this));
    }

    protected void applyContentInsets(View content) {
        AppUtils.applyHorizontalInsets(content);
    }

    /**
     * With force the view's bottom is padded for the navigation bar.
     */
    protected void applyNavigationInsets(View content, boolean force) {
        if (force) {
            AppUtils.applyBottomPaddingInsets(content);
        }
    }

    // Hooks that run with the content view once onCreate has finished.

    protected void onViewCreated(View view) {
    }

    protected void onViewReady(View view) {
    }

    protected void onContentAttached(View view) {
    }

    /**
     * Colours the status bar behind the toolbar.
     */
    protected void applyToolbarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    protected void applyStatusBarColor(int color) {
        applyToolbarColor(color);
    }

    protected void applyProtections(int color) {
        applyToolbarColor(color);
    }

    /**
     * Dark status bar icons by day, light ones at night.
     */
    protected void updateSystemBars(boolean night) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!night);
    }

    /**
     * Makes the toolbar the action bar.
     *
     * @param showTitle shows the activity title; off for screens with their own title views
     * @param showHomeAsUp shows the back arrow, which closes the screen
     * @param colorize gives the toolbar the theme's toolbar colour
     */
    protected void setupToolbar(boolean showTitle, boolean showHomeAsUp, boolean colorize) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
        if (colorize) {
            setToolbarColor(toolbar);
        }
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarClick(v);
            }
        });
    }

    protected void setupToolbar() {
        setupToolbar(true, true, true);
    }

    protected void setupDefaultToolbar() {
        setupToolbar();
    }

    protected void initToolbar() {
        setupToolbar();
    }

    protected void configureToolbar(boolean showTitle, boolean showHomeAsUp, boolean colorize) {
        setupToolbar(showTitle, showHomeAsUp, colorize);
    }

    protected void applyTheme(boolean showTitle, boolean showHomeAsUp, boolean colorize) {
        setupToolbar(showTitle, showHomeAsUp, colorize);
    }

    protected void onToolbarClick(View v) {
    }

    /**
     * Runs as the screen closes through the back arrow; no animation by default.
     */
    protected void applyExitTransition() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            applyExitTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

package com.melvevo.reddit.ui.activities;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;

import com.melvevo.reddit.R;

/**
 * Base of the screens that bind their own toolbar field. The window content holds the layout and
 * serves as the protection layout for the system bar insets.
 */
public abstract class BaseActivity extends ToolbarActivity {

    protected View protectionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFromIntent();
    }

    /**
     * Reads the screen's arguments from the intent; nothing to read here.
     */
    protected void setupFromIntent() {
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        protectionLayout = findViewById(android.R.id.content);
    }

    /**
     * Like ToolbarActivity, but the toolbar is found by its id, since subclasses bind it to
     * their own field.
     */
    @Override
    protected void configureEdgeToEdge() {
        View bar = findViewById(R.id.toolbar);
        if (bar != null) {
            AppUtils.applyTopMarginInsets(bar);
        }
        super.configureEdgeToEdge();
    }

    /**
     * Runs after finish when the screen is closed from the toolbar.
     */
    protected void applyCloseTransition() {
        applyExitTransition();
    }
}

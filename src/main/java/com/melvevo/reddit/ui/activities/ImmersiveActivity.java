/*
 * Base for full-screen media viewers. After the shared theme setup, it overlays a translucent
 * immersive style, lays content out behind the system bars and lets subclasses hide or show the
 * status bar. The immersiveEnabled flag is true while system UI is shown and false once it is
 * hidden; toggleImmersiveMode flips between the two states, and the auto-hide timer only ever
 * hides. On destroy, the flag is saved as the media overlay visibility setting and the timer is
 * cancelled. Both Up and Back finish with a slide-down exit.
 */
package com.melvevo.reddit.ui.activities;

import app.settings.SettingsUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.melvevo.reddit.R;

public abstract class ImmersiveActivity extends BaseActivity2 {

    /**
     * Starts true, meaning system UI is visible.
     */
    protected boolean immersiveEnabled = true;

    // Auto hide
    private final Handler hideHandler = new Handler();
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private final Runnable hideRunnable = this::onHideTimeout;

    // Intent
    int accentColor;

    protected void applyImmersiveTheme() {
        getTheme().applyStyle(R.style.DarkTheme_AppCompat_Translucent_Immersive, true);
    }

    /**
     * Replaces the base colouring, which runs inside BaseActivity2.onCreate: the status bar
     * becomes transparent over the content and the navigation bar black.
     */
    protected void colorize() {
        Window window = getWindow();
        // Set the status bar color
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
    }

    private void setLayoutFullscreenFlags() {
        // Sets the whole visibility value instead of OR-ing into it, which clears any flags set
        // earlier.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void onHideTimeout() {
        // Hide the overlay
        if (immersiveEnabled) {
            toggleImmersiveMode();
        }

        hideHandler.removeCallbacks(hideRunnable);
    }

    private void cancelHideTimer() {
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
    }

    public void scheduleAutoHide() {
        // Removing first restarts the 3-second countdown: calls at 0 s and 2 s lead to a hide at 5
        // s.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 3000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied after the base styles with force true, so its attributes take precedence.
        this.applyImmersiveTheme();

        if (getIntent() != null) {
            this.accentColor = getIntent().getIntExtra("accent_color", -100000000);
        }

        this.setLayoutFullscreenFlags();
    }

    /**
     * Records the toolbar style for the recreate check but, unlike the base, applies no toolbar
     * style.
     */
    @Override
    protected void setToolbarTheme() {
        currentToolbarTheme = SettingsUtils.getInstance().getToolbarStyleValue();
    }

    @Override
    protected void tintMenu(Menu menu) {
        // No tint
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            closeWithAnimation();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeWithAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stores whether system UI was showing at the moment of destroy.
        SettingsUtils.getInstance().setMediaOverlayVisible(this.immersiveEnabled);

        cancelHideTimer();
    }

    /**
     * enterImmersiveMode and exitImmersiveMode set the same state as the matching branch of
     * toggleImmersiveMode.
     */
    protected void enterImmersiveMode() {
        applyImmersiveFlags();
        immersiveEnabled = false;
    }

    protected void exitImmersiveMode() {
        showSystemUi();
        immersiveEnabled = true;
    }

    protected void toggleImmersiveMode() {
        if (immersiveEnabled) {
            applyImmersiveFlags();
            immersiveEnabled = false;
        } else {
            showSystemUi();
            immersiveEnabled = true;
        }
    }

    /**
     * Adds FULLSCREEN to hide the status bar while keeping the layout flags, so content does not
     * shift.
     */
    protected void applyImmersiveFlags() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    protected void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * No enter animation; the closing activity slides down.
     */
    protected void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

}

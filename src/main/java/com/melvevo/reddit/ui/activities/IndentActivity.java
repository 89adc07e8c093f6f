/*
 * Lets the user edit the comment indent colors. Ten labelled views each show one entry of the
 * colors array; a tap opens a color picker tagged with that view's index, and the chosen color is
 * written back and the views redrawn. Colors stay in memory and reach settings only through the
 * save menu item. Back and home always ask before leaving, and the match-header button reverses
 * the order of entries one to ten.
 */
package com.melvevo.reddit.ui.activities;

import app.settings.SettingsUtils;
import app.util.AppConstants;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvevo.reddit.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

public class IndentActivity extends ToolbarActivity implements ColorChooserDialog.ColorCallback {

    /**
     * The ten views map to colors[1] through colors[10]; colors[0] is never shown or edited here.
     */
    @BindViews({R.id.indent_1, R.id.indent_2, R.id.indent_3, R.id.indent_4, R.id.indent_5, R.id.indent_6, R.id.indent_7, R.id.indent_8, R.id.indent_9, R.id.indent_10})
    public TextView[] indentViews;

    // Settings
    int[] colors;

    @Override
    public void onBackPressed() {
        // shouldConfirmExit always returns true, so back always opens the dialog.
        if (shouldConfirmExit()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indent);
        ButterKnife.bind(this);
        setupToolbar();

        colors = SettingsUtils.getInstance().getCommentColors(this);

        for (int i = 0; i < indentViews.length; i++) {
            // The index tag is passed on as the dialog tag, as a string, which ties the picker
            // result to its view.
            indentViews[i].setTag(i);
            indentViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showColorPicker(String.valueOf(v.getTag()));
                }
            });
        }

        refreshIndentViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_indent, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (shouldConfirmExit()) {
                showExitDialog();
            } else {
                finish();
            }
            // Home is consumed here, so the superclass never sees it.
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            // After saving and finishing, the item still falls through to the superclass.
            saveIndentColors();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean shouldConfirmExit() {
        return true;
    }

    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.signout_confirm)
                .positiveColor(AppConstants.paletteColor13)
                .positiveText(R.string.dialog_yes)
                .negativeText(R.string.dialog_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Confirming leaves without saving; only saveIndentColors writes the
                        // colors.
                        finish();
                    }
                })
                .show();
    }

    private void saveIndentColors() {
        // Stores the whole array, including the untouched colors[0].
        SettingsUtils.getInstance().setCommentColors(colors);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void showColorPicker(String id) {
        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.color_picker)
                .tag(id)
                .allowUserColorInputAlpha(true)
                .dynamicButtonColor(true);
        // Colors are offset by one from the view index
        builder.preselect(colors[Integer.valueOf(id) + 1]);
        // The result arrives in onColorSelection with the same tag.
        builder.show(this);

    }

    private void refreshIndentViews() {
        for (int i = 0; i < indentViews.length; i++) {
            indentViews[i].setBackgroundColor(colors[i + 1]);
            // The label shows the 1-based level and the color in lowercase hex: 0xFF2196F3 shows
            // as "#ff2196f3". toHexString drops leading zeros, so an alpha below 0x10 gives fewer
            // than eight digits.
            indentViews[i].setText(getString(R.string.comment_resource_indent, (i + 1), "#" + Integer.toHexString(colors[i + 1])));
        }
    }

    // Color picker callbacks
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int color) {

        // Tag "3" maps to colors[4], the fourth indent view.
        int id = Integer.valueOf(dialog.tag());
        colors[id + 1] = color;

        refreshIndentViews();
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {

    }

    @OnClick(R.id.btn_match_header)
    public void invertColors() {
        // Entry 0 stays in place, and entries 1 to 10 trade ends: colors[1] swaps with colors[10],
        // colors[2] with colors[9], and so on. colors needs at least 11 entries.
        int[] invertedPalette = new int[11];
        invertedPalette[0] = colors[0];
        invertedPalette[1] = colors[10];
        invertedPalette[2] = colors[9];
        invertedPalette[3] = colors[8];
        invertedPalette[4] = colors[7];
        invertedPalette[5] = colors[6];
        invertedPalette[6] = colors[5];
        invertedPalette[7] = colors[4];
        invertedPalette[8] = colors[3];
        invertedPalette[9] = colors[2];
        invertedPalette[10] = colors[1];
        // The new array replaces the old one, and the change stays unsaved until Save is chosen.
        colors = invertedPalette;
        refreshIndentViews();
    }
}

/*
 * Shows a multi-choice filter dialog over six media kinds, pre-checking the kinds SettingsUtils
 * reports as enabled, and writes the chosen set back when the dialog reports the selection.
 * Indexes 0 to 5 tie each filter to a row of filters_options, to a SettingsUtils getter when
 * building the initial checks and to a setter when saving. After a save the listener is notified;
 * an unchanged selection skips both the save and the callback. The neutral button opens the filter
 * settings screen.
 */
package com.melvevo.reddit.ui.customviews;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvevo.reddit.R;
import com.melvevo.reddit.ui.activities.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import app.settings.SettingsUtils;
import app.util.AppUtils;

public class OptionsDialogHelper {
    Context context;
    OptionsListener listener;

    public interface OptionsListener {
        void onOptionsChanged();
    }

    /**
     * Row indexes into filters_options, in the order image, gif, album, video, self, link. The
     * switch below repeats the same numbers as literals.
     */
    final int optionZero = 0;
    final int optionOne = 1;
    final int optionTwo = 2;
    final int optionThree = 3;
    final int optionFour = 4;
    final int optionFive = 5;

    public OptionsDialogHelper(Context context, OptionsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showOptionsDialog() {
        // Called before any of the is*Enabled reads below, so those reads see its effect.
        SettingsUtils.getInstance().resetMediaFilters();
        List<Integer> list = new ArrayList<>();
        if (SettingsUtils.isImageEnabled()) {
            list.add(optionZero);
        }
        if (SettingsUtils.isGifEnabled()) {
            list.add(optionOne);
        }
        if (SettingsUtils.isAlbumEnabled()) {
            list.add(optionTwo);
        }
        if (SettingsUtils.isVideoEnabled()) {
            list.add(optionThree);
        }
        if (SettingsUtils.isSelfEnabled()) {
            list.add(optionFour);
        }
        if (SettingsUtils.isLinkEnabled()) {
            list.add(optionFive);
        }
        // The enabled indexes are copied into the Integer array the dialog takes as its
        // pre-checked rows. For example, image and video enabled gives {0, 3}.
        Integer[] initial = new Integer[list.size()];

        for (int i = 0; i < list.size(); i++) {
            initial[i] = list.get(i);
        }

        new MaterialDialog.Builder(context)
                .title(R.string.filters)
                .items(R.array.filters_options)
                .itemsCallbackMultiChoice(
                        initial,
                        new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // No changes
                                if (AppUtils.arraysEqual(initial, which)) {
                                    Logger.log("No changes");
                                    return true;
                                }

                                // All six flags are cleared first and then only the selected
                                // indexes are turned back on, so every unchecked row ends up
                                // disabled.
                                SettingsUtils.getInstance().setImageEnabled(false);
                                SettingsUtils.getInstance().setGifEnabled(false);
                                SettingsUtils.getInstance().setAlbumEnabled(false);
                                SettingsUtils.getInstance().setVideoEnabled(false);
                                SettingsUtils.getInstance().setSelfEnabled(false);
                                SettingsUtils.getInstance().setLinkEnabled(false);

                                // which and text are parallel arrays, so text[i] is the label of
                                // row which[i].
                                for (int i = 0; i < which.length; i++) {
                                    Logger.log("MainActivity Selected " + which[i] + " " + text[i]);
                                    switch (which[i]) {
                                        case 0:
                                            SettingsUtils.getInstance().setImageEnabled(true);
                                            break;
                                        case 1:
                                            SettingsUtils.getInstance().setGifEnabled(true);
                                            break;
                                        case 2:
                                            SettingsUtils.getInstance().setAlbumEnabled(true);
                                            break;
                                        case 3:
                                            SettingsUtils.getInstance().setVideoEnabled(true);
                                            break;
                                        case 4:
                                            SettingsUtils.getInstance().setSelfEnabled(true);
                                            break;
                                        case 5:
                                            SettingsUtils.getInstance().setLinkEnabled(true);
                                            break;
                                        // An index outside 0 to 5 is only logged and changes no
                                        // setting.
                                        default:
                                            Logger.log("MainActivity Nothing changed");
                                    }
                                }
                                // Persisted once, after every flag is set, and only then is the
                                // listener notified.
                                SettingsUtils.getInstance().saveMediaFilters();
                                if (listener != null) {
                                    listener.onOptionsChanged();
                                }
                                return true;
                            }
                        })
                .positiveText(R.string.action_ok).negativeText(R.string.action_cancel)
                .neutralText(R.string.menu_settings)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // This handler opens the filter settings screen and saves nothing itself.
                        ActivityLauncher.openFiltersSettings(context);
                    }
                }).show();
    }
}

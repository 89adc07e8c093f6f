package com.melvevo.reddit;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The drawn screen as a user meets it: a list's laid-out rows, the options of a row menu, a dialog's buttons. */
public final class Drawn {
    private Drawn() {
    }

    /** The laid-out row whose text holds the given words, or null. */
    public static View row(RecyclerView list, String words) {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) return list.getChildAt(i);
        }
        return null;
    }

    /** Scrolls the list, as a user would, until the row holding the words is laid out; returns it, or null. */
    public static View scrollTo(RecyclerView list, String words) {
        for (int i = 0; i < list.getAdapter().getItemCount() && row(list, words) == null; i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return row(list, words);
    }

    /** Clicks the option shown under this label in the menu dialog opened last. */
    public static void pick(String label) {
        ShadowLooper.idleMainLooper();
        List<String> seen = new ArrayList<>();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView options = root.findViewById(R.id.bb_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView title = options.getChildAt(i).findViewById(R.id.bb_option_title);
            seen.add(String.valueOf(title.getText()));
            if (label.contentEquals(title.getText())) {
                options.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + label + " in " + seen);
    }

    /** Clicks the positive button of the dialog opened last, as shown (its label and colour). */
    public static MaterialDialog confirm(String label) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialDialog confirmation = (MaterialDialog) dialog;
        View positive = confirmation.getActionButton(DialogAction.POSITIVE);
        if (!shows(positive, label)) throw new AssertionError("no button " + label);
        positive.performClick();
        ShadowLooper.idleMainLooper();
        return confirmation;
    }

    /** Whether the view or one inside it shows text holding the given words. */
    public static boolean shows(View view, String words) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(words)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }
}

package com.melvevo.reddit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The drawn screen as a user meets it: a list's laid-out rows, the options of a row menu, a dialog's buttons. */
public final class Drawn {
    private Drawn() {
    }

    /** The post titles (R.id.title) the activity shows, top to bottom. */
    public static List<String> titles(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.title, found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) texts.add(view.getText().toString());
        return texts;
    }

    /** The list row of the activity whose shown post title (R.id.title) is the given one, or null. */
    public static View row(Activity activity, String title) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), R.id.title, found);
        for (TextView view : found) {
            if (!view.getText().toString().equals(title)) continue;
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        return null;
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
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

    /** Taps the list row that shows the words, then runs what the tap posted. */
    public static void tapRow(RecyclerView list, String words) {
        row(list, words).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The first laid-out text view under root whose text contains the words, or null. */
    public static TextView text(View root, String words) {
        if (root instanceof TextView && root.getHeight() > 0 && ((TextView) root).getText().toString().contains(words)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), words);
                if (found != null) return found;
            }
        }
        return null;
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

    /** How many shown texts under the view hold the words. */
    public static int count(View view, String words) {
        int found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(words) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found += count(((ViewGroup) view).getChildAt(i), words);
        return found;
    }

    /** The first list under root, such as a menu dialog's. */
    public static RecyclerView list(View root) {
        return (RecyclerView) find(root, RecyclerView.class);
    }

    /** Clicks the option shown under this label in the menu dialog opened last. */
    public static void pick(String label) {
        ShadowLooper.idleMainLooper();
        List<String> seen = new ArrayList<>();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView options = root.findViewById(R.id.bb_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView title = options.getChildAt(i).findViewById(R.id.bb_option_title);
            if (title == null) continue; // a divider
            seen.add(String.valueOf(title.getText()));
            if (label.contentEquals(title.getText())) {
                options.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no option " + label + " in " + seen);
    }

    /** Clicks the item shown under this label in the popup menu (a drop-down window) opened last. */
    public static void popup(String label) {
        ShadowLooper.idleMainLooper();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView items = (ListView) find(windows.get(windows.size() - 1), ListView.class);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = (TextView) find(items.getChildAt(i), TextView.class);
            seen.add(String.valueOf(title.getText()));
            if (label.contentEquals(title.getText())) {
                items.performItemClick(items.getChildAt(i), i, items.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + label + " in " + seen);
    }

    /** The first view of the type under root, depth first. */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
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

    /** Opens, drawn, the screen that the last tap on from started. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        T next = Robolectric.buildActivity(type, intent).setup().visible().get();
        AppHost.settle(2000);
        return next;
    }
}

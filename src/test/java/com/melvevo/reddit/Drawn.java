package com.melvevo.reddit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Finds drawn views by the words they show and taps them as a finger would. */
public final class Drawn {
    private Drawn() {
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

    /** The first list under root, such as a menu dialog's. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows the words, then runs what the tap posted. */
    public static void tapRow(RecyclerView list, String words) {
        View row = text(list, words);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens, drawn, the screen that the last tap on from started. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        T next = Robolectric.buildActivity(type, intent).setup().visible().get();
        AppHost.settle(2000);
        return next;
    }
}

package com.melvevo.reddit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The list rows a screen has drawn, found by a text each row shows. */
public final class DrawnRows {
    private DrawnRows() {
    }

    /** The post titles (R.id.title) the activity shows, top to bottom. */
    public static List<String> titles(Activity activity) {
        return texts(activity.getWindow().getDecorView(), R.id.title);
    }

    /** The row of the activity's lists whose shown title is the given one, or null. */
    public static View row(Activity activity, String title) {
        return row(activity.getWindow().getDecorView(), R.id.title, title);
    }

    public static List<String> texts(View root, int id) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        List<String> texts = new ArrayList<>();
        for (TextView view : found) texts.add(view.getText().toString());
        return texts;
    }

    /** The list row (the child of a RecyclerView) holding the shown text view with this id and text, or null. */
    public static View row(View root, int id, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, id, found);
        for (TextView view : found) {
            if (!view.getText().toString().equals(text)) continue;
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
}

package app.adapter;

import android.graphics.drawable.Drawable;

import k5.j_2;

import ui.style.e_2;

/**
 * The setters return T, so calls can be chained when T is the item's own type.
 */
public interface IconItem<T> extends j_2<T> {

    boolean isHighlighted();

    u5.d_2 getIcon();

    e_2 getName();

    T setIcon(Drawable icon);

    T setTitle(String title);

    T setSubtitle(String subtitle);

    e_2 getSubtitle();
}

/*
 * Describes a list item with an icon, a name, a subtitle and a highlight state; its setters return
 * T, the type given to IIdentifyable.
 */
package app.adapter;

import android.graphics.drawable.Drawable;

import com.mikepenz.fastadapter.IIdentifyable;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;

public interface IconItem<T> extends IIdentifyable<T> {

    boolean isHighlighted();

    ImageHolder getIcon();

    StringHolder getName();

    T setIcon(Drawable icon);

    T setTitle(String title);

    T setSubtitle(String subtitle);

    StringHolder getSubtitle();
}

/*
 * Binds a drawer row with an icon, a name line and a description line into its view holder.
 * bindView resolves the background, icon and text colors from the item's TintSpec fields, each
 * paired with a theme attribute and a default color. It applies them through DrawerStyler and
 * picks the text for each line from descriptionVisible. It then loads the icon after cancelling
 * any earlier load on the reused ImageView. The fluent setters only store sources, so nothing
 * changes on screen until the adapter calls bindView on a holder made by createViewHolder.
 */
package app.ui.drawer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconItem;

import drawerutil.DrawerStyler;
import imageloader.ImageLoaderProvider;

import binding.ColorResolver;
import binding.ImageBinder;
import binding.TextBinder;

import java.util.List;

import res.AttrIds;
import res.ColorAttrs;
import res.ColorDefaults;
import res.ItemIds;
import res.LayoutIds;

import ui.style.ImageSource2;
import ui.style.TextSource;
import ui.style.TintSpec;

/**
 * A drawer item with an icon, a name and a description.
 */
public class PrimaryDrawerItem extends AbstractDrawerItem<PrimaryDrawerItem, PrimaryDrawerItem.PrimaryDrawerItemViewHolder> implements IconItem<PrimaryDrawerItem> {
    protected ImageSource2 icon;
    protected TextSource name;
    protected TextSource description;
    /**
     * Controls both lines. When true, the name line is shown and colored and the description line
     * gets the subtitle. When false, the name line is GONE and the description line shows the name
     * instead, if there is one.
     */
    protected boolean descriptionVisible = false;

    protected Typeface typeface = null;
    /**
     * Stores the last key, the sum of the two colors, with the state list built from them, so
     * binds with an unchanged sum reuse one ColorStateList.
     */
    protected Pair<Integer, ColorStateList> colorCache;

    /**
     * Read only through the getters and handed to ColorResolver together with a theme attribute
     * and a default color.
     */
    protected TintSpec enabledColor;
    protected TintSpec disabledColor;
    protected TintSpec tintColor;
    protected TintSpec selectedColor;

    @Override
    public void bindView(PrimaryDrawerItemViewHolder viewHolder, List payloads) {
        //call super
        super.bindView(viewHolder, payloads);

        // The root view gets the id and the enabled and selected state. setSelected on a view
        // group is passed down to its children, so the text views see the selection too.
        View view = viewHolder.itemView;

        Context ctx = view.getContext();

        //set the id for the view
        view.setId(hashCode());

        //set the enabled state
        view.setEnabled(isEnabled());

        //set the selected state
        view.setSelected(isSelected());


        //get the correct color for the background
        int selectedColor = resolveSelectedColor(ctx);
        //get the correct color for the text
        int iconColor = resolveIconColor(ctx);

        //get the correct color for the selected text
        int colorSelectedText = resolveTextColor(ctx);

        //set the background for the item
        DrawerStyler.applyBackground(ctx, viewHolder.view, selectedColor, isSelectable());

        //set the text for the name
        if (descriptionVisible) {
            // The name line is shown only in descriptionVisible mode. Otherwise it is hidden, and
            // its text is left from any earlier bind of this holder.
            viewHolder.nameView.setVisibility(View.VISIBLE);
            TextBinder.bind(getName(), viewHolder.nameView);
        } else {
            viewHolder.nameView.setVisibility(View.GONE);
        }

        //set the text for the description
        if (!descriptionVisible && getName() != null) {
            // Fallback: no visible description, but a name exists. For example, with
            // descriptionVisible false and name "Inbox", descriptionView shows "Inbox".
            TextBinder.bind(getName(), viewHolder.descriptionView);
        } else {
            // Reached when descriptionVisible is true, or when it is false and the name is null.
            // In both cases the subtitle is bound.
            TextBinder.bind(getSubtitle(), viewHolder.descriptionView);
        }

        //set the font
        if (getTypeface() != null) {
            // Applied to both lines only when a typeface was set; otherwise the views keep
            // whatever typeface they already had.
            viewHolder.nameView.setTypeface(getTypeface());
            viewHolder.descriptionView.setTypeface(getTypeface());
        }

        //set the colors for textViews
        if (descriptionVisible) {
            // Only the visible name line is recolored; the hidden one keeps the color from an
            // earlier bind.
            viewHolder.nameView.setTextColor(getTextColorStateList(iconColor, colorSelectedText));
        }
        // Both lines get the list from getTextColorStateList, which returns the same cached object
        // while the color sum is unchanged.
        viewHolder.descriptionView.setTextColor(getTextColorStateList(iconColor, colorSelectedText));

        // RecyclerView reuses holders across items, so any pending load tied to this ImageView is
        // cancelled before the new icon is bound.
        ImageLoaderProvider.getImageLoader().cancel(viewHolder.icon);

        ImageBinder.bind(getIcon(), viewHolder.icon, ImageLoaderProvider.ImageTypeTag.PROFILE_DRAWER_ITEM.name());

        //set the padding
        DrawerStyler.applyPadding(viewHolder.view);

        //trigger post bind view actions
        bindCommon(this, viewHolder.itemView);
    }

    /**
     * Enabled items use the enabled spec with the enabled attribute and default, and disabled
     * items use the disabled set. In bindView the result becomes the first color of the text state
     * list for both lines.
     */
    protected int resolveIconColor(Context ctx) {
        return this.isEnabled() ? ColorResolver.resolve(this.getEnabledColor(), ctx, ColorAttrs.enabled, ColorDefaults.enabled) : ColorResolver.resolve(this.getDisabledColor(), ctx, ColorAttrs.disabled, ColorDefaults.disabled);
    }

    public TintSpec getDisabledColor() {
        return disabledColor;
    }

    protected int resolveSelectedColor(Context ctx) {
        // The selectedAltColor theme flag, read with false as its fallback, decides which
        // attribute and default pair backs the same selectedColor spec.
        boolean altColor = DrawerStyler.getBoolean(ctx, AttrIds.selectedAltColor, false);
        return altColor ? ColorResolver.resolve(this.getSelectedColor(), ctx, ColorAttrs.selectedAlt, ColorDefaults.selectedAlt) : ColorResolver.resolve(this.getSelectedColor(), ctx, ColorAttrs.selected, ColorDefaults.selected);
    }

    public TintSpec getSelectedColor() {
        return selectedColor;
    }

    protected int resolveTextColor(Context ctx) {
        return ColorResolver.resolve(this.getTextColor(), ctx, ColorAttrs.text, ColorDefaults.text);
    }

    public TintSpec getTextColor() {
        return this.tintColor;
    }

    public TintSpec getEnabledColor() {
        return this.enabledColor;
    }

    // the state list is cached and only rebuilt when the colors change
    protected ColorStateList getTextColorStateList(@ColorInt int color, @ColorInt int selectedTextColor) {
        // The cache is rebuilt when it is empty or when the sum differs from the stored Integer
        // key. Example: colors 100 and 50 store key 150; a later bind with 100 and 60 gives 160,
        // so a new list is built and stored.
        if (colorCache == null || color + selectedTextColor != colorCache.first) {
            colorCache = new Pair<>(color + selectedTextColor, DrawerStyler.createColorStateList(color, selectedTextColor));
        }
        return colorCache.second;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public PrimaryDrawerItem.PrimaryDrawerItemViewHolder createViewHolder(View v) {
        return new PrimaryDrawerItem.PrimaryDrawerItemViewHolder(v);
    }

    @Override
    public PrimaryDrawerItem setSubtitle(String subtitle) {
        // Stored as description, which getSubtitle returns to bindView.
        this.description = new TextSource(subtitle);
        return this;
    }

    @Override
    public PrimaryDrawerItem setIcon(Drawable drawable) {
        this.icon = new ImageSource2(drawable);
        return this;
    }

    @Override
    public PrimaryDrawerItem setTitle(String title) {
        this.icon = new ImageSource2(title);
        return this;
    }

    public PrimaryDrawerItem withName(CharSequence name) {
        this.name = new TextSource(name);
        return this;
    }

    @Override
    public ImageSource2 getIcon() {
        return icon;
    }

    @Override
    public TextSource getName() {
        return name;
    }

    @Override
    public int getType() {
        return ItemIds.primaryDrawerItem;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.primaryLayout;
    }

    @Override
    public TextSource getSubtitle() {
        return description;
    }

    /**
     * our ViewHolder
     */
    public static class PrimaryDrawerItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView icon;
        private TextView nameView;
        private TextView descriptionView;

        /**
         * Looks up the three child views once for each inflated row, so bindView does not call
         * findViewById. The layout from getLayoutRes must contain these ids, or the fields stay
         * null.
         */
        private PrimaryDrawerItemViewHolder(View view) {
            super(view);
            this.view = view;
            this.icon = view.findViewById(ItemIds.primaryIcon);
            this.nameView = view.findViewById(ItemIds.name);
            this.descriptionView = view.findViewById(ItemIds.primaryDescription);
        }
    }
}

/*
 * Binds a drawer row whose name, description and icon each get a separately resolved color.
 * bindView takes the background color from the selectedAltColor theme flag, the name and
 * description colors from nameColor and disabledColor, and the icon tint from iconTint. It then
 * applies the text, the optional description, the typeface and the icon, and hands the tint and
 * the checked flag to ImageSource2. The fluent with and set methods only store sources and flags,
 * so changes show up on the next bindView.
 */
package app.ui.drawer;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.IconItem;

import drawerutil.DrawerStyler;

import binding.ColorResolver;
import binding.TextBinder;

import background.ColorStateFactory;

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
 * A drawer item with a tinted icon, a name and a description.
 */
public class SecondaryDrawerItem extends AbstractDrawerItem<SecondaryDrawerItem, SecondaryDrawerItem.SecondaryDrawerItemViewHolder> implements IconItem<SecondaryDrawerItem> {
    private ImageSource2 icon;

    private TextSource name;

    private TextSource description;

    /**
     * Set through withChecked and handed to ImageSource2.loadInto together with the icon tint at
     * bind time.
     */
    private boolean checked = false;

    private Typeface typeface = null;

    /**
     * Not read by isHighlighted. It stays false unless changed elsewhere.
     */
    private boolean selectable = false;

    private TintSpec disabledColor;

    private TintSpec nameColor;

    private TintSpec selectedColor;

    /**
     * Built by withIconTint from a color resource id, then resolved against the iconTint theme
     * attribute and default when the row is bound.
     */
    private TintSpec iconTint;

    @Override
    public void bindView(SecondaryDrawerItemViewHolder viewHolder, List payloads) {
        // call super method
        super.bindView(viewHolder, payloads);

        // The row's context, which every color resolution below needs for its theme attribute
        // lookup.
        Context ctx = viewHolder.itemView.getContext();

        // set the id
        viewHolder.itemView.setId(hashCode());

        // set enabled state
        viewHolder.itemView.setEnabled(isEnabled());

        // set selected state
        viewHolder.itemView.setSelected(isSelected());

        // get the correct color for the background
        int selectedColor = resolveSelectedColor(ctx);
        // get the correct color for the text
        int colorText = ColorResolver.resolve(getNameColor(), ctx, ColorAttrs.enabled, ColorDefaults.enabled);
        // get the correct color for the icon
        int iconColor = ColorResolver.resolve(getIconTint(), ctx, ColorAttrs.iconTint, ColorDefaults.iconTint);
        // get the correct color for the description
        int desColor = ColorResolver.resolve(getDisabledColor(), ctx, ColorAttrs.enabled, ColorDefaults.enabled);

        //set the background for the item
        ViewCompat.setBackground(viewHolder.view, ColorStateFactory.createRippleBackground(ctx, selectedColor, isSelectable()));

        // set the text for the name
        TextBinder.bind(getName(), viewHolder.nameView);
        // A plain color rather than a state list, so the name keeps this color whether or not the
        // row is selected.
        viewHolder.nameView.setTextColor(colorText);

        // set the text for the description
        TextBinder.bindOptional(getDescription(), viewHolder.descriptionView);
        // Colored from the disabledColor spec, which is resolved against the enabled attribute and
        // default.
        viewHolder.descriptionView.setTextColor(desColor);

        // set the font
        if (getTypeface() != null) {
            // The typeface is applied only when one was set; otherwise both views keep their
            // current typeface.
            viewHolder.nameView.setTypeface(getTypeface());
            viewHolder.descriptionView.setTypeface(getTypeface());
        }

        // set the color for icon
        ImageSource2.loadInto(icon, viewHolder.icon, iconColor, this.isChecked(), 2);

        // set the padding
        DrawerStyler.applyPadding(viewHolder.view);

        // trigger post bind view actions
        bindCommon(this, viewHolder.itemView);
    }

    public TextSource getDescription() {
        return description;
    }

    public TintSpec getDisabledColor() {
        return disabledColor;
    }

    public TintSpec getIconTint() {
        return iconTint;
    }

    protected int resolveSelectedColor(Context ctx) {
        boolean altColor = DrawerStyler.getBoolean(ctx, AttrIds.selectedAltColor, false);
        return altColor ? ColorResolver.resolve(this.getSelectedColor(), ctx, ColorAttrs.selectedAlt, ColorDefaults.selectedAlt) : ColorResolver.resolve(this.getSelectedColor(), ctx, ColorAttrs.selected, ColorDefaults.selected);
    }

    public TintSpec getSelectedColor() {
        return selectedColor;
    }

    public TintSpec getNameColor() {
        return nameColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public SecondaryDrawerItem.SecondaryDrawerItemViewHolder createViewHolder(View v) {
        return new SecondaryDrawerItem.SecondaryDrawerItemViewHolder(v);
    }

    public boolean isChecked(){
        return checked;
    }

    @Override
    public SecondaryDrawerItem setSubtitle(String subtitle) {
        this.description = new TextSource(subtitle);
        return this;
    }

    /**
     * set a icon drawable from resource
     */
    public SecondaryDrawerItem setIconRes(@DrawableRes int iconRes) {
        // setIcon, setTitle and setIconRes all write the single icon field, so the last call wins.
        this.icon = new ImageSource2(iconRes);
        return this;
    }

    public SecondaryDrawerItem withIconTint(int res){
        this.iconTint = TintSpec.ofResource(res);
        return this;
    }

    public SecondaryDrawerItem withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public SecondaryDrawerItem withName(CharSequence name) {
        this.name = new TextSource(name);
        return this;
    }

    @Override
    public boolean isHighlighted() {
        // Returns the parent's isSelectable result, the same value bindView passes to the ripple
        // background.
        return isSelectable();
    }

    @Override
    public SecondaryDrawerItem setIcon(Drawable drawable) {
        this.icon = new ImageSource2(drawable);
        return this;
    }

    @Override
    public SecondaryDrawerItem setTitle(String title) {
        this.icon = new ImageSource2(title);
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
        return ItemIds.secondaryDrawerItem;
    }

    @Override
    public int getLayoutRes() {
        return LayoutIds.secondaryLayout;
    }

    @Override
    public TextSource getSubtitle() {
        return description;
    }

    /**
     * Our ViewHolder
     */
    public static class SecondaryDrawerItemViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView icon;
        private TextView nameView;
        private TextView descriptionView;

        /**
         * The icon and description are found by secondary ids, and the name by the shared name id.
         * The secondary layout must define all three, or the fields stay null.
         */
        private SecondaryDrawerItemViewHolder(View view) {
            super(view);
            this.view = view;
            this.icon = view.findViewById(ItemIds.secondaryIcon);
            this.nameView = view.findViewById(ItemIds.name);
            this.descriptionView = view.findViewById(ItemIds.secondaryDescription);
        }
    }
}

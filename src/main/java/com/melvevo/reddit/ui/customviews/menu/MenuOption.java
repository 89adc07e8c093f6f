/*
 * Describes one menu entry as a mutable, chainable object: each with method sets one field and
 * returns the same instance, so an option and its nested sub-options can be built in one
 * expression. A second set of builder names, such as withId, withIcon and withColor, forwards onto
 * the same fields, so two names can overwrite each other. The object travels through a Parcel,
 * where writeToParcel and the Parcel constructor must handle fields in the same order. The divider
 * and iconName fields are left out of that round trip.
 */
package com.melvevo.reddit.ui.customviews.menu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MenuOption implements Parcelable {

    // General
    private int type;
    /**
     * Stays -1 until withIndex or withIcon assigns a value.
     */
    private int index = -1;
    private String title;

    // State
    private boolean enabled = true;
    private boolean clickable = true;
    private boolean closeOnSelect = true;

    // Icon
    private int iconRes;

    // Subtitle
    private String subtitle;
    private String value;

    // Description
    private String description;

    // Sub options
    private boolean expandable = false;
    /**
     * Null until withSubOptions, withOptions, setSubOptions or addSubOption sets it. A list passed
     * in is stored by reference, so later changes by the caller show up here.
     */
    private List<MenuOption> subOptions;

    // Selection
    private boolean checked = false;

    // Expansion
    private boolean expanded = false;

    // Badge count
    private int badgeCount = 0;

    // Divider below the entry (not parcelled)
    private boolean divider = false;

    // Name behind the icon URL (not parcelled)
    private String iconName;

    /**
     * Fields keep their declared defaults: enabled, clickable and closeOnSelect are true, index is
     * -1, and the rest are zero, false or null.
     */
    public MenuOption() {

    }

    public MenuOption withValue(String value) {
        this.value = value;
        return this;
    }

    public MenuOption withIndex(int index) {
        this.index = index;
        return this;
    }

    public MenuOption withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public MenuOption withTitle(String title) {
        this.title = title;
        return this;
    }

    public MenuOption withType(int type) {
        this.type = type;
        return this;
    }

    public MenuOption withExpandable(boolean expandable) {
        this.expandable = expandable;
        return this;
    }

    public MenuOption withSubOptions(List<MenuOption> subOptions) {
        this.subOptions = subOptions;
        return this;
    }

    public MenuOption withDescription(String description) {
        this.description = description;
        return this;
    }

    public MenuOption withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public MenuOption withIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Creates the list on first use, so it works on a fresh option; a list given earlier through
     * withSubOptions is appended to in place.
     */
    public MenuOption addSubOption(MenuOption subOption) {
        if (this.subOptions == null) this.subOptions = new ArrayList<>();
        this.subOptions.add(subOption);
        return this;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<MenuOption> getSubOptions() {
        return subOptions;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * False for both a null and an empty list.
     */
    public boolean hasSubOptions() {
        return (subOptions != null && !subOptions.isEmpty());
    }


    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCloseOnSelect() {
        return closeOnSelect;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSubOptions(List<MenuOption> subOptions) {
        this.subOptions = subOptions;
    }

    /**
     * True if either the flag is set or sub-options exist. For example, expandable false with one
     * sub-option still gives true, so withExpandable(false) cannot turn that off.
     */
    public boolean isExpandable() {
        return expandable || hasSubOptions();
    }

    public MenuOption withExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public MenuOption withBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
        return this;
    }

    public MenuOption withChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public MenuOption withClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    // The names below are the ones the menu builders use; each sets or reads one of the fields
    // above: the id is the type, the title resource is iconRes, the icon drawable is index, the
    // colour is badgeCount, the icon URL is title, the data is value, a separator is a checked
    // (plain) row and a cancel button an expanded (button) row.
    public MenuOption withId(int id) {
        return withType(id);
    }

    public MenuOption setId(int id) {
        return withType(id);
    }

    /**
     * Returns type, the same field withId and setId write.
     */
    public int getId() {
        return type;
    }

    public MenuOption withTitleRes(int titleRes) {
        return withIconRes(titleRes);
    }

    public MenuOption withLabel(int labelRes) {
        return withIconRes(labelRes);
    }

    public MenuOption setTitle(int titleRes) {
        return withIconRes(titleRes);
    }

    public MenuOption withIcon(int drawableRes) {
        return withIndex(drawableRes);
    }

    public MenuOption withIconUrl(String iconUrl) {
        return withTitle(iconUrl);
    }

    public MenuOption withIconName(String iconName) {
        this.iconName = iconName;
        return this;
    }

    /**
     * Overload of withTitle(String): an int argument goes to iconRes, while a String goes to
     * title, so the argument type decides which field is filled.
     */
    public MenuOption withTitle(int titleRes) {
        return withIconRes(titleRes);
    }

    public MenuOption withColor(int color) {
        return withBadgeCount(color);
    }

    public MenuOption withIconColor(int color) {
        return withBadgeCount(color);
    }

    public MenuOption withOptions(List<MenuOption> options) {
        return withSubOptions(options);
    }

    public MenuOption asSeparator(boolean separator) {
        return withChecked(separator);
    }

    public MenuOption setCancelButton(boolean cancelButton) {
        return withExpanded(cancelButton);
    }

    public MenuOption withDivider(boolean divider) {
        this.divider = divider;
        return this;
    }

    /**
     * Both getData and getUrl return value, the string that withValue sets and getValue also
     * returns.
     */
    public String getData() {
        return value;
    }

    public String getUrl() {
        return value;
    }

    /**
     * Fields are written in a fixed order from type to badgeCount, and each boolean becomes one
     * byte, 1 or 0. Sub-options go through writeList, which parcels each nested MenuOption with
     * this same method. A new field must be added here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.index);
        dest.writeString(this.title);
        dest.writeInt(this.iconRes);
        dest.writeString(this.subtitle);
        dest.writeString(this.value);
        dest.writeString(this.description);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clickable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.closeOnSelect ? (byte) 1 : (byte) 0);
        dest.writeList(this.subOptions);
        dest.writeByte(this.expandable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.badgeCount);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and any nonzero byte reads back
     * as true.
     */
    protected MenuOption(Parcel in) {
        this.type = in.readInt();
        this.index = in.readInt();
        this.title = in.readString();
        this.iconRes = in.readInt();
        this.subtitle = in.readString();
        this.value = in.readString();
        this.description = in.readString();
        this.enabled = in.readByte() != 0;
        this.clickable = in.readByte() != 0;
        this.closeOnSelect = in.readByte() != 0;
        // A fresh ArrayList is made before readList fills it, so after unparcelling subOptions is
        // not null even if null was written.
        this.subOptions = new ArrayList<>();
        // The class's own loader lets readList rebuild the nested MenuOption entries.
        in.readList(this.subOptions, MenuOption.class.getClassLoader());
        this.expandable = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.expanded = in.readByte() != 0;
        this.badgeCount = in.readInt();
    }

    /**
     * Lets the platform rebuild options from a Parcel, including the nested ones inside a
     * sub-option list.
     */
    public static final Parcelable.Creator<MenuOption> CREATOR = new Parcelable.Creator<MenuOption>() {
        @Override
        public MenuOption createFromParcel(Parcel source) {
            return new MenuOption(source);
        }

        @Override
        public MenuOption[] newArray(int size) {
            return new MenuOption[size];
        }
    };
}

/*
 * Shared base for subscribable entries: it adds a display name, an icon URL and a color string on
 * top of ThingModel, and parcels them after ThingModel's own fields. Subclasses extend the Parcel
 * layout by calling this class's writeToParcel and Parcel constructor first.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public abstract class SubscriptionModel extends ThingModel implements Parcelable {

    String displayName;
    String iconUrl;
    String color;

    /*

    GETTERS

     */

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getColor() {
        return color;
    }

    public boolean hasIcon() {
        return !TextUtils.isEmpty(iconUrl);
    }

    public boolean hasColor() {
        // A color counts only when it starts with '#': "#123456" passes, while "123456" and an
        // empty string do not.
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    /*

    SETTERS

     */

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public void setColor(String colour) {
        this.color = colour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ThingModel's fields are written first; the Parcel constructor reads in the same order,
        // followed by displayName, iconUrl and color.
        super.writeToParcel(dest, flags);
        dest.writeString(this.displayName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.color);
    }

    public SubscriptionModel() {
    }

    protected SubscriptionModel(Parcel in) {
        super(in);
        this.displayName = in.readString();
        this.iconUrl = in.readString();
        this.color = in.readString();
    }
}

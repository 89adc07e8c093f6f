/*
 * Base Parcelable model with a name, an id and a permalink, all protected so subclasses can set
 * them directly. Equality and hashCode both use exactly these three fields and treat nulls safely,
 * so objects that are equal also hash alike. Parcelling writes the three strings in a fixed order,
 * and the Parcel constructor reads them back in that order.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base parcelable model holding a name, an id and a permalink.
 */
public class ThingModel implements Parcelable {

    /**
     * Android rebuilds instances through this, calling the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ThingModel> CREATOR = new Parcelable.Creator<ThingModel>() {
        public ThingModel createFromParcel(Parcel source) {
            return new ThingModel(source);
        }

        public ThingModel[] newArray(int size) {
            return new ThingModel[size];
        }
    };

    protected String name;

    protected String id;

    protected String permalink;

    public ThingModel() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermalink() {
        return permalink;
    }

    public void setPermalink(final String permalink) {
        this.permalink = permalink;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThingModel)) return false;

        ThingModel voteModel = (ThingModel) o;

        // A field that is null on both sides counts as equal; any single differing field makes the
        // objects unequal.
        if (name != null ? !name.equals(voteModel.name) : voteModel.name != null) return false;
        if (id != null ? !id.equals(voteModel.id) : voteModel.id != null) return false;
        return permalink != null ? permalink.equals(voteModel.permalink) : voteModel.permalink == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Example: name "a" (hash 97) with null id and permalink gives (97*31+0)*31+0 = 93217.
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (permalink != null ? permalink.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.permalink);
    }

    protected ThingModel(Parcel in) {
        // Reads in the order writeToParcel writes; changing only one side shifts every later
        // field.
        this.name = in.readString();
        this.id = in.readString();
        this.permalink = in.readString();
    }

}

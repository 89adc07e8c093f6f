/*
 * Wraps an instance block entry as a parcelable list item. The constructor copies the id, name,
 * icon, banner, publish date and domain, and falls back to the instance's domain and empty strings
 * when no site is attached. compareTo orders items by name, ignoring case. writeToParcel and the
 * Parcel constructor must keep the same field order, or an item passed between components is
 * rebuilt with shifted values.
 */
package com.melvevo.lemmy.ui.instance;

import app.avatars.UserTextFormatter;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.datatypes.Instance;
import com.melvevo.lemmy.datatypes.InstanceBlockView;
import com.melvevo.lemmy.datatypes.Site;
import com.melvevo.reddit.models.reddit.ThingModel;

import java.util.Date;

public class InstanceModel extends ThingModel implements Comparable<InstanceModel> {

    String actorId;
    String icon;
    String banner;
    /**
     * The counts, actorId, summary and nsfw are not set by the constructor below, so they hold 0,
     * null or false unless they are restored from a Parcel.
     */
    int postCount, commentCount, userCount, subscriberCount;
    Date published;
    String summary;
    String domain;
    boolean nsfw;
    int id2;


    public InstanceModel(InstanceBlockView instanceBlockView) {
        Site site = instanceBlockView.getSite();
        final Instance instance = instanceBlockView.getInstance();

        // The numeric id is kept twice: as a string in the inherited id and as an int in id2.
        id = String.valueOf(instance.getId());
        name = site != null ? site.getName() : instance.getDomain();
        icon = site != null ? site.getIcon() : "";
        banner = site != null ? site.getBanner() : "";
        published = UserTextFormatter.parseDate(instance.getPublished());
        domain = instance.getDomain();
        id2 = instance.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compare two instances by their name
     */
    @Override
    public int compareTo(InstanceModel another) {
        // For example, "beehaw" sorts before "Lemmy" because case is ignored. A plain compareTo
        // would put "Lemmy" first, since 'L' has a lower char value than 'b'.
        return getName().compareToIgnoreCase(another.getName());
    }

    /**
     * Getters
     */

    @Override
    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDomain() {
        return domain;
    }

    public int getId2() {
        return id2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.actorId);
        dest.writeString(this.icon);
        dest.writeString(this.banner);
        dest.writeInt(this.postCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.userCount);
        dest.writeInt(this.subscriberCount);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.published != null ? this.published.getTime() : -1);
        dest.writeString(this.summary);
        dest.writeString(this.domain);
        dest.writeByte(this.nsfw ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id2);
    }

    protected InstanceModel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, starting with the
        // parent's. A new field must go at the same position in both methods.
        super(in);
        this.actorId = in.readString();
        this.icon = in.readString();
        this.banner = in.readString();
        this.postCount = in.readInt();
        this.commentCount = in.readInt();
        this.userCount = in.readInt();
        this.subscriberCount = in.readInt();
        long tmpPublished = in.readLong();
        this.published = tmpPublished == -1 ? null : new Date(tmpPublished);
        this.summary = in.readString();
        this.domain = in.readString();
        this.nsfw = in.readByte() != 0;
        this.id2 = in.readInt();
    }

    public static final Parcelable.Creator<InstanceModel> CREATOR = new Parcelable.Creator<InstanceModel>() {
        @Override
        public InstanceModel createFromParcel(Parcel source) {
            return new InstanceModel(source);
        }

        @Override
        public InstanceModel[] newArray(int size) {
            return new InstanceModel[size];
        }
    };
}

/*
 * Holds per-comment tree state for a threaded view on top of PublicContributionModel: depth, child
 * count, expansion, visibility and selection. Depth 0 means a top-level comment, and any larger
 * depth means it has a parent. The Parcel form carries depth, expanded, childCount and visible
 * after the parent's fields; selected is not written, so it comes back false after a round trip.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentViewModel extends PublicContributionModel {

    // Tree values
    protected boolean expanded = true;
    protected int childCount = 0;
    protected boolean visible = true;
    protected boolean selected = false;
    protected int depth;

    public CommentViewModel() {
        super();
    }

    /*
     * Tree getters
     */

    public int getChildCount() {
        return childCount;
    }

    public int getDepth() {
        return depth;
    }

    public boolean hasParent() {
        return depth > 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isTopLevel() {
        return depth == 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDepth(int level) {
        this.depth = level;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; subclasses such as
        // CommentModel append their own fields after these.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.depth);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.childCount);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    /**
     * Public so that subclasses can chain their own Parcel constructors through it.
     */
    public CommentViewModel(Parcel in) {
        super(in);
        this.depth = in.readInt();
        this.expanded = in.readByte() != 0;
        this.childCount = in.readInt();
        this.visible = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommentViewModel> CREATOR = new Parcelable.Creator<CommentViewModel>() {
        @Override
        public CommentViewModel createFromParcel(Parcel source) {
            return new CommentViewModel(source);
        }

        @Override
        public CommentViewModel[] newArray(int size) {
            return new CommentViewModel[size];
        }
    };
}

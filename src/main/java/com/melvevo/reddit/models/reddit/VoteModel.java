/*
 * Converts API VoteView entries into Parcelable models that hold the voter, a community-ban flag
 * and the score. fromViews walks the list in order and fromView copies each entry, taking the
 * inherited id from the creator's numeric id. The parcel form carries id, creator, ban flag and
 * score in that order, and the Parcel constructor reads them back the same way.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvevo.lemmy.datatypes.VoteView;
import com.melvevo.lemmy.ui.person.PersonModel;

import java.util.ArrayList;
import java.util.List;

public class VoteModel extends ThingModel  implements Parcelable {

    private PersonModel creator;
    private boolean creatorBannedFromCommunity;
    private long score;

    public VoteModel() {

    }

    private static VoteModel fromView(VoteView vote) {
        VoteModel voteModel = new VoteModel();
        // The vote's id is the creator's id as text, so creator id 42 gives "42".
        voteModel.id = String.valueOf(vote.getCreator().getId());
        voteModel.creator = new PersonModel(vote.getCreator());
        voteModel.creatorBannedFromCommunity = vote.isCreator_banned_from_community();
        voteModel.score = vote.getScore();
        return voteModel;
    }

    public static List<VoteModel> fromViews(List<VoteView> votes) {
        List<VoteModel> voteModels = new ArrayList<>();
        // A null input yields an empty list rather than null, and the input order is kept.
        if (votes != null) {
            for(VoteView vote : votes) {
                voteModels.add(fromView(vote));
            }
        }
        return voteModels;
    }

    public PersonModel getCreator() {
        return creator;
    }

    public long getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VoteModel> CREATOR = new Parcelable.Creator<VoteModel>() {
        public VoteModel createFromParcel(Parcel source) {
            return new VoteModel(source);
        }

        public VoteModel[] newArray(int size) {
            return new VoteModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Of the inherited fields only id is written; the creator travels as a nested Parcelable.
        dest.writeParcelable(this.creator, flags);
        dest.writeInt(this.creatorBannedFromCommunity ? 1 : 0);
        dest.writeLong(this.score);
    }

    protected VoteModel(Parcel in) {
        this.id = in.readString();
        this.creator = in.readParcelable(PersonModel.class.getClassLoader());
        // The flag travels as an int, and only 1 reads back as true.
        this.creatorBannedFromCommunity = in.readInt() == 1;
        this.score = in.readLong();
    }
}

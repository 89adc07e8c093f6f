/*
 * Represents one poll choice with an id, text and vote count, none of which can be changed outside
 * parcelling. PollData compares vote counts across these options and returns the winner's id.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

public class PollOption implements Parcelable {
    private int id;
    private String text;
    private int votes;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getVotes() {
        return votes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order id, text, votes must match the parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.text);
        dest.writeInt(this.votes);
    }

    public PollOption() {

    }


    protected PollOption(Parcel in) {
        this.id = in.readInt();
        this.text = in.readString();
        this.votes = in.readInt();
    }

    /**
     * PollData uses this to rebuild its option list from a Parcel.
     */
    public static final Creator<PollOption> CREATOR = new Creator<PollOption>() {
        @Override
        public PollOption createFromParcel(Parcel source) {
            return new PollOption(source);
        }

        @Override
        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };
}

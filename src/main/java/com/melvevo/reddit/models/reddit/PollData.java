/*
 * Holds a poll's options and state, and parcels them, including the option list through
 * PollOption.CREATOR. getWinningOptionId scans the options twice: once for the top vote count and
 * once to detect a tie. isClosed decides from the user's vote and the end time.
 */
package com.melvevo.reddit.models.reddit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PollData implements Parcelable {
    private List<PollOption> options;
    private long endTime;
    private int userVote;
    private int maxVotes;
    private boolean anonymous;
    private int quorum;
    private int totalVotes;
    private int version;

    /**
     * Returns the id of the single option with the most votes, or -1 when two or more options
     * share the top count or there are no options. Votes 5, 3, 5 give a highest of 5 and a tie
     * count of 2, so the result is -1; votes 2, 7, 1 give the id of the 7-vote option. The first
     * loop keeps the earliest leader because it uses a strict greater-than, and the second loop
     * decides whether that pick stands.
     */
    public int getWinningOptionId() {
        int highestVotes = -1;
        int winningOptionId = -1;

        // Find the option with the highest vote count
        for (PollOption option : options) {
            if (option.getVotes() > highestVotes) {
                highestVotes = option.getVotes();
                winningOptionId = option.getId();
            }
        }

        // Check if it's a tie for the highest vote count
        int tieCount = 0;
        for (PollOption option : options) {
            if (option.getVotes() == highestVotes) {
                tieCount++;
            }
        }
        if (tieCount > 1) {
            return -1; // Tie
        }

        return winningOptionId; // Winning option ID
    }

    public List<PollOption> getOptions() {
        return options;
    }

    public int getTotalVotes() {
        return totalVotes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PollData() {

    }

    public int getUserVote() {
        return userVote;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isClosed() {
        // The poll counts as closed once the user holds a positive vote or endTime, in epoch
        // milliseconds, is before System.currentTimeMillis. An endTime of 0 therefore counts as
        // ended.
        return userVote > 0 || endTime < System.currentTimeMillis();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The option list is written with writeTypedList and read back with createTypedArrayList
        // through PollOption.CREATOR, so the list order is kept.
        dest.writeTypedList(this.options);
        dest.writeLong(this.endTime);
        dest.writeInt(this.userVote);
        dest.writeInt(this.maxVotes);
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeInt(this.quorum);
        dest.writeInt(this.totalVotes);
        dest.writeInt(this.version);
    }

    protected PollData(Parcel in) {
        this.options = in.createTypedArrayList(PollOption.CREATOR);
        this.endTime = in.readLong();
        this.userVote = in.readInt();
        this.maxVotes = in.readInt();
        this.anonymous = in.readByte() != 0;
        this.quorum = in.readInt();
        this.totalVotes = in.readInt();
        this.version = in.readInt();
    }

    public static final Creator<PollData> CREATOR = new Creator<PollData>() {
        @Override
        public PollData createFromParcel(Parcel source) {
            return new PollData(source);
        }

        @Override
        public PollData[] newArray(int size) {
            return new PollData[size];
        }
    };
}

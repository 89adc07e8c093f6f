/*
 * Mutable holder for one cached comment view state, the value type that CommentCache keeps in its
 * LRU map under a link key: a comment tree node, a list of contributions, a sort type, a
 * timestamp, a ready flag and a count. Every setter stores the given reference or value as is,
 * with no copying or validation, so callers sharing a list see each other's changes.
 */
package comment.cache;

import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.reddit.models.reddit.ContributionModel;

import java.util.ArrayList;

import net.dean.jraw.models.CommentNode;

public class CommentState {
    private CommentNode node;

    private ArrayList<ContributionModel> contributions;

    // Sort type
    private CommentSortType sortType;

    private long timestamp;

    private boolean ready;

    private int count;

    public CommentNode getNode() {
        return node;
    }

    public CommentSortType getSortType() {
        return sortType;
    }

    public ArrayList<ContributionModel> getContributions() {
        return contributions;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public boolean isReady() {
        return ready;
    }

    public void setNode(CommentNode node) {
        this.node = node;
    }

    public void setSortType(CommentSortType sortType) {
        this.sortType = sortType;
    }

    public void setContributions(ArrayList<ContributionModel> contributions) {
        this.contributions = contributions;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

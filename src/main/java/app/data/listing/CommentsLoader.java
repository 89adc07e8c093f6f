/*
 * Builds the Lemmy request for the comments of a post, or of one comment's subtree, and turns the
 * response into a flat list of models. buildParams adds listing type, sort, depth and the optional
 * ids to the map from BaseLoader. createCall sends that map through LemmyApi's service. toModels
 * passes the response to CommentTreeParser with the same parentId that was sent, so the parser
 * starts from the subtree the server was asked for. The setters only affect a call created after
 * them, because buildParams reads the fields when createCall runs.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.GetCommentsResponse;
import com.melvevo.lemmy.datatypes.enums.CommentSortType;
import com.melvevo.lemmy.datatypes.enums.ListingType;
import com.melvevo.reddit.models.reddit.ContributionModel;

import api.LemmyApi;
import comments.CommentTreeParser;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the comment tree of a post, or of one comment in it, flattened in display order.
 */
public class CommentsLoader extends BaseLoader<GetCommentsResponse, ContributionModel> {

    private CommentSortType sortType = CommentSortType.Hot;
    /**
     * -1 means no post has been set, and post_id is then left out of the request.
     */
    private int postId = -1;

    /**
     * 0 is the root of every comment path, so the whole post; it is not sent.
     */
    private int parentId;
    /**
     * Sent as max_depth.
     */
    private int depth = CommentTreeParser.DEFAULT_MAX_DEPTH;

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        map.put("type_", ListingType.All.name());
        map.put("sort", sortType.name());
        map.put("max_depth", String.valueOf(depth));
        if (postId != -1) map.put("post_id", String.valueOf(postId));
        // With the default 0 no parent_id is sent, so the whole post is requested; for example
        // setParentId(42) adds parent_id=42.
        if (parentId != 0) map.put("parent_id", String.valueOf(parentId));
        return map;
    }

    @Override
    protected Call<GetCommentsResponse> createCall() {
        return LemmyApi.getInstance().getService().getComments(buildParams());
    }

    @Override
    protected List<ContributionModel> toModels(GetCommentsResponse response) {
        // Wrapped in a new ArrayList, so the caller's list is separate from the parser's result.
        return new ArrayList<>(CommentTreeParser.parseChildren(response, parentId));
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSortType(CommentSortType sortType) {
        this.sortType = sortType;
    }
}

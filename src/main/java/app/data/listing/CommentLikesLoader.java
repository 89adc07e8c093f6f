/*
 * Pages through the votes on one comment. BaseLoader's page and limit, plus the comment id, go to
 * the service's listCommentLikes call, and the comment likes in each response become VoteModels.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListCommentLikesResponse;
import com.melvevo.reddit.models.reddit.VoteModel;

import api.LemmyApi;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 * Lists the votes on one comment.
 */
public class CommentLikesLoader extends BaseLoader<ListCommentLikesResponse, VoteModel> {

    /**
     * When left unset it stays 0, and 0 is then sent as comment_id.
     */
    private int targetId;

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        // The id is added to the map that already holds the paging entries, and the map is rebuilt
        // on every call, so each request carries the current page.
        map.put("comment_id", String.valueOf(targetId));
        return map;
    }

    @Override
    protected Call<ListCommentLikesResponse> createCall() {
        return LemmyApi.getInstance().getService().listCommentLikes(buildParams());
    }

    @Override
    protected List<VoteModel> toModels(ListCommentLikesResponse response) {
        return VoteModel.fromViews(response.getComment_likes());
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}

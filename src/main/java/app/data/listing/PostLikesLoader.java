/*
 * Fetches the votes on one post and maps them to VoteModels. setTargetId picks the post, and
 * buildParams adds it to the base parameters when createCall runs.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListPostLikesResponse;
import com.melvevo.reddit.models.reddit.VoteModel;

import api.LemmyApi;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 * Lists the votes on one post.
 */
public class PostLikesLoader extends BaseLoader<ListPostLikesResponse, VoteModel> {

    /**
     * Starts at 0 and is sent as post_id on every request, so setTargetId has to be called before
     * the call is created.
     */
    private int targetId;

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        map.put("post_id", String.valueOf(targetId));
        return map;
    }

    @Override
    protected Call<ListPostLikesResponse> createCall() {
        return LemmyApi.getInstance().getService().listPostLikes(buildParams());
    }

    @Override
    protected List<VoteModel> toModels(ListPostLikesResponse response) {
        return VoteModel.fromViews(response.getPost_likes());
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}

/*
 * Requests the community list through LemmyApi and maps each community view to a SubredditModel.
 * The three setters fill fields that buildParams adds to the BaseLoader parameters when createCall
 * runs, so a change only applies to the next call.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.ListCommunitiesResponse;
import com.melvevo.reddit.models.reddit.SubredditModel;

import api.LemmyApi;
import app.util.ListingTypeOption;
import app.util.SortOption;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

/**
 * Lists communities. Sort and listing type are sent only once set; show_nsfw is always sent.
 */
public class CommunitiesLoader extends BaseLoader<ListCommunitiesResponse, SubredditModel> {

    private SortOption sortType;
    private ListingTypeOption listingType;
    private boolean showNsfw;

    @Override
    protected Map<String, String> buildParams() {
        Map<String, String> map = super.buildParams();
        // A null option leaves sort out of the request; otherwise the name of the enum held by the
        // option is sent.
        if (sortType != null) map.put("sort", sortType.getSortType().name());
        if (listingType != null) map.put("type_", listingType.getListingType().name());
        // Unlike sort and type, this is sent on every request, as "false" unless setShowNsfw(true)
        // was called.
        map.put("show_nsfw", String.valueOf(showNsfw));
        return map;
    }

    @Override
    protected Call<ListCommunitiesResponse> createCall() {
        return LemmyApi.getInstance().getService().listCommunities(buildParams());
    }

    @Override
    protected List<SubredditModel> toModels(ListCommunitiesResponse response) {
        return SubredditModel.fromCommunityViews(response.getCommunities());
    }

    public void setListingType(ListingTypeOption listingType) {
        this.listingType = listingType;
    }

    public void setShowNsfw(boolean showNsfw) {
        this.showNsfw = showNsfw;
    }

    public void setSortType(SortOption sortType) {
        this.sortType = sortType;
    }
}

/*
 * Runs a community search through the shared search loader and converts the community views in
 * each response into subreddit models.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.SubredditModel;

import java.util.List;

public class CommunitySearch extends SearchFeed<SubredditModel> {

    public CommunitySearch() {
        super(SearchType.Communities);
    }

    @Override
    protected List<SubredditModel> extractItems(SearchResponse response) {
        return SubredditModel.fromCommunityViews(response.getCommunities());
    }
}

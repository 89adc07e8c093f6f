/*
 * Runs a post search through SearchFeed and returns the posts of each response as
 * SubmissionModels.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

public class PostSearchLoader extends SearchFeed<SubmissionModel> {

    public PostSearchLoader() {
        // Fixes the search type to posts; extractItems reads only the posts list of the response.
        super(SearchType.Posts);
    }

    @Override
    protected List<SubmissionModel> extractItems(SearchResponse response) {
        return SubmissionModel.fromPostViews(response.getPosts());
    }
}

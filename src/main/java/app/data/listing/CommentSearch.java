/*
 * Runs a comment search through the shared search loader and turns the comment views in each
 * response into comment models.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.CommentModel;

import java.util.List;

public class CommentSearch extends SearchFeed<CommentModel> {

    public CommentSearch() {
        super(SearchType.Comments);
    }

    @Override
    protected List<CommentModel> extractItems(SearchResponse response) {
        return CommentModel.fromCommentViews(response.getComments());
    }
}

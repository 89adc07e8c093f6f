/*
 * Loads a person's comments: the parent builds the person-details request, and this class keeps
 * only the comment views from the response.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.reddit.models.reddit.CommentModel;

import java.util.List;

public class PersonCommentsFeed extends PersonFeed<CommentModel> {

    @Override
    protected List<CommentModel> extractItems(GetPersonDetailsResponse response) {
        return CommentModel.fromCommentViews(response.getComments());
    }
}

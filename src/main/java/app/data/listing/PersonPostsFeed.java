/*
 * Loads a person's posts: it keeps only the post views from the person-details response and
 * converts them to submission models.
 */
package app.data.listing;

import com.melvevo.lemmy.datatypes.GetPersonDetailsResponse;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.List;

public class PersonPostsFeed extends PersonFeed<SubmissionModel> {

    @Override
    protected List<SubmissionModel> extractItems(GetPersonDetailsResponse response) {
        return SubmissionModel.fromPostViews(response.getPosts());
    }
}

package app.data.listing;

import com.melvevo.lemmy.datatypes.SearchResponse;
import com.melvevo.lemmy.datatypes.enums.SearchType;
import com.melvevo.reddit.models.reddit.SubmissionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the posts that link to a URL. Pages add to the results, which are delivered whole each
 * time; reset and clearResults drop them.
 */
public class UrlSearchLoader extends SearchFeed<SubmissionModel> {

    private final List<SubmissionModel> results = new ArrayList<>();

    public UrlSearchLoader() {
        super(SearchType.Url);
    }

    @Override
    protected List<SubmissionModel> extractItems(SearchResponse response) {
        results.addAll(SubmissionModel.fromPostViews(response.getPosts()));
        return new ArrayList<>(results);
    }

    @Override
    public void reset() {
        super.reset();
        clearResults();
    }

    public void clearResults() {
        results.clear();
    }

    public void setUrl(String url) {
        setQuery(url);
    }
}

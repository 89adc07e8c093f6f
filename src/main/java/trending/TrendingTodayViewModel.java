package trending;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.common.state.Resource;

import com.melvevo.reddit.models.reddit.SubmissionListing;

import java.util.ArrayList;
import java.util.List;

/**
 * The trending-today searches. No server offers them (the trending worker fetches nothing), so a
 * load always ends with an empty list.
 */
public class TrendingTodayViewModel extends ViewModel {

    private final MutableLiveData<Resource<List<SubmissionListing>>> results = new MutableLiveData<>();

    public MutableLiveData<Resource<List<SubmissionListing>>> getResults() {
        return results;
    }

    public void load() {
        results.setValue(Resource.<List<SubmissionListing>>success(new ArrayList<SubmissionListing>()));
    }
}

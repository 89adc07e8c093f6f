/*
 * Finds the feed that matches a subscription in the server's feed list and publishes it as a
 * Resource through LiveData. load sends the list request through LemmyApi.enqueue. The callback
 * sets success with the first feed whose name matches. It sets an error when no feed matches or
 * when the request fails. Observers use getGalnoniaResult, which returns the same LiveData object
 * for every load.
 */
package app.galnonia;

import app.common.state.Resource;

import api.LemmyApi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.api.LemmyException;
import com.melvevo.lemmy.datatypes.GetFeedsResponse;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

import java.util.HashMap;

/**
 * The galnonia (feed) shown in a feed's header, as the server's feed list has it (with its community count and
 * privacy, which the account's stored galnonias don't keep).
 */
public class GalnoniaViewModel extends ViewModel {

    private final MutableLiveData<Resource<GalnoniaModel>> galnoniaResult = new MutableLiveData<>();

    public LiveData<Resource<GalnoniaModel>> getGalnoniaResult() {
        return galnoniaResult;
    }

    public void load(final SubscriptionViewModel subscription) {
        // The parameter map is empty, so each load fetches the whole feed list and the matching is
        // done here.
        LemmyApi.enqueue(LemmyApi.getInstance().getService().listFeeds(new HashMap<String, String>()), new LemmyApi.ResultCallback<GetFeedsResponse>() {
            @Override
            public void onSuccess(GetFeedsResponse response) {
                for (GalnoniaModel galnonia : GalnoniaModel.fromFeedViews(response.getFeeds())) {
                    // Names are compared ignoring case, and feeds without a name are skipped; for
                    // example, a subscription named "Music" matches a feed named "music". The loop
                    // returns on the first match.
                    if (galnonia.getName() != null && galnonia.getName().equalsIgnoreCase(subscription.getName())) {
                        galnoniaResult.setValue(Resource.success(galnonia));
                        return;
                    }
                }
                // Reached only when no feed matched; the error Resource is built with both
                // arguments null.
                galnoniaResult.setValue(Resource.error(null, null));
            }

            @Override
            public void onError(LemmyException error) {
                galnoniaResult.setValue(Resource.error(null, null));
            }
        });
    }
}

package app.galnonia;

import app.account.AccountDataManager;
import app.common.state.Resource;
import app.data.ModelStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.reddit.aa.Galnonia;
import com.melvevo.reddit.models.reddit.GalnoniaModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;

/**
 * The galnonia (feed) shown in a feed's header, looked up among the account's stored galnonias.
 */
public class GalnoniaViewModel extends ViewModel {

    private final MutableLiveData<Resource<GalnoniaModel>> galnoniaResult = new MutableLiveData<>();

    public LiveData<Resource<GalnoniaModel>> getGalnoniaResult() {
        return galnoniaResult;
    }

    public void load(SubscriptionViewModel subscription) {
        for (Galnonia galnonia : ModelStore.getMultireddits(AccountDataManager.peekInstance().getAccount())) {
            if (galnonia.name != null && galnonia.name.equalsIgnoreCase(subscription.getName())) {
                galnoniaResult.setValue(Resource.success(new GalnoniaModel(galnonia)));
                return;
            }
        }
        galnoniaResult.setValue(Resource.error(null, null));
    }
}

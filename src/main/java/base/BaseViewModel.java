package base;

import api.LemmyApi;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.GetSiteResponse;
import com.melvevo.lemmy.datatypes.Site;

import java.util.HashMap;

/**
 * Holds the site of a Lemmy instance, fetched from that instance's own server.
 */
public class BaseViewModel extends ViewModel {

    private final MutableLiveData<Site> site = new MutableLiveData<>();

    public LiveData<Site> getSite() {
        return site;
    }

    /**
     * Fetches the site of the instance; a failed fetch leaves the current value.
     */
    public void fetchInstance(final String host) {
        new AsyncTask<Void, Void, Site>() {
            @Override
            protected Site doInBackground(Void... voids) {
                try {
                    GetSiteResponse response = LemmyApi.execute(LemmyApi.createServiceForHost(host).getSite(new HashMap<>()));
                    return response.getSite_view().getSite();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Site result) {
                if (result != null) {
                    site.setValue(result);
                }
            }
        }.execute();
    }
}

package site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvevo.lemmy.datatypes.Site;

/**
 * Holds the site of the instance the login screen is pointed at.
 */
public class SiteViewModel extends ViewModel {

    private final MutableLiveData<Site> site = new MutableLiveData<>();

    public LiveData<Site> getSite() {
        return site;
    }
}

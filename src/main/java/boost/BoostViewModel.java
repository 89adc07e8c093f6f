package boost;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The account's entitlements as RevenueCat reports them: Boost Pro and ad removal. They are read
 * again each time the observing screen starts.
 */
public class BoostViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> proStatus = new MutableLiveData<>();
    private final MutableLiveData<Boolean> removeAdsStatus = new MutableLiveData<>();

    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(LifecycleOwner owner) {
            refresh();
        }
    };

    public BoostViewModel(Application application) {
        super(application);
    }

    public LiveData<Boolean> getProStatus() {
        return proStatus;
    }

    public LiveData<Boolean> getRemoveAdsStatus() {
        return removeAdsStatus;
    }

    public LifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    /**
     * The RevenueCat stand-in has no store behind it, so the customer holds no entitlement.
     */
    private void refresh() {
        proStatus.setValue(false);
        removeAdsStatus.setValue(false);
    }
}

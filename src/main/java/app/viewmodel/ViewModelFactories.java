package app.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.melvevo.reddit.room.AppDatabase;

import savedsearch.ViewModelStoreProvider;

import uploads.UploadRepository;
import uploads.UploadViewModelFactory;

/**
 * Builds the view model factories of the screens, with the repositories they need.
 */
public final class ViewModelFactories {

    private ViewModelFactories() {
    }

    /**
     * The factory of the view models built from the Application alone (BaseActivity2's
     * BoostViewModel).
     */
    public static ViewModelFactory getFactory(Application application) {
        return new ViewModelFactory(application);
    }

    /**
     * The factory of the saved-uploads view model, over the app's Room database.
     */
    public static UploadViewModelFactory getFactory(Context context) {
        return new UploadViewModelFactory(new UploadRepository(AppDatabase.getInstance(context).uploadDao()));
    }

    /**
     * The factory of the activity's Application-built view models, such as the saved searches.
     */
    public static ViewModelFactory create(Activity activity) {
        return getFactory(activity.getApplication());
    }

    /**
     * The factory of the saved-searches view model.
     */
    public static ViewModelStoreProvider provideSearchViewModelFactory(Activity activity) {
        return new ViewModelStoreProvider(activity.getApplication());
    }
}

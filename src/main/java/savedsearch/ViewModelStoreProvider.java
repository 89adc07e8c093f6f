package savedsearch;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the saved-searches view model (app.viewmodel.SearchViewModel) over the application.
 */
public class ViewModelStoreProvider extends ViewModelProvider.AndroidViewModelFactory {

    public ViewModelStoreProvider(@NonNull Application application) {
        super(application);
    }
}

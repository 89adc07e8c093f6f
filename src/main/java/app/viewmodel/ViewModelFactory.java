package app.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the view models that take only the Application, such as BoostViewModel.
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public ViewModelFactory(Application application) {
        super(application);
    }
}

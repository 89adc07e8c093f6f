/*
 * create ignores modelClass and builds an UploadViewModel around the repository given to the
 * factory. The cast to T therefore relies on the provider asking for that class.
 */
package uploads;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates the UploadViewModel with its repository.
 */
public class UploadViewModelFactory implements ViewModelProvider.Factory {
    private final UploadRepository repository;

    public UploadViewModelFactory(UploadRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new UploadViewModel(repository);
    }
}

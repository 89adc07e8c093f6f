/*
 * Holds the LiveData list of saved uploads, fetched from the repository once at construction so
 * every observer shares it, and passes deletes through to the repository.
 */
package uploads;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * The saved uploads shown by the manage-uploads screen.
 */
public class UploadViewModel extends ViewModel {
    private final UploadRepository repository;
    private final LiveData<List<UploadItem>> uploads;

    public UploadViewModel(UploadRepository repository) {
        this.repository = repository;
        this.uploads = repository.getUploads();
    }

    public LiveData<List<UploadItem>> getUploads() {
        return uploads;
    }

    public void delete(UploadItem upload) {
        repository.delete(upload);
    }
}

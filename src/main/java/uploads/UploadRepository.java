package uploads;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Access to the saved uploads of the Room table "upload".
 */
public class UploadRepository {
    private final UploadDao uploadDao;

    public UploadRepository(UploadDao uploadDao) {
        this.uploadDao = uploadDao;
    }

    /**
     * Newest first; the list is posted again whenever the table changes.
     */
    public LiveData<List<UploadItem>> getUploads() {
        return uploadDao.getAll();
    }

    public void insert(UploadItem upload) {
        uploadDao.insert(upload);
    }

    public void delete(UploadItem upload) {
        uploadDao.delete(upload);
    }
}

/*
 * Declares the Room operations on the upload table: a live list of all rows, and single-row insert
 * and delete.
 */
package uploads;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UploadDao {

    /**
     * Newest first.
     */
    @Query("SELECT * FROM upload ORDER BY id DESC")
    LiveData<List<UploadItem>> getAll();

    @Insert
    void insert(UploadItem upload);

    @Delete
    void delete(UploadItem upload);
}

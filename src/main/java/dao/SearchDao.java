/*
 * Room data access for saved searches in the search table: getAll returns rows that can be
 * observed, and insert, update and delete each take one Multireddit2.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import savedsearch.Multireddit2;

import java.util.List;

@Dao
public interface SearchDao {

    @Query("SELECT * FROM search")
    LiveData<List<Multireddit2>> getAll();

    /**
     * Without an onConflict strategy, a row whose key already exists makes the insert fail.
     */
    @Insert
    void insert(Multireddit2 search);

    @Update
    void update(Multireddit2 search);

    @Delete
    void delete(Multireddit2 search);
}

package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.melvevo.lemmy.db.Account;

@Dao
public interface AccountDao {

    /**
     * A second login of the same person replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Account account);
}

/*
 * Implements SearchDao over Room for the search table. It holds three adapters, each with its own
 * SQL, and insert, update and delete each wrap one adapter call in a transaction. bindSearch
 * writes the seven columns for both insert and update, so those two statements stay in the same
 * order. getAll runs a SELECT inside a LiveData that reads each row back into a new Multireddit2.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Class;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import savedsearch.Multireddit2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  // Each adapter compiles its statement once and reuses it for every call.
  private final EntityInsertionAdapter<Multireddit2> __insertionAdapterOfMultireddit2;

  private final EntityDeletionOrUpdateAdapter<Multireddit2> __deletionAdapterOfMultireddit2;

  private final EntityDeletionOrUpdateAdapter<Multireddit2> __updateAdapterOfMultireddit2;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMultireddit2 = new EntityInsertionAdapter<Multireddit2>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) lets an id of 0 take the next autoincrement value.
        return "INSERT OR ABORT INTO `search` (`id`,`name`,`communityId`,`query`,`sort`,`listing`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Multireddit2 value) {
        bindSearch(stmt, value);
      }
    };
    // Deletes by id alone. The other fields are ignored, and an id that matches no row deletes
    // nothing.
    this.__deletionAdapterOfMultireddit2 = new EntityDeletionOrUpdateAdapter<Multireddit2>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `search` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Multireddit2 value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfMultireddit2 = new EntityDeletionOrUpdateAdapter<Multireddit2>(__db) {
      @Override
      protected String createQuery() {
        // The eighth parameter is the WHERE id. Binding id again at index 1 leaves the key
        // unchanged. OR ABORT fails the statement on a constraint violation.
        return "UPDATE OR ABORT `search` SET `id` = ?,`name` = ?,`communityId` = ?,`query` = ?,`sort` = ?,`listing` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Multireddit2 value) {
        bindSearch(stmt, value);
        // Indexes 1 to 7 come from bindSearch, so the old id for the WHERE clause goes last.
        stmt.bindLong(8, value.id);
      }
    };
  }

  /**
   * Binds the seven columns in table order, starting at index 1.
   */
  static void bindSearch(SupportSQLiteStatement stmt, Multireddit2 value) {
    // The id is bound as given. On insert, nullif turns 0 into NULL: an id of 0 gets a new
    // autoincrement value, while an id of 5 is stored as 5 and aborts if that row already exists.
    stmt.bindLong(1, value.id);
    bindText(stmt, 2, value.name);
    // The field names differ from the columns: subscription goes to communityId and period to
    // listing. getAll reads them back under the same column names.
    bindText(stmt, 3, value.subscription);
    bindText(stmt, 4, value.query);
    bindText(stmt, 5, value.sort);
    bindText(stmt, 6, value.period);
    bindText(stmt, 7, value.type);
  }

  // Maps a null string to SQL NULL, because bindString does not accept null.
  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final Multireddit2 search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultireddit2.insert(search);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Multireddit2 search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMultireddit2.handle(search);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Multireddit2 search) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMultireddit2.handle(search);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Multireddit2>> getAll() {
    final String _sql = "SELECT * FROM search";
    // The query has no parameters. The pooled statement goes back to the pool in finalize, when
    // the callable is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the query again whenever the search table changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"search"}, false, new Callable<List<Multireddit2>>() {
      @Override
      public List<Multireddit2> call() throws Exception {
        // The cursor is read directly, without copying it and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run. getColumnIndexOrThrow throws if the table
          // lacks a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "communityId");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
          final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "listing");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          // The list is sized to the row count, so it does not grow while it fills.
          final List<Multireddit2> _result = new ArrayList<Multireddit2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Multireddit2 _item;
            _item = new Multireddit2();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            // Checking isNull first keeps a NULL column as a null field rather than some other
            // value.
            _item.name = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            _item.subscription = _cursor.isNull(_cursorIndexOfSubscription) ? null : _cursor.getString(_cursorIndexOfSubscription);
            _item.query = _cursor.isNull(_cursorIndexOfQuery) ? null : _cursor.getString(_cursorIndexOfQuery);
            _item.sort = _cursor.isNull(_cursorIndexOfSort) ? null : _cursor.getString(_cursorIndexOfSort);
            _item.period = _cursor.isNull(_cursorIndexOfPeriod) ? null : _cursor.getString(_cursorIndexOfPeriod);
            _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

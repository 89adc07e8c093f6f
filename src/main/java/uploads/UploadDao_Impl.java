/*
 * Implements UploadDao on a RoomDatabase. insert and delete each bind an UploadItem's fields to a
 * prepared statement held by an adapter, and run it inside their own transaction. getAll returns a
 * LiveData whose callable reads every row into new UploadItems and is rerun when the upload table
 * changes. The constructor builds both adapters once, and every call reuses them.
 */
package uploads;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadDao_Impl implements UploadDao {
  private final RoomDatabase __db;

  // Binds id, link, deletehash, type and size, in that column order, to the INSERT.
  private final EntityInsertionAdapter<UploadItem> __insertionAdapterOfUploadItem;

  // Binds only the id, so a delete matches by primary key and ignores the item's other fields.
  private final EntityDeletionOrUpdateAdapter<UploadItem> __deletionAdapterOfUploadItem;

  public UploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadItem = new EntityInsertionAdapter<UploadItem>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) lets an id of 0 take the next autoincrement value.
        return "INSERT OR ABORT INTO `upload` (`id`,`link`,`deletehash`,`type`,`size`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UploadItem value) {
        stmt.bindLong(1, value.id);
        // link is NOT NULL in the table, so a null link makes the insert fail.
        if (value.link == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.link);
        }
        // deletehash and type may be NULL, and each null field is bound as NULL rather than as a
        // string.
        if (value.deleteHash == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deleteHash);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        stmt.bindLong(5, value.size);
      }
    };
    this.__deletionAdapterOfUploadItem = new EntityDeletionOrUpdateAdapter<UploadItem>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `upload` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UploadItem value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(final UploadItem upload) {
    // Throws when called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadItem.insert(upload);
      // If the insert throws, for example on an id already in the table under OR ABORT, this line
      // is skipped and endTransaction in finally rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UploadItem upload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE for the item's id. An id with no matching row deletes nothing and does not
      // throw.
      __deletionAdapterOfUploadItem.handle(upload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<UploadItem>> getAll() {
    final String _sql = "SELECT * FROM upload ORDER BY id DESC";
    // The query has no parameters, so the statement is acquired with 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the query again whenever the upload table changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"upload"}, false, new Callable<List<UploadItem>>() {
      @Override
      public List<UploadItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run. A missing column throws instead of
          // reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfDeleteHash = CursorUtil.getColumnIndexOrThrow(_cursor, "deletehash");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final List<UploadItem> _result = new ArrayList<UploadItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UploadItem _item;
            _item = new UploadItem();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            // Nullable text columns are checked with isNull, so a NULL comes back as null and is
            // not read as a string.
            _item.link = _cursor.isNull(_cursorIndexOfLink) ? null : _cursor.getString(_cursorIndexOfLink);
            _item.deleteHash = _cursor.isNull(_cursorIndexOfDeleteHash) ? null : _cursor.getString(_cursorIndexOfDeleteHash);
            _item.type = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
            _item.size = _cursor.getLong(_cursorIndexOfSize);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including a throw while reading, on each rerun of the query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused for every rerun of the callable, so it is released only
        // when the callable itself is finalized.
        _statement.release();
      }
    });
  }

  // No type converters are needed, since every column maps to an int, a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements AccountDao's insert with Room: one prepared INSERT OR REPLACE statement, filled from
 * an Account's six fields in column order, run inside a transaction.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melvevo.lemmy.db.Account;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO and keeps its compiled statement, so each insert only
    // rebinds values.
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, SQLite deletes any row that conflicts on a unique or primary key and
        // then writes the new one.
        return "INSERT OR REPLACE INTO `account` (`id`,`name`,`instance`,`token`,`current`,`avatar`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Account value) {
        stmt.bindLong(1, value.id);
        // bindString does not accept null, so every nullable text field takes the bindNull branch
        // and is stored as SQL NULL.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.instance == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.instance);
        }
        if (value.token == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.token);
        }
        // Booleans are stored as 1 and 0.
        final int _tmp = value.current ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.avatar == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.avatar);
        }
      }
    };
  }

  @Override
  public void insert(final Account account) {
    __db.assertNotSuspendingTransaction();
    // An exception in insert skips setTransactionSuccessful, so endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccount.insert(account);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, because every Account field maps to a long or text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

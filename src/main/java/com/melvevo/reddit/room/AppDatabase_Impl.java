/*
 * Concrete database behind AppDatabase. createOpenHelper wires a delegate that creates the search,
 * upload and account tables, checks on open that their on-disk schema matches the expected one,
 * and hooks in the invalidation tracker. createInvalidationTracker watches the same three tables,
 * and clearAllTables empties them in one transaction. Each DAO accessor builds its DAO once on
 * demand and reuses it afterwards.
 */
package com.melvevo.reddit.room;

import dao.AccountDao;
import dao.AccountDao_Impl;
import dao.SearchDao;
import dao.SearchDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import uploads.UploadDao;
import uploads.UploadDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Each DAO field stays null until its accessor first runs, then holds the single DAO for this
    // database. volatile lets the unlocked fast path see a fully built object.
    private volatile SearchDao searchDao;

    private volatile AccountDao accountDao;

    private volatile UploadDao uploadDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version the helper opens against. The two strings passed
        // after the delegate are the identity hash and a legacy hash; when the database opens, the
        // helper compares the hash stored in room_master_table with them. For that reason the
        // value written in createAllTables must equal the first.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // search and upload use AUTOINCREMENT, so SQLite never reuses the id of a deleted
                // row. account's key lacks it, so its ids come from the inserted rows rather than
                // from a never-reused sequence.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `communityId` TEXT, `query` TEXT, `sort` TEXT, `listing` TEXT, `type` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `link` TEXT NOT NULL, `deletehash` TEXT, `type` TEXT, `size` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER NOT NULL, `name` TEXT, `instance` TEXT, `token` TEXT, `current` INTEGER NOT NULL, `avatar` TEXT, PRIMARY KEY(`id`))");
                // room_master_table keeps exactly one row, id 42, because INSERT OR REPLACE
                // overwrites it. Its hash is what the open check compares, so a mismatch with the
                // string passed to RoomOpenHelper stops the database from opening.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '848c6976d001f1c08663893a12dcf814')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The three tables are dropped first, and then each entry in mCallbacks gets onDestructiveMigration(db). mCallbacks may
                // be null, so it is checked before the loop.
                _db.execSQL("DROP TABLE IF EXISTS `search`");
                _db.execSQL("DROP TABLE IF EXISTS `upload`");
                _db.execSQL("DROP TABLE IF EXISTS `account`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // When mCallbacks is set, each entry gets onCreate(db) in list order; nothing else happens here.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before internalInitInvalidationTracker(db) runs and before the entries in mCallbacks get onOpen(db),
                // so those calls can already use it.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes triggers that keep FTS tables in sync before migration steps run, so
                // they cannot fire during or block table changes; none of the three tables here is
                // an FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, the SQL type, a not-null flag and a 1-based position
                // in the primary key, where 0 means the column is not part of the key. So id
                // ("INTEGER", true, 1) is the not-null and only key column, while name is nullable
                // TEXT outside the key. The map capacity equals the column count.
                final HashMap<String, TableInfo.Column> _columnsSearch = new HashMap<String, TableInfo.Column>(7);
                _columnsSearch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSearch.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsSearch.put("communityId", new TableInfo.Column("communityId", "TEXT", false, 0, null, 1));
                _columnsSearch.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, 1));
                _columnsSearch.put("sort", new TableInfo.Column("sort", "TEXT", false, 0, null, 1));
                _columnsSearch.put("listing", new TableInfo.Column("listing", "TEXT", false, 0, null, 1));
                _columnsSearch.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearch = new TableInfo("search", _columnsSearch, _foreignKeysSearch, _indicesSearch);
                // TableInfo.read builds the same description from the live database. equals
                // compares the table name, columns, foreign keys and indices, so any drift, such
                // as a changed NOT NULL, returns an invalid result whose message shows both
                // shapes. Checks run search, upload, account in that order and stop at the first
                // mismatch.
                final TableInfo _existingSearch = TableInfo.read(_db, "search");
                if (!_infoSearch.equals(_existingSearch)) {
                    return new RoomOpenHelper.ValidationResult(false, "search(com.melvevo.reddit.room.Search).\n"
                            + " Expected:\n" + _infoSearch + "\n"
                            + " Found:\n" + _existingSearch);
                }
                final HashMap<String, TableInfo.Column> _columnsUpload = new HashMap<String, TableInfo.Column>(5);
                _columnsUpload.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // link is the only NOT NULL text column in upload, matching its declaration in
                // createAllTables; the two must change together.
                _columnsUpload.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                _columnsUpload.put("deletehash", new TableInfo.Column("deletehash", "TEXT", false, 0, null, 1));
                _columnsUpload.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsUpload.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUpload = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUpload = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUpload = new TableInfo("upload", _columnsUpload, _foreignKeysUpload, _indicesUpload);
                final TableInfo _existingUpload = TableInfo.read(_db, "upload");
                if (!_infoUpload.equals(_existingUpload)) {
                    return new RoomOpenHelper.ValidationResult(false, "upload(com.melvevo.reddit.room.Upload).\n"
                            + " Expected:\n" + _infoUpload + "\n"
                            + " Found:\n" + _existingUpload);
                }
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(6);
                _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsAccount.put("instance", new TableInfo.Column("instance", "TEXT", false, 0, null, 1));
                _columnsAccount.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
                _columnsAccount.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, 1));
                _columnsAccount.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final TableInfo _existingAccount = TableInfo.read(_db, "account");
                if (!_infoAccount.equals(_existingAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "account(com.melvevo.lemmy.db.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                // Reached only when all three tables match, so the open can continue.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "848c6976d001f1c08663893a12dcf814", "64dda8d894239d28cbcbb0aa75e3d66b");
        // The helper configuration reuses the database name from Room's configuration and installs
        // the RoomOpenHelper callback. The configured factory then creates the actual SQLite
        // helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches the three tables by name so observers of queries on them are told
        // when writes touch them. There are no FTS shadow tables or views, hence the two empty
        // maps.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "search","upload","account");
    }

    @Override
    public void clearAllTables() {
        // Room's main-thread guard runs first; with the builder's allowMainThreadQueries it lets
        // the call through.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so either all three tables are emptied or
            // none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `search`");
            _db.execSQL("DELETE FROM `upload`");
            _db.execSQL("DELETE FROM `account`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, and otherwise
            // rolls back all three deletes. The checkpoint then copies write-ahead log contents
            // into the main file. VACUUM, which SQLite refuses inside a transaction, runs only
            // when no outer transaction is still open and shrinks the file after the deletes.
            // These steps run even if a delete threw.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public UploadDao uploadDao() {
        // Double-checked creation: the fast path returns the existing DAO without locking. The
        // second null check under the lock on this stops two racing threads from each building an
        // UploadDao_Impl.
        if (uploadDao != null) {
            return uploadDao;
        } else {
            synchronized(this) {
                if(uploadDao == null) {
                    uploadDao = new UploadDao_Impl(this);
                }
                return uploadDao;
            }
        }
    }

    @Override
    public SearchDao searchDao() {
        // Same double-checked pattern as uploadDao, yielding one SearchDao_Impl per database.
        if (searchDao != null) {
            return searchDao;
        } else {
            synchronized(this) {
                if(searchDao == null) {
                    searchDao = new SearchDao_Impl(this);
                }
                return searchDao;
            }
        }
    }

    @Override
    public AccountDao accountDao() {
        // Same double-checked pattern, yielding one AccountDao_Impl per database.
        if (accountDao != null) {
            return accountDao;
        } else {
            synchronized(this) {
                if(accountDao == null) {
                    accountDao = new AccountDao_Impl(this);
                }
                return accountDao;
            }
        }
    }

}

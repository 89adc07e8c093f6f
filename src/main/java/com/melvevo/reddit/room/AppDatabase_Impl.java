package com.melvevo.reddit.room;

import dao.AccountDao;
import dao.AccountDao_Impl;
import dao.SearchDao;
import dao.SearchDao_Impl;

import androidx.room.e_2;
import androidx.room.i_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import uploads.UploadDao;
import uploads.UploadDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    private volatile SearchDao searchDao;

    private volatile AccountDao accountDao;

    private volatile UploadDao uploadDao;

    @Override
    protected z0.c_2 f(androidx.room.a_2 configuration) {
        // The first string after the callback is the same value written to room_master_table
        // below. Both must change together whenever the schema changes.
        final i_2 _openCallback = new i_2(configuration, new i_2.a_2(1) {
            @Override
            public void a(z0.b_2 _db) {
                // IF NOT EXISTS lets these statements run on a file that already has some of the
                // tables without failing.
                _db.m("CREATE TABLE IF NOT EXISTS `search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `communityId` TEXT, `query` TEXT, `sort` TEXT, `listing` TEXT, `type` TEXT)");
                _db.m("CREATE TABLE IF NOT EXISTS `upload` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `link` TEXT NOT NULL, `deletehash` TEXT, `type` TEXT, `size` INTEGER NOT NULL)");
                _db.m("CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER NOT NULL, `name` TEXT, `instance` TEXT, `token` TEXT, `current` INTEGER NOT NULL, `avatar` TEXT, PRIMARY KEY(`id`))");
                _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42, so reruns overwrite it instead
                // of adding rows.
                _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '848c6976d001f1c08663893a12dcf814')");
            }

            @Override
            public void b(z0.b_2 _db) {
                // The three tables are dropped first, and then each entry in h gets b(db). h may
                // be null, so it is checked before the loop.
                _db.m("DROP TABLE IF EXISTS `search`");
                _db.m("DROP TABLE IF EXISTS `upload`");
                _db.m("DROP TABLE IF EXISTS `account`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void c(z0.b_2 _db) {
                // When h is set, each entry gets a(db) in list order; nothing else happens here.
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(z0.b_2 _db) {
                // The database is stored before o(db) runs and before the entries in h get c(db),
                // so those calls can already use it.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.o(_db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(z0.b_2 _db) {
            }

            @Override
            public void f(z0.b_2 _db) {
                w0.c_2.a(_db);
            }

            // Compares each expected table with the one read from the file, in the order search,
            // upload, account. The first mismatch returns false with both shapes in the message,
            // and true is returned only when all three match.
            @Override
            protected i_2.b_2 g(z0.b_2 _db) {
                final HashMap<String, w0.f_2.a_2> _columnsSearch = new HashMap<String, w0.f_2.a_2>(7);
                // These entries must match the search CREATE TABLE above; any difference fails
                // validation for existing files.
                _columnsSearch.put("id", new w0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSearch.put("name", new w0.f_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsSearch.put("communityId", new w0.f_2.a_2("communityId", "TEXT", false, 0, null, 1));
                _columnsSearch.put("query", new w0.f_2.a_2("query", "TEXT", false, 0, null, 1));
                _columnsSearch.put("sort", new w0.f_2.a_2("sort", "TEXT", false, 0, null, 1));
                _columnsSearch.put("listing", new w0.f_2.a_2("listing", "TEXT", false, 0, null, 1));
                _columnsSearch.put("type", new w0.f_2.a_2("type", "TEXT", false, 0, null, 1));
                final HashSet<w0.f_2.b_2> _foreignKeysSearch = new HashSet<w0.f_2.b_2>(0);
                final HashSet<w0.f_2.d_2> _indicesSearch = new HashSet<w0.f_2.d_2>(0);
                final w0.f_2 _infoSearch = new w0.f_2("search", _columnsSearch, _foreignKeysSearch, _indicesSearch);
                final w0.f_2 _existingSearch = w0.f_2.a(_db, "search");
                if (!_infoSearch.equals(_existingSearch)) {
                    return new i_2.b_2(false, "search(com.melvevo.reddit.room.Search).\n"
                            + " Expected:\n" + _infoSearch + "\n"
                            + " Found:\n" + _existingSearch);
                }
                final HashMap<String, w0.f_2.a_2> _columnsUpload = new HashMap<String, w0.f_2.a_2>(5);
                _columnsUpload.put("id", new w0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
                // The true flags on link and size line up with their NOT NULL in the upload CREATE
                // TABLE, so the two must be changed together.
                _columnsUpload.put("link", new w0.f_2.a_2("link", "TEXT", true, 0, null, 1));
                _columnsUpload.put("deletehash", new w0.f_2.a_2("deletehash", "TEXT", false, 0, null, 1));
                _columnsUpload.put("type", new w0.f_2.a_2("type", "TEXT", false, 0, null, 1));
                _columnsUpload.put("size", new w0.f_2.a_2("size", "INTEGER", true, 0, null, 1));
                final HashSet<w0.f_2.b_2> _foreignKeysUpload = new HashSet<w0.f_2.b_2>(0);
                final HashSet<w0.f_2.d_2> _indicesUpload = new HashSet<w0.f_2.d_2>(0);
                final w0.f_2 _infoUpload = new w0.f_2("upload", _columnsUpload, _foreignKeysUpload, _indicesUpload);
                final w0.f_2 _existingUpload = w0.f_2.a(_db, "upload");
                if (!_infoUpload.equals(_existingUpload)) {
                    return new i_2.b_2(false, "upload(com.melvevo.reddit.room.Upload).\n"
                            + " Expected:\n" + _infoUpload + "\n"
                            + " Found:\n" + _existingUpload);
                }
                final HashMap<String, w0.f_2.a_2> _columnsAccount = new HashMap<String, w0.f_2.a_2>(6);
                _columnsAccount.put("id", new w0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsAccount.put("name", new w0.f_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsAccount.put("instance", new w0.f_2.a_2("instance", "TEXT", false, 0, null, 1));
                _columnsAccount.put("token", new w0.f_2.a_2("token", "TEXT", false, 0, null, 1));
                _columnsAccount.put("current", new w0.f_2.a_2("current", "INTEGER", true, 0, null, 1));
                _columnsAccount.put("avatar", new w0.f_2.a_2("avatar", "TEXT", false, 0, null, 1));
                final HashSet<w0.f_2.b_2> _foreignKeysAccount = new HashSet<w0.f_2.b_2>(0);
                final HashSet<w0.f_2.d_2> _indicesAccount = new HashSet<w0.f_2.d_2>(0);
                final w0.f_2 _infoAccount = new w0.f_2("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final w0.f_2 _existingAccount = w0.f_2.a(_db, "account");
                if (!_infoAccount.equals(_existingAccount)) {
                    // The class name in this message is only text and plays no part in the check.
                    return new i_2.b_2(false, "account(com.melvevo.lemmy.db.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                return new i_2.b_2(true, null);
            }
        }, "848c6976d001f1c08663893a12dcf814", "64dda8d894239d28cbcbb0aa75e3d66b");
        final z0.c_2.b_2 _sqliteConfig = z0.c_2.b_2.a(configuration.b)
                .c(configuration.c)
                .b(_openCallback)
                .a();
        final z0.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected e_2 e() {
        // There are no shadow tables or views; only search, upload and account are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new e_2(this, _shadowTablesMap, _viewTables, "search","upload","account");
    }

    @Override
    public UploadDao uploadDao() {
        // Lazy creation under double-checked locking: the volatile field lets readers skip the
        // lock once it is set, and the lock ensures only one UploadDao_Impl is built.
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
        // Same lazy, single-instance pattern as uploadDao().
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
        // Same lazy, single-instance pattern as uploadDao().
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

/*
 * Room database with search, upload and account DAOs, shared through one lazily built instance.
 * getInstance builds it on the first call and hands the same object to every later caller.
 * AppDatabase_Impl implements the abstract DAO accessors.
 */
package com.melvevo.reddit.room;

import dao.AccountDao;
import dao.SearchDao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import uploads.UploadDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract SearchDao searchDao();

    public abstract UploadDao uploadDao();

    public abstract AccountDao accountDao();

    /**
     * volatile makes the fully built database visible to other threads before they read the
     * reference in the unlocked first check.
     */
    private static volatile AppDatabase INSTANCE;

    private static void buildDatabase(Context context) {
        // The application context keeps the singleton from holding an Activity. Main-thread
        // queries are permitted, and a schema version with no migration path drops and recreates
        // the tables, losing their rows.
        INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "room_database")
                // we add the db callback
                .addCallback(callback)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    private static RoomDatabase.Callback callback = new RoomDatabase.Callback() {
        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
        }
    };

    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * databases. The context matters only on the call that builds.
     */
    public static AppDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    buildDatabase(context);
                }
            }
        }
        return INSTANCE;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE upload (id INTEGER NOT NULL, link TEXT NOT NULL, deletehash TEXT, type TEXT, size INTEGER NOT NULL, PRIMARY KEY(id))");
        }
    };
}

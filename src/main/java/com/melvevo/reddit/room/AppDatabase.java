package com.melvevo.reddit.room;

import dao.AccountDao;
import dao.SearchDao;

import android.content.Context;

import androidx.room.g_2;
import androidx.room.h_2;

import uploads.UploadDao;

public abstract class AppDatabase extends h_2 {

    public abstract SearchDao searchDao();

    public abstract UploadDao uploadDao();

    public abstract AccountDao accountDao();

    /**
     * Volatile so a thread that skips the lock in getInstance sees the fully built database.
     */
    private static volatile AppDatabase INSTANCE;

    private static void buildDatabase(Context context) {
        // The application context is used so the singleton does not hold on to a shorter-lived
        // context.
        INSTANCE = g_2.a(context.getApplicationContext(), AppDatabase.class, "room_database")
                // we add the db callback
                .a(callback)
                .c()
                .e()
                .d();
    }

    private static h_2.b_2 callback = new h_2.b_2() {
        @Override
        public void c(z0.b_2 db) {
            super.c(db);
        }

        @Override
        public void a(z0.b_2 db) {
            super.a(db);
        }
    };

    /**
     * Double-checked locking: the first caller builds the database once, and later calls return
     * without taking the lock.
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

    /**
     * Creates the upload table for databases moving from version 1 to 2.
     */
    static final v0.a_2 MIGRATION_1_2 = new v0.a_2(1, 2) {
        @Override
        public void a(z0.b_2 database) {
            database.m("CREATE TABLE upload (id INTEGER NOT NULL, link TEXT NOT NULL, deletehash TEXT, type TEXT, size INTEGER NOT NULL, PRIMARY KEY(id))");
        }
    };
}

/*
 * Checks what MyApplication.onCreate left in place, since Robolectric creates the manifest
 * application before the test runs: app name, anonymous session, default host. It then uses the
 * Room DAO the application built, and reads the table back through a raw query on AppDatabase.
 */
package com.melvevo.reddit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.melvevo.lemmy.db.Account;
import com.melvevo.reddit.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.LemmyApi;
import app.account.AccountDataManager;
import app.data.ModelStore;
import app.settings.SettingsUtils;

/** The manifest's MyApplication runs its start-up chain, and the Room database it opens works. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startUpChainSetsUpSettingsSessionAndDatabases() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        assertTrue(MyApplication.appName.startsWith("Boost/"));
        // A fresh install has no stored profile, so the restored session is anonymous on the default host.
        assertEquals(-1, SettingsUtils.getInstance().getLastProfile());
        assertTrue(AccountDataManager.peekInstance().isAnonymous());
        assertTrue(ModelStore.getUsers().isEmpty());
        assertEquals("lemmy.world", LemmyApi.getInstance().getHost());

        // The same id is inserted twice with different tokens; one row holding jwt2 afterwards
        // shows that the second insert replaced the first rather than adding a row or failing.
        Account account = new Account();
        account.id = 5;
        account.name = "alice";
        account.instance = "lemmy.world";
        account.token = "jwt";
        app.appComponents.dao.insert(account);
        account.token = "jwt2";
        app.appComponents.dao.insert(account);
        // A raw SQL query reads the table, so the check does not depend on the DAO's own read
        // methods.
        try (Cursor cursor = AppDatabase.getInstance(app).query("SELECT name, token FROM account", null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("alice", cursor.getString(0));
            assertEquals("jwt2", cursor.getString(1));
        }
    }
}

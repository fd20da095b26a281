/*
 * Writes an old user database by hand (three tables with one row each, marked version 1) and then
 * lets UserDatabaseManager open it. The assertions go through the DAO session, so they only pass
 * if the migrated tables still hold the rows in the current schema.
 */
package com.torvenix.pellanix.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.torvenix.pellanix.data.model.CollectedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening a user database of an older schema migrates it: saved searches, collections and the login token stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabaseUpgradeTest {
    @Test
    public void upgradeKeepsRowsOfMigratedTables() {
        Application app = RuntimeEnvironment.getApplication();
        // The file name must match the one the manager opens; mode 0 is MODE_PRIVATE.
        SQLiteDatabase old = app.openOrCreateDatabase("bamen_user.db", 0, null);
        old.execSQL("CREATE TABLE \"SEARCH_ENTITY\" (\"KEY\" TEXT PRIMARY KEY NOT NULL)");
        old.execSQL("INSERT INTO \"SEARCH_ENTITY\" VALUES (?)", new Object[]{"chess"});
        // GONE is an extra column and the old table has no TYPE column, so migration has to map
        // between two different column sets.
        old.execSQL("CREATE TABLE \"COLLECTED_ENTITY\" (\"_id\" INTEGER PRIMARY KEY, \"APPID\" INTEGER NOT NULL,"
                + " \"APPNAME\" TEXT, \"GONE\" TEXT)");
        old.execSQL("INSERT INTO \"COLLECTED_ENTITY\" (\"APPID\", \"APPNAME\") VALUES (?, ?)", new Object[]{7, "Go"});
        old.execSQL("CREATE TABLE \"BM_USER_TOKEN\" (\"TOKEN\" TEXT, \"EXPIRES_IN\" INTEGER NOT NULL)");
        old.execSQL("INSERT INTO \"BM_USER_TOKEN\" VALUES (?, ?)", new Object[]{"tok-1", 7200});
        // Version 1 marks the schema as older than the manager's, and closing the handle first
        // lets the manager open the file itself.
        old.setVersion(1);
        old.close();

        UserDatabaseManager.getInstance().init(app);
        UserDaoSession session = UserDatabaseManager.getInstance().getDaoSession();

        assertEquals("chess", session.getSearchEntityDao().loadAll().get(0).getKey());
        CollectedEntity collected = session.getCollectedEntityDao().queryBuilder()
                .where(CollectedEntityDao.Properties.Appid.eq(7)).unique();
        assertEquals("Go", collected.getAppname());
        // The row had no TYPE value, so after migration it reads back as 0.
        assertEquals(0, collected.getType());
        assertEquals("tok-1", session.getBmUserTokenDao().loadAll().get(0).getToken());
    }
}

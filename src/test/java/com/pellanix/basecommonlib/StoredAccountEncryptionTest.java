/*
 * Saves account data through the app's normal paths, reads it back through the same classes, and
 * then inspects the stored bytes directly to prove that the plain values never appear there. The
 * database test finds the store's file by name and queries its columns with a raw read-only
 * connection, skipping the store's own reading path. The preferences test dumps the whole
 * preferences file as a map.
 */
package com.pellanix.basecommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvoto.utils.UserCache;
import com.pellanix.basecommonlib.utils.SystemUserCache;
import com.torvenix.pellanix.data.model.userinfo.SimpleUserLocalRecord;
import com.torvenix.pellanix.util.AccountLocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.stream.Stream;

/** AccountLocalStore and the login cache keep the account encrypted on disk (EncryptUtils) and read it back in plain text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StoredAccountEncryptionTest {

    @Test
    public void savedAccountIsCipherOnDiskAndPlainWhenRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountLocalStore.setContext(context);
        AccountLocalStore.initDatabase();
        // Of these arguments, the getters below are expected to return the username, password,
        // token and expires values unchanged.
        AccountLocalStore.saveUser("username", "player1", "pw123", "default", "782", "tok-1", "1700000000", "7200");

        SimpleUserLocalRecord user = AccountLocalStore.getCurrentUser();
        assertEquals("player1", user.getUsername());
        assertEquals("pw123", user.getPassword());
        assertEquals("tok-1", user.getToken());
        assertEquals("7200", user.getExpires());

        File db;
        // Files.walk searches every folder under the files directory, and Path.endsWith matches
        // whole name elements, so only a file named exactly bmuser_share.db is picked; get()
        // throws and fails the test if none exists.
        try (Stream<java.nio.file.Path> files = Files.walk(context.getFilesDir().toPath())) {
            db = files.filter(p -> p.endsWith("bmuser_share.db")).findFirst().get().toFile();
        }
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = raw.rawQuery("select username, password, token from user", null)) {
            // Only one user was saved, so the first row is the one to check.
            row.moveToFirst();
            // A contains check rather than inequality also fails a stored value that just wraps
            // the plain text.
            assertFalse(row.getString(0).contains("player1"));
            assertFalse(row.getString(1).contains("pw123"));
            assertFalse(row.getString(2).contains("tok-1"));
        }
    }

    /** The login cache keeps the password encrypted in the shared preferences; both modules' caches read it back. */
    @Test
    public void cachedPasswordIsCipherInPreferencesAndPlainWhenRead() {
        SystemUserCache cache = new SystemUserCache();
        cache.username = "player1";
        cache.password = "pw123";
        SystemUserCache.saveUserCache(cache);

        Map<String, ?> prefs = RuntimeEnvironment.getApplication().getSharedPreferences("BAMENCommon", Context.MODE_PRIVATE).getAll();
        // The map's text is also the failure message, so a failing run shows what was stored.
        assertFalse(prefs.toString(), prefs.toString().contains("pw123"));
        assertEquals("pw123", SystemUserCache.loadUserCache().password);
        // UserCache lives in another module and must decode the same stored value.
        assertEquals("pw123", UserCache.loadUser().password);
    }
}

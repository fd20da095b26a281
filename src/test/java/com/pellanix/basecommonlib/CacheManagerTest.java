/*
 * Robolectric test of CacheManager's disk cache. It writes three keys: one with no lifetime, one
 * with 600 and one with 1. It checks for one file per key, reads values through both ways of
 * getting the manager, waits past the short lifetime, then removes a key.
 */
package com.pellanix.basecommonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.pellanix.basecommonlib.utils.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** CacheManager keeps each key's value in its own file and drops a value once its time is up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CacheManagerTest {

    @Test
    public void valuesLiveOnDiskPerKeyUntilTheyExpire() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager cache = CacheManager.get(context);
        cache.put("hot_words", "[\"a\"]");
        cache.put("homeOneData", new ArrayList<>(Arrays.asList("x", "y")), 600);
        // The sleep below has to outlast this lifetime for the later null check to pass.
        cache.put("1version", "3", 1);

        // Counts every file in the CacheManager directory, so any other entry there would break
        // the count of 3.
        assertEquals(3, new File(context.getCacheDir(), "CacheManager").list().length);
        // Read through getInstance, not the cache from get, so both ways of getting the manager
        // are shown to see the same files.
        assertEquals("[\"a\"]", CacheManager.getInstance(context).getAsString("hot_words"));
        assertEquals(Arrays.asList("x", "y"), cache.getAsObject("homeOneData"));
        Thread.sleep(1100);
        assertNull(cache.getString("1version"));
        cache.remove("hot_words");
        assertNull(cache.getAsString("hot_words"));
    }
}

/*
 * Checks that the app's compiled resources load under Robolectric: the app name string resolves,
 * and numeric resource ids agree with the generated R constants in both directions.
 */
package com.xiaoheihe.gamebox;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource APK that aapt builds reaches the app under Robolectric, with the ids the code names by number. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("八门游戏盒", context.getString(R.string.app_name));
        // The generated constant must equal the literal id that code uses directly; the next line
        // maps a literal id back to its entry name.
        assertEquals(2131493060, com.melvoto.R.id.iv_delete_search);
        assertEquals("tv_re_edit", context.getResources().getResourceEntryName(2131492922));
    }
}

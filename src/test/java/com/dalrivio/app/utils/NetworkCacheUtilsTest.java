/*
 * Checks that a page stored with NetworkCacheUtils reads back unchanged, and that after clear the
 * caller's default comes back instead. getInstance is called with the application before any of
 * the static calls.
 */
package com.dalrivio.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCacheUtilsTest {
    @Test
    public void cachedPageOutlivesClearOnlyUntilCleared() {
        NetworkCacheUtils.getInstance(RuntimeEnvironment.getApplication());
        NetworkCacheUtils.setCacheData("page", "{\"ret_code\":200}");
        assertEquals("{\"ret_code\":200}", NetworkCacheUtils.getCacheData("page", ""));
        NetworkCacheUtils.clear();
        assertEquals("none", NetworkCacheUtils.getCacheData("page", "none"));
    }
}

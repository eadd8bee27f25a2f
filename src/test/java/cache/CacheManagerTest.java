/*
 * Checks that clearAll on CacheManager's default store removes both a string and an int there,
 * while a value in the global store survives.
 */
package cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The key-value store: clearing it, as a first start does, leaves the global store alone. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void clearAllKeepsTheGlobalStore() {
        CacheManager.getDefault().putString("city", "hz");
        CacheManager.getDefault().putInt("privacy_version", 1);
        CacheManager.getGlobal().putString("guide_flag_v1", "1");

        CacheManager.getDefault().clearAll();

        assertNull(CacheManager.getDefault().getString("city", null));
        // A cleared int comes back as the supplied default 0, the same as one never set.
        assertEquals(0, CacheManager.getDefault().getInt("privacy_version", 0));
        // The global store is a separate store, so clearing the default leaves "guide_flag_v1" in
        // place.
        assertEquals("1", CacheManager.getGlobal().getString("guide_flag_v1", null));
    }
}

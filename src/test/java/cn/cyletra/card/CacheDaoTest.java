/*
 * Exercises CacheDaoUtil's static cache, which is backed by the database of the Application that
 * MyAppli sets up. An object is stored under a key, read back by its class and key, and replaced
 * when the same key is cached again. Once initCacheNumber's limit is reached, a new key evicts the
 * oldest row, and clearCache and clearAll empty the cache. The helpers banner and src build a
 * cached object and read back its src field.
 */
package cn.cyletra.card;

import cn.cyletra.card.view.AA_ImageCycle_Info;

import com.garsavik.dao.service.CacheDaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** CacheDaoUtil's public calls, over the database of the Application that MyAppli sets up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CacheDaoTest {

    @Test
    public void cachesReadsBackUpdatesEvictsTheOldestAtTheLimitAndClears() {
        // The limit is set first so that a third distinct key overflows it.
        CacheDaoUtil.initCacheNumber(2);
        CacheDaoUtil.cache(banner("a.png"), "home");
        CacheDaoUtil.cache(banner("b.png"), "guide");
        assertEquals("a.png", src("home"));
        assertEquals("b.png", src("guide"));

        // Caching under an existing key replaces its object but does not make it newer: the
        // eviction below still takes this key, not the second one.
        CacheDaoUtil.cache(banner("c.png"), "home");
        assertEquals("c.png", src("home"));

        // a third key at the limit of 2 evicts the oldest row, home
        CacheDaoUtil.cache(banner("d.png"), "search");
        assertNull(CacheDaoUtil.query(AA_ImageCycle_Info.class, "home"));
        assertEquals("b.png", src("guide"));
        assertEquals("d.png", src("search"));

        CacheDaoUtil.clearCache();
        assertNull(CacheDaoUtil.query(AA_ImageCycle_Info.class, "guide"));
        CacheDaoUtil.cache(banner("e.png"), "home");
        CacheDaoUtil.clearAll();
        assertNull(CacheDaoUtil.query(AA_ImageCycle_Info.class, "home"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesANullObject() {
        // A null object is refused with IllegalArgumentException instead of being stored.
        CacheDaoUtil.cache(null, "home");
    }

    private static AA_ImageCycle_Info banner(String src) {
        AA_ImageCycle_Info info = new AA_ImageCycle_Info();
        info.src = src;
        return info;
    }

    private static String src(String assist) {
        // src dereferences the query result and fails when nothing is cached, so missing keys are
        // checked with assertNull on query itself.
        return CacheDaoUtil.query(AA_ImageCycle_Info.class, assist).src;
    }
}

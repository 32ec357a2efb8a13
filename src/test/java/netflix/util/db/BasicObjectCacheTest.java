/*
 * Checks that BasicObjectCache hands out shared instances for equal values. Through Db result
 * handlers, once a cache is registered with BasicObjectCacheWrapper, row values come back as the
 * cache's shared objects. The static helpers also work when no cache has been built yet. Integers
 * are kept or not depending on their size and on whether initialization has been marked complete.
 * The cache is unregistered in a finally block so that other tests read plain values.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** Values normalized to the shared instances of a registered BasicObjectCache. */
public class BasicObjectCacheTest {

    @Test
    public void valuesReadThroughHandlersAreTheCachesSharedInstances() throws Exception {
        // Both rows hold 7 and 'x', so both rows must get the same shared objects for them; only
        // their float values differ, 1 and 2.5.
        TestDb.register(108, "RATECACHE", "CREATE TABLE v (i INT, s VARCHAR(5), f FLOAT)", "INSERT INTO v VALUES (7, 'x', 1), (7, 'x', 2.5)");
        BasicObjectCacheWrapper.registerBasicObjectCache(new BasicObjectCache());
        try {
            RshArrayListHashMap rows = new RshArrayListHashMap();
            // Column 3, f, is asked for as Float, which the float assertions below rely on.
            rows.setColumnValueType(3, "Float");
            new Db(108).execute(rows, "SELECT i, s, f FROM v");
            Map<?, ?> row = (Map<?, ?>) ((java.util.List<?>) rows.getData()).get(0);
            // assertSame rather than assertEquals is what proves the handler returned the cache's
            // instance, not just an equal value.
            assertSame(BasicObjectCache.makeInteger(7), row.get("i"));
            assertSame(BasicObjectCache.normalizedValue(new String("x")), row.get("s"));
            assertSame(BasicObjectCache.makeFloat(1), row.get("f"));
            row = (Map<?, ?>) ((java.util.List<?>) rows.getData()).get(1);
            assertSame(BasicObjectCache.makeFloat(2.5f), row.get("f"));
        } finally {
            BasicObjectCacheWrapper.registerBasicObjectCache(null);
        }
    }

    @Test
    public void smallValuesAreSharedBeforeAnyCacheIsBuilt() throws Exception {
        // a class loader of its own, so that no cache has been built in it yet
        URL classes = BasicObjectCache.class.getProtectionDomain().getCodeSource().getLocation();
        // A parent of null makes the class load again with static state of its own, so nothing
        // from the other tests has built a cache in it.
        Class<?> fresh = new URLClassLoader(new URL[] {classes}, null).loadClass(BasicObjectCache.class.getName());
        assertEquals(7, fresh.getMethod("makeInteger", int.class).invoke(null, 7));
        assertEquals(1f, fresh.getMethod("makeFloat", float.class).invoke(null, 1f));
    }

    @Test
    @SuppressWarnings("removal")
    public void smallIntegersAreCachedUntilInitializationCompletes() {
        new BasicObjectCache();
        // 500 is shared, since a boxed 500 made elsewhere maps to the same object, but two calls
        // for 501 give different objects.
        assertSame(BasicObjectCache.makeInteger(500), BasicObjectCache.makeInteger(new Integer(500)));
        assertNotSame(BasicObjectCache.makeInteger(501), BasicObjectCache.makeInteger(501));
        assertEquals(Float.valueOf(7.5f), BasicObjectCache.makeFloat(7.5f));

        Integer movie = new Integer(80000);
        // A stored movie id keeps the caller's own instance, and normalizedInteger returns that
        // very object.
        BasicObjectCache.bulkStoreMovieIds(Arrays.asList(movie));
        assertSame(movie, BasicObjectCache.normalizedInteger(80000));

        Integer early = new Integer(4000);
        assertSame(early, BasicObjectCache.getNormalizedValueAssist(early));
        // Before initialization completes, 4000 is kept on first sight, so a later equal Integer
        // maps back to it.
        assertSame(early, BasicObjectCache.getNormalizedValueAssist(new Integer(4000)));
        Integer large = new Integer(6000);
        assertSame(large, BasicObjectCache.getNormalizedValueAssist(large));
        // 6000 is not kept: the first object comes back as itself, but a new equal object is not
        // replaced.
        assertNotSame(large, BasicObjectCache.getNormalizedValueAssist(new Integer(6000)));
        BasicObjectCache.setInitializationComplete();
        Integer late = new Integer(4001);
        assertSame(late, BasicObjectCache.getNormalizedValueAssist(late));
        // After setInitializationComplete, even 4001 is no longer kept.
        assertNotSame(late, BasicObjectCache.getNormalizedValueAssist(new Integer(4001)));
    }
}

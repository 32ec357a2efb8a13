/*
 * Runs every singleton pool through one table, SINGLETONS, and finds each class's static start,
 * getInstance, refresh and stop by reflection. createDatabase points every settings root at the
 * same three-row TestDb database, so any registered Db id must count 3 rows. stopAll runs after
 * each test so that no singleton carries over. The remaining tests pass driver properties through
 * start, refuse bad names or settings, and mark all pools down and up at once.
 */
package com.netflix.nfdbpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Properties;

import netflix.util.db.Db;
import netflix.util.db.RshSingleObject;
import netflix.util.db.TestDb;
import oracle.jdbc.OracleConnection;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The singleton pools on the Oracle stand-in, and all pools at once. */
public class NFDbPoolsTest {
    /** Each singleton with the root of its settings and the Db ids it registers under. */
    private static final Object[][] SINGLETONS = {
        {CSMDbPool.class, "CSM", new int[] {11}},
        {CTDbPool.class, "CT", new int[] {1}},
        {EDDbPool.class, "ED", new int[] {14}},
        {EMPDbPool.class, "EMP", new int[] {16}},
        {HercDbPool.class, "HERC", new int[] {7}},
        {LP53DbPool.class, "LP53", new int[] {18}},
        {LPDbPool.class, "LP", new int[] {12}},
        {LogDbPool.class, "LOG", new int[] {10}},
        {ODSDbPool.class, "ODS", new int[] {17}},
        {QDbPool.class, "Q", new int[] {8}},
        {STDbPool.class, "ST", new int[] {0, 1, 9}},
        {VAULTDbPool.class, "VAULT", new int[] {15}},
        {VRTXDbPool.class, "VRTX", new int[] {13}},
    };

    @BeforeClass
    public static void createDatabase() throws Exception {
        TestDb.create("NFPOOL", "CREATE TABLE t (id INT)", "INSERT INTO t VALUES (1), (2), (3)");
        for (Object[] singleton : SINGLETONS) {
            // The root is netflix.pool.<ROOT>., for example netflix.pool.CT.url, and a singleton
            // reads its url, driver and connProps.user from there.
            String root = "netflix.pool." + singleton[1] + ".";
            System.setProperty(root + "url", "netflix:@" + TestDb.HOST + ":" + TestDb.PORT + ":NFPOOL");
            System.setProperty(root + "driver", "oraclestandin.OracleStandInDriver");
            System.setProperty(root + "connProps.user", "root");
        }
    }

    /**
     * stop is called on every singleton, whether started or not, so the next test always begins
     * with no instances.
     */
    @After
    public void stopAll() throws Exception {
        for (Object[] singleton : SINGLETONS) {
            ((Class<?>) singleton[0]).getMethod("stop").invoke(null);
        }
    }

    /**
     * Reflection wraps whatever start throws, so the cause is rethrown to let callers see the
     * pool's own exception.
     */
    private static void start(Class<?> singleton, String dbName, Properties props) throws Exception {
        try {
            singleton.getMethod("start", String.class, Properties.class).invoke(null, dbName, props);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    private static Object count(int id) throws Exception {
        RshSingleObject count = new RshSingleObject();
        new Db(id).execute(count, "SELECT COUNT(*) FROM t WHERE id > ?", 0);
        return count.getData();
    }

    @Test
    public void eachSingletonStartsRegisteredWithDbUnderItsIds() throws Exception {
        for (Object[] singleton : SINGLETONS) {
            Class<?> c = (Class<?>) singleton[0];
            // Names are the root plus TEST, for example CTTEST.
            String dbName = singleton[1] + "TEST";
            start(c, dbName, null);
            ANFDbPool pool = (ANFDbPool) c.getMethod("getInstance").invoke(null);
            assertNotNull(dbName, pool);
            // Id 1 is listed for both CT and ST. Each singleton is stopped before the next one
            // starts, so id 1 names whichever started last.
            for (int id : (int[]) singleton[2]) {
                assertEquals(dbName, Db.getDbName(id));
                assertEquals(dbName, 3, count(id));
            }
            // After refresh the pool holds one idle connection.
            c.getMethod("refresh").invoke(null);
            assertEquals(1, pool.getStats().get(ANFDbPool.StatKey.AvailableCount));
            c.getMethod("stop").invoke(null);
            // After stop, getInstance returns null.
            assertNull(dbName, c.getMethod("getInstance").invoke(null));
        }
    }

    @Test
    public void prefetchAndStatementCachingReachTheConnection() throws Exception {
        Properties props = new Properties();
        // The prefetch size is read under the pool's own root, while the two caching settings are
        // read under netflix.oracle., and all three must show on the OracleConnection handed out.
        props.setProperty("netflix.pool.CT.rowPrefetchSize", "50");
        props.setProperty("netflix.oracle.implicitCachingEnabled", "true");
        props.setProperty("netflix.oracle.statementCacheSize", "20");
        CTDbPool.start("CTCACHE", props);
        OracleConnection con = (OracleConnection) CTDbPool.getInstance().getConnection();
        assertEquals(50, con.getDefaultRowPrefetch());
        assertTrue(con.getImplicitCachingEnabled());
        assertEquals(20, con.getStatementCacheSize());
        CTDbPool.getInstance().releaseConnection(con);
    }

    @Test
    public void aWrongNameOrAMissingUserFailsTheStart() throws Exception {
        try {
            // STTEST is built on another pool's root, and CTDbPool refuses it.
            CTDbPool.start("STTEST", null);
            fail("not a CT database");
        } catch (NFDbPoolException expected) {
        }
        System.clearProperty("netflix.pool.Q.connProps.user");
        try {
            QDbPool.start("QTEST", null);
            fail("no user");
        } catch (NFDbPoolException e) {
            // Without connProps.user the start fails, with a message naming that property. The
            // property is restored in finally for the other tests.
            assertTrue(e.getMessage(), e.getMessage().contains("connProps.user property wasn't set"));
        } finally {
            System.setProperty("netflix.pool.Q.connProps.user", "root");
        }
        // A failed start leaves no instance behind.
        assertNull(QDbPool.getInstance());
    }

    @Test
    public void allPoolsAreMarkedDownAndUpAtOnce() throws Exception {
        CTDbPool.start("CTTEST", null);
        VAULTDbPool.start("VAULTTEST", null);
        // markDownAll reaches every started pool, so both the CT and VAULT singletons refuse work
        // until markUpAll.
        ANFDbPool.markDownAll();
        assertTrue(ANFDbPool.arePoolsMarkedDown());
        assertTrue(CTDbPool.getInstance().isMarkedDown());
        try {
            VAULTDbPool.getInstance().getConnection();
            fail("marked down");
        } catch (IllegalStateException expected) {
        }
        ANFDbPool.markUpAll();
        assertFalse(ANFDbPool.arePoolsMarkedDown());
        // Id 15 is VAULT's, so the count shows that its pool serves again after markUpAll.
        assertEquals(3, count(15));
        boolean seen = false;
        // getStatsAll returns one map per pool, and among them must be VAULT's, with its data
        // source name and pool name.
        for (Map<ANFDbPool.StatKey, Object> stats : ANFDbPool.getStatsAll()) {
            seen |= "VAULTTEST".equals(stats.get(ANFDbPool.StatKey.DataSource))
                    && "VAULTDatabase".equals(stats.get(ANFDbPool.StatKey.PoolName));
        }
        assertTrue(seen);
    }
}

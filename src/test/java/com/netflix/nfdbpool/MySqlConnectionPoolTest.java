/*
 * Builds MySqlConnectionPool instances over a TestDb database and watches them through the StatKey
 * counters from getStats. A pool reads its connection settings from system properties under
 * netflix.mysqlpool.<name>.connProps. and its limits from <name>.maxSize and <name>.maxWaitMillis.
 * Each test builds its own pool, but all RATEPOOL pools share the limits set once in
 * createDatabase. The tests cover handing out and taking back connections, use through Db, marking
 * a pool down, running out of connections, and failing to connect.
 */
package com.netflix.nfdbpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import netflix.util.db.Db;
import netflix.util.db.RshSingleObject;
import netflix.util.db.TestDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** Pooled MySQL connections configured under netflix.mysqlpool.<DBNAME>. */
public class MySqlConnectionPoolTest {

    /**
     * Sets the five connection properties a pool named dbName reads: user root, an empty password,
     * and the test server's host, port and database.
     */
    static void configure(String dbName, String database) {
        String root = "netflix.mysqlpool." + dbName + ".connProps.";
        System.setProperty(root + "user", "root");
        System.setProperty(root + "password", "");
        System.setProperty(root + "serverName", TestDb.HOST);
        System.setProperty(root + "serverPort", TestDb.PORT);
        System.setProperty(root + "databaseName", database);
    }

    @BeforeClass
    public static void createDatabase() throws Exception {
        TestDb.create("RATEPOOL", "CREATE TABLE t (id INT)", "INSERT INTO t VALUES (1), (2)");
        configure("RATEPOOL", "RATEPOOL");
        // maxSize 2 and maxWaitMillis 200 set up the excess-demand test, where a third
        // getConnection waits at least 200 ms and then fails.
        System.setProperty("RATEPOOL.maxSize", "2");
        System.setProperty("RATEPOOL.maxWaitMillis", "200");
    }

    private static Map<ANFDbPool.StatKey, Object> stats(ANFDbPool pool) {
        return pool.getStats();
    }

    @Test
    public void connectionsComeFromThePoolAndGoBack() throws Exception {
        MySqlConnectionPool pool = new MySqlConnectionPool("RATEPOOL");
        // A new pool starts with one idle connection.
        assertEquals(1, stats(pool).get(ANFDbPool.StatKey.AvailableCount));
        Connection c = pool.getConnection();
        assertEquals(1, stats(pool).get(ANFDbPool.StatKey.InUseCount));
        pool.releaseConnection(c);
        // A released connection goes back to the idle set and is handed out again as the very same
        // object.
        assertSame(c, pool.getConnection());
        // A broken connection is closed and counted nowhere, so both counts drop to 0.
        pool.setConnectionBroken(c);
        assertTrue(c.isClosed());
        assertEquals(0, stats(pool).get(ANFDbPool.StatKey.InUseCount));
        assertEquals(0, stats(pool).get(ANFDbPool.StatKey.AvailableCount));
        assertTrue(pool.isHealthy());
        assertEquals("JDBC Version: 8.4", pool.getDebugInfo());
        assertEquals(2, pool.getMaximumManagedConnections());

        // Once registered under id 301, Db takes connections from this pool and gives them back
        // after the statement, so one connection is idle again.
        Db.registerPoolForDb(301, pool);
        RshSingleObject count = new RshSingleObject();
        new Db(301).execute(count, "SELECT COUNT(*) FROM t WHERE id > ?", 0);
        assertEquals(2, count.getData());
        assertEquals(1, stats(pool).get(ANFDbPool.StatKey.AvailableCount));
        // a statement that cannot be set up hands its connection back
        for (int i = 0; i < 2; i++) {
            try {
                // No command has been set, so execute throws. Repeating this twice shows that the
                // connection taken for the failed setup is returned each time, leaving InUseCount
                // at 0.
                new Db(301).execute(count);
                fail("no command set");
            } catch (SQLException expected) {
            }
        }
        assertEquals(0, stats(pool).get(ANFDbPool.StatKey.InUseCount));
    }

    @Test
    public void aMarkedDownPoolRefusesConnections() throws Exception {
        MySqlConnectionPool pool = new MySqlConnectionPool("RATEPOOL");
        // A marked-down pool reports itself unhealthy and refuses connections with
        // IllegalStateException rather than SQLException, until markUp.
        pool.markDown();
        assertTrue(pool.isMarkedDown());
        assertFalse(pool.isHealthy());
        try {
            pool.getConnection();
            fail("marked down");
        } catch (IllegalStateException expected) {
        }
        pool.markUp();
        assertTrue(pool.isHealthy());
    }

    @Test
    public void excessDemandEndsInAnSqlExceptionAndAThreadDump() throws Exception {
        File dumps = Files.createTempDirectory("pooldumps").toFile();
        // Thread dumps are written to the directory named by the threadDumpOutputDir property,
        // here a fresh temporary one so that its files can be counted.
        System.setProperty("threadDumpOutputDir", dumps.getPath());
        try {
            MySqlConnectionPool pool = new MySqlConnectionPool("RATEPOOL");
            pool.printThreadDumpOnResourceException(true);
            // Both connections allowed by maxSize are taken and never released, so the third
            // request has to wait.
            pool.getConnection();
            pool.getConnection();
            long start = System.currentTimeMillis();
            try {
                pool.getConnection();
                fail("only two connections");
            } catch (SQLException e) {
                assertEquals(pool.ERROR_CODE_EXCESS_DEMAND, e.getErrorCode());
                // Running out of connections is reported with the pool's excess-demand code and
                // SQLState "08000".
                assertEquals("08000", e.getSQLState());
            }
            // The elapsed time shows the request waited the full maxWaitMillis before giving up.
            assertTrue(System.currentTimeMillis() - start >= 200);
            String[] files = dumps.list();
            // Exactly one dump file is written for the one failed request, named with the
            // poolalert.MySqlConnectionPool. prefix and holding thread entries.
            assertEquals(1, files.length);
            assertTrue(files[0], files[0].startsWith("poolalert.MySqlConnectionPool."));
            assertTrue(new String(Files.readAllBytes(new File(dumps, files[0]).toPath())).contains("Thread id="));
        } finally {
            System.clearProperty("threadDumpOutputDir");
            // The thread-dump switch is the static ANFDbPool._printThreadDump, shared by every
            // pool, so it is reset here or later tests would keep writing dumps.
            ANFDbPool._printThreadDump = false;
        }
    }

    @Test
    public void aPoolThatCannotConnectReportsCreationFailures() throws Exception {
        // The RATENOWHERE database is never created. minSize 0 means the failure is met at
        // getConnection, which reports it with ERROR_CODE_CREATION.
        configure("RATENOWHERE", "RATENOWHERE");
        System.setProperty("RATENOWHERE.minSize", "0");
        MySqlConnectionPool pool = new MySqlConnectionPool("RATENOWHERE");
        try {
            pool.getConnection();
            fail("no such database");
        } catch (SQLException e) {
            assertEquals(pool.ERROR_CODE_CREATION, e.getErrorCode());
        }
    }
}

/*
 * Exercises how Db and ThreadLocalPool handle connection health: a server session killed from
 * outside, the error messages counted as unrecoverable, explicit resets and broken marks, and one
 * connection per thread. createDatabase registers pool ID once for schema RATECONN, so every test
 * shares table u and the connection the pool keeps for the test thread. One test can close that
 * connection, so later tests count on the pool opening a new one on the next request. The last
 * test builds MySqlConnectionFactory and ThreadLocalPool directly to check which arguments they
 * accept or refuse.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Connection health and errors; pools over a connection factory. */
public class DbConnectionTest {
    private static final int ID = 105;
    /**
     * Set once in createDatabase and shared by every test; a test may find its thread's connection
     * already closed by an earlier one.
     */
    private static ThreadLocalPool pool;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Registers ID against a pool for schema RATECONN and runs the table DDL; the returned
        // pool is the one Db(ID) draws from below, which the kill test relies on.
        pool = TestDb.register(ID, "RATECONN", "CREATE TABLE u (id INT PRIMARY KEY)");
    }

    /**
     * Reads the server session id through Db(ID), with column 1 boxed as Long, so two calls return
     * equal values only when they ran on the same session.
     */
    private static Object connectionId() throws SQLException {
        RshSingleObject id = new RshSingleObject();
        id.setColumnValueType(1, "Long");
        new Db(ID).execute(id, "SELECT CONNECTION_ID()");
        return id.getData();
    }

    @Test
    public void aDeadConnectionIsHandedBackBrokenAndReplaced() throws Exception {
        // Holds this thread's pooled connection so its state can be checked after Db has found it
        // dead.
        Connection dead = pool.getConnection();
        Object killed = connectionId();
        // A separate admin connection ends the pooled session, so the client side learns of it
        // only on the next use.
        try (Connection admin = TestDb.connect(""); Statement s = admin.createStatement()) {
            s.execute("KILL " + killed);
        }
        // The first use after the kill must fail, and its error must be one isUnrecoverable
        // accepts; the next assertion then shows the pooled connection was closed.
        try {
            connectionId();
            fail("the connection was killed");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), Db.isUnrecoverable(e));
        }
        assertTrue(dead.isClosed());
        // A different session id proves the pool opened a replacement instead of handing back the
        // closed connection.
        assertNotEquals(killed, connectionId());
    }

    @Test
    public void unrecoverableErrorsAreMatchedByTheirWholeMessage() {
        // The accepted cases start with their known phrase, the second after a leading space, with
        // extra text allowed after it; the last rejected case holds the same phrase only later in
        // the message.
        assertTrue(Db.isUnrecoverable(new SQLException("Communications link failure\n\nThe last packet was sent 1 ms ago.")));
        assertTrue(Db.isUnrecoverable(new SQLException(" No operations allowed after connection closed. ")));
        assertTrue(Db.isUnrecoverable(new SQLException("ORA-03113: end-of-file on communication channel")));
        assertTrue(Db.isUnrecoverable(new SQLException("Closed Connection")));
        assertFalse(Db.isUnrecoverable(new SQLException("ORA-00001: unique constraint (X.PK) violated")));
        assertFalse(Db.isUnrecoverable(new SQLException("Table 'RATECONN.missing' doesn't mention Communications link failure")));
    }

    @Test
    public void connectionsAreResetOrMarkedBrokenThroughThePool() throws Exception {
        // resetConnection(ID) closes the connection the pool holds for this thread, and the next
        // getConnection returns a new object.
        Connection first = pool.getConnection();
        Db.resetConnection(ID);
        assertTrue(first.isClosed());
        final Connection second = pool.getConnection();
        assertNotSame(first, second);
        // The anonymous Db subclass exists only to call setConnectionBroken from its instance
        // initializer; that call closes the given connection.
        new Db(ID) {
            {
                setConnectionBroken(second);
            }
        };
        assertTrue(second.isClosed());
        // After both closings Db(ID) still inserts and reports one row, so the pool supplies a
        // fresh connection once more.
        assertEquals(1, new Db(ID).execute(null, "INSERT INTO u VALUES (?)", 1));
    }

    @Test
    public void uniqueConstraintsAreKnownForOracleOnly() throws Exception {
        // Key 2 inserted twice gives a real duplicate-key error, yet isUniqueConstraint answers
        // false for this pool's database.
        try {
            new Db(ID).execute(null, "INSERT INTO u VALUES (?)", 2);
            new Db(ID).execute(null, "INSERT INTO u VALUES (?)", 2);
            fail("duplicate key");
        } catch (SQLException e) {
            assertFalse(new Db(ID).isUniqueConstraint(e));
        }
        // Id 106 gets a CTUNIQUE pool only to change what isUniqueConstraint looks for; no
        // statement runs on it.
        Db.registerPoolForDb(106, new ThreadLocalPool("CTUNIQUE", "user"));
        // Only the exception with message ORA-00001 and vendor code 1 counts; the second differs
        // in both and is refused.
        assertTrue(new Db(106).isUniqueConstraint(new SQLException("ORA-00001", "23000", 1)));
        assertFalse(new Db(106).isUniqueConstraint(new SQLException("ORA-00002", "23000", 2)));
    }

    @Test
    public void sqlExceptionsAreLoggedWithTheirChainUnlessLoggingIsOff() {
        final List<String> logged = new ArrayList<String>();
        // Collects each message logged by Db's logger; it is removed in finally so later tests do
        // not keep writing into this list.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(Db.class.getName()).addHandler(handler);
        try {
            // A two-link chain: logSQLException logs one record per link and logSQLWarnings adds
            // one, giving three.
            SQLException e = new SQLException("first");
            e.setNextException(new SQLException("second"));
            Db db = new Db(ID);
            db.logSQLException(e, "query");
            db.logSQLWarnings(new java.sql.SQLWarning("careful"), "query");
            assertEquals(3, logged.size());
            // Index 1 is the chained exception and index 2 the warning, each under a labelled
            // MESSAGE field.
            assertTrue(logged.get(1).contains("MESSAGE:       second"));
            assertTrue(logged.get(2).contains("MESSAGE:       careful"));
            // A logging level of -1 turns both methods off, so the count stays at three.
            db.setLogging(-1);
            db.logSQLException(e, "query");
            db.logSQLWarnings(new java.sql.SQLWarning("careful"), "query");
            assertEquals(3, logged.size());
        } finally {
            Logger.getLogger(Db.class.getName()).removeHandler(handler);
        }
    }

    @Test
    public void debugInfoDescribesThePoolAndTheDatabase() {
        // The text opens with the driver version and info lines and then names the server; an id
        // with no registered pool gives only the fixed not-available line.
        String info = Db.getDebugInfo(ID);
        assertTrue(info, info.startsWith("Oracle JDBC Version: 8.4\nOracle JDBC Info: MySQL Connector/J"));
        assertTrue(info, info.contains("MariaDB"));
        assertEquals("Not available\n", Db.getDebugInfo(999));
    }

    @Test
    public void threadLocalPoolKeepsOneConnectionPerThread() throws Exception {
        Connection mine = pool.getConnection();
        // Two calls on one thread return the same object.
        assertSame(mine, pool.getConnection());
        final Connection[] other = new Connection[1];
        Thread thread = new Thread() {
            public void run() {
                try {
                    other[0] = pool.getConnection();
                } catch (SQLException e) {
                    // run cannot throw a checked exception; on failure other[0] stays null and the
                    // checks after join fail.
                    throw new RuntimeException(e);
                }
            }
        };
        thread.start();
        // join waits for the worker to finish and makes its write to other[0] visible on this
        // thread.
        thread.join();
        assertFalse(other[0].isClosed());
        assertNotSame(mine, other[0]);
    }

    @Test
    public void mySqlConnectionFactoryConnectsByItsSettings() throws Exception {
        Properties props = new Properties();
        // autoCommit=false passed as a connection property shows up on the new connection.
        props.setProperty("autoCommit", "false");
        MySqlConnectionFactory factory = new MySqlConnectionFactory("rateconn", "root", "", TestDb.HOST, TestDb.PORT, props);
        assertEquals("8.4", factory.getDriverVersion());
        Connection c = factory.doGetConnection();
        // The lower-case name rateconn reaches catalog RATECONN.
        assertEquals("RATECONN", c.getCatalog());
        assertFalse(c.getAutoCommit());
        // releaseConnection closes the connection it is given.
        factory.releaseConnection(c);
        assertTrue(c.isClosed());
        // by name alone: the database name is the host, the password comes through SRWrapper
        TestDb.create("LOCALHOST");
        System.setProperty("SRWrapper.LOCALHOST.root.password", "");
        // Given only a name and a user, the factory uses the upper-cased name as its catalog.
        c = new MySqlConnectionFactory("localhost", "root").doGetConnection();
        assertEquals("LOCALHOST", c.getCatalog());
        c.close();
        try {
            // A null host is refused in the constructor, before any connection is tried.
            new MySqlConnectionFactory("rateconn", "root", "", null, TestDb.PORT);
            fail("no host");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // ThreadLocalPool refuses a database name it does not recognise.
            new ThreadLocalPool("UNKNOWN", "root");
            fail("not a known database name");
        } catch (UnsupportedOperationException expected) {
        }
    }
}

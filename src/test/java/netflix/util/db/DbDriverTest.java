/*
 * Checks the JDBC layer that Db builds over a ThreadLocalPool: Db.invoke running DbUpdate, DbQuery
 * and DbTransactionHandler, the DbPool wrapper types handed to handlers, and the DataSource and
 * DriverManager routes to the same pooled connection. Table m is reset to rows 1 'a' and 2 'b'
 * before each test, so every name list compares against that start. Closing a wrapper connection
 * must roll back, restore its settings and leave the pooled connection for reuse, and must close
 * the pooled connection only after an unrecoverable error. The data-source cache is cleared after
 * the class so later classes do not see these data sources.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The JDBC driver and DataSource over the pools, Db.invoke and the ConnectionHandlers. */
public class DbDriverTest {
    private static final int ID = 201;
    private static ThreadLocalPool pool;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Besides table m this creates procedure p, which the wrapper test calls to get a callable
        // statement.
        pool = TestDb.register(ID, "RATEDRIVER", "CREATE TABLE m (id INT PRIMARY KEY, name VARCHAR(20))",
                "CREATE PROCEDURE p() BEGIN SELECT 1; END");
    }

    @Before
    public void fillTable() throws Exception {
        // The reset goes through a direct connection outside the pool, so rows left by an earlier
        // test never reach the assertions.
        try (Connection c = TestDb.connect("RATEDRIVER"); Statement s = c.createStatement()) {
            s.execute("DELETE FROM m");
            s.execute("INSERT INTO m VALUES (1, 'a'), (2, 'b')");
        }
    }

    @AfterClass
    public static void forgetDataSources() {
        DbDriver.clearDataSourceMap();
    }

    /**
     * Reads every name ordered by id through Db(ID), to check what each test committed.
     */
    private static Object names() throws SQLException {
        RshSingleColumnArrayList names = new RshSingleColumnArrayList();
        new Db(ID).execute(names, "SELECT name FROM m ORDER BY id");
        return names.getData();
    }

    /**
     * A transaction handler run through Db.invoke: it renames row 1 and upserts two rows on the
     * one connection it is given, and keeps each result for the assertions.
     */
    static class Rename extends DbTransactionHandler {
        int updated;
        boolean insertedNew;
        boolean insertedOld;

        Rename() {
            super("rename");
        }

        protected void executeTransaction(Connection c) throws Exception {
            // Auto-commit is already off inside executeTransaction, so the three statements commit
            // or roll back as one.
            assertFalse(c.getAutoCommit());
            String update = "UPDATE m SET name = ? WHERE id = ?";
            String insert = "INSERT INTO m (name, id) VALUES (?, ?)";
            updated = update(c, update, "A", 1);
            // The same argument list binds both statements, which is why the insert lists name
            // before id; id 4 does not exist, so the update changes nothing and the insert runs.
            insertedNew = upsert(new Db(ID), c, update, insert, "D", 4);
            // Id 2 exists, so the update changes it to B and upsert reports no insert.
            insertedOld = upsert(new Db(ID), c, update, insert, "B", 2);
        }
    }

    @Test
    public void invokeRunsEachHandlerOnAPooledConnection() throws Exception {
        Db db = new Db(ID);
        DbUpdate insert = new DbUpdate("insert", "INSERT INTO m VALUES (?, ?)", 3, "c");
        // DbUpdate keeps the row count, and DbQuery fills the handler it was built with, which is
        // read back through getResult.
        db.invoke(insert);
        assertEquals(1, insert.getUpdatedRows());
        DbQuery query = new DbQuery("names", "SELECT name FROM m WHERE id >= ? ORDER BY id", new RshSingleColumnArrayList(), 2);
        db.invoke(query);
        assertEquals(Arrays.asList("b", "c"), query.getResult().getData());
        Rename rename = new Rename();
        db.invoke(rename);
        assertEquals(1, rename.updated);
        assertTrue(rename.insertedNew);
        assertFalse(rename.insertedOld);
        // A and B come from the rename, c from the DbUpdate above, and D from the upsert insert.
        assertEquals(Arrays.asList("A", "B", "c", "D"), names());
        // invoke leaves the pooled connection back in auto-commit mode after the transaction
        // turned it off.
        assertTrue(pool.getConnection().getAutoCommit());
    }

    @Test
    public void aFailingTransactionRollsBackAndNamesItsSqlAndParameters() throws Exception {
        DbTransactionHandler duplicate = new DbTransactionHandler("duplicate") {
            protected void executeTransaction(Connection c) throws Exception {
                update(c, "INSERT INTO m VALUES (?, ?)", 10, "x");
                // Key 1 already exists, so this insert fails after the first one has run; only a
                // rollback removes row 10.
                update(c, "INSERT INTO m VALUES (?, ?)", 1, "again");
            }
        };
        try {
            new Db(ID).invoke(duplicate);
            fail("duplicate key");
        } catch (SQLException e) {
            // The thrown exception is the same object the handler reports through getFailure.
            assertSame(duplicate.getFailure(), e);
            // The message carries the handler name and vendor code, then the failing SQL and its
            // parameters joined by commas; the SQL state is kept, and the driver's exception
            // becomes the cause.
            assertTrue(e.getMessage(), e.getMessage().contains(" duplicate failed\nErrorCode: 1062\n"));
            assertTrue(e.getMessage(), e.getMessage().endsWith("\nSQL: INSERT INTO m VALUES (?, ?)\nParameterList: 1,again"));
            assertEquals("23000", e.getSQLState());
            assertTrue(e.getCause() instanceof SQLIntegrityConstraintViolationException);
        }
        // Only the starting rows remain, so the insert of row 10 was rolled back.
        assertEquals(Arrays.asList("a", "b"), names());
    }

    @Test
    public void statementsAndResultsAreWrappedAndClosedWithTheConnection() throws Exception {
        final Object[] made = new Object[4];
        // A lambda serves as the handler; every object it creates is a DbPool wrapper, and all are
        // kept for checks after invoke returns.
        new Db(ID).invoke(c -> {
            assertTrue(c instanceof DbPoolConnection);
            Statement s = c.createStatement();
            ResultSet r = s.executeQuery("SELECT id FROM m");
            PreparedStatement p = c.prepareStatement("SELECT id FROM m");
            CallableStatement call = c.prepareCall("{call p()}");
            assertTrue(s instanceof DbPoolStatement);
            assertTrue(r instanceof DbPoolResultSet);
            assertTrue(p instanceof DbPoolPreparedStatement);
            assertTrue(call instanceof DbPoolCallableStatement);
            // getStatement and getConnection return the wrappers themselves, not the driver
            // objects beneath them.
            assertSame(s, r.getStatement());
            assertSame(c, p.getConnection());
            made[0] = c;
            made[1] = s;
            made[2] = p;
            made[3] = call;
        });
        // isWrapperFor is only a probe: each wrapper must throw once invoke has closed the
        // connection and everything made from it.
        for (Object closed : made) {
            try {
                ((java.sql.Wrapper) closed).isWrapperFor(Connection.class);
                fail(closed + " is closed");
            } catch (SQLException expected) {
            }
        }
    }

    @Test
    public void closingRollsBackRestoresTheSettingsAndHandsTheConnectionBack() throws Exception {
        Connection underlying = pool.getConnection();
        // The data-source connection wraps the very connection this thread already holds from the
        // pool.
        Connection c = DbDriver.getDataSource(ID).getConnection();
        c.setAutoCommit(false);
        c.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
        c.prepareStatement("INSERT INTO m VALUES (9, 'z')").execute();
        // Closing must undo the uncommitted insert and the changed settings before the pooled
        // connection is reused.
        c.close();
        assertSame(underlying, pool.getConnection());
        assertFalse(underlying.isClosed());
        assertTrue(underlying.getAutoCommit());
        // The isolation goes back to repeatable read; the serializable level set through the
        // wrapper does not stay.
        assertEquals(Connection.TRANSACTION_REPEATABLE_READ, underlying.getTransactionIsolation());
        assertEquals(Arrays.asList("a", "b"), names());
    }

    @Test
    public void onlyAnUnrecoverableFailureHandsTheConnectionBackBroken() throws Exception {
        Connection underlying = pool.getConnection();
        Connection c = DbDriver.getDataSource(ID).getConnection();
        try {
            // An ordinary signalled error leaves the pooled connection open after the wrapper is
            // closed.
            c.createStatement().execute("SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'just wrong'");
            fail("signalled");
        } catch (SQLException expected) {
        }
        c.close();
        assertFalse(underlying.isClosed());

        c = DbDriver.getDataSource(ID).getConnection();
        try {
            // The same SQL state with the message Closed Connection, which isUnrecoverable
            // accepts, makes closing the wrapper close the pooled connection.
            c.prepareStatement("SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Closed Connection'").execute();
            fail("signalled");
        } catch (SQLException expected) {
        }
        c.close();
        assertTrue(underlying.isClosed());
    }

    @Test
    public void dataSourcesComeOncePerIdAndRefuseOtherCredentials() throws Exception {
        // Registers the shared pool under Db.CT and clears the cache, so the data source below is
        // built fresh for that pool.
        Db.registerPoolForDb(Db.CT, pool);
        DbDriver.clearDataSourceMap();
        DataSource ds = DbPoolDataSourceFactory.getDbPoolDataSource("CT");
        // Looking up by name and by id gives one cached instance.
        assertSame(ds, DbPoolDataSourceFactory.getDbPoolDataSourceById(Db.CT));
        DbQuery query = new DbQuery("count", "SELECT COUNT(*) FROM m", new RshSingleObject());
        // DbUtil.invoke runs the query on the connection it is given; the count is 2 because of
        // the reset before the test.
        DbUtil.invoke(query, ds.getConnection());
        assertEquals(2, query.getResult().getData());

        Db.registerDriver();
        Connection viaUrl = DriverManager.getConnection(Db.URL_PREFIX + "CT");
        // Two unwraps reach the pooled connection, so the URL connection has two wrapper layers
        // over it.
        assertSame(pool.getConnection(), viaUrl.unwrap(Connection.class).unwrap(Connection.class));
        viaUrl.close();
        try {
            // Passing a user and password is refused, both through DriverManager and through the
            // data source.
            DriverManager.getConnection(Db.URL_PREFIX + "CT", "root", "");
            fail("another user");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            ds.getConnection("root", "");
            fail("another user");
        } catch (UnsupportedOperationException expected) {
        }
    }
}

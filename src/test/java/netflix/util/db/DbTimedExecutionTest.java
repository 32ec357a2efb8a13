/*
 * Turns on execution on a separate thread for schema RATETIMED through three system properties. It
 * then checks that a statement outlasting the configured timeout fails with a timeout message,
 * while quick statements before and after it still succeed. Ordinary SQL errors come back through
 * the same path, and an interrupt on the calling thread surfaces as an SQLException caused by
 * InterruptedException. The properties are cleared after each test so other classes run without
 * the feature.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.After;
import org.junit.Test;

/** Timed execution on a separate thread. */
public class DbTimedExecutionTest {
    private static final int ID = 104;

    @After
    public void clearSettings() {
        System.clearProperty("Db.EnableAutoExecutionOnSeparateThreadFeature");
        System.clearProperty("RATETIMED.ExecuteOnSeparateThread");
        System.clearProperty("RATETIMED.ExecuteTimeout");
    }

    @Test
    public void aStatementOutlastingTheTimeoutEndsInTimedout() throws Exception {
        System.setProperty("Db.EnableAutoExecutionOnSeparateThreadFeature", "true");
        System.setProperty("RATETIMED.ExecuteOnSeparateThread", "true");
        System.setProperty("RATETIMED.ExecuteTimeout", "500");
        // The properties are set before the pool is registered and the executor pool is started.
        TestDb.register(ID, "RATETIMED");
        Db.initExecutorPool(ID);

        RshSingleObject quick = new RshSingleObject();
        new Db(ID).execute(quick, "SELECT 42");
        assertEquals(42, quick.getData());
        try {
            new Db(ID).execute(new RshSingleObject(), "SELECT SLEEP(2)");
            fail("outlasted the timeout");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Statement Execution Timedout: DB (RATETIMED)"));
        }
        // A timeout does not stop the next statement from running.
        new Db(ID).execute(quick, "SELECT 43");
        assertEquals(43, quick.getData());
        try {
            new Db(ID).execute(new RshSingleObject(), "SELECT * FROM missing_table");
            fail("ran on a missing table");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("missing_table"));
        }
        // With the interrupt flag already set, waiting for the result fails at once;
        // Thread.interrupted in finally clears the flag so the test thread is not left
        // interrupted.
        Thread.currentThread().interrupt();
        try {
            new Db(ID).execute(new RshSingleObject(), "SELECT SLEEP(0.2)");
            fail("interrupted while waiting");
        } catch (SQLException e) {
            assertTrue(e.getCause() instanceof InterruptedException);
        } finally {
            Thread.interrupted();
        }
    }
}

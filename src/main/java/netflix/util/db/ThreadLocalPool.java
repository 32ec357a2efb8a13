/*
 * Gives each thread one connection, kept in a ThreadLocal. getConnection creates it through the
 * factory on first use and returns the same one afterwards. releaseConnection leaves an open
 * connection bound to the thread for reuse and only forgets one that is closed. resetConnection
 * and setConnectionBroken close the connection and clear the slot, so the next getConnection makes
 * a new one.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A DbPool that keeps one connection per thread.
 */
public class ThreadLocalPool extends DbPool {
    private static final ILog LOGGER = LogManager
            .getLogger(ThreadLocalPool.class);

    protected static final String THIS_CLASS_NAME = "ThreadLocalPool";
    /**
     * Holds the current thread's Connection, or null when none has been made or it was dropped.
     */
    private ThreadLocal threadConnections = new ThreadLocal();

    public ThreadLocalPool(String dbName, String userName,
            String password, String dbHost, String dbPort) {
        super(dbName, userName, password, dbHost, dbPort);
    }

    public ThreadLocalPool(String dbName, String userName, String password) {
        super(dbName, userName, password);
    }

    public ThreadLocalPool(String dbName, String userName) {
        super(dbName, userName);
    }

    /**
     * Creates a Pool with a ConnectionFactory to create connections for the Pool
     */
    public ThreadLocalPool(String dbName, String userName,
            String password, ConnectionFactory cf, String dbHost, String dbPort,
            Properties dbExtraProps) {
        super(dbName, userName, password, cf, dbHost, dbPort, dbExtraProps);
    }

    protected Connection getConnection() throws SQLException {
        Connection con = (Connection) threadConnections.get();
        if (con == null) {
            con = cf.doGetConnection();
            threadConnections.set(con);
        }
        return con;
    }

    protected void releaseConnection(Connection con) {
        if (con == null)
            return;
        try {
            // An open connection stays bound to the thread; closing it is left to resetConnection
            // or setConnectionBroken.
            if (con.isClosed()) {
                threadConnections.set(null);
            }
        } catch (SQLException e) {
            LOGGER.error(e);
        }

    }

    protected void resetConnection(Connection con) {
        try {
            if (con != null && !con.isClosed()) {
                con.close();
            }
            threadConnections.set(null);
        } catch (SQLException e) {
            LOGGER.error(e);
        }
    }

    /**
     * The slot is cleared even if close fails. A null con makes close throw NullPointerException,
     * which is caught and logged.
     */
    protected void setConnectionBroken(Connection con) {
        try {
            con.close();
            con = null;
        } catch (Exception e) {
            LOGGER.error(e);
        }
        threadConnections.set(null);
    }
}

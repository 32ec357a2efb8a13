/*
 * Adapts one DbPool to the DataSource interface: each getConnection call wraps the pool in a new
 * DbPoolConnection that also gets this data source, and switching user or password is refused. The
 * log writer and login timeout are only stored and returned; nothing here reads them.
 */
package netflix.util.db;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A {@link DataSource} over one {@link DbPool}: each connection it hands out
 * is a {@link DbPoolConnection} that returns the pool's connection on close.
 */
class DbPoolDataSource implements DataSource {
    private final DbPool pool;
    private PrintWriter logWriter;
    /**
     * Seconds; zero until setLoginTimeout is called.
     */
    private int loginTimeout;

    DbPoolDataSource(DbPool pool) {
        this.pool = pool;
    }

    public Connection getConnection() throws SQLException {
        return new DbPoolConnection(pool, this);
    }

    public Connection getConnection(String username, String password) throws SQLException {
        // This is unchecked, so callers that catch only SQLException will not handle it.
        throw new UnsupportedOperationException("can't change user or password");
    }

    public PrintWriter getLogWriter() throws SQLException {
        return logWriter;
    }

    public void setLogWriter(PrintWriter out) throws SQLException {
        logWriter = out;
    }

    public int getLoginTimeout() throws SQLException {
        return loginTimeout;
    }

    public void setLoginTimeout(int seconds) throws SQLException {
        loginTimeout = seconds;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwraps only to this class or its supertypes; it never reaches the pool underneath.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}

/*
 * Exposes connection pools through the JDBC Driver API. A URL that starts with Db.URL_PREFIX
 * carries an id after the prefix. connect turns that id into a DataSource kept in a static map and
 * returns one of its connections. One instance registers itself with DriverManager when the class
 * loads. Each DataSource is created on the first request for its id and kept until
 * clearDataSourceMap empties the map.
 */
package netflix.util.db;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * Allows for database connections to be opened using URLs starting with
 * <code>Db.URL_PREFIX</code>.
 */
public class DbDriver implements Driver {
    private static final String USERNAME = "user";
    private static final String PASSWORD = "password";
    private static final DriverPropertyInfo[] NO_PROPERTY_INFO = new DriverPropertyInfo[0];
    static {
        // register this driver with the DriverManager
        try {
            // A failed registration is printed to DriverManager's log writer if one is set, else
            // to standard error, and is not rethrown, so class loading goes on.
            java.sql.DriverManager.registerDriver(new DbDriver());
        } catch (Exception e) {
            try {
                PrintWriter pw = DriverManager.getLogWriter();
                if (pw != null) {
                    e.printStackTrace(pw);
                } else {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Guarded by synchronizing on the map itself, so concurrent first requests for one id create a
     * single DbPoolDataSource.
     */
    private static final Map<Integer, DbPoolDataSource> ID_TO_DATASOURCE = new HashMap<Integer, DbPoolDataSource>();
    public static DataSource getDataSource(Integer id) throws SQLException {
        synchronized (ID_TO_DATASOURCE) {
            DbPoolDataSource ds = ID_TO_DATASOURCE.get(id);
            if (ds == null) {
                ds = new DbPoolDataSource(Db.getConnectionPool(id));
                ds.setLogWriter(DriverManager.getLogWriter());
                ID_TO_DATASOURCE.put(id, ds);
            }
            return ds;
        }
    }
    
    private DbDriver() {
    }

    public boolean acceptsURL(String url) throws SQLException {
        return url.startsWith(Db.URL_PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // Either key in info is refused, because the pooled DataSource is looked up by id alone.
        if (info.containsKey(USERNAME) || info.containsKey(PASSWORD)) {
            throw new UnsupportedOperationException("can't change user or password");
        }
        try {
            Integer id = DbUtil.toDbId(url.substring(Db.URL_PREFIX.length()));
            return getDataSource(id).getConnection();
        } catch (SQLException e) {
            // SQLExceptions pass through as they are; any other exception becomes an SQLException
            // with the same message and the original as its cause.
            throw e;
        } catch (Exception e) {
            SQLException ex = new SQLException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 1;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return NO_PROPERTY_INFO;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public boolean jdbcCompliant() {
        return true;
    }
    
    // clears out the internal data map entirely
    public static void clearDataSourceMap() {
        // Later getDataSource calls then build fresh DataSources; ones already handed out are not
        // closed by this.
        synchronized (ID_TO_DATASOURCE) {
            ID_TO_DATASOURCE.clear();
        }
    }
}

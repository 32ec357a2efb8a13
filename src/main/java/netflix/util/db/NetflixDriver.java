package netflix.util.db;

import com.netflix.srwrapper.SRWrapper;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * Implementation of a java.sql.Driver for SRWrapper/OracleWrapperDriver access
 * using a subprotocol ("netflix") within a standard ("jdbc") URL:
 * "jdbc:netflix:SchemaName". The static initializer attempts to
 * {@link DriverManager#registerDriver(Driver) register} an instance to accompany
 * class loading. Connections are obtained with a
 * <code>username</code>, a <code>resource</code>, and a <code>driver</code>.
 * 
 */
public class NetflixDriver implements java.sql.Driver {

    /** URL_PREFIX */
    public static final String URL_PREFIX = "jdbc:netflix:";

    static {
        // Registers an instance when the class is loaded. A failure is printed to the
        // DriverManager log writer, or to stderr if there is none, and is never rethrown, so class
        // loading still succeeds.
        try {
            DriverManager.registerDriver(new NetflixDriver());
        } catch (Exception e) {
            try {
                PrintWriter log = DriverManager.getLogWriter();
                if (log != null) {
                    e.printStackTrace(log);
                } else {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /** user name */
    public static final DriverPropertyInfo USERNAME = new DriverPropertyInfo("user", null);

    /** password */
    private static final String PASSWORD = "password";

    /** resource */
    public static final DriverPropertyInfo RESOURCE = new DriverPropertyInfo("resource", null);

    /** driver */
    public static final DriverPropertyInfo DRIVER = new DriverPropertyInfo("driver", null);

    static {
        // Static blocks run in textual order, so these descriptions are filled in after the
        // registration block has already run.
        USERNAME.description = "database schema name (e.g. MCS)";
        RESOURCE.description = "SRWrapper resource name (e.g. STDEV)";
        DRIVER.description = "wrapped JDBC driver class name";
    }

    /** array of all property infos */
    public static final DriverPropertyInfo[] PROPERTY_INFO = new DriverPropertyInfo[] { 
            USERNAME, RESOURCE, DRIVER };

    /** map of wrapped drivers */
    private static final Map<Class, Driver> DRIVERS = new ConcurrentHashMap<Class, Driver>();

    /**
     * Creates a new JDBC driver for SRWrapper driver.
     */
    private NetflixDriver() {
        // nothing to do.
    }

    /*
     * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
            throws SQLException {
        // url and info are ignored. The same shared array is returned to every caller.
        return PROPERTY_INFO;
    }

    /*
     * @see java.sql.Driver#getMajorVersion()
     */
    public int getMajorVersion() {
        return 0;
    }

    /*
     * @see java.sql.Driver#getMinorVersion()
     */
    public int getMinorVersion() {
        return 1;
    }

    /*
     * @see java.sql.Driver#jdbcCompliant()
     */
    public boolean jdbcCompliant() {
        return true;
    }

    /*
     * @see java.sql.Driver#getParentLogger()
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /*
     * @see java.sql.Driver#acceptsURL(java.lang.String)
     */
    public boolean acceptsURL(String url) throws SQLException {
        // A null url throws NullPointerException.
        return url.startsWith(URL_PREFIX);
    }

    /*
     * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
     */
    public Connection connect(String url, Properties info) throws SQLException {
        // Returning null for a foreign URL lets DriverManager try its other drivers.
        if (!acceptsURL(url))
            return null;
        // This is an unchecked exception, not an SQLException, so it escapes the SQLException
        // handling of callers.
        if (info.containsKey(PASSWORD))
            throw new UnsupportedOperationException("can't change password");
        // For example, "jdbc:netflix:MCS" becomes "netflix:MCS" with the default resource "MCS".
        // "jdbc:netflix:@h:1521:sid" gives the default resource "SID", taken after the last colon
        // and upper-cased.
        url = "netflix:" + url.substring(URL_PREFIX.length());
        String userName = info.getProperty(USERNAME.name);
        String resource = info.getProperty(RESOURCE.name, url.substring(url.lastIndexOf(":") + 1)
                .toUpperCase());
        String driverClassName = info.getProperty(DRIVER.name);
        Connection connection;
        try {
            // getDriver returns null when the named class is not found, and that null is passed on
            // to SRWrapper.
            Driver driver = getDriver(url, driverClassName);
            connection = SRWrapper.getDBConnection(resource, userName, driver, url, null);
        } catch (SQLException sqle) {
            throw sqle;
        } catch (Exception e) {
            // Only this exact message, after Db.trim, with an SQLException cause takes this path.
            // Any other message is wrapped below.
            if ("Unable to create DB connection.".equals(Db.trim(e.getMessage()))) {
                Throwable cause = e.getCause();
                if (cause instanceof SQLException) {
                    // preserve connection information
                    throw (SQLException) cause;
                }
            }
            // return useful information
            SQLException wrapper = new SQLException(e.getMessage());
            wrapper.initCause(e);
            throw wrapper;
        }
        return connection;
    }

    /**
     * Obtain a Driver (wrapped within OracleWrapperDriver) for the given URL.
     * 
     * @param url SRWrapper URL
     * @param driverClassName dynamic class name
     * @return driver, or <code>null</code> if the driver class can't be found
     * @throws Exception if the driver can't be initialized or instantiated
     */
    static Driver getDriver(String url, String driverClassName) throws Exception {
        // Lookup order: a driver registered with DriverManager, then the per-class cache, then an
        // already registered OracleWrapperDriver, then a no-arg instance.
        Driver driver = null;
        try {
            // url is in the "netflix:" form here, which a registered OracleWrapperDriver accepts.
            // An SQLException only means no driver matched.
            driver = DriverManager.getDriver(url);
        } catch (SQLException e) {
            // suppress
        }

        if (driver == null) {
            Class driverClass = null;
            // A null name selects OracleWrapperDriver. An unknown name leaves driverClass null, so
            // the method returns null.
            if (driverClassName == null) {
                // try OracleWrapperDriver by default...
                driverClass = OracleWrapperDriver.class;
            } else {
                try {
                    driverClass = Class.forName(driverClassName);
                } catch (ClassNotFoundException e) {
                    // suppress
                }
            }
            if (driverClass != null) {
                driver = DRIVERS.get(driverClass);
                if (driver == null) {
                    // initialize...
                    if (OracleWrapperDriver.class.isAssignableFrom(driverClass)) {
                        try {
                            // The probe URL only has to start with "netflix:" to match a
                            // registered wrapper. No connection is made with it.
                            driver = DriverManager.getDriver("netflix:@host:port:SID");
                        } catch (SQLException e) {
                            // not registered yet
                        }
                        if (driver == null) {
                            // "localhost:0" becomes the client info string of the new wrapper
                            // instance.
                            driver = OracleWrapperDriver.initializeOracleWrapperDriver("localhost:0");
                        }
                    }
                    // Other classes need an accessible no-arg constructor.
                    if (driver == null) {
                        // fall back on default instantiation...
                        driver = (Driver) driverClass.newInstance();
                    }
                    // register...
                    DRIVERS.put(driverClass, driver);
                }
            }
        }
        return driver;
    }

}

package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * SRWrapper accepts the driver to use to obtain the database connection.
 * This driver does the SRWrapper specific stuff and then delegates to thin driver.
 *
 */
public class OracleWrapperDriver implements Driver {
    
    private static final ILog LOGGER = LogManager.getLogger(OracleWrapperDriver.class);

    /**
     * Holds only the first instance created. Later instances are registered but not stored here.
     */
    private static OracleWrapperDriver s_instance = null;
    /**
     * Shared by all instances. It stays unset until initializeOracleWrapperDriver runs, and every
     * delegating method depends on it.
     */
    private static Driver s_thinDriver;

    /** subprotocol ("netflix") within a URL */
    static final String URL_PREFIX = "netflix:";

    private static final String THIN_JDBC_URL_PREFIX = "jdbc:oracle:thin:";

    /**
     * User defined client info for this wrapper driver to set using
     * DBMS.
     * @see #getClientInfo()
     */
    private String _clientInfo;

    private OracleWrapperDriver(String info) {
        _clientInfo = info;
        // A null or empty info falls back to the local host name, or to "unknown" if that lookup
        // fails.
        if(_clientInfo == null || "".equals(_clientInfo)) {
            _clientInfo = "unknown";
            try {
               _clientInfo = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                // don't stop the world if we can't get the machine name
                LOGGER.error(e);
            }
        }
    }

    /*
     * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
     */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        // For example, "netflix:@h:1521:SID" becomes "jdbc:oracle:thin:@h:1521:SID".
        String netflixUrl = THIN_JDBC_URL_PREFIX + url.substring(URL_PREFIX.length());
        // If the thin driver returns null, that null is returned and no session info is set.
        Connection newConnection = s_thinDriver.connect(netflixUrl, info);
        if (newConnection != null) {
            // we've got a valid connection, kooky!
            
            // part of kookyness is including Netflix-esque telemetry to the 
            // database session...
            CallableStatement setClientInfoStmt = newConnection.prepareCall("call DBMS_APPLICATION_INFO.SET_CLIENT_INFO(?)");
            // The statement is closed even if execute fails. The SQLException still propagates to
            // the caller.
            try {
                setClientInfoStmt.setString(1, _clientInfo);
                setClientInfoStmt.execute();
            } finally {
                setClientInfoStmt.close();
            }

            // The module name is the client info and the action is an empty string.
            setClientInfoStmt = newConnection.prepareCall("call DBMS_APPLICATION_INFO.SET_MODULE(?,?)");
            try {
                setClientInfoStmt.setString(1, _clientInfo);
                setClientInfoStmt.setString(2, "");
                setClientInfoStmt.execute();
            } finally {
                setClientInfoStmt.close();
            }
        }
        return newConnection;
    }

    /*
     * @see java.sql.Driver#acceptsURL(java.lang.String)
     */
    public boolean acceptsURL(String url) throws SQLException {
        // Same as a prefix test. A null url throws NullPointerException.
        return (url.indexOf( URL_PREFIX) == 0);
    }

    /*
     * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return s_thinDriver.getPropertyInfo(url, info);
    }

    /*
     * @see java.sql.Driver#getMajorVersion()
     */
    public int getMajorVersion() {
        return s_thinDriver.getMajorVersion();
    }

    /*
     * @see java.sql.Driver#getMinorVersion()
     */
    public int getMinorVersion() {
        return s_thinDriver.getMinorVersion();
    }

    /*
     * @see java.sql.Driver#jdbcCompliant()
     */
    public boolean jdbcCompliant() {
        return s_thinDriver.jdbcCompliant();
    }

    /*
     * @see java.sql.Driver#getParentLogger()
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return s_thinDriver.getParentLogger();
    }

    /**
     * Obtain the client info set on this wrapper driver (via DBMS).
     *
     * @return client info property
     */
    public String getClientInfo() {
        return _clientInfo;
    }

    /**
     * Initializes and registers an OracleWrapperDriver with the DriverManager.
     * First call will also set {@link #getInstance()}.
     *
     * @param clientInfo client info property
     * @return oracle wrapper driver
     * 
     * @throws ClassNotFoundException if the JDBC driver class can't be found
     * @throws InstantiationException if the JDBC driver can't be instantiated
     * @throws IllegalAccessException if the JDBC driver has bad access modifiers
     * @throws SQLException if the wrapper driver is not registered
     */
    public static synchronized OracleWrapperDriver initializeOracleWrapperDriver(String clientInfo)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
    {
        // The thin driver is loaded only on the first call and reused by every later instance.
        if (s_thinDriver == null) {
            s_thinDriver = (Driver) Class.forName("oracle.jdbc.OracleDriver").newInstance();            
        }
        // Each call creates and registers another instance, so repeated calls leave several
        // wrappers registered with DriverManager.
        OracleWrapperDriver instance = new OracleWrapperDriver(clientInfo);
        if (s_instance == null) {
            s_instance = instance;
        }
        DriverManager.registerDriver(instance); // *** register ***
        return instance;
    }

    /**
     * Obtain a reference to the first registered instance of OracleWrapperDriver.
     * Consistent with the thin driver.
     *
     * @return instance registered with the service
     * @deprecated if you are using more than 1 wrapper driver
     * there is no way to tell if you have the right one, we should pass the client
     * info to the driver to disambiguate but beware of static initializers
     */
    @Deprecated
    public static OracleWrapperDriver getInstance() {
        return s_instance;
    }
}

package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;
import com.netflix.srwrapper.SRWrapper;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * Connection factory for MySQL database connections
 * 
 * 
 */
public class MySqlConnectionFactory extends ConnectionFactory {
    /**
     * Each instance has its own flag and lock, so the driver class is loaded once per factory, not
     * once per class. If initialize() throws, the flag stays false and the exception is only
     * printed, so the constructor still returns.
     */
    private static final ILog LOGGER = LogManager.getLogger(MySqlConnectionFactory.class);
    protected static final String DRIVER_CLASS_NAME = "com.mysql.jdbc.Driver";
    protected static final String THIS_CLASS_NAME = MySqlConnectionFactory.class.getSimpleName();
    
    /**
     * Callers never see a failed driver load through this flag; it only keeps checkInit from
     * repeating a successful initialize().
     */
    private boolean initialized = false;
    private Object lock = new Object();
    private String driverClassName = DRIVER_CLASS_NAME;
    private String jdbcURL;
    /**
     * Applied to every connection in doGetConnection. Only an extra property "autoCommit" equal to
     * "false" (any case) turns it off.
     */
    private boolean autoCommit = true;
    
    /**
     * Constructs a MySqlConnectionFactory referencing given
     * database schema and user
     * @param dbName Database schema name
     * @param userName User account name
     */
    public MySqlConnectionFactory(String dbName, String userName) {
        super(dbName, userName);
        // This constructor skips validateInputs and never reads extra properties, so dbHost may be
        // null and autoCommit stays true.
        jdbcURL = buildJDBCURL();
        checkInit();
    }   
    
    /**
     * Constructs a MySqlConnectionFactory using given
     * database name, user name, password host and port
     * @param dbName Database schema name
     * @param userName User account name
     * @param password User's password credential
     * @param dbHost Database host
     * @param dbPort Database port
     */
    public MySqlConnectionFactory(String dbName, String userName, String password, String dbHost, String dbPort) {
        super(dbName, userName, password, dbHost, dbPort);
        validateAndInitialize();
        checkInit();
    }   
    
    
    /**
     * Constructs a MySqlConnectionFactory using given
     * database name, user name, password host and port
     * @param dbName Database schema name
     * @param userName User account name
     * @param password User's password credential
     * @param dbHost Database host
     * @param dbPort Database port
     * @param dbProps Extra properties for database connection (autocommit etc)
     */
    public MySqlConnectionFactory(String dbName, String userName, String password, String dbHost, String dbPort, Properties dbProps) {
        super(dbName, userName, password, dbHost, dbPort, dbProps);
        validateAndInitialize();
        checkInit();
    }
    
    /**
     * Constructs a MySqlConnectionFactory using given
     * database name, user name, password host and port
     * @param dbName Database schema name
     * @param userName User account name
     * @param password User's password credential
     * @param dbHost Database host
     * @param dbPort Database port
     * @param dbProps Extra properties for database connection (autocommit etc)
     * @param driverClassName Driver class name (defaults to "com.mysql.jdbc.Driver" if null or empty String)
     */
    public MySqlConnectionFactory(String dbName, String userName, String password, String dbHost, String dbPort, Properties dbProps, String driverClassName) {
        super(dbName, userName, password, dbHost, dbPort, dbProps);
        // Must be assigned before validateAndInitialize and checkInit, because initialize() loads
        // whatever driverClassName holds at that moment.
        if (StringUtils.isNotEmpty(driverClassName)) {
            this.driverClassName = driverClassName;
        }
        validateAndInitialize();
        checkInit();
    }
    
    /**
     * Returns the initialized driver version
     * @return Version of the driver
     */
    public String getDriverVersion() {
        // Gives a message instead of a version when initialize() did not load a driver.
        if(mDriver != null) {
            // For example, major 5 and minor 1 give "5.1".
            return mDriver.getMajorVersion() + "." + mDriver.getMinorVersion();
        }
        return "Driver wasn't initialized";
    }

    /* (non-Javadoc)
     * @see netflix.util.db.ConnectionFactory#doGetConnection()
     */
    @Override
    public Connection doGetConnection() throws SQLException {

        Connection newConnection = null;

        // A new Properties object is built per call. url and user are set first, so extra
        // properties with the same keys replace them.
        Properties dbProps = new Properties();
        dbProps.setProperty("url", jdbcURL);
        dbProps.setProperty("user", userName);
        
        if(dbExtraProps != null) {                    
            dbProps.putAll(dbExtraProps);
        }
        
        // The logged text includes every extra property passed in.
        LOGGER.debug("dbProps passing into SRWrapper.getDBConnection: "+dbProps.toString());

        try {
            newConnection = SRWrapper.getDBConnection(dbName, userName, password, mDriver, jdbcURL, dbProps);
            // A failure here is wrapped like a failure to connect.
            newConnection.setAutoCommit(autoCommit);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including an SQLException, becomes a new SQLException that keeps the
            // original message and cause.
            SQLException wrapper = new SQLException(e.getMessage());
            wrapper.initCause(e);
            throw wrapper;
        }

        return newConnection;
    }

    

    /* (non-Javadoc)
     * @see netflix.util.db.ConnectionFactory#releaseConnection(java.sql.Connection)
     */
    @Override
    public void releaseConnection(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see netflix.util.db.ConnectionFactory#initialize()
     */
    @Override
    protected void initialize() throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        mDriver = (Driver) Class.forName(driverClassName).newInstance();        
    }
    
    /**
     * Runs initialize() until it succeeds once per instance. It is only called from the
     * constructors.
     */
    private void checkInit() {
        if(!initialized) {
            synchronized (lock) {
                if(!initialized) {
                    try {
                        initialize();
                        initialized = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    private String buildJDBCURL() {
        // jdbc:mysql://host:port/dbName
        StringBuilder buf = new StringBuilder(200);
        buf.append("jdbc:mysql://");
        buf.append(dbHost != null ? dbHost : dbName);
        buf.append(":");
        buf.append(dbPort != null ? dbPort : "3306");
        buf.append("/").append(dbName);
        return buf.toString();
    }
    
    /**
     * Validation has to run before the URL is built, so a missing host fails here instead of
     * producing a URL.
     */
    private void validateAndInitialize() {
        validateInputs();
        jdbcURL = buildJDBCURL();        
        if(dbExtraProps != null) {
            // autoCommit
            String autoCommitStr = (String)dbExtraProps.get("autoCommit");
            // Any other value, such as "0" or "no", leaves autoCommit on. The property value must
            // be a String or the cast throws ClassCastException.
            if(autoCommitStr != null && autoCommitStr.equalsIgnoreCase("false")) {
                autoCommit = false;
            }
        }
        
        LOGGER.debug("=================== " + this.getClass().getCanonicalName() + " ====================");
        LOGGER.debug("JDBC URL: " + jdbcURL);
        LOGGER.debug("autoCommit: " + autoCommit);
        LOGGER.debug("driverClassName: " + driverClassName);             
        LOGGER.debug("===================================================================================");
    }
    
    
    /**
     * dbPort is not checked; a null port becomes 3306 in buildJDBCURL.
     */
    private void validateInputs() {
        if (StringUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("user can't be empty or null");
        }
        if (StringUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("dbName can't be empty or null");
        }        
        if (StringUtils.isEmpty(dbHost)) {
            throw new IllegalArgumentException("host can't be empty or null");
        }        
    }
}

/*
 * Builds Oracle thin-driver connections through SRWrapper. Each constructor hands its settings to
 * ConnectionFactory and then runs checkInit, which loads the Oracle driver into mDriver.
 * doGetConnection builds a URL and property set from the inherited fields and passes them, with
 * mDriver, to SRWrapper. releaseConnection closes a connection handed back to it.
 */
package netflix.util.db;

import com.netflix.srwrapper.SRWrapper;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public class OracleConnectionFactory extends ConnectionFactory {

    protected static final String DRIVER_CLASS_NAME = "oracle.jdbc.OracleDriver";
    protected static final String THIS_CLASS_NAME = OracleConnectionFactory.class.getSimpleName();

    private boolean initialized = false;
    private Object lock = new Object();

    public OracleConnectionFactory(String dbName, String userName) {
        super(dbName, userName);
        checkInit();
    }

    public OracleConnectionFactory(String dbName, String userName, String password, String dbHost, String dbPort) {
        super(dbName, userName, password, dbHost, dbPort);
        checkInit();
    }

    public OracleConnectionFactory(String dbName, String userName, String password, String dbHost, String dbPort, Properties dbExtraProps) {
        super(dbName, userName, password, dbHost, dbPort, dbExtraProps);
        checkInit();
    }

    /**
     * Double-checked under the lock so that initialize runs at most once per instance until it
     * succeeds; a failure is printed and swallowed, initialized stays false, and construction
     * still completes.
     */
    private void checkInit() {
        if (!initialized) {
            synchronized(lock) {
                if (!initialized) {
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

    /* (non-Javadoc)
     * @see netflix.util.db.ConnectionFactory#doGetConnection()
     */
    @Override
    protected Connection doGetConnection() throws SQLException {
        Connection newConnection = null;

        // A missing host falls back to dbName and a missing port to 1521; for example host null,
        // port null and dbName ORCL give jdbc:oracle:thin:@ORCL:1521:ORCL.
        String url = "jdbc:oracle:thin:@" + (dbHost != null ? dbHost : dbName) + ":" + (dbPort != null ? dbPort : "1521") + ":" + dbName;

        Properties dbProps = new Properties();
        dbProps.setProperty("url", url);
        dbProps.setProperty("driver", "netflix.util.db.OracleWrapperDriver");
        dbProps.setProperty("user", userName);

        // Extra properties are copied last, so keys such as url, driver or user among them replace
        // the defaults set above.
        if(dbExtraProps != null) {                    
            dbProps.putAll(dbExtraProps);
        }

        try {
            newConnection = SRWrapper.getDBConnection(dbName, userName, password, mDriver, url, dbProps);
        } catch (Exception e) {
            e.printStackTrace();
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
    protected void releaseConnection(Connection connection) {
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
    protected void initialize() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        mDriver = (Driver) Class.forName(DRIVER_CLASS_NAME).newInstance();        
    }

}

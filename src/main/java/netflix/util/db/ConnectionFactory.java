package netflix.util.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Represents a factory for pooled JDBC <code>Connection</code>s. Specific
 * implementations will be needed for each type of database supported by this
 * pooling library.
 * 
 */
public abstract class ConnectionFactory {

    // Driver instance used by this factory
    protected Driver mDriver;

    /** once a password fails to connect X times, stop trying */
    protected static final int MAX_DB_PASSWORD_ATTEMPTS = 10;

    /** in minutes how long after a password failure to retry connecting */
    protected static final int DROP_DB_POOL_DELAY = 30;

    protected String dbName;
    protected String userName;
    protected String password;
    protected String dbHost;
    protected String dbPort;
    protected Properties dbExtraProps;

    /**
     * Leaves password, host, port and extra properties null.
     */
    protected ConnectionFactory( String dbName, String userName ) {
        this( dbName, userName, null, null, null, null );
    }

    protected ConnectionFactory( String dbName, String userName, String pwd, String dbHost, String port ) {
        this( dbName, userName, pwd, dbHost, port, null );
    }

    protected ConnectionFactory( String dbName, String userName, String pwd, String dbHost, String port,
            Properties dbExtraProps ) {
        this.userName = userName;
        this.password = pwd;
        // dbName is required, since null throws NullPointerException here. The name and host are
        // upper-cased; the port is kept as given. A host or port that is not given stays null.
        this.dbName = dbName.toUpperCase();
        if( dbHost != null )
            this.dbHost = dbHost.toUpperCase();
        if( port != null )
            this.dbPort = port;
        this.dbExtraProps = dbExtraProps; 
    }

    /**
     * Retrieves a new connection to the database
     * 
     * @return A new JDBC connection
     * @throws SQLException
     *             if the <code>Connection</code> could not be established, or
     *             some other error occurred.
     */
    protected abstract Connection doGetConnection() throws SQLException;

    /**
     * Returns the specified connection.
     * 
     * @param conn
     *            the connection to return to this factory.
     */
    protected abstract void releaseConnection( Connection conn );

    /**
     * A callback which some implementations may require for one-time
     * initialization
     * 
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    protected abstract void initialize() throws ClassNotFoundException, InstantiationException, IllegalAccessException;

}

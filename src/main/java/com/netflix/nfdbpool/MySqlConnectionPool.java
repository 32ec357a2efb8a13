/*
 * Builds a MySQL JDBC connection pool from prefixed configuration and serves as its own factory
 * for pooled connections. The setupJdbc override reads the driver and connection settings, then
 * builds a MySqlConnectionFactory. createPoolableResource draws each new connection from that
 * factory, and isHealthy checks the pool with a test query. The factory must exist before
 * getDebugInfo or createPoolableResource is called.
 */
package com.netflix.nfdbpool;

import com.netflix.config.NetflixConfiguration;
import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;
import com.netflix.pool.PoolableResourceFactory;
import com.netflix.pool.ResourceCreationException;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import netflix.util.db.MySqlConnectionFactory;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;

/**
 *
 * Manager for MySQL JDBC connection pools.
 *
 */

public class MySqlConnectionPool extends ANFDbPool implements PoolableResourceFactory<Connection>{
    private static final ILog LOGGER =
    LogManager.getLogger(MySqlConnectionPool.class);
    
    private static final String DEFAULT_CLASS_NAME = "com.mysql.jdbc.Driver";
    
    private static final String PROPERTIES_ROOT = "netflix.mysqlpool.";

    private String mDriverClassName;
    private String mDatabaseName;
    
    /**
     * Key prefix for this pool, set in extractProperties, e.g. "netflix.mysqlpool.orders." for a
     * pool named orders.
     */
    private String mDbRoot = null;
    private static final String PLATFORM = "platform";

    /**
     * Built once by initialize and shared by createPoolableResource and getDebugInfo.
     */
    private MySqlConnectionFactory connectionFactory;    
        
    /**
     * The same name is passed for the database and for both remaining name arguments; no
     * Properties are given, since settings come from configuration instead.
     */
    public MySqlConnectionPool(String dbName) throws NFDbPoolException {
    	super(dbName, null, dbName, dbName, 2);
    }

	/**
	 * Replaces the base JDBC setup, so the props argument is ignored and all settings are read
	 * from configuration.
	 */
	@Override
	protected void setupJdbc(String dbName, Properties props) throws NFDbPoolException {
		initialize();			
	}

	@Override
	protected void initConnectionFactory() {
		// NOOP
	}
	
	/**
	 * A pool that is marked down reports unhealthy without querying; otherwise a round trip must
	 * return one row whose first column is 23.
	 */
	@Override
	public boolean isHealthy() {
		if (isMarkedDown()) {
			return false;
		}
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			con = getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery("select 23");
			// An empty result or any other value counts as unhealthy and is logged.
			if (rs.next() && rs.getInt(1) == 23) {
				return true;
			} 

			LOGGER.error("isHealthy() returned false");
			return false;
		} catch (SQLException exc) {
			LOGGER.error(exc);
			return false;
		} finally {
			// Close failures are ignored so that the connection below is still handed back to the
			// pool.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception ignore) {}
			try {
				if (stmt != null) {
					stmt.close();
				}
			}
			catch (Exception ignore) {}	
			
			if (null != con) { 
				releaseConnection(con);
			}
		}
	}

	@Override
    public String getDebugInfo() {
        return "JDBC Version: "+connectionFactory.getDriverVersion();
    }
    
	/**
	 * Wraps SQLException in ResourceCreationException, keeping the cause, so callers handle one
	 * failure type.
	 */
	@Override
    public Connection createPoolableResource() throws ResourceCreationException {
		try {
			return  connectionFactory.doGetConnection();
		} catch (SQLException sqe) {
			throw new ResourceCreationException(sqe);
		}
	}
	
	private MySqlConnectionFactory createConnectionFactory() {
		return new MySqlConnectionFactory(mDatabaseName, mUserName, mPassword, 
				 mDbHost, mDbPort, mDbExtraProps, mDriverClassName);
    }
    
    /**
     * Properties must be extracted first, because the factory is built from the fields they fill.
     */
    private void initialize() throws NFDbPoolException {
        extractProperties();
        connectionFactory = createConnectionFactory();
    }
    
    
    private void extractProperties() throws NFDbPoolException {
        try {
            // Later keys hang off this root, e.g. the driver comes from
            // "netflix.mysqlpool.orders.driver" and defaults to com.mysql.jdbc.Driver.
            mDbRoot = PROPERTIES_ROOT + mDbName + ".";
            Properties nfProps = NetflixConfiguration.getProperties();
            mDriverClassName = nfProps.getProperty(mDbRoot + "driver", DEFAULT_CLASS_NAME);
                        
            //now make a duplicate of the properties that just contains the connection props
            String connectionProps = mDbRoot + "connProps.";
            LOGGER.debug("connectionProps: " + connectionProps);
            
            Configuration connConfig = NetflixConfiguration.getInstance().subset(connectionProps);

            // With no connection keys there is nothing to connect with, so setup stops with an
            // unchecked exception that is not wrapped.
            if ( connConfig.isEmpty() ) {
                throw new IllegalStateException("Unable to find properties with prefix: " + connectionProps);
            }

            mUserName = connConfig.getString("user");
            mPassword = connConfig.getString("password");
            mDbHost = connConfig.getString("serverName");
            mDbPort = connConfig.getString("serverPort");
            mDatabaseName = connConfig.getString("databaseName");

            LOGGER.debug("============== MySQLConnectionPool Connection Properties ===========");
            LOGGER.debug("mUserName: " + mUserName);
            LOGGER.debug("mPassword: " + (mPassword == null ? "null" : mPassword.length() + " characters"));
            LOGGER.debug("mDbHost: " + mDbHost);
            LOGGER.debug("mDbPort: " + mDbPort);
            LOGGER.debug("mDbName: " +  mDbName);
            LOGGER.debug("===========================================");            
            
            // Keeps every connProps entry, not just the five read above, for the factory.
            mDbExtraProps = NetflixConfiguration.getProperties(connectionProps, connConfig);
            
            // mask password entries before logging
            Properties loggedProps = new Properties();
            loggedProps.putAll(mDbExtraProps);
            // Masks only the logged copy: a key such as "admin.Password" ends in "password" once
            // lowercased, so its value becomes "****", while mDbExtraProps keeps the real value.
            for (Object key : mDbExtraProps.keySet()) {
                if (String.valueOf(key).toLowerCase().endsWith("password")) {
                    loggedProps.put(key, "****");
                }
            }
            LOGGER.debug("============== MySQLConnectionPool Properties ===========");
            LOGGER.debug(loggedProps.toString());
            LOGGER.debug("===========================================");            

        }
        catch (ConfigurationException ce) {
            throw new NFDbPoolException("cannot read NetflixConfiguration", ce);
        } 
        catch (FileNotFoundException fee) {
            throw new NFDbPoolException("cannot read NetflixConfiguration", fee);
        }
    }
}

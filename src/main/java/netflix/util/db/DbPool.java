package netflix.util.db;

import com.netflix.config.FastProperty;

import java.sql.SQLException;
import java.util.Properties;

/**
 * Base for connection pools keyed by database name. The constructor picks a connection factory
 * from the type or the name, unless a factory is passed in. Subclasses supply the connections.
 */
public abstract class DbPool {
	protected String 
	mDbName,        // DB name (ie RATE)
	mUserName,
	mPassword,
	mDbHost,
	mDbPort;

	protected Properties mDbExtraProps;
	
	protected int mDbType;
	
	public static class DbType {
		public static final int UNKNOWN = 0;
		public static final int ORACLE = 1;	
		public static final int MYSQL = 2;
	}
	
	/*
	 * The following prefixes are used to identify the correct database type.
	 */
	protected static final String ST = "ST";
	protected static final String CT = "CT";
	protected static final String LIKE = "LIKE";
	protected static final String RATE = "RATE";
	protected static final String DW = "DW";
	protected static final String HERC = "HERC";
	protected static final String Q = "Q";	
	protected static final String RH = "RH";
	protected static final String LOG = "LOG";
	protected static final String CSM = "CSM";	
	protected static final String LP = "LP";	
	protected static final String VRTX = "VRTX";	
	protected static final String ED = "ED";	
	protected static final String VAULT = "VAULT";
	protected static final String EMP = "EMP";
	protected static final String ODS = "ODS";
	protected static final String LP53 = "LP53";
	
	
    ConnectionFactory cf;
    
    FastProperty.IntProperty mExecuteTimeoutProperty;

    protected DbPool(String dbName, String userName)
    {
    	this(dbName, userName, null, (ConnectionFactory) null, null, null, null);
    }

    protected DbPool(String dbName, String userName, String password)
    {
    	this(dbName, userName, password, (ConnectionFactory) null, null, null, null);
    }

    protected DbPool(String dbName, String userName, String password, String dbHost, String dbPort)
    {
    	this(dbName, userName, password, (ConnectionFactory) null, dbHost, dbPort, null);
    }

    protected DbPool(String dbName, String userName, String password, ConnectionFactory cf, String dbHost, String dbPort)
    {
    	this(dbName, userName, password, cf, dbHost, dbPort, null );
    }
    
    protected DbPool(String dbName, String userName, String password, ConnectionFactory cf, String dbHost, String dbPort, Properties dbExtraProps)
    {
    	this(dbName, userName, password, cf, dbHost, dbPort, dbExtraProps, DbType.UNKNOWN);
    }
    
    protected DbPool(String dbName, String userName, String password, ConnectionFactory cf, String dbHost, String dbPort, Properties dbExtraProps, int dbType)
    {
    	mUserName = userName;
	    mPassword = password;

	    // The name is upper-cased before prefix matching, so "rate_x" matches RATE. A null name
	    // throws NullPointerException.
	    mDbName = dbName.toUpperCase();
	    
	    mDbType = dbType;

	    if (dbHost != null)
	    	mDbHost = dbHost.toUpperCase();

	    if (dbPort != null)
	    	mDbPort = dbPort;

	    mDbExtraProps = dbExtraProps;
	    
	    // With a factory supplied, type detection is skipped and mDbType keeps the passed value,
	    // which may stay UNKNOWN.
	    if(cf == null){
	    	if(mDbType == DbType.UNKNOWN)
	    		determineDBType();
	    	initConnectionFactory();
	    } else {
	    	this.cf = cf;
	    }
	    
	    // The property key uses the upper-cased name, e.g. "RATE.ExecuteTimeout", with a default
	    // of 3,600,000.
	    mExecuteTimeoutProperty = new FastProperty.IntProperty(mDbName + ".ExecuteTimeout", 1000*60*60);//1 hour
	    
    }

	/**
	 * UNKNOWN, or any other value, throws here. A name that matches no prefix and has no explicit
	 * type therefore fails construction.
	 */
	protected void initConnectionFactory() throws UnsupportedOperationException {
	    switch(mDbType){
	    	case DbType.ORACLE:
	    		cf = new OracleConnectionFactory(mDbName, mUserName, mPassword, mDbHost, mDbPort, mDbExtraProps);
	    		break;
	    	case DbType.MYSQL:
	    		cf = new MySqlConnectionFactory(mDbName, mUserName, mPassword, mDbHost, mDbPort, mDbExtraProps);
	    		break;
        	default:
        		throw new UnsupportedOperationException("Database name " + mDbName + " is not a known database name.");
	    }
    }

	/**
	 * The first matching prefix wins, so the order of the tests matters. Only RATE maps to MYSQL.
	 * A name matching none leaves mDbType UNKNOWN.
	 */
	private void determineDBType(){
		if ( mDbName.startsWith(RATE)) {
			mDbType = DbType.MYSQL;	
		} else if (mDbName.startsWith(ST)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(CT)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(LIKE)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(DW)) {
			mDbType = DbType.ORACLE;	
		} else if (mDbName.startsWith(HERC)) {
			mDbType = DbType.ORACLE;	
        } else if (mDbName.startsWith(Q)) {
			mDbType = DbType.ORACLE;	
		} else if (mDbName.startsWith(RH)) {
			mDbType = DbType.ORACLE;	
		} else if (mDbName.startsWith(LOG)) {
			mDbType = DbType.ORACLE;	
		} else if (mDbName.startsWith(CSM)) {
			mDbType = DbType.ORACLE;	
        } else if (mDbName.startsWith(LP)) {
			mDbType = DbType.ORACLE;	
		} else if (mDbName.startsWith(VRTX)) {
			mDbType = DbType.ORACLE;	
        } else if (mDbName.startsWith(ED)) {
			mDbType = DbType.ORACLE;				
        } else if (mDbName.startsWith(VAULT)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(EMP)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(ODS)) {
			mDbType = DbType.ORACLE;
		} else if (mDbName.startsWith(LP53)) {
			mDbType = DbType.ORACLE;
	    }
	}

    /**
     * Get a database {@link java.sql.Connection connection}.
     *
     */
    protected abstract java.sql.Connection getConnection()
    	throws SQLException;

    /**
     * Release this {@link java.sql.Connection connection} back to the {@link DbPool DbPool}.
     *
     * @param connection {@link java.sql.Connection connection} to release.
     */
    protected abstract void releaseConnection(java.sql.Connection connection);

    /**
     * Reset this {@link java.sql.Connection connection} in the {@link DbPool DbPool}.
     *
     * @param connection {@link java.sql.Connection connection} to reset.
     */
    protected abstract void resetConnection(java.sql.Connection connection);
    
    /**
     * Set this {@link java.sql.Connection connection} as broken in the {@link DbPool DbPool}.
     *
     * @param connection {@link java.sql.Connection connection} to set as broken.
     */
    protected abstract void setConnectionBroken(java.sql.Connection connection);

    /**
     * get the name assigned to this pool.
     *
     * @return the name assigned to this pool.
     */
    public String getDbName() {
    	return mDbName;
    }
    
    /**
     * get the type of the database assigned to this pool.  This value can be any of the database type constants defined in DbPool.
     *
     * @return the type of the database assigned to this pool.
     */
    public int getDbType() {
    	return mDbType;
    }

    /**
     * return some debugging information about pool.
     *
     * @return debugging information about pool
     */
    public String getDebugInfo() {
    	return "Oracle JDBC Version: " + cf.mDriver.getMajorVersion() + "." + cf.mDriver.getMinorVersion();
    }
    
    /**
     * This reads the property on every call rather than caching it, so the current value is
     * returned.
     */
    public int getExecuteTimeout() {
        return mExecuteTimeoutProperty.get();
    }

}

package com.netflix.nfdbpool;

import com.netflix.config.NetflixConfiguration;
import com.netflix.logging.Counter;
import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;
import com.netflix.pool.PoolableResourceFactory;
import com.netflix.pool.ResourceCreationException;
import com.netflix.pool.ResourceExcessDemandException;
import com.netflix.pool.ResourcePool;
import com.netflix.pool.ResourcePoolException;
import com.netflix.pool.ResourcePoolUnavailableException;
import com.netflix.srwrapper.SRWrapper;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import netflix.util.db.DbPool;
import netflix.util.db.OracleWrapperDriver;

import oracle.jdbc.OracleConnection;

import org.apache.commons.configuration.Configuration;

/**
 * @class ANFDbPool
 *
 * Base class for connection pools.
 *
 * Db connection pool's can also be marked down/up... Actually
 * what is happening here is that we are setting a flag in the
 * connection pool that tells a thread requesting a connection
 * to throw an exception.
 *
 */

public abstract class ANFDbPool extends DbPool implements PoolableResourceFactory<Connection>
{
    /**
     * Vendor codes put on the SQLException that getConnection throws, so callers can tell creation
     * failure, pool unavailability and excess demand apart.
     */
    private static final ILog LOGGER = LogManager.getLogger( ANFDbPool.class );

    /** ResourcePool error codes */
    public final int ERROR_CODE_EXCESS_DEMAND = -100;
    public final int ERROR_CODE_POOL_UNAVAILABLE = -101;
    public final int ERROR_CODE_CREATION = -102;

    /* The return value for the SQLException when there is a problem connecting to the database. */
    public final String SQLSTATE = "08000";

    /**
     * A driver property that is null, empty or equal to this name selects OracleWrapperDriver; any
     * other value is loaded by class name.
     */
    static final String DEFAULT_DRIVER_CLASS_NAME = "netflix.util.db.OracleWrapperDriver";
    static final String PROPERTIES_ROOT = "netflix.pool.";

    static final String REQUESTS_DURING_MARKDOWN_COUNTER_NAME = "NFDbPool-RequestsDuringMarkdown:";
    static final String EXCESS_DEMAND_COUNTER_NAME            = "NFDbPool-ExcessDemand:";


    /* Name of the properties file */
    static final String PROPERTIES_FILE_NAME = "dbConnectionPool.properties";
    static final String JDBC_URL_PREFIX = "netflix:@HOST:1521:";


    /** Name-specifiers for pool statistics */
    public static enum StatKey {
         PoolName,
         DataSource,
         InUseCount,
         AvailableCount
    };

    /**
     * Pool constructors.
     */
    protected ANFDbPool( String dbName,
        Properties  overrideProperties,
        String resourcePoolDbName,
        String resourcePoolNamespace
        ) throws NFDbPoolException
    {
        super( dbName, null );
        intialize( dbName, overrideProperties, resourcePoolDbName, resourcePoolNamespace );
    }

    protected ANFDbPool( String dbName,
        Properties  overrideProperties,
        String resourcePoolDbName,
        String resourcePoolNamespace,
        int dbType ) throws NFDbPoolException
    {
        super( dbName, null, null, null, null, null, null, dbType );
        intialize( dbName, overrideProperties, resourcePoolDbName, resourcePoolNamespace);
    }


    /**
     * Order matters. JDBC settings must exist before the resource pool is created, and the pool is
     * registered only after every step has succeeded. A failure throws before registerPool, so the
     * static registry never holds a half-built pool.
     */
    private void intialize( String dbName,
        Properties  overrideProperties,
        String resourcePoolDbName,
        String resourcePoolNamespace
        ) throws NFDbPoolException
    {
        // Load the required database connection properties.
        Properties nfProps = NetflixConfiguration.getProperties();
        // Override entries replace global entries that have the same key.
        if ( overrideProperties != null )
        {
            nfProps.putAll( overrideProperties );
        }

        // Must run before createConnectionPool. createDbConnection, which the pool reaches through
        // this factory, refuses to build connections while the driver, URL or properties are null.
        setupJdbc(dbName, nfProps);

        createConnectionPool(nfProps, resourcePoolDbName, resourcePoolNamespace);

        // The directory is used only by printThreadDump.
        _threadDumpOutputDir = nfProps.getProperty( "threadDumpOutputDir" );
        // Default to cwd if the property isn't explicitely set
        if ( _threadDumpOutputDir == null )
        {
            _threadDumpOutputDir = ".";
        }

        _stats.put( StatKey.PoolName, _dbConnectionPool.getName() );
        _stats.put( StatKey.DataSource, _dbFullName );

        // Registration puts this pool in the set that markDownAll, markUpAll and getStatsAll act
        // on.
        registerPool( this );

    }

    /**
     * Does nothing; subclasses provide their own start methods.
     */
    protected synchronized static void start( String dbName,
                                          String userName,
                                          Properties props,
                                          String resourcePoolDbName,
                                          String resourcePoolNamespace ) throws NFDbPoolException
    {
    }

    protected synchronized void stopPool( )
    {
        _dbConnectionPool.stop( true );
    }

    public boolean isMarkedDown()
    {
        return _dbConnectionPool.isMarkedDown();
    }

    /**
     * Only sets the pool flag. Later getConnection calls throw IllegalStateException. A pool error
     * is logged and not thrown.
     */
    public void markDown()
    {
        try
        {
            _dbConnectionPool.markDown();
        }
        catch( ResourcePoolException exc )
        {
            LOGGER.error( exc );
        }
    }

    public void markUp()
    {
        try
        {
            _dbConnectionPool.markUp();
        }
        catch( ResourcePoolException exc )
        {
            LOGGER.error( exc );
        }
    }

    @Override
    public String toString()
    {
        if ( _dbConnectionPool != null )
        {
            return _dbConnectionPool.toString();
        }
        else
        {
            return "ANFDbPool";
        }
    }

    /**
     * Round-trips a constant query through a real pooled connection. Returns false when the pool
     * is marked down, when the row or value is not as expected, or when a SQLException occurs.
     */
    public boolean isHealthy()
    {
        // Checked first because getConnection throws an unchecked IllegalStateException on a
        // marked-down pool, and the catch below handles only SQLException.
        if ( isMarkedDown() )
        {
            return false;
        }

        Connection  con = null;
        Statement   stmt = null;
        ResultSet   rs = null;
        try
        {
            con = getConnection();
            stmt = con.createStatement();     
            rs   = stmt.executeQuery("select 23 from DUAL");

            if ( rs.next() && rs.getInt(1) == 23 )
            {
                return true;
            }
            else
            {
                LOGGER.error( "isHealthy() returned false");
            }
        }
        catch (SQLException exc)
        {
            LOGGER.error( exc );
        }
        finally
        {
            try
            {
                if ( rs != null )
                {
                    rs.close();
                }
            }
            catch( Exception exc )
            {
                //-- Ignore the error.
            }

            try
            {
                if ( stmt != null )
                {
                    stmt.close();
                }
            }
            catch( Exception exc )
            {
                // Close anyway
            }

            // The connection goes back as not broken even when the query failed.
            if ( con != null )
            {
                releaseConnection(con);
            }
        }

        return false;
    }

    /**
     * Maps pool failures to SQLException with SQLSTATE and an ERROR_CODE_* value. Markdown is the
     * exception: it throws IllegalStateException, which callers catching SQLException will not
     * catch.
     */
    @Override
    public Connection getConnection() throws SQLException
    {
        Connection con = null;
        try {
            con = _dbConnectionPool.borrowResource();
            return con;
        } catch (ResourceCreationException exc) {
            String msg = this.getClass().getSimpleName() + ": Could not create more DB connections";
            LOGGER.warn( msg );

            throw new SQLException( msg, SQLSTATE, ERROR_CODE_CREATION );
        } catch (ResourcePoolUnavailableException exc) {
            if ( exc.getReasonCode() == ResourcePoolUnavailableException.Reason.Markdown ) {
                Counter.increment( REQUESTS_DURING_MARKDOWN_COUNTER_NAME + _dbFullName );

                throw new IllegalStateException( "ANFDbPool: getConnection() called, but pool is currently marked down: "
                                         + _dbFullName );
            } else {
                String msg = this.getClass().getSimpleName() + ": " +  exc.toString();
                LOGGER.warn( msg );
                throw new SQLException( msg, SQLSTATE, ERROR_CODE_POOL_UNAVAILABLE );
            }
        } catch ( ResourceExcessDemandException exc ) {
            // Counted per database, e.g. "NFDbPool-ExcessDemand:CT01".
            Counter.increment(EXCESS_DEMAND_COUNTER_NAME + _dbFullName);
            // The flag is static, so enabling it on one pool enables it for all.
            if (_printThreadDump)
            {
                printThreadDump();
            }
            LOGGER.error( exc );
            throw new SQLException( this.getClass().getSimpleName() + ": " + exc.getMessage(), SQLSTATE, ERROR_CODE_EXCESS_DEMAND );
        }
    }

    @Override
    public void releaseConnection(Connection connection) {
        releaseConnection( connection, false );
    }

    @Override
    public void setConnectionBroken(Connection connection) {
        releaseConnection( connection, true );
    }

    /**
     * Reset does no more than a normal return to the pool.
     */
    @Override
    public void resetConnection(Connection connection) {
        releaseConnection( connection, false );
    }

    /**
     * A broken connection is invalidated instead of returned, so it is never handed out again.
     */
    public void releaseConnection(Connection connection, boolean isBroken)
    {
        if ( isBroken )
        {
            _dbConnectionPool.invalidateResource( connection );
        }
        else
        {
            _dbConnectionPool.returnResource( connection );
        }
    }


    /**
     * Sets a static field, so the setting is shared by every pool in the JVM.
     */
    public void printThreadDumpOnResourceException( boolean enabled )
    {
            _printThreadDump = enabled;
    }

    public int getMinimumManagedConnections()
    {
        return _dbConnectionPool.getMinimumManagedResources();
    }

    public int getMaximumManagedConnections()
    {
        return _dbConnectionPool.getMaximumManagedResources();
    }

    /**
     * Refreshes the two counts under the map's lock and returns the live map, not a copy. Later
     * calls change the map a caller already holds.
     */
    public Map<StatKey, Object> getStats()
    {
        synchronized (_stats)
        {
            Map<String, Object> poolStats = _dbConnectionPool.getBasicStats();
            _stats.put( StatKey.InUseCount, poolStats.get( "used" ) );
            _stats.put( StatKey.AvailableCount, poolStats.get( "size" ) );
        }
        return _stats;
    }


    /**
     * A creation failure during refresh is only logged.
     */
    protected void refreshPool()
    {
        try
        {
            _dbConnectionPool.refresh();
        }
        catch( ResourceCreationException e )
        {
            LOGGER.error( e );
        }
    }

    /**
     * Creates a pool of db connections based on the given resource pool name and namespace.
     *
     * @param props
     * @param resourcePoolDbName
     * @param resourcePoolNamespace
     */
    private synchronized void createConnectionPool( Properties props, String resourcePoolDbName, String resourcePoolNamespace ) throws NFDbPoolException
    {
        // The pool is created only once. This object is passed as the factory, so the pool obtains
        // connections through createPoolableResource.
        if ( _dbConnectionPool == null )
        {
            try {
                _dbConnectionPool = ResourcePool.getResourcePool(this, resourcePoolDbName,resourcePoolNamespace,props);
            } catch ( Exception e) {
                throw new NFDbPoolException("Failed to initialise database connection pool from " + resourcePoolDbName, e);
            }
        }
    }

    /**
     * Set up database information for this connection pool.
     * @param dbName Db Name
     */
    protected void setupJdbc(String dbName, Properties props) throws NFDbPoolException
    {
        // Properties are looked up under a prefix built from the database root, e.g. "st01" gives
        // "netflix.pool.ST." and keys such as "netflix.pool.ST.url".
        _dbFullName = dbName;
        _dbRoot = getDbRoot( _dbFullName );
        String propRoot = PROPERTIES_ROOT + _dbRoot.toUpperCase() + ".";
        String dbUrl = props.getProperty( propRoot + "url" );
        // if the url is not specified, apply the standard template
        if (dbUrl == null) {
            // An explicitly configured url is used as given, apart from the @HOST substitution.
            dbUrl = JDBC_URL_PREFIX + dbName;
        }
        // if @HOST is specified, change it to the fully qualified dns name
        _jdbcUrl = generateJdbcUrl( dbUrl, _dbFullName );

        try
        {
            String ns = propRoot + "connProps";
            Configuration connConfig = NetflixConfiguration.getInstance().subset(ns);
            _jdbcProperties = NetflixConfiguration.getProperties(ns,connConfig);

            // Check if the old style is used and warn about it! We will continue and
            // the null username check below will fail if it was not specified using the
            // new style.
            String oldStyleUser = NetflixConfiguration.getInstance().getString(propRoot + "props");
            if (oldStyleUser != null) {
                // Keeps only the text after the last '=', e.g. "user=app" gives "app". With no
                // '=', the whole value is used.
                _jdbcProperties.setProperty("user", oldStyleUser.substring(oldStyleUser.lastIndexOf("=")+1));
                LOGGER.warn("ANFDBPool: Old style detected for specifying dbuser property. Instead of " + propRoot+ "props=" + oldStyleUser + ", please use " + ns + ".user=" + _jdbcProperties.getProperty("user") + " going forward.");
            }
        }
        catch ( Exception exc )
        {
            throw new NFDbPoolException( exc );
        }

        // A user is mandatory, whether it comes from the connProps subset or from the old-style
        // property.
        if ( _jdbcProperties.getProperty("user") == null )
        {
            throw new NFDbPoolException( propRoot + ".connProps.user property wasn't set!" );
        }

        LOGGER.info( "JDBC Connection Properties for: " + _dbRoot );
        for( Object connProp : _jdbcProperties.keySet() )
        {
            String key = (String) connProp;
            // Every property except the exact key "password" is logged.
            if ( !key.equals("password") )
            {
                LOGGER.info( "\t" + key + " => " + _jdbcProperties.getProperty( key ) );
            }
        }

        // clientInfo is used only by the default driver.
        _jdbcDriver = instantiateJdbcDriver( props.getProperty( propRoot + "driver"), props.getProperty( propRoot + "clientInfo") );

        // Fail strictly if we cannot set up from the given configuration
        if ((_jdbcUrl == null) || (_jdbcDriver == null))
        {
            throw new NFDbPoolException("Could not set up JDBC");
        }

        String implicitCaching = props.getProperty( "netflix.oracle.implicitCachingEnabled" );
        if ( ( implicitCaching != null ) && ( implicitCaching.compareToIgnoreCase( "true" ) == 0 ) ) {
            _implicitStatementCaching = true;
        }

        String stmtCacheSize = props.getProperty( "netflix.oracle.statementCacheSize" );
        // The cache size is read only when implicit caching is enabled. A non-numeric value throws
        // NumberFormatException.
        if ( ( _implicitStatementCaching ) && ( stmtCacheSize != null ) )
        {
            Integer size = new Integer(stmtCacheSize);
            _statementCacheSize = size.intValue();
        }

        String rowPrefetchSize = props.getProperty( propRoot + "rowPrefetchSize");
        if (rowPrefetchSize != null) {
            // A non-numeric value throws NumberFormatException. When the property is absent, the
            // value stays -1 and no prefetch is set on connections.
            _rowPrefetchSize = Integer.parseInt(rowPrefetchSize);
        }
    }



    /**
     * This method creates the jdbcDriver. By default, it creates OracleWrapperDriver.
     *
     * @param jdbcDriver The driver class name to use, or null to use default
     * @param jdbcClientInfo The client information passed to the default driver.
     */
    private Driver instantiateJdbcDriver(String jdbcDriver, String jdbcClientInfo) throws NFDbPoolException {
        try {
            // Use the OracleWrapperDriver by default (jdbcDriver is the driver class name)
            if (jdbcDriver == null || jdbcDriver.equals("") || jdbcDriver.equals(DEFAULT_DRIVER_CLASS_NAME)) {
                return OracleWrapperDriver.initializeOracleWrapperDriver(jdbcClientInfo);
           } else {
                // A custom driver needs a public no-argument constructor. Failures surface as
                // RuntimeException, not NFDbPoolException.
                return (Driver) Class.forName( jdbcDriver ).newInstance();
            }
        } catch( Exception e ){
            throw new RuntimeException( "Failed to instantiate the JDBC driver", e );
        }
    }


    /**
     * @param rawUrl
     * @return the url with @HOST replaced by the database host name
     * @throws NFDbPoolException if no url is given
     */
    private String generateJdbcUrl(String rawUrl, String fullName) throws NFDbPoolException
    {
        if (rawUrl == null)
        {
            throw new NFDbPoolException( "DB connection URL not specified in the properties" );
        }

        // replaceAll treats "@HOST" as a pattern, which here has no special characters. The host
        // becomes the lowercased database name plus a fixed domain suffix.
        String realUrl = rawUrl.replaceAll( "@HOST", "@" + fullName.toLowerCase() + ".dbhost.example" );
        String host = "";
        String[] parts = realUrl.split( "@" );
        if ( ( parts != null ) && ( parts.length > 1 ) )
        {
            // Used only for the log line: it takes the text after the first '@' and drops ":" plus
            // the database name, leaving for example "host:1521".
            host = realUrl.split( "@" )[ 1 ].replaceAll(":" + _dbFullName,"");
        }
        LOGGER.info( "Using the database: " + _dbFullName +" ("+host+")");

        return realUrl;
    }

    /**
     * Creates a new db connection. We call the SecuredResourceWrapper to create
     * the instance based on the configured connection properties.
     *
     * A back door setting for using os credentials is available but should only be
     * used in exceptional cases.
     *
     * @return the new connection
     * @throws ResourceCreationException if the connection could not be created
     */
    private Connection createDbConnection()
    throws ResourceCreationException
    {
        // Fails when setupJdbc has not completed, so the pool never receives a connection built
        // from partial settings.
        if ( ( _jdbcDriver == null ) ||
             ( _jdbcUrl    == null ) ||
             ( _jdbcProperties == null ) )
        {
            throw new ResourceCreationException();
        }

        try
        {
            OracleConnection  con = null;
            String dbuser = (String) _jdbcProperties.get("user");

            try
            {
                // The driver must produce an OracleConnection. Any other type fails the cast and
                // falls into the catch below.
                con = (OracleConnection ) SRWrapper.getDBConnection
                        (_dbFullName,dbuser, _jdbcDriver, _jdbcUrl, _jdbcProperties);

                if ( _rowPrefetchSize != -1 ) {
                    con.setDefaultRowPrefetch( _rowPrefetchSize );
                }
            }
            // If we have a problem connecting, allow to backdoor a password
            // through the environment
            catch( Exception exc )
            {
                // Closes any partly set-up connection before falling back.
                closeDbConnection( con );
                exc.printStackTrace();
                String errMsg = "*** WARNING: The SecuredResourceWrapper was unable to create a connection to " +
                             dbuser  + "@" + _dbFullName + " for user: " + System.getProperty( "user.name");
                LOGGER.error( errMsg, exc );

                // Fallback credentials are read from a system property. When it is absent or
                // empty, creation fails with a SQLException that is wrapped as a
                // ResourceCreationException.
                String pwd = System.getProperty( "ANFDbPool.backdoorDBPassword" );

                if ( ( pwd == null ) || ( pwd.length() == 0 ) )
                {
                    throw new SQLException( "Failed to create a db connection" + exc.getMessage() );
                }

                LOGGER.debug( "*** NOTE: Using db connection back door credentials" );

                // Attempt to use clear text password.. create a copy of the
                // stored connection properties and clear text password to
                // the override.
                Properties props = (Properties) _jdbcProperties.clone();
                // The password is set on a clone, so _jdbcProperties never holds it.
                props.setProperty( "password", pwd );

                con = (OracleConnection) _jdbcDriver.connect( _jdbcUrl, props );
            }

            // Applies to connections from both paths above. On failure, the connection is closed
            // before rethrowing so it is not leaked.
            if ( _implicitStatementCaching )
            {
                try
                {
                    con.setStatementCacheSize( _statementCacheSize );
                    con.setImplicitCachingEnabled( true );
                }
                catch( SQLException exc )
                {
                    closeDbConnection( con );
                    throw exc;
                }
            }
            return con;
        }
        catch( SQLException exc )
        {
            throw new ResourceCreationException( exc );
        }
    }


    private void closeDbConnection( Connection con )
    {
        if (con != null)
        {
            try
            {
                con.close();
            }
            catch (SQLException exc)
            {
                //--- just ignore for now.
            }
        }
    }


    /** Returns the database type (e.g. "ST" for STD01M01) */

    private static String getDbRoot( String dbName )
    {
        // Prefix order matters: "LP53" must be tested before "LP", or LP53 names would map to
        // "LP". Names matching no prefix give an empty root.
        String db = dbName.toUpperCase();
        if ( db.startsWith( "ST" ) )
            return "ST";

        if ( db.startsWith( "CT" ) )
            return "CT";

        if ( db.startsWith( "LIKE" ) )
            return "LIKE";

        if ( db.startsWith( "DW" ) )
            return "DW";


        if ( db.startsWith( "Q" ) )
            return "Q";

        if ( db.startsWith( "RH" ) )
            return "RH";

        if ( db.startsWith( "HERC" ) )
            return "HERC";

        if ( db.startsWith( "LOG" ) )
            return "LOG";

        if ( db.startsWith( "CSM" ) )
            return "CSM";
        
        if ( db.startsWith( "LP53" ) )
            return "LP53";

        if ( db.startsWith( "VRTX" ) )
            return "VRTX";

        if ( db.startsWith( "ED" ) )
            return "ED";

        if ( db.startsWith( "VAULT" ) )
            return "VAULT";
        
        if ( db.startsWith( "EMP" ) )
            return "EMP";
        
        if ( db.startsWith( "ODS" ) )
            return "ODS";
        
        if ( db.startsWith( "LP" ) )
            return "LP";
        
        return "";
    }

    private void printThreadDump() {
            // _lastStackDumpTS is static, so across all pools at most one dump is written per 60 *
            // 60 * 1000 = 3,600,000 ms. A value of 0 means no dump has been written yet.
            long currentTS = System.currentTimeMillis();
            // At most one dump per hour
            if ( ( _lastStackDumpTS.longValue() != 0 ) && ( currentTS - _lastStackDumpTS.longValue() <= ( 60 * 60 * 1000 ) ) ) {
                return;
            }

            _lastStackDumpTS.set(currentTS);


            StringBuilder dump = new StringBuilder();
    Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();

    for (Map.Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
        StackTraceElement[] stackTrace = entry.getValue();
        Thread thread = entry.getKey();

        // Build one line header for each thread
        dump.append('"').append(thread.getName()).append("\" ")
            .append(thread.isDaemon() ? "daemon" : "")
            .append(" prio=").append(thread.getPriority())
            .append(" Thread id=").append(thread.getId())
            .append(" ")
            .append(thread.getState())
            .append('\n');
        // Dump the stack
        for (StackTraceElement line : stackTrace) {
            dump.append('\t').append(line).append('\n');
        }
        dump.append("\n");
    }

                FileWriter fw = null;
                try {
                // Construct the string that contains the timestamp as a file suffix with format yyyy-MM-dd.HH.ss
                String dateFormat = null;
                // SimpleDateFormat is not thread-safe and this instance is shared, so access is
                // locked.
                synchronized(DATE_FORMATTER) {
                    dateFormat = DATE_FORMATTER.format( new Date(currentTS) );
                }

                    // The file name looks like "<dir>/poolalert.CTDbPool.<timestamp>.log".
                    fw = new FileWriter( _threadDumpOutputDir + "/poolalert."+ this.getClass().getSimpleName()+"." + dateFormat + ".log" );
                    fw.write( dump.toString() );
                    fw.flush();
        }
        catch ( IOException io )
        {
            LOGGER.error( io );
        }
        finally
        {
            try
            {
                if ( fw != null )
                {
                    fw.close();
                }
            }
            catch( IOException io )
            {
                //-- Ignore the error
            }
        }
    }

    public static boolean arePoolsMarkedDown()
    {
        return s_arePoolsMarkedDown;
    }

    /**
     * Marks down all registered db pool objects in the jvm.
     */
    public synchronized static void markDownAll()
    {
        // Idempotent: repeated calls do nothing until markUpAll runs. The flag is set even if some
        // pools logged a markdown error.
        if ( s_arePoolsMarkedDown )
        {
            return;
        }

        for( ANFDbPool pool : s_allPools )
        {
            pool.markDown();
        }
        s_arePoolsMarkedDown = true;
    }

    /**
     * Marks up all registered db pool objects in the jvm,
     * if they were previously marked down.
     */
    public synchronized static void markUpAll()
    {
        if ( ! s_arePoolsMarkedDown )
        {
            return;
        }

        for( ANFDbPool pool : s_allPools )
        {
            pool.markUp();
        }
        s_arePoolsMarkedDown = false;
    }

    /** 
     * Returns a list with a map of statistics for each pool in the jvm.
     */
    public static synchronized List<Map<StatKey,Object>> getStatsAll()
    {
        List<Map<StatKey,Object>> statsAll = new ArrayList<Map<StatKey,Object>>();
        // Each entry is the pool's live stats map.
        for( ANFDbPool pool : s_allPools )
        {
            statsAll.add( pool.getStats() );
        }

        return statsAll;
    }

    /**
     * All pools should register with us. We use this list to support
     * making "global" calls like markDownAll and markUpAll.
     */
    private static synchronized <T extends ANFDbPool> void registerPool( T pool )
    {
        s_allPools.add( pool );
    }

    
    /**
     * Implement PoolableResourceFactory so that we can
     * use the ResourcePool implementation.
     */
    
    @Override
    public Connection createPoolableResource()
    throws ResourceCreationException
    {
        Connection resource = null;
        resource = createDbConnection();

        // Keeps a null connection out of the pool.
        if ( resource == null )
        {
            throw new ResourceCreationException();
        }
        
        return resource;
    }

    @Override
    public void destroyPoolableResource(Connection resource)
    {
        closeDbConnection( resource );
    }

    private String _dbFullName = null;
    private String _dbRoot = null;
    private Driver _jdbcDriver = null;
    private String _jdbcUrl = null;
    private boolean _implicitStatementCaching = false;
    private int _statementCacheSize = 0;
    private Properties _jdbcProperties = null;
    /**
     * -1 means no row prefetch is configured.
     */
    private int _rowPrefetchSize = -1;

    // The resource pool instance for the databases
    private ResourcePool<Connection> _dbConnectionPool = null;

    // Support for printing stats
    private Map<StatKey,Object> _stats = new HashMap<StatKey,Object>();

    // Directory to store the threaddump, read from the configuration properties
    private String _threadDumpOutputDir = null;

    private static final String PLATFORM = "platform";

    protected static boolean _printThreadDump = false;
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat( "yyyy-MM-dd.HH.ss" );

    // Keep track of all instances of the db pools that are currently
    // running.
    static private List<ANFDbPool> s_allPools = new ArrayList<ANFDbPool>();
    static private boolean s_arePoolsMarkedDown = false;

    /**
     * 0 means no thread dump has been written yet in this JVM.
     */
    static private AtomicLong _lastStackDumpTS = new AtomicLong(0);
}

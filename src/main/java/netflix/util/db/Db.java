package netflix.util.db;

import com.netflix.config.FastProperty;
import com.netflix.config.NetflixConfiguration;
import com.netflix.logging.Counter;
import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;
import com.netflix.logging.Tracer;
import com.netflix.util.concurrent.NFExecutorPool;
import com.netflix.util.concurrent.NFFuture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.CLOB;

/**
 * Base class for low-level db access (JDBC wrapper). Applications may either
 * subclass it or use the utility methods available in DbWrapper for common
 * db operations.
 * <br><br>
 * When using this class directly, methods must be called in a certain order. <BR>
 * 1. call reset() before doing anything <BR>
 * 2. set the command string with setCommand(String command) <BR>
 * 3. bind each variable with the add/bind methods <BR>
 * 4. call execute()
 */
public class Db implements DbLogger {

    final private static ILog LOGGER = LogManager.getLogger(Db.class);

    /** Original db type for deprecated databases */
    public final static int ST = 0;
    /** Original db type for deprecated databases */
    public final static int CT = 1;
    /** Original db type for deprecated databases */
    public final static int LIKE = 2;
    /** Original db type for deprecated databases */
    public final static int RATE = 3;
    /** Original db type for deprecated databases */
    public final static int DW = 6;
    /** Original db type for deprecated databases */
    public final static int HERC = 7;
    /** Original db type for deprecated databases */
    public final static int Q = 8;
    /** Original db type for deprecated databases */
    public final static int RH = 9;
    /** Original db type for deprecated databases */
    public final static int LOG = 10;
    /** Original db type for deprecated databases */
    public final static int CSM = 11;
    /** Original db type for deprecated databases */
    public final static int LP = 12;
    /** Original db type for deprecated databases */
    public final static int VRTX = 13;
    /** Original db type for deprecated databases */
    public final static int ED = 14;
    /** Original db type for deprecated databases */
    public final static int VAULT = 15;
    /** Original db type for deprecated databases */
    public final static int EMP = 16;
    /** Original db type for deprecated databases */
    public final static int ODS = 17;
    /** Original db type for deprecated databases */
    public final static int LP53 = 18;

    private static final String JDBC_FOR_DB = "jdbc:";
    /**
     * The class name serves as the subprotocol, so URL_PREFIX is "jdbc:netflix.util.db.Db:".
     */
    private static final String URL_SUBPROTOCOL = Db.class.getName();
    /**
     * Read on every ORA-04068 check, so a change takes effect on the next failing execution.
     */
    static final String RETRY_ON_ORA_4068 = "netflix.oracle.retryOnOra4068";  // property for controlling re-execution of the sql in an already open connection

    /**
     * Prefix for all connection URLs. This package comes with a jdbc driver -
     * {@link DbDriver} that knows how connection pools in this package work.
     */
    public static final String URL_PREFIX = JDBC_FOR_DB + URL_SUBPROTOCOL + ':';

    /**
     * Id of the database this instance works against.
     */
    private Integer databaseId;

    /**
     * Keyed by Integer database id. getConnectionPool, getDbName and the pool lookups all read
     * from this map.
     */
    private static HashMap connectionPools = new HashMap();

    /** The sql to pass to the db */
    protected String mQuery;
    /** ArrayList of the parameters that are bound already */
    protected ArrayList mBindParameters = null;
    /** ArrayList of java.sql.types for the parameters */
    protected ArrayList mBindParameterTypes = null;
    /** ArrayList of out params to bind */
    protected ArrayList mOutParameterTypes = null;
    /**
     * ArrayList of out params following execution. These do not need to be returned
     * by the ResultSet, rather the statement interface has methods to return specific
     * values of each parameter
     */
    protected ArrayList mOutParameters = null;

    /** A set of parameters that need to be set as NVARCHAR2, which happens when bindNString is called */
    protected Set<Integer> mNVarcharParameters = new HashSet<Integer>();

    /** Clob wrapping cache when a clob is passed in, to be freed at the end of this method. */
    protected Clob mClob = null;
    /** An optional number of rows for the statement to actually do processing */
    protected int mFetchSize;

    /**
     * Any value of 0 or more enables SQL exception and warning logging. reset() restores this
     * default.
     */
    private int mLogging = LogManager.Level.ERROR.getLevelValue();


    /* static Objects used to mark (mFiller) insert columns that Db itself
     * is not going to fill (mNull indicates a null value) */
    /** Filler indicates an auto-filled column */
    protected final static Object mFiller = new Object();
    /** mNull indicates a null value */
    protected final static Object mNull = new Object();
    /** Object to represent a java Integer in the ArrayList for types */
    protected final static Object mInteger = new Integer(-1);

    /** An Array of Strings representing common numbers of "?, " values. Used by makeQuestionMark methods. */
    private static final String [] QUESTION_ARRAY = constructQuestionArray();


    /** maxQueryTime value in milliseconds, defaults to 0 which means no limit */
    private int maxQueryTimeValue = 0;
    /** Max Query time value in milliseconds for loggers. */
    private int maxQueryTimeValueForLogTracer = 60000;

    private static boolean registeredDriver = false;

    /**
     * Global switch, checked on every execute, that gates the per-database separate-thread
     * setting.
     */
    private static FastProperty.BooleanProperty enableAutoExecutionOnSeparateThreadFeature = new FastProperty.BooleanProperty("Db.EnableAutoExecutionOnSeparateThreadFeature", false);

    /**
     * Current map of Executor Pools for all DBs configured to execute on separate threads. Automatically a new
     * Executor and property tuple is added if an initExecutorPool is called for a DataBase not already in the Map
     */
    private static ConcurrentHashMap<Integer, Executor> s_dbExecutorMap = new ConcurrentHashMap<Integer, Executor>();

    /**
     * Each Per DataBase Executor in above Map is accompanied by a Property Tuple.
     */
    private static ConcurrentHashMap<Integer, ExecutorPoolProperties> s_dbExecutorPropertiesMap = new ConcurrentHashMap<Integer, ExecutorPoolProperties>();

    /**
     * The db name is appended, giving one timeout counter per database.
     */
    private static final String EXECUTE_TIMED_OUT_COUNTER_NAME = "Database-ExecuteTimedout-dbname-";

    private static final String PLATFORM_CONNINVALID_DB_METHOD_EXECUTE_TIMEOUTEXCEPTION = "PLATFORM_CONNINVALID_DB_METHOD_EXECUTE_TIMEOUTEXCEPTION";



    /**
     * Loads and registers the {@link DbDriver} once.
     *
     * @see DbDriver
     * @see DriverManager
     *
     * @throws ClassNotFoundException - if the driver class cannot be loaded
     */
    public static void registerDriver() throws ClassNotFoundException {
        // The flag only avoids repeated loads. Loading with initialize set to true runs DbDriver's
        // static initialization.
        if (!registeredDriver) {
            Class.forName("netflix.util.db.DbDriver", true,
                    Db.class.getClassLoader());
            registeredDriver = true;
        }
    }


    /**
     * Constructs new Db for the given database id.
     */
    public Db(int dbId) {
        this(new Integer(dbId));
    }


    /**
     * Constructs new Db
     */
    public Db(Integer dbId) {
        this.databaseId = dbId;
    }


    /**
     * Initializes the Executor Object for this Database and adds its Properties for future reference.
     * The nomenclature for the properties is ".ExecuteOnSeparateThread", ".ExecuteTimeout" (in ms), ".ExecutePoolMinThreads",
     * and ".ExecutePoolMaxThreads"
     * @param dbId Database id to initialize this Executor Pool for
     */
    public static void initExecutorPool(Integer dbId) {
        // The property names are built from the pool's db name, so the pool must be registered
        // first. Otherwise every name starts with "null".
        Executor _dbExecutor = s_dbExecutorMap.get(dbId);

        if (_dbExecutor == null) {
            ExecutorPoolProperties exPProps = new ExecutorPoolProperties();
            exPProps.mShouldExecuteOnSeparateThread = new FastProperty.BooleanProperty(getDbName(dbId) + ".ExecuteOnSeparateThread", false);
            exPProps.mExecuteTimeoutProperty = new FastProperty.IntProperty(getDbName(dbId) + ".ExecuteTimeout", 60000);
            exPProps.mExecutePoolMinThreads = new FastProperty.IntProperty(getDbName(dbId) + ".ExecutePoolMinThreads", 5);
            exPProps.mExecutePoolMaxThreads = new FastProperty.IntProperty(getDbName(dbId) + ".ExecutePoolMaxThreads", 20);

            LOGGER.info("Creating dbExecutorPool-" + getDbName(dbId) + " Executor Pool");
            s_dbExecutorPropertiesMap.put(dbId, exPProps);

            LogManager.info("Db.EnableAutoExecutionOnSeparateThreadFeature is set to:" + enableAutoExecutionOnSeparateThreadFeature.get());
            if (enableAutoExecutionOnSeparateThreadFeature.get()) {
                LogManager.info(getDbName(dbId) + " has ExecuteOnSeparateThread set to:" + exPProps.mShouldExecuteOnSeparateThread.get() +
                                 " with a timeout of " + exPProps.mExecuteTimeoutProperty.get() + " (which only applies if " +
                                 "ExecuteOnSeparateThread feature is 'true'");
            }

            // The min and max thread counts are read once here, and later property changes do not
            // reach this pool.
            NFExecutorPool pool = new NFExecutorPool("dbExecutorPool-"+ getDbName(dbId), exPProps.mExecutePoolMinThreads.get(), exPProps.mExecutePoolMaxThreads.get());
            s_dbExecutorMap.put(dbId, pool);
        }

    }

    /**
     * A debug method to grab information about what this database connection pool is up to.
     */
    public static String getDebugInfo(int databaseId) {

        Connection conn = null;
        DbPool pool = null;

        try {

            pool = getConnectionPool(new Integer(databaseId));
            conn = pool.getConnection();
            String poolMsg = pool.getDebugInfo();
            DatabaseMetaData dmd = conn.getMetaData();

            String sMsg = "Oracle JDBC Info: " + dmd.getDriverName() +
                    ", v" + dmd.getDriverVersion() + "\n" +
                    "Database Version: " + dmd.getDatabaseMajorVersion() +
                    "." + dmd.getDatabaseMinorVersion() + "\n" +
                    dmd.getDatabaseProductVersion();

            return poolMsg + "\n" + sMsg;

        } catch (Exception ex) {
            // Any failure, including an unregistered database id, is logged at info level and
            // reported as "Not available".
            LOGGER.info(ex.getMessage());
            return "Not available\n";
        } finally {

            if (pool != null) {
                pool.releaseConnection(conn);
            }
        }
    }

    public void setMaxQueryTimeValue (int val) {
        this.maxQueryTimeValue = val;
    }


    /**
     * This method returns the value the Logging class will use as the threshold on slow db
     * operations (relevant to db executes)
     * @return threshold in milliseconds
     */
    public int getMaxQueryTimeForLogTracer() {
        return maxQueryTimeValueForLogTracer;
    }

    public void setMaxQueryTimeForLogTracer(int maxQueryTimeForLogTracer) {
        this.maxQueryTimeValueForLogTracer = maxQueryTimeForLogTracer;
    }

    /**
     * Obtains a connection from the pool registered for this database.
     * Subclasses may override this, e.g. to return a mock Connection in tests.
     * @throws SQLException
     */
    protected Connection connect() throws IllegalArgumentException, SQLException {
        Connection conn = getConnectionPool(this.databaseId).getConnection();
        return conn;
    }

    /**
     * Returns the ConnectionPool for a databaseId, which can then
     * be used to get a connection for database access.
     */
    static DbPool getConnectionPool(Integer databaseId) {
        // Every instance method that needs a pool fails here with IllegalArgumentException when no
        // pool is registered for the id.
        DbPool pool = (DbPool)connectionPools.get(databaseId);

        if (pool == null) {

            System.out.println("----------------- NO CONNECTION POOL REGISTERED FOR DBID: " + databaseId);
            throw new IllegalArgumentException("No connection pool registered for: " + databaseId);
        }
        return pool;
    }

    /**
     * Registers a ConnectionPool with the databaseId.
     */
    public static void registerPoolForDb(int dbId, DbPool pool)
        throws IllegalArgumentException {

        registerPoolForDb(new Integer(dbId), pool);
    }

    /**
     * Returns the db name associated with this database connection pool.
     */
    public String getDbName() {

        DbPool pool = (DbPool) connectionPools.get(databaseId);

        if (pool == null) {
            return null;
        } else {
            return pool.getDbName();
        }
    }


    /**
     * Returns the db name associated with this database connection pool.
     */
    public static String getDbName(Integer dbId) {

        DbPool pool = (DbPool) connectionPools.get(dbId);

        if (pool == null) {
            return null;
        } else {
            return pool.getDbName();
        }
    }


    /**
     * Registers a ConnectionPool with the databaseId.
     */

     public static void registerPoolForDb(Integer dbId, DbPool pool)
        throws IllegalArgumentException {

        // Registering again for the same id replaces the previous pool.
        connectionPools.put(dbId, pool);
    }

    /**
     * Reset this Db instance to allow for subsequent usage.
     */
    public void reset() {

        // Clears the per-call state only. Query time limits and mOutParameters are kept.
        mQuery = null;
        mLogging = LogManager.Level.ERROR.getLevelValue();
        mBindParameters = null;
        mBindParameterTypes = null;
        mOutParameterTypes = null;
        mClob = null;
        mFetchSize = 0;
        mNVarcharParameters = new HashSet<Integer>();
    }

    /**
     * Marks the passed in JDBC Connection as broken in the pool registered
     * for this database, so the pool does not reuse it.
     *
     * @param connection a passed-in JDBC Connection object which is to be marked as in a broken state;
     * @throws SQLException
     */
    protected void setConnectionBroken(Connection connection) throws SQLException {

        // With no pool registered this does nothing, and the connection is left as it is.
        DbPool pool = (DbPool) connectionPools.get(databaseId);

        if (pool == null) {
            return;
        } else {

            pool.setConnectionBroken(connection);
        }
    }


    /**
     * Resets a connection obtained from the pool registered for the given db id.
      * @param dbId, the valid db connection pool identifier
     */
     public static void resetConnection (int dbId) throws SQLException {
         DbPool pool = (DbPool) connectionPools.get(new Integer(dbId));

         // This takes a fresh connection from the pool and resets it, rather than resetting any
         // connection already in use.
         if (pool != null )
             resetConnection(dbId, pool.getConnection());
     }

    /**
     * Resets the given connection through the pool registered for the given db id.
      * @param dbId, the valid db connection pool identifier
      * @param connection connection to reset
     */
     public static void resetConnection (int dbId, Connection connection) throws SQLException {
        DbPool pool = (DbPool) connectionPools.get(new Integer(dbId));

        if (pool == null) {
            return;
        } else {

            pool.resetConnection(connection);
           connection = null;
       }
    }


    /**
     * A more clear way of calling execute if the only required variable is a sql string.
     */
    public int execute(RSHandler dataHandler, String cmd) throws SQLException {

        setCommand(cmd);
        return execute(dataHandler);
    }

    /**
     * A more clear way of calling execute if the only required variable is a sql string
     * and a single data point to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Object data) throws SQLException {

        Object[] dataArray = { data };
        return execute(dataHandler, cmd, dataArray);
    }

    /**
     * A more clear way of calling execute if the only required variable is a sql string
     * and a two data points to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Object data,
                                                 Object data2) throws SQLException {

        Object[] dataArray = { data, data2 };
        return execute(dataHandler, cmd, dataArray);
    }

    /**
     * A more clear way of calling execute if the only required variable is a sql string
     * and a three data points to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Object data,
                                                 Object data2, Object data3) throws SQLException {

        Object[] dataArray = { data, data2, data3 };
        return execute(dataHandler, cmd, dataArray);
    }

    /**
     * A more clear way of calling execute if the only required variable is a sql string
     * and a four data points to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Object data, Object data2,
                                                 Object data3, Object data4) throws SQLException {

        Object[] dataArray = { data, data2, data3, data4 };
        return execute(dataHandler, cmd, dataArray);
    }


    /**
     * A more clear way of calling execute if the only required variables are a sql string
     * and an array of data to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Object [] data) throws SQLException {

        // Elements are bound at positions 1..n as Types.OTHER. That type is used only by setNull
        // for null elements; non-null values go through setObject.
        setCommand(cmd);

        //Caveat: This is inaccurate, according to PreparedStatement Java Doc,
        //setObject(i, object) is used to pass in primitive types using their object wrapper equivs.
        // For instance for SQLType INTEGER, one would pass in Integer objects obtained by Integer.valueOf(int)
        for (int iterate = 0; iterate < data.length; iterate++)
            bindParameter(iterate+1, data[iterate], java.sql.Types.OTHER);

        return execute(dataHandler);
    }

    /**
     * A more clear way of calling execute if the only required variables are a sql string
     * and a collection of data to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Collection data) throws SQLException {

        return execute(dataHandler, cmd, data.iterator());
    }

    /**
     * A more clear way of calling execute if the only required variables are a sql string
     * and a collection of data to bind.
     */
    public int execute(RSHandler dataHandler, String cmd, Iterator data) throws SQLException {

        setCommand(cmd);

        // Same binding rule as the array form, with positions counted from 1 in iteration order.
        int iterate = 0;
        while (data.hasNext()) {
            bindParameter(iterate+1, data.next(), java.sql.Types.OTHER);
            iterate++;
        }

        return execute(dataHandler);
     }

    /**
     * Executes the command that has been set up (It is required to call this
     * method before attempting to use any Update/ResultSet methods).
     */
    public int execute(RSHandler dataHandler) throws SQLException {
        return execute(dataHandler, true);
    }


    /**
     * Executes a command/query (appending tracers to the transaction)
     */
    public int execute(RSHandler dataHandler, boolean tracingOn, long aynscRequestTimeout)
            throws SQLException {

        // A null handler inside a Spring-managed transaction is only logged. The new Exception is
        // there to capture the calling stack, and execution continues.
        if(dataHandler == null && TransactionDetectionUtil.inSpringManagedTransaction()){
            LOGGER.warn("TDUtils: " + TransactionDetectionUtil.getTransactionStatus(true), new Exception());
        }

        DbPool pool = (DbPool) connectionPools.get(databaseId);
        ResultSet results = null;
        // executeTrace covers only statement execution. transactionTrace also covers result
        // processing and cleanup.
        Tracer executeTrace = new Tracer("DB:" + mQuery);
        Tracer transactionTrace = new Tracer("DB+RS:" + mQuery);
        int numRowsUpdated = 0;

        // The connection is taken outside the try blocks. If connect throws, nothing has been
        // acquired that needs cleanup.
        Connection connection = connect();
        PreparedStatement command = null;
        try {
            command = setUpCommand(connection);

            //set the maxQueryTime
            int maxQueryTime = this.maxQueryTimeValue / 1000;
            // setQueryTimeout takes whole seconds. 1500 ms becomes 1 s, and any value under 1000
            // ms becomes 0, which JDBC treats as no limit.
            command.setQueryTimeout(maxQueryTime);

            // Sets the fetch size if it has been set
            if (mFetchSize > 0)
                command.setFetchSize(mFetchSize);
        } catch (SQLException drEvil) {
            // Setup failed, so there are no results yet. The connection goes back to the pool,
            // broken or not depending on isConnectionBroken, and reset() clears the binds so the
            // instance can be reused.
            cleanUp(null, command, pool, connection, isConnectionBroken(connection, drEvil));
            reset();
            throw drEvil;
        }

        try {
            // execute the query and get back the results.
            transactionTrace.startTracer();
            executeTrace.startTracer();

            // Properties exist only for databases passed to initExecutorPool. Any other database
            // always executes on the calling thread.
            ExecutorPoolProperties exPProps = s_dbExecutorPropertiesMap.get(databaseId);
            boolean shouldExecuteOnSeparateThread = (exPProps == null) ? false :
                exPProps.mShouldExecuteOnSeparateThread.get();

            // Both the global Db.EnableAutoExecutionOnSeparateThreadFeature switch and the
            // per-database ExecuteOnSeparateThread property must be true.
            if (enableAutoExecutionOnSeparateThreadFeature.get() && shouldExecuteOnSeparateThread) {

                if (executeStmt(command, aynscRequestTimeout)) {
                    results = command.getResultSet();
                }

            } else {

                if (executeStmt(command)) {
                    results = command.getResultSet();
                }
            }

            executeTrace.stopTracer();
            // A threshold of 0 or less logs the trace with no slow-query threshold.
            if ( maxQueryTimeValueForLogTracer > 0 )
            {
                executeTrace.logTracer( maxQueryTimeValueForLogTracer );
            }
            else
            {
                executeTrace.logTracer( );
            }
        } catch (SQLException drEvil) {

            cleanUp(results, command, pool, connection, isConnectionBroken(connection, drEvil));

            // rethrow the exception
            reset();
            throw drEvil;

        } catch (TimeoutException te) {
            Counter.increment(PLATFORM_CONNINVALID_DB_METHOD_EXECUTE_TIMEOUTEXCEPTION);
            // After a timeout the connection is always returned as broken. No statement is passed,
            // so cleanUp does not close it here while the cancelled worker may still be using it.
            cleanUp(null, null, pool, connection, true);
            reset();
            throw new SQLException("Statement Execution Timedout: DB (" + this.getDbName() + ") Original Message:"
                    + te.getMessage());
        }

        // log any warnings
        boolean conBroken = logWarnings(command, connection);

        // conBroken starts as whether logWarnings found any warning. When it is true, cleanUp
        // hands the connection to setConnectionBroken instead of releasing it.
        try {
            if (dataHandler != null && results != null)
                dataHandler.processRecords(results);

            // getUpdateCount returns -1 when the statement produced a result set or no count, and
            // that is reported as 0 rows.
            numRowsUpdated = command.getUpdateCount();
            if (numRowsUpdated < 0)
                numRowsUpdated = 0;

            // If the connection is callable, handle all of the out parameters.
            if (this instanceof DbCallable)
                handleOutParameters((CallableStatement)command);

        } catch (SQLException drEvil) {

            // The exception is rethrown after conBroken is updated, so the finally block below
            // sees the probe result.
            conBroken = isConnectionBroken(connection, drEvil);
            // rethrow the exception
            throw drEvil;
        } finally {
            // This path always closes results and statement and frees any temporary clob before
            // the connection goes back to the pool.
            cleanUp(results, command, pool, connection, conBroken);

            transactionTrace.stopTracer();
            transactionTrace.logTracer(maxQueryTimeValueForLogTracer);

            // reset() does not clear mOutParameters, so out values from this call can still be
            // read after execute returns.
            reset();
        }

        // return num records affected
        return numRowsUpdated;
    }

     public int execute(RSHandler dataHandler, boolean tracingOn)
            throws SQLException {

        // The asynchronous timeout comes from the pool's getExecuteTimeout, not from the
        // per-database ExecuteTimeout property.
        long _asyncExecuteTimeout = getConnectionPool(databaseId).getExecuteTimeout();
        return execute(dataHandler, tracingOn, _asyncExecuteTimeout);
     }


    /*
     * Method for executing the underlying prepared statement.<br><br>
     *
     * Note: This method adds the capability to re-execute the sql in an already open connection when SQLException with
     * error= ORA-04068 and SQLState = 72000 is caught during initial execution. This only happens when shouldReExecuteSQL()
     * returns true.
     */
    private boolean executeStmt(PreparedStatement stmt) throws SQLException {

        boolean rc = false;
        try {
                rc = stmt.execute();
        } catch(SQLException e) {
            // At most one retry, on the same statement and connection. Any other SQLException, or
            // a failed retry, propagates.
            if (shouldReExecuteSQL(e)) {
                try {
                    LOGGER.info("ORA-04068 detected - re-executing the package...");
                    rc = stmt.execute();
                    Counter.increment("ORA-04068: re-execution: SUCCESS");
                } catch(SQLException e1) {
                    Counter.increment("ORA-04068: re-execution: FAILED");
                    throw e1;
                }
            } else {
                throw e;
            }
        }
        return rc;
     }

    /*
     * Method for executing the underlying prepared statement asychronously.<br><br>
     *
     * This method is responsible for interrupting the thread that is currently executing the database operation, if it
     * exceeds the timeout specified. interrupt() is the right thing to do since we are dealing with Futures. We can't
     * stop those running threads, hence we will have orphan threads leftover if we call cancel(false). When called with
     * cancel(true), it attempts to interrupt the thread and do this cleanly, if that thread happens to be part of a
     * ThreadPool (which the NFExecutorPool is configured to do). The expectation then, is for that thread to end
     * quickly, irrespective of the ThreadPool size, and in response to the interrupt() call from above.
     *
     * Note: This method adds the capability to re-execute the sql in an already open connection when SQLException with
     * error= ORA-04068 and SQLState = 72000 is caught during initial execution. This only happens when shouldReExecuteSQL()
     * returns true.
     */
    private boolean executeStmt(PreparedStatement stmt, long timeout) throws SQLException, TimeoutException {

        // The statement runs on the executor registered for this database, and the caller waits at
        // most timeout milliseconds.
        boolean rc = false;
        Future<Boolean> executeFuture = null;
        try {
            Executor _dbExecutor = s_dbExecutorMap.get(databaseId);
            executeFuture = new NFFuture("DBExecutor:"+mInteger, _dbExecutor, new ExecutePreparedStatement(stmt));
            // cancel(true) in the handlers below interrupts the worker thread. The statement may
            // still be executing when the exception reaches execute.
            Boolean bb = executeFuture.get(timeout, TimeUnit.MILLISECONDS);
            rc = bb.booleanValue();
        } catch (java.lang.InterruptedException e) {
            LOGGER.warn("InterruptedException while executing query:" + mQuery, e);
            executeFuture.cancel(true);
            throw DbUtil.convertToSqlException(e);
        } catch (java.util.concurrent.ExecutionException e) {
            LOGGER.warn("ExecutionException while while executing query:" + mQuery, e);
            executeFuture.cancel(true);
            // A SQLException raised in the worker is rethrown unchanged, so execute's SQLException
            // handling applies to it. Other causes are converted.
            if (e.getCause() instanceof SQLException) throw (SQLException) e.getCause();
            throw DbUtil.convertToSqlException(e.getCause());
        } catch (java.util.concurrent.TimeoutException e) {
            // Counter name carries the db name
            Counter.increment(EXECUTE_TIMED_OUT_COUNTER_NAME + this.getDbName());
            LOGGER.warn("TimeoutException while while executing query:" + mQuery, e);
            executeFuture.cancel(true);
            LOGGER.info("Future for Executing PreparedStatement Succesfully cancelled");
            // The TimeoutException is rethrown so that execute can return the connection as
            // broken.
            throw e;
        }

        return rc;
    }

    /**
     * Handle out parameters for all of the OUT key words.
     */
    protected void handleOutParameters(CallableStatement command) throws SQLException {

        // Fills mOutParameters with one entry per entry in mOutParameterTypes, indexed the same
        // way, so position i+1 maps to index i.
        int px = 0;
        int sqlType = 0;

        if (mOutParameterTypes == null || mOutParameterTypes.size() == 0)
            return;

        try {
            mOutParameters = new ArrayList(mOutParameterTypes.size());

            for (px=0;px<mOutParameterTypes.size();px++) {

                // Positions that are not out parameters get mFiller, which keeps later indexes
                // aligned.
                if (mFiller.equals(mOutParameterTypes.get(px)))
                    mOutParameters.add(mFiller);
                else {
                    sqlType = ((Integer) mOutParameterTypes.get(px)).intValue();

                    // A SQL NULL out value is also stored as mFiller, so callers cannot tell it
                    // apart from a non-out position.
                    if (command.getObject(px+1) == null) {
                        mOutParameters.add(mFiller);
                        continue;
                    }

                    switch (sqlType) {
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.NUMERIC:
                        // INTEGER and NUMERIC values become Integer through Number.intValue, which
                        // truncates, for example 2.9 becomes 2.
                        Object value = command.getObject(px+1);
                        // Integers are kept as is, other numbers are narrowed to Integer
                        if ( value instanceof Integer ){
                            mOutParameters.add(value);
                        }else if (  value instanceof Number ){
                            mOutParameters.add(new Integer(((Number)value).intValue()));
                        }
                        break;
                    case java.sql.Types.FLOAT:
                        value = command.getObject(px+1);
                        if ( value instanceof Number )
                            mOutParameters.add(new Float(((Number)value).floatValue()));
                        else
                            mOutParameters.add(new Float(command.getFloat(px+1)));
                        break;
                    case java.sql.Types.VARCHAR:
                        mOutParameters.add(command.getString(px+1));
                        break;
                    case java.sql.Types.TIMESTAMP:
                        mOutParameters.add(command.getTimestamp(px+1));
                        break;
                    case java.sql.Types.DATE:
                        mOutParameters.add(command.getDate(px+1));
                        break;
                    default:
                        //Default to Object
                        mOutParameters.add(command.getObject(px+1));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException on a type entry, is rethrown as a
            // SQLException carrying only the message.
            throw new SQLException(e.getMessage());
        }

    }
    /**
     * Sets up the method call, mainly for the purpose of extension. NOTE: the caller of this 
     * method (generally execute()) will handle the setting of the tracer on transactions etc...
     */
    protected PreparedStatement setUpCommand(Connection connection) throws SQLException {

        // Fails before any statement is prepared. execute has already taken a connection, which
        // its catch returns to the pool.
        if (mQuery == null)
            throw new SQLException("Execution attempted with no command set.");

        PreparedStatement command;

        // Only DbCallable instances get a CallableStatement. Out parameters are registered before
        // the in values are bound.
        if (this instanceof DbCallable) {
            command = connection.prepareCall(mQuery);

            if (mOutParameterTypes != null && mOutParameterTypes.size() > 0) {

                for (int i=0;i<mOutParameterTypes.size();i++) {

                    // Out parameter positions line up with bind positions: list index i is
                    // parameter i+1. Filler entries are not registered.
                    if (!mFiller.equals(mOutParameterTypes.get(i))) {

                        if (mNVarcharParameters.contains(i)
                                && command instanceof OraclePreparedStatement) {

                            OraclePreparedStatement oracleStatement = (OraclePreparedStatement) command;
                            oracleStatement.setFormOfUse((i+1), OraclePreparedStatement.FORM_NCHAR);
                            // Removing the index here stops the bind loop below from setting the
                            // form of use again for the same position.
                            mNVarcharParameters.remove(i);
                        }

                        ((CallableStatement)command).registerOutParameter(i+1,
                                                            ((Integer)mOutParameterTypes.get(i)).intValue());
                    }
                }
            }
        } else {
            command = connection.prepareStatement(mQuery);
        }

        // log any warnings generated by the db driver
        logWarnings(command, connection);

       if (mBindParameters != null && mBindParameters.size() > 0) {
            for (int i=0;i<mBindParameters.size();i++) {
                //The value is not a Filler, therefore bind it to the statement.
              if (!mFiller.equals(mBindParameters.get(i))) {
                  // A failure binding one parameter is printed and not rethrown. The other
                  // parameters are still bound and the statement is returned.
                  try {

                      // The national character form is applied only when the driver statement is
                      // an OraclePreparedStatement. With other drivers the marked position binds
                      // as ordinary VARCHAR.
                      if (mNVarcharParameters.contains(i)
                              && command instanceof OraclePreparedStatement) {
                          OraclePreparedStatement oracleStatement = (OraclePreparedStatement) command;
                          oracleStatement.setFormOfUse((i+1), OraclePreparedStatement.FORM_NCHAR);
                      }

                    // setNull uses the type recorded at bind time. Nulls bound through the
                    // execute(..., Object[]) helpers therefore go in as Types.OTHER.
                    if (mNull.equals(mBindParameters.get(i)))
                        command.setNull(i+1, ((Integer)mBindParameterTypes.get(i)).intValue());
                    else {
                        int sqlType = ((Integer)mBindParameterTypes.get(i)).intValue();
                        // A CLOB-typed value must be a char[]. mClob keeps the clob it creates so
                        // that cleanUp can free it once the statement is done.
                        if (sqlType == java.sql.Types.CLOB)
                        {
                            // Create a temporary clob from the char[] value
                            // Doing this here in order to get the lifetime of the
                            // temporary clob to match the statement.
                            mClob = createTemporaryClob(connection,
                                                        ((char [])mBindParameters.get(i)));
                            command.setClob(i+1, mClob);
                        }
                        else
                            command.setObject(i+1, mBindParameters.get(i));
                        }
                 } catch (SQLException e) {
                     // Print the error, otherwise it may silently skip over things
                     // like strings that are too long.

                    e.printStackTrace();
                }
              }
           }
        }

       return command;
    }

    /**
     * Logs the given SQLException together with the current query.
     *
     * @param drEvil - the SQLException to log
     */
    protected void logErrors(SQLException drEvil) {
        this.logSQLException(drEvil, mQuery);
    }

    /**
     * Print any sql warnings that were generated.
     *
     * @param command - the PreparedStatement whose warnings we are to print.
     * @param connection the Connection which should be cleared of errors..
     *
     * @return true if there were any warnings...
     * @throws SQLException
     */
    protected boolean logWarnings(PreparedStatement command, Connection connection) throws SQLException {
        // Returns true if the statement has any warning. execute uses this result as its initial
        // broken-connection flag.
        SQLWarning miniMe = command.getWarnings();

        boolean result = (miniMe != null);

        this.logSQLWarnings(miniMe, mQuery);

        // Warnings are cleared on both the statement and the connection, so a later call reports
        // only new warnings.
        command.clearWarnings();
        connection.clearWarnings();
        return result;
    }


    @Override
    public void logSQLException( SQLException e, String relatedQuery ) {

        // Any negative mLogging silences both exception and warning logging. The default ERROR
        // level value keeps them on.
        if(mLogging >= 0) {

            logSQLException(e);
        }
    }


    public void logSQLException( SQLException e ) {
        StringBuilder out = new StringBuilder();
        SQLException next;

        // The loop stops when a chained exception refers to itself, which would otherwise loop
        // forever.
        for (; e != null; e = (next == e? null : next)) {
            out.append("\n--- SQLEXCEPTION ---------------- SQLEXCEPTION ---------------- SQLEXCEPTION ------\n");
            out.append("SQLSTATE:      " + e.getSQLState() + "\n");
            out.append("MESSAGE:       " + trim(e.getMessage()) + "\n");
            out.append("ERROR CODE:    " + e.getErrorCode() + "\n");

            if (mQuery != null)
                out.append("RELATED QUERY: " + mQuery + "\n");
            LOGGER.error(out.toString());
            next = e.getNextException();
        }
    }

    @Override
    public void logSQLWarnings(SQLWarning w, String relatedQuery ) {

        if(mLogging >= 0)
            logSQLWarnings(w);
    }

    public void logSQLWarnings(SQLWarning w) {
        StringBuilder out = new StringBuilder();
        SQLWarning next;

        for (; w != null; w = (next == w? null : next)) {
            out.append("\n--- SQLEXCEPTION ---------------- SQLEXCEPTION ---------------- SQLEXCEPTION ------\n");
            out.append("SQLSTATE:      " + w.getSQLState() + "\n");
            out.append("MESSAGE:       " + trim(w.getMessage()) + "\n");
            out.append("ERROR CODE:    " + w.getErrorCode() + "\n");

            if (mQuery != null)
                out.append("RELATED QUERY: " + mQuery + "\n");
            LOGGER.warn(out.toString());
            next = w.getNextWarning();
        }
    }

    /**
     * Does the initialization for binding the variables, padding the
     * bind lists with fillers up to the given index.
     * @param aParameterIndex
     */
    protected void initBind(int aParameterIndex){
        
        // Both lists are created together and always grow together, so index i in mBindParameters
        // always has its type at index i in mBindParameterTypes.
        if ( mBindParameters == null ){
            mBindParameters = new ArrayList();
            mBindParameterTypes = new ArrayList();
        }
        
        // Pads up to aParameterIndex - 1 entries. For index 4 on an empty list this adds three
        // fillers, each typed mInteger.
        while ( mBindParameters.size() < ( aParameterIndex - 1 ) ){
            mBindParameters.add(mFiller);
            mBindParameterTypes.add(mInteger);
        }

    }
    
    /**
     * Adds an Object that is a numeric type in a ? field.
     * For now it just calls <code> bindNumeric() </code>
     * @param aParameterIndex
     * @param aParameter
     */
    public void addNumeric(int aParameterIndex, Object aParameter) {
        
        bindNumeric(aParameterIndex, aParameter);

    }

    /**
     * Adds an int in a numeric ? field.
     * This does not check to make sure this is a numeric field.
     * @param aParameterIndex
     * @param aParameter
     */
    public void addNumeric(int aParameterIndex, int aParameter ) {
        
        bindNumeric(aParameterIndex, new Integer(aParameter));

    }
    
    /**
     * Adds an long in a numeric ? field.
     * This does not check to make sure this is a numeric field.
     * @param aParameterIndex
     * @param aParameter
     */
    public void addNumeric(int aParameterIndex, long aParameter){
        bindNumeric(aParameterIndex, new Long(aParameter));
    }

    
    /**
     * Adds an Arraylist of numeric in ? fields starting at position 1.
     * This does not check to make sure these are all numeric types.
     * @param aData An Arraylist of numeric types.
     * @throws SQLException If this is called out of step
     */
    public void addNumerics(ArrayList aData) throws SQLException {

        addNumerics(1, aData);

    }


    /**
     * Adds an Arraylist of numerics in ? fields
     * This does not check to make sure these are all numeric types.
     * @param aData An Arraylist of numeric types.
     * @param startingIndex - the starting index. If you attempt to skip over or in
     * some way not keep up with your bindings, that will throw an
     * UnsupportedOperationException.
     * @throws SQLException If this is called out of step
     */
    public void addNumerics(int startingIndex, ArrayList aData) throws SQLException{

       if (aData != null && aData.size() > 0)
           for (int iterate = 0; iterate < aData.size(); iterate++)
               addNumeric(iterate+startingIndex, aData.get(iterate));

    }

    /**
     * Adds a String value for the column specified.
     * @param aParameterIndex The index, starting from 1
     */
    public void addString(int aParameterIndex, String aParameter){

        bindString(aParameterIndex, aParameter);

    }

    public void addNString(int aParameterIndex, String aParameter) {
        
        bindNString(aParameterIndex, aParameter);
        
    }
    
    
    /**
     * Adds a Timestamp value, shifted from the default time zone offset to the
     * offset of the desired calendar if one is given.
     */
     public void addTimestamp(int parameterIndex, Timestamp data, Calendar desiredCalendar) throws SQLException{	
		// A null timestamp is bound as a TIMESTAMP-typed null and is not shifted.
		if (data == null)
			bindParameter(parameterIndex, data, java.sql.Types.TIMESTAMP);
		else {
			if (desiredCalendar != null) {
				Calendar defaultCalendar = Calendar.getInstance();
				// The shift is desired offset minus default offset at that instant. With default
				// UTC+1 and desired UTC-5, the time moves by -21,600,000 ms (-6 h).
				int defaultOffset = defaultCalendar.getTimeZone().getOffset(data.getTime());
				int desiredOffset = desiredCalendar.getTimeZone().getOffset(data.getTime());
				data = new Timestamp(data.getTime() + ( desiredOffset - defaultOffset ));
			}
			bindParameter(parameterIndex, data, java.sql.Types.TIMESTAMP);
		}
	}

    /**
     * Inserts a clob.
     * @param parameterIndex
     * @param buf
     * @throws UnsupportedOperationException
     */

    public void addClob(int parameterIndex, char[] buf)
        throws UnsupportedOperationException{

        String dbname = getDbName();

        // Any pool whose db name starts with "RATE" rejects clobs. A null name, meaning no pool is
        // registered, does not.
        if (dbname != null && dbname.startsWith("RATE")) {
        throw new UnsupportedOperationException("Use standard types to map to " +
            "TEXT/MEDIUMTEXT/TINYTEXT/LONGTEXT fields");
        }

       bindParameter(parameterIndex, buf, java.sql.Types.CLOB);
    }

    public void addBlob(int parameterIndex, byte[] buf) {
                bindParameter(parameterIndex, buf, java.sql.Types.BLOB);
    }

    public void addClob(int parameterIndex, String sBuf)
        throws UnsupportedOperationException {

        addClob(parameterIndex, sBuf.toCharArray());
    }

    //Deprecated
    public void bindNumeric(int aParameterIndex, Object aParameter) throws UnsupportedOperationException{
        bindParameter(aParameterIndex, aParameter, java.sql.Types.NUMERIC);
    }

    //Deprecated
    public void bindString(int aParameterIndex, Object aParameter) throws UnsupportedOperationException{

        bindParameter(aParameterIndex, aParameter, java.sql.Types.VARCHAR);
    }
    
    /**
     * Same as bindString, but also marks the position so that an Oracle statement sets it to the
     * national character form.
     */
    public void bindNString(int aParameterIndex, Object aParameter) throws UnsupportedOperationException{
        
        bindParameter(aParameterIndex, aParameter, java.sql.Types.VARCHAR);
        
        // The index is stored zero-based to match the list indexes that setUpCommand loops over.
        // The value itself is bound as plain VARCHAR.
        this.mNVarcharParameters.add(aParameterIndex - 1);
    }
    
        
    /**
     * Bind positions must be filled in ascending order. Binding position 3 first pads positions 1
     * and 2 with mFiller, and a later bind of position 1 or 2 then throws. A gap left in the
     * sequence stays a filler and is never set on the statement.
     */
    public void bindParameter(int aParameterIndex, Object aParameter, int aType) throws UnsupportedOperationException{
        
        initBind(aParameterIndex);
        
        // This check also rejects binding the same position twice. After initBind, a new position
        // always sits exactly at index size.
        if ( (aParameterIndex - 1) < mBindParameters.size() ){
            throw new UnsupportedOperationException("Attempting to bind a parameter out of order. This is not a supported operation.");
        }


        // A null value is stored as the mNull marker, with its type kept beside it, because
        // setUpCommand needs that type to call setNull.
        if ( aParameter == null ){
            mBindParameters.add(mNull);
            mBindParameterTypes.add(new Integer(aType));
        }
        else{

            // Here aParameterIndex - 1 equals the list size, so this insert is an append and the
            // two lists stay aligned index by index.
            mBindParameters.add( (aParameterIndex - 1), aParameter);
            mBindParameterTypes.add( (aParameterIndex - 1), new Integer(aType));
        }        
    }
    

    /**
     * Sets the sql command that will be run (eg, select, update, insert).
     * 
     * @param cmd The command to set
     */
    public void setCommand(String cmd) throws SQLException {
        mQuery = cmd;
    } // end setCommand(String)

    /**
     * Sets the fetch size for the statement to be executed; only applied when greater than 0.
     */
    public void setFetchSize(int num) {
        mFetchSize  = num;
    }
    
    /**
     * Set the level of logging this class does. A negative value turns
     * SQL exception and warning logging off.
     * 
     * @param logging the value to set
     */
    public void setLogging(int logging)
    {
        mLogging = logging;
    }
    
    
    /**
     * Gets the current logging level.
     * 
     */
    public int getLogging() {
        return mLogging;
    }
    
    /**
     * Builds a parenthesized, comma separated list of question marks.
     * @param numReturn
     * @return
     */
    public static String makeQuestionMarksString(int numReturn)
    {
        // makeQuestionMarksString(3) gives " ( ?, ?, ?) ". For 0 it gives " ( ) ", which differs
        // from getQuestionMarks(0).
        String delim = ", ";
        StringBuffer subString = new StringBuffer(" ( ");
        
        for(int i = 0; i< numReturn; i++) {
            if (i != 0) {
                subString.append(delim);
            }
            subString.append("?");
        }
        subString.append(") ");

        return subString.toString();
    }
  
    /**
     * Converts a Timestamp to a Date
     * @param dbDate - the db date
     * @return the java.sql.Date equivalent, or null if dbDate is null or not a Timestamp
     */
    public static Date getDateFromTimestamp(Object dbDate){
        
        Date date = null;
        
        if(dbDate != null){
            try{
                // Any value that is not a Timestamp fails the cast and yields null, the same as a
                // null input.
                Timestamp timestamp = (Timestamp)dbDate;
                date = new Date(timestamp.getTime());
            }catch(ClassCastException ce){}    
        }
        
        return date;
    }
    
    
    /**
     * Creates a String of question marks used for Prepared Statement binds.
     * @param numReturn
     * @return String representing the number of "?, " grouped by ( ). To give you a visual example, 
     * getQuestionMarks(5) returns " ( ?, ?, ?, ?, ?) "; getQuestionMarks(0) returns ""
     * @throws UnsupportedOperationException
     */
    public static String getQuestionMarks(int numReturn) throws UnsupportedOperationException {
        
        // 0 is accepted and returns the empty string. Only negative counts are rejected.
        if(numReturn < 0) {
            UnsupportedOperationException badInput = new UnsupportedOperationException("Input parameter numReturn to method getQuestionMarks must be > 0.");
            throw badInput;
        }
        
        // Counts from 0 to 100 come from the precomputed array. Larger counts are built on each
        // call.
        if( numReturn < QUESTION_ARRAY.length ) 
            return QUESTION_ARRAY[numReturn];
        else
            return makeQuestionMarksString(numReturn);
    }
    
    
    /**
     * Precomputes the question mark strings for 0 through 100 parameters.
     * @return
     */
    private static String[] constructQuestionArray(){
        
        // 101 slots so that indexes 0 through 100 are valid. This runs during class
        // initialization.
        String[] questionMarks = new String[ 101 ];
        
        questionMarks[0] = "";
        
        for(int j = 1; j <= 100; j++)
            questionMarks[j] = makeQuestionMarksString(j);
        
        return questionMarks;
    }
    

    /**
     * Common method for cleaning up: closes results and statement, frees the
     * temporary clob and returns the connection to the pool.
     *
     * @param results - ResultSet object that we're done with
     * @param command - Statement that produced them
     * @param pool    - Pool this object is from
     * @param connection - Connection it came via
     */
    private void cleanUp(ResultSet results, PreparedStatement command,
                                               DbPool pool, Connection connection,
                                               boolean isBroken) {
        // Each close runs in order, but the first failure skips the remaining closes and the clob
        // free. The connection is still handled in finally.
        try {
            // Close those results
            if (results != null)
                results.close();

            // Close that Statement
            if (command != null)
                command.close();

            // free temp clob if there is one
            if (mClob != null && (mClob instanceof CLOB)) {
                ((CLOB)mClob).freeTemporary();
            }

       } catch (Exception exc) {
            System.out.println("Db.cleanUp: " + exc.getMessage());
       } finally {
            // The connection is always given back, either marked broken or released, no matter
            // what failed above.
            if (connection != null) {

                if (isBroken)
                    pool.setConnectionBroken(connection);
                else
                    pool.releaseConnection(connection);
            }
       }
    }

    private void cleanUpBrokenConnection(ResultSet results, PreparedStatement command,
                                           DbPool pool, Connection connection) {

        cleanUp(results, command, pool, connection, true);
    }


    /**
     * Creates a temporary clob from a char array using oracle specific methods
     *
     * @param con Connection
     * @param buf the data of the clob
     * @return temporary clob
     * @throws SQLException sql exception
     */
    private Clob createTemporaryClob(Connection con, char[] buf)
            throws SQLException {

        Writer w = null;
        CLOB clob = null;
        try {
            // The clob is created with session duration, so it outlives the statement until
            // cleanUp calls freeTemporary.
            clob = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION);
            clob.open(CLOB.MODE_READWRITE);
            w = clob.setCharacterStream(0L);
            w.write(buf);
            w.flush();
        } catch (IOException e) {
            // convert the exception to an sql exception
            SQLException wrapper = new SQLException(e.getMessage());
            wrapper.initCause(e);
            throw wrapper;
        } finally {
            // The writer is closed before the clob, and failures in either close are only logged
            // so that the clob is still returned.
            try {
                if (w != null) {
                    w.close();
                }
            } catch (IOException e) {
                LOGGER.error("Could not close writer used for writing to clob: "
                        + e.getMessage());
            }
            try {
                if (clob != null) {
                    clob.close();
                }
            } catch (SQLException e) {
                LOGGER.error("Could not close clob", e);
            }
        }

        return clob;
    }

    /**
     * Invokes the handler after creating a connection
     */
    public void invoke(ConnectionHandler handler) throws Exception {
        // This goes through DriverManager with a URL such as "jdbc:netflix.util.db.Db:5" for
        // database 5, not through connect().
        registerDriver();
        String url = URL_PREFIX + databaseId;
        Driver driver = DriverManager.getDriver(url);
        Connection connection = driver.connect(url, new Properties());
        try {
            if (connection instanceof DbLogAware) {
                ((DbLogAware)connection).setDbLogger(this);
            }
            handler.invoke(connection);
        } finally{
            // The connection is closed even when the handler throws.
            connection.close();
        }
    }

    /**
     * Returns true if this exception's message matches one of the
     * unrecoverable error patterns, meaning the connection on which the
     * exception occurred should no longer be used.
     */
    public static boolean isUnrecoverable(SQLException e) {
        // A null message never matches, so the exception is not treated as unrecoverable on that
        // basis.
        String message = trim(e.getMessage());
        Iterator i = getUnrecoverablePatterns().iterator();
        while (i.hasNext()) {
            Pattern pattern = (Pattern)i.next();
            // matches() requires the whole trimmed message to match the pattern, not just a part
            // of it.
            if (message != null && pattern.matcher(message).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Determines whether the SQL should be re-executed in an already open Oracle connection, when its PLSQL package(s) has
     * been invalidated.
     *
     * When the ORA-04068 error is caught, we assume that the PL/SQL environment referenced by that package is invalidated,
     * and in order to revive it, we need to re-execute the sql.
     */
    private boolean shouldReExecuteSQL(SQLException sqlE) {
        // if regular Oracle JDBC Client and ORA-04068 error
        if((sqlE.getErrorCode() == 4068) && (("72000".equals(sqlE.getSQLState()))) && (ORACLE_DB_TYPE == getConnectionPool(databaseId).getDbType())
                && NetflixConfiguration.getConfigInstance().getBoolean(RETRY_ON_ORA_4068, false)) {
            // A retry happens only when all of these hold: error code 4068, SQLState "72000", a
            // pool dbType equal to ORACLE_DB_TYPE, and the netflix.oracle.retryOnOra4068 setting
            // true, which defaults to false.
            return true;
        }
        return false;
    }

    /**
     * Determines whether the connection should be treated as broken after the
     * given exception.
     */

    private boolean isConnectionBroken(Connection conn, SQLException e) {

        //Connections of the Oracle thin driver type are treated as broken on any SQL Exception.
        if (ORACLE_THIN_DB_TYPE == getConnectionPool(databaseId).getDbType()) {

            // For the thin driver type any SQLException marks the connection broken, with no
            // pattern check or probe.
            return true;
        }

        // for anything that matches an unrecoverable pattern of sql exceptions, it's a broken
        // connection
        if (isUnrecoverable(e))
            return true;

        // Probe the connection with a trivial query
        Statement stmt = null;
        ResultSet rs = null;
        // The probe expects the literal 23 back from DUAL. No row, a different value or any
        // exception marks the connection broken.
        try {
            stmt = conn.createStatement();
            rs = stmt.executeQuery( "select 23 from DUAL");

            if(rs.next() && rs.getInt(1) == 23)
                return false;
            else
                return true;
        }
        catch (SQLException exc) {
            return true;
        }
        finally {
            try {
                if (rs != null) rs.close();
            } catch (Exception ignore) {}
            try {
                 if (stmt != null) stmt.close();
            } catch (Exception ignore) {}
        }
    }

    private final static Set UNRECOVERABLE_PATTERNS = new HashSet();
    private static Collection getUnrecoverablePatterns() {
        // Loading is synchronized on the set itself, so concurrent first calls do not read the
        // resource twice or see a half-filled set.
        synchronized (UNRECOVERABLE_PATTERNS) {
            // If the resource is missing or yields no patterns, the set stays empty and the load
            // is attempted again on every call.
            if (UNRECOVERABLE_PATTERNS.isEmpty()) {
                ClassLoader loader = Db.class.getClassLoader();
                String name = Db.class.getPackage().getName().replace('.', '/') +
                        "/unrecoverable_errors";
                InputStream input = loader.getResourceAsStream(name);
                if (input != null) {
                    try {
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(input));
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Lines starting with "#" are skipped. Every other line is trimmed and
                            // compiled, and an invalid regex throws out of this method.
                            if (!line.startsWith("#")) {
                                UNRECOVERABLE_PATTERNS.add(Pattern.compile(line.trim()));
                            }
                        }
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            input.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            return UNRECOVERABLE_PATTERNS;
        }
    }

    /**
     * Check whether the given SQLException represents a unique constraint
     * violation. This is used primarily on inserts to explain that the
     * result is a PK violation as opposed to another kind of error.
     * <p/>
     * Currently, we know how to deal with Oracle.
     *
     * @param e exception to examine
     * @return true if the given exception represents a unique constraint violation
     */
    public boolean isUniqueConstraint(SQLException e) {

        // Unique-constraint detection depends on the pool's dbType. ST and LIKE log an error and
        // return false.
        switch (getConnectionPool(databaseId).getDbType()) {
        case ST:
            // fall-thru...
        case LIKE:
            {
                String message = "netflix.util.db.isUniqueConstraint called for unsupported database type: " + getConnectionPool(databaseId).getDbType();
                LOGGER.error(message);
            }
            break;
        case CT:
            // For CT, which shares the value 1 with ORACLE_DB_TYPE, only error code 1 counts as a
            // unique constraint violation.
            return (e.getErrorCode() == 1);

        default:
            return false;
        }

        return false;
    } // end of isUniqueConstraint(SQLException)

    public static String trim(String s) {
        return s == null ? null : s.trim();
    }


    /** DbType value representing the regular Oracle JDBC driver */
    private final int ORACLE_DB_TYPE = 1;

    /**
     * DbType value representing the Oracle Thin JDBC driver
     */
    private final int ORACLE_THIN_DB_TYPE = 2;

/**
 * Runs one statement execution on an executor thread for executeStmt(stmt, timeout), with the same
 * single ORA-04068 retry as the synchronous path.
 */
private class ExecutePreparedStatement implements Callable<Boolean>, Comparable, Comparator {

        PreparedStatement _pstmt;
        Boolean _success;
        boolean _retried = false;

        ExecutePreparedStatement(PreparedStatement pstmt) {
            _pstmt = pstmt;
        }


        // implement Callable<Boolean>

        @Override
        public Boolean call() throws Exception {
            try {
                // After a successful retry, a repeated call does not execute the statement again.
                if (!_retried) {
                    boolean success = _pstmt.execute();
                    _success = success;
                }
            }catch(SQLException e) {
                if (shouldReExecuteSQL(e)) {
                    try {
                        LOGGER.info("ORA-04068 detected - re-executing the package...");
                        _success = _pstmt.execute();
                        _retried = true;
                        Counter.increment("ORA-04068: re-execution: SUCCESS");
                    }catch(SQLException e1) {
                        Counter.increment("ORA-04068: re-execution: FAILED");
                        throw e1;
                    }
                } else {
                    throw e;
                }
            }catch(Exception e) {
                // Only exceptions other than SQLException get here, because a throw inside a catch
                // clause is not caught by the next clause. They are counted and logged, and call
                // returns whatever _success holds, which is null if execute never completed.
                Counter.increment("ExecutePreparedStatement: (Future) DbName (" + Db.this.getDbName() + ")");
                LOGGER.error("ExecutePreparedStatement: (Future) DbName (" + Db.this.getDbName() + ")" + e);
            }

            return _success;
        }

        @Override
        public int compareTo(Object other) {
            // Every instance compares equal to every other, by both compareTo and compare.
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return 0;
        }
}


        /**
         * FastProperty handles created per database by initExecutorPool. The pool thread counts
         * are read once, when the pool is created.
         */
        static class ExecutorPoolProperties {
            FastProperty.BooleanProperty mShouldExecuteOnSeparateThread;
            FastProperty.IntProperty mExecuteTimeoutProperty;
            FastProperty.IntProperty mExecutePoolMinThreads;
            FastProperty.IntProperty mExecutePoolMaxThreads;
        }

}

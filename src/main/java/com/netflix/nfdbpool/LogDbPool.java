package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * Log database connection access pool.
 */
public final class LogDbPool extends ANFDbPool {

    /**
     * To initialise this connection pool
     * @param db The full name of the LOG database to connect to
     * @param props Connection parameters
     */
    public static synchronized void start(String db, Properties props)
                                                  throws NFDbPoolException {
        // Trimming runs before the instance check, so a null db throws NullPointerException even
        // when a pool already exists. The trimmed name is used for both the check and the
        // constructor.
        String dbName = db.trim();
        // A second start while a pool exists returns silently and ignores the new name and props.
        if (_dbPoolInstance == null) {
            if (!dbName.startsWith("LOG")) {
                throw new NFDbPoolException(
                        "Incorrect db name for LogDbPool: " + dbName);
            }
            try {
                // The field is set only if the constructor returns, so a failed constructor leaves
                // it null and start may be retried.
                _dbPoolInstance = new LogDbPool(dbName, props, "LogDatabase", 
                                                               "LogDatabase");
                Db.registerPoolForDb(10, _dbPoolInstance);
            } catch (Exception e) {
                // The trace goes to stderr before wrapping, so it appears even if the caller
                // discards the exception.
                e.printStackTrace();
                throw new NFDbPoolException(
                        "Failed to initialise database connection pool for " 
                        + dbName + ": " + e.getMessage(), e);
            }
        } 
    }

    public static void refresh() {
        LogDbPool pool = getInstance();
        if (pool != null) {
            pool.refreshPool();
        }
    }

    public static void stop() {
        LogDbPool pool = getInstance();
        if (pool != null) {
            pool.stopPool();
            // Cleared after stopPool so getInstance returns null and a later start builds a fresh
            // pool.
            _dbPoolInstance = null;
        }
    }

    /**
     * Note: THIS RETURNS NULL IF DB CONNECTION POOL NOT INITIALISED! 
     */
    public static LogDbPool getInstance() {
        return _dbPoolInstance;
    }
    
    /**
     * @return Name
     */
    @Override
    public String toString() {
        return "LogDbPool";
    }

    /**
     * The private constructor
     */
    private LogDbPool(String dbName, Properties props, String rpDbName,
                      String rpNamespace) throws Exception {
        super(dbName, props, rpDbName, rpNamespace);
    }

    private static LogDbPool _dbPoolInstance = null;
    
}

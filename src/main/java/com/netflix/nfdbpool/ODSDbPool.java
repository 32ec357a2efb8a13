package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * ODS database connection access pool.
 */
public final class ODSDbPool extends ANFDbPool {
    
    /**
     * To initialise this connection pool
     * @param dbName The full name of the ODS database to connect to
     * @param props Connection parameters
     */
    public static synchronized void start(String dbName, Properties props) 
                                            throws NFDbPoolException {
        // A second start while a pool exists returns silently and ignores the new dbName and
        // props; call stop() first to rebuild.
        if (_dbPoolInstance == null) {
            // The prefix check is case-sensitive. A null dbName throws NullPointerException here,
            // outside the wrapping catch.
            if (!dbName.startsWith("ODS")) {
                throw new NFDbPoolException(
                      "Incorrect db name for ODSDbPool: " + dbName);
            }
            try {
                // The field is set only if the constructor returns, so a failed constructor leaves
                // it null and start may be retried.
                _dbPoolInstance = new ODSDbPool(dbName, props, "ODSDatabase", 
                                                               "ODSDatabase");
                // Each pool class in this package registers under its own id.
                Db.registerPoolForDb(17, _dbPoolInstance);
            } catch (Exception e) {
                throw new NFDbPoolException(
                        "Failed to initialise database connection pool for "
                        + dbName + ": " + e.getMessage(), e);
            }
        } 
    }

    public static void refresh() {
        ODSDbPool pool = getInstance();
        if (pool != null) {
            pool.refreshPool();
        }
    }

    public static void stop() {
        ODSDbPool pool = getInstance();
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
    public static ODSDbPool getInstance() {
        return _dbPoolInstance;
    }
    
    /**
     * @return Name
     */
    @Override
    public String toString() {
        return "ODSDbPool";
    }

    /**
     * The private constructor
     */
    private ODSDbPool(String dbName, Properties props, String rpDbName,
                      String rpNamespace) throws Exception {
        super(dbName, props, rpDbName, rpNamespace);
    }

    private static ODSDbPool _dbPoolInstance = null;
    
}

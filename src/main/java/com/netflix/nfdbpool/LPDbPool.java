package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * LP database connection access pool.
 */
public final class LPDbPool extends ANFDbPool {

    /**
     * To initialise this connection pool
     * @param dbName The full name of the LP database to connect to
     * @param props Connection parameters
     */
    public static synchronized void start(String dbName, Properties props) 
                                                throws NFDbPoolException {
        // A second start while a pool exists returns silently and ignores the new dbName and
        // props; call stop() first to rebuild.
        if (_dbPoolInstance == null) {
            // The check is case-sensitive and only on the prefix, so names beginning "LP53" pass
            // here too. A null dbName throws NullPointerException.
            if (!dbName.startsWith("LP")) {
                throw new NFDbPoolException(
                        "Incorrect db name for LPDbPool: " + dbName);
            }
            try {
                // The field is set only if the constructor returns, so a failed constructor leaves
                // it null and start may be retried.
                _dbPoolInstance = new LPDbPool(dbName, props, "LPDatabase", 
                                                              "LPDatabase");
                // Each pool class in this package registers under its own id.
                Db.registerPoolForDb(12, _dbPoolInstance);
            } catch (Exception e) {
                throw new NFDbPoolException(
                        "Failed to initialise database connection pool for "
                        + dbName + ": " + e.getMessage(), e);
            }
        } 
    }

    public static void refresh() {
        LPDbPool pool = getInstance();
        if (pool != null) {
            pool.refreshPool();
        }
    }

    public static void stop() {
        LPDbPool pool = getInstance();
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
    public static LPDbPool getInstance() {
        return _dbPoolInstance;
    }
    
    /**
     * @return Name
     */
    @Override
    public String toString() {
        return "LPDbPool";
    }

    /**
     * The private constructor
     */
    private LPDbPool(String dbName, Properties props, String rpDbName,
                     String rpNamespace) throws Exception {
        super(dbName, props, rpDbName, rpNamespace);
    }

    private static LPDbPool _dbPoolInstance = null;
    
}

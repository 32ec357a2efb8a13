package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * Q database connection access pool.
 */
public final class QDbPool extends ANFDbPool {
 
    /**
     * To start this connection pool
     * @param dbName The full name of the Q database to connect to
     * @param props Connection parameters
     * @throws NFDbPoolException if this attempt to start a connection pool
     *        failed
     */
    public static synchronized void start(String dbName, Properties props) 
                                            throws NFDbPoolException {
        // A second start while a pool exists returns silently and ignores the new dbName and
        // props; call stop() first to rebuild.
        if (_dbPoolInstance == null) {
            // The check is only on a single case-sensitive letter, so any name starting with
            // uppercase "Q" passes. A null dbName throws NullPointerException here.
            if (!dbName.startsWith("Q")) {
                throw new NFDbPoolException(
                      "Incorrect db name for QDbPool: " + dbName);
            }
            try {
                // The field is set only if the constructor returns, so a failed constructor leaves
                // it null and start may be retried.
                _dbPoolInstance = new QDbPool(dbName, props, "QDatabase", 
                                                             "QDatabase");
                // Each pool class in this package registers under its own id.
                Db.registerPoolForDb(8, _dbPoolInstance);
            } catch (Exception e) {
                throw new NFDbPoolException(
                        "Failed to initialise database connection pool for "
                        + dbName + ": " + e.getMessage(), e);
            }
        } 
    }

    /**
     * Note: THIS RETURNS NULL IF DB CONNECTION POOL NOT INITIALISED! 
     * @return the single global connection pool for a Q database (if one has 
     *         been started).
     *         If no pool has been initialised, null is returned.
     */
    public static QDbPool getInstance() {
        return _dbPoolInstance;
    }

    public static void refresh() {
        QDbPool pool = getInstance();
        if (pool != null) {
            pool.refreshPool();
        }
    }

    /**
     * To stop the connection pool
     */
    public static void stop() {
        QDbPool pool = getInstance();
        if (pool != null) {
            pool.stopPool();
            // Cleared after stopPool so getInstance returns null and a later start builds a fresh
            // pool.
            _dbPoolInstance = null;
        }
    }

    /**
     * @return Name
     */
    @Override
    public String toString() {
        return "QDbPool";
    }

    /**
     * The private constructor
     */
    private QDbPool(String dbName, Properties props, String rpDbName,
                    String rpNamespace) throws Exception {
        super(dbName, props, rpDbName, rpNamespace);
    }

    private static QDbPool _dbPoolInstance = null;
    
}

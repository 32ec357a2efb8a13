package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * @class CSMDbPool
 *
 * Singleton class for CSM db connection pools.
 * Db connection pool's can also be marked down/up... Actually
 * what is happening here is that we are setting a flag in the
 * connection pool that tells a thread requesting a connection
 * to throw an exception.
 *
 */
public final class CSMDbPool extends ANFDbPool
{

    /**
     * Creates a single instance of the db pool.
     * 
     * @param dbName The database to connect with.
     */
        public synchronized static void start( String dbName, Properties props ) throws NFDbPoolException
        {
            // Only the first successful call creates the pool. Later calls return without checking
            // dbName. The prefix check is case-sensitive, so "csm01" is rejected.
            if ( _dbPoolInstance == null )
            {
                if ( dbName.startsWith("CSM") == false ) {
                    throw new NFDbPoolException( "Incorrect db name for CSMDbPool: " + dbName );
        }

                try {
                    // Both the resource pool name and the namespace are "CSMDatabase".
                    _dbPoolInstance = new CSMDbPool( dbName, props, "CSMDatabase", "CSMDatabase" );
                    Db.registerPoolForDb(11, _dbPoolInstance);
                }
                catch( Exception exc ) {
                    throw new NFDbPoolException( "Failed to initialise database connection pool for " + dbName + ": " + exc.getMessage(), exc );
            }
        }
    }

        public static void refresh()
        {
            CSMDbPool pool = getInstance();
            if ( pool != null )
            {
                pool.refreshPool();
            }
        }

        /**
         * Clears the singleton so a later start can create a new pool.
         */
        public static void stop()
        {
            CSMDbPool pool = getInstance();
        if ( pool != null ) {
            pool.stopPool();
                _dbPoolInstance = null;
            }
        }

        public static CSMDbPool getInstance()
        {
            return _dbPoolInstance;
        }

    @Override
    public String toString()
    {
        // Replaces the resource pool description from ANFDbPool.toString with a fixed name.
        return "CSMDbPool";
    }

    /**
     * Constructor.
     */
        private CSMDbPool( String dbName, Properties props, String resourcePoolDbName, String resourcePoolNamespace ) throws Exception
    {
            super( dbName, props, resourcePoolDbName, resourcePoolNamespace );
    }

        private static CSMDbPool _dbPoolInstance  = null;
}

package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

/**
 * @class CTDbPool
 *
 * Singleton class for CT db connection pools.
 * Db connection pool's can also be marked down/up... Actually
 * what is happening here is that we are setting a flag in the
 * connection pool that tells a thread requesting a connection
 * to throw an exception.
 *
 */
public final class CTDbPool extends ANFDbPool
{
    /**
     * Creates a single instance of the db pool.
     * 
     * @param dbName The database to connect with.
     */
        public synchronized static void start( String dbName, Properties props ) throws NFDbPoolException
        {
            // Only the first successful call creates the pool. Later calls return without checking
            // dbName. The prefix check is case-sensitive, so "ct01" is rejected.
            if ( _dbPoolInstance == null )
            {
                if ( dbName.startsWith("CT") == false )
                {
                    throw new NFDbPoolException( "Incorrect db name for CTDbPool: " + dbName );
                }

                try
                {
                    // The instance is assigned only if the constructor succeeds. A constructor
                    // failure leaves it null, so start can be retried.
                    _dbPoolInstance = new CTDbPool( dbName, props, "CTDatabase", "CTDatabase" );
                    Db.registerPoolForDb(1, _dbPoolInstance);
                }
                catch( Exception exc )
                {
                    throw new NFDbPoolException( "Failed to initialise database connection pool for " + dbName + ": " + exc.getMessage(), exc );
                }
            }
        }

        public static void refresh()
        {
            CTDbPool pool = getInstance();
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
            CTDbPool pool = getInstance();
            if ( pool != null )
            {
                pool.stopPool();
                _dbPoolInstance = null;
            }
        }

        public static CTDbPool getInstance()
        {
            return _dbPoolInstance;
        }

    @Override
    public String toString()
    {
        // Replaces the resource pool description from ANFDbPool.toString with a fixed name.
        return "CTDbPool";
    }

        /**
         * Constructor.
         */
        private CTDbPool( String dbName, Properties props, String resourcePoolDbName, String resourcePoolNamespace ) throws Exception
        {
            super( dbName, props, resourcePoolDbName, resourcePoolNamespace );
        }

        private static CTDbPool _dbPoolInstance  = null;
}

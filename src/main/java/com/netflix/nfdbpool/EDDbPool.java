/*
 * Keeps one process-wide ED database connection pool. start builds it once under the class lock,
 * rejects names not beginning with "ED", and registers it with Db under 14. refresh and stop act
 * on the current instance, and stop clears it so start can build a new one.
 */
package com.netflix.nfdbpool;

import java.util.Properties;

import netflix.util.db.Db;

public class EDDbPool extends ANFDbPool {

    /**
     * Creates a single instance of the db pool.
     *
     * @param dbName The database to connect with.
     */
    public synchronized static void start( String dbName, Properties props ) throws NFDbPoolException
    {
        // A repeated start while an instance exists returns without checking dbName or props.
        if ( _dbPoolInstance == null )
        {
            // The prefix test is case-sensitive, and a null dbName throws NullPointerException
            // here, outside the try.
            if ( dbName.startsWith("ED") == false )
            {
                throw new NFDbPoolException( "Incorrect db name for EDDbPool: " + dbName );
            }

            try
            {
                _dbPoolInstance = new EDDbPool( dbName, props, "EDDatabase", "EDDatabase" );
                Db.registerPoolForDb( 14, _dbPoolInstance );
            }
            catch( Exception exc )
            {
                throw new NFDbPoolException( "Failed to initialise database connection pool for " + dbName + ": " + exc.getMessage(), exc );
            }
        }
    }

    public static void refresh()
    {
        EDDbPool pool = getInstance();
        if ( pool != null )
        {
            pool.refreshPool();
        }
     }

    public static void stop()
    {
        EDDbPool pool = getInstance();
        if ( pool != null )
        {
            pool.stopPool();
            // Cleared only after stopping, so a later start creates a fresh pool.
            _dbPoolInstance = null;
        }
    }

    /**
     * Returns null before start or after stop.
     */
    public static EDDbPool getInstance()
    {
        return _dbPoolInstance;
    }

    @Override
    public String toString()
    {
        return "EDDbPool";
    }

    /**
     * Constructor.
     */
    private EDDbPool( String dbName, Properties props, String resourcePoolDbName, String resourcePoolNamespace ) throws Exception
    {
        super( dbName, props, resourcePoolDbName, resourcePoolNamespace );
    }

    private static EDDbPool _dbPoolInstance  = null;
}

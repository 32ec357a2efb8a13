/*
 * Forwards normalization to one cache registered in a static field; until one is registered, or
 * after null is registered, each value passes through unchanged.
 */
package netflix.util.db;

public class BasicObjectCacheWrapper 
{
	private static BasicObjectCacheInterface msCache = null;

	public static void registerBasicObjectCache( BasicObjectCacheInterface boc )
	{
		msCache = boc;
	}
	
	public static Object normalizedValue( Object obj )
	{
		if( msCache == null )
		{
			return obj;
		}
		else
		{
			return msCache.getNormalizedValue(obj);
		}
	}
	
	public static Integer normalizedInteger( int obj )
	{
		if( msCache == null )
		{
			// Autoboxing here uses Integer.valueOf, not any registered cache.
			return obj;
		}
		else
		{
			return msCache.getNormalizedInteger(obj);
		}
	}

	public static boolean isBOCRegistered()
	{
		return (msCache != null);
	}
	
}

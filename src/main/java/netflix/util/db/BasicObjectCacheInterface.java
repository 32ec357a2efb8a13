/*
 * Declares lookups that map an object or an int to its normalized instance.
 */
package netflix.util.db;

public interface BasicObjectCacheInterface 
{
	public Object getNormalizedValue( Object obj );
	public Integer getNormalizedInteger( int obj );
}

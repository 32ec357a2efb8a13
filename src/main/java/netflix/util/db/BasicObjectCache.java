package netflix.util.db;

import com.netflix.sysutil.ConcurrentIntHashMap;
import com.netflix.util.MemoryTracker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility class for handling object caching and pooling in the runtime code base.
 */
public class BasicObjectCache implements BasicObjectCacheInterface 
{

	/**
	 * Re-runs the same setup as the static initializer, so the fresh Integer and Float objects it
	 * creates replace the shared ones in the maps, the array and the float fields.
	 */
	public BasicObjectCache() {
		init();
	}

	/**
	 * One-way switch: nothing sets it back to false. Until it is set, unseen integers below 5000
	 * are added to intCacheMap; after that the integer cache stops growing.
	 */
	private static boolean initializationComplete = false;
	
	public static void setInitializationComplete()
	{
		initializationComplete = true;
	}
	
	private static boolean isInitializationComplete()
	{
		return initializationComplete;
	}
	
	/**
	 * Tracker name used for integers too large to be cached.
	 */
	private static final String BASICOBJ_INTTOOLARGE = "BasicObj: IntTooLarge";
	protected static final String BASICOBJ_INT = "BasicObj: CachedInt";
    protected static final String BASICOBJ_MISSEDINT = "BasicObj: MissedInt";
    protected static final String BASICOBJ_NEWINT = "BasicObj: NewInt";
    
	/**
	 * Each key maps to itself, so equal values come back as one shared instance. Only init puts
	 * entries here; the lookup methods only read.
	 */
	protected static Map<Object, Object> cachemap = new ConcurrentHashMap<Object, Object>(50000);

	//All integer small values store a nice cache of values when they come through. 
	protected static ConcurrentIntHashMap<Integer> intCacheMap = new ConcurrentIntHashMap<Integer>(50000);
	
	/**
	 * Stores every id whatever its size and whether or not initialization is complete, replacing
	 * any earlier entry for the same value. A null element throws NullPointerException on
	 * unboxing.
	 */
	public static void bulkStoreMovieIds(List<Integer> movieIds)
	{
    	Iterator<Integer> iter = movieIds.iterator();
    	while( iter.hasNext() )
    	{
    		Integer id = iter.next();
    		intCacheMap.put(id.intValue(), id);
    	}
	}
	/**
	 * A hit returns the cached instance. A miss below 5000 is cached only before initialization
	 * completes; negative values count as below 5000. For example, 4999 can be added but 5000
	 * never is.
	 */
	private static Object cacheIntValueDuringStartup(Integer obj)
	{ 
		if( obj == null ) return null;
	    Object normObj = intCacheMap.get( obj.intValue());
	    if( normObj != null ) 
	    {
	        MemoryTracker.countNewObject( BASICOBJ_INT );
	        return normObj;
	    }
	    else if (obj.intValue() < 5000) 
	    {
	    	if (!isInitializationComplete())
	    	{
		        // Allow more distinct integers to be cached
		        intCacheMap.put( obj.intValue(),obj);
		        MemoryTracker.countNewObject( BASICOBJ_NEWINT );
		        return obj;
		        
	    	} 
	    	else
	    	{
	    	        MemoryTracker.countNewObject( BASICOBJ_MISSEDINT );
	    	        return obj;
	    	}
	    }
	    else {
	        // large integers are never cached.
	    	MemoryTracker.countNewObject( BASICOBJ_INTTOOLARGE );
	        return obj;
	    }
	}
	
	/**
	 * Read-only lookup, so a miss is never added. The tracker names say Int even for strings and
	 * floats.
	 */
	private static Object cacheValueNonInteger(Object obj)
	{
	    Object normObj = cachemap.get(obj);
	    
	    if( normObj != null ) 
	    {
	        MemoryTracker.countNewObject( BASICOBJ_INT );
	        return normObj;
	    }
	    else
	    {
	        MemoryTracker.countNewObject( BASICOBJ_MISSEDINT );
	        return obj;
	    }
	}
	/**
	 * Returns a normalized object for the input "obj" if it exists, otherwise the
	 * input itself. Integers below 5000 are added to the cache until initialization
	 * is complete.
	 */
	public static Object getNormalizedValueAssist( Object obj )
	{
		if (obj == null )
		{
			return null;
		}
		else if(obj instanceof Integer )
		{
			// Unlike normalizedValue, integers here go through the startup path and may be added
			// to intCacheMap.
			return cacheIntValueDuringStartup((Integer)obj);
		}
		else 
		{
			return cacheValueNonInteger(obj);
		}
	}
	public Object getNormalizedValue(Object obj) 
	{
		return getNormalizedValueAssist(obj);
	}

    public static void initializeCache() {
        
    }


	
	/**
	 * Returns a normalized object for the input "obj" if it exists, otherwise the
	 * input itself.
	 */
	public static Object normalizedValue( Object obj )
	{
	    if( obj == null ) return null;
	    // Integers are looked up only and never added here, whatever the initialization state.
	    if( obj instanceof Integer ) return normalizedInteger( (Integer)obj );
	    Object normObj = cachemap.get( obj );
	    if( normObj != null )
	    {
	        MemoryTracker.countNewObject( BASICOBJ_INT );
	        return normObj;
	    }
	    else {
	        MemoryTracker.countNewObject( BASICOBJ_MISSEDINT );
	        return obj;
	    }
	}

	/**
	 * Returns the cached Integer for the given value if one exists,
	 * otherwise a new Integer.
	 */
	public static Integer normalizedInteger( int i ) {
	    // A miss builds a new Integer on every call and does not store it.
	    Integer obj = intCacheMap.get(i);
	    if( obj != null ) 
	    {
	        MemoryTracker.countNewObject( BASICOBJ_INT );
	        return obj;
	    }
	    else {
	        MemoryTracker.countNewObject( BASICOBJ_MISSEDINT );
	        return new Integer( i );
	    }
	}

	/**
	 * Returns the cached copy of the given Integer if one exists,
	 * otherwise the given Integer itself.
	 */
    public static Integer normalizedInteger(Integer obj) 
    {
        // A null argument throws NullPointerException on unboxing; makeInteger(Integer) checks for
        // null before it gets here.
        Integer normObj = intCacheMap.get(obj.intValue());
        if( normObj != null ) 
        {
            MemoryTracker.countNewObject( BASICOBJ_INT );
            return normObj;
        }
        else {
            MemoryTracker.countNewObject( BASICOBJ_MISSEDINT );
            return obj;
        }
    }

    /** cache only the common small integers */
    private static final int MIN_CACHED_SMALLINT = -1, 
        MAX_CACHED_SMALLINT = 500;
    /**
     * Index is i - MIN_CACHED_SMALLINT, so -1 is at 0 and 500 is at 501, for 502 slots in all.
     */
    private static Integer[] cachedIntegers;
    
    public static Integer makeInteger( int i ) 
    {
        // Values outside -1..500 fall back to the intCacheMap lookup, which may return a new
        // Integer.
        if( i < MIN_CACHED_SMALLINT || i > MAX_CACHED_SMALLINT )
        {
            return normalizedInteger( i );
        }
        else 
        {
            MemoryTracker.countNewObject( BASICOBJ_INT );
            // The static initializer fills this array before any static method can run.
            return cachedIntegers[ i - MIN_CACHED_SMALLINT ];
        }
    }

	public Integer getNormalizedInteger(int i)
	{
		return makeInteger(i);
	}

    public static Integer makeInteger( Integer obj )
    {
        if ( obj == null ) return obj;
        int i = obj.intValue();
        if( i < MIN_CACHED_SMALLINT || i > MAX_CACHED_SMALLINT )
        {
            return normalizedInteger( obj );
        }
        else
        {
            MemoryTracker.countNewObject( BASICOBJ_INT );
            return cachedIntegers[ i - MIN_CACHED_SMALLINT ];
        }
    }
    
    public static Integer makeInteger( String s ) 
    {
        // parseInt throws NumberFormatException for null or non-numeric text; a parsed value then
        // takes the int path.
        return makeInteger( Integer.parseInt(s) );
    }
    
	/**
	 * Filled by init from the cachemap entries, so makeFloat and normalizedValue return the same
	 * objects.
	 */
	private static Float floatNeg3, floatNeg2, floatNeg1,
		float0,float1,float2,float3,float4,float5;
	/**
	 * Returns a shared Float for the common whole values from -3 to 5,
	 * otherwise the normalized value of a new Float.
	 */
	public static Float makeFloat( float val )
	{
		// Float comparison makes -0.0f equal 0, so negative zero also returns the positive-zero
		// instance. NaN matches none of these.
		if( val == 0 ) return float0;
		if( val == 1 ) return float1;
		if( val == 2 ) return float2;
		if( val == 3 ) return float3;
		if( val == 4 ) return float4;
		if( val == 5 ) return float5;
		if( val == -3 ) return floatNeg3;
		if( val == -2 ) return floatNeg2;
		if( val == -1 ) return floatNeg1;
		// Only the tenths 0.0 to 5.0 and -3, -2, -1 are in cachemap. For example, 2.5f returns a
		// shared instance, while 5.1f returns the new Float.
		return (Float)normalizedValue( new Float( val ) );
	}

	static {
		// Runs on class load, so every cache is filled before the first static call.
		init();
	}

	@SuppressWarnings("unchecked")
	private static void init() {
        // Order matters: the tenths are put before the float fields are looked up, so float0 to
        // float5 resolve to the map's own instances.
        addStringRange( '0', '9' );
        addStringRange( 'a', 'z' );
        addStringRange( 'A', 'Z' );
        cachemap.put( "", "" );
        cachemap.put( " ", " " );
        // MAX - MIN + 1 gives 502 slots for -1 to 500.
        cachedIntegers = new Integer[MAX_CACHED_SMALLINT - MIN_CACHED_SMALLINT + 1];
        for( int i = MIN_CACHED_SMALLINT; i <= MAX_CACHED_SMALLINT; i++ ) {
            Integer obj = new Integer( i );
            intCacheMap.put( i, obj );
            cachedIntegers[i - MIN_CACHED_SMALLINT] = obj;
        }
        // i / 10F gives 0.0, 0.1, … 5.0, which is 51 entries; whole values 0 to 5 come from i = 0,
        // 10, … 50.
        for( int i = 0; i <= 50; i++ ) {
            Float obj = new Float( i / 10F );
            cachemap.put( obj, obj );
        }
        // Negative values are not among the tenths, so these lookups miss and return the new
        // objects, which the puts below then make the shared map entries.
        floatNeg3 = (Float)normalizedValue( new Float( -3 ) );
        floatNeg2 = (Float)normalizedValue( new Float( -2 ) );
        floatNeg1 = (Float)normalizedValue( new Float( -1 ) );
        cachemap.put( floatNeg3, floatNeg3 );
        cachemap.put( floatNeg2, floatNeg2 );
        cachemap.put( floatNeg1, floatNeg1 );
        float0 = (Float)normalizedValue( new Float( 0 ) );
        float1 = (Float)normalizedValue( new Float( 1 ) );
        float2 = (Float)normalizedValue( new Float( 2 ) );
        float3 = (Float)normalizedValue( new Float( 3 ) );
        float4 = (Float)normalizedValue( new Float( 4 ) );
        float5 = (Float)normalizedValue( new Float( 5 ) );

    }
	
	/**
	 * Caches a range from the "first" char to the "last" char. If the "first" char
	 * comes AFTER the "last" char, nothing is cached.
	 */
	private static void addStringRange(char first, char last)
	{
		char[] basechars = new char[1];
		basechars[0] = first;
	    for( ; basechars[0] <= last; basechars[0]++ )
	    {
	        String cacheString = new String( basechars );
	        cachemap.put(  cacheString, cacheString );
	    }
	}

}

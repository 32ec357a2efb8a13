package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Provides a simplified interface to <code>java.sql.CallableStatement</code>
 * minimizing the code required for opening the connections and cleaning up at
 * completion.
 * 
 * Provides several methods for specific datatyped statements to avoid casting
 * unwieldy parameters. Internally keeps parameter types to provide useful
 * debugging info on exceptions. These typed methods also ignore the original
 * behavior which allowed for <code>null</code> parameter types to be passed
 * into and parsed cleanly out. You should use the <code>Types</code> class
 * to enforce database specific types.
 * 
 */
public class DbCallable extends Db
{
	private static final ILog LOGGER = LogManager.getLogger(DbCallable.class);
	
	/**
   * Creates a new instance of <code>DbCallable</code> for the
   * specified database.
   *
   * @param id  identifier of the database
   */
  public DbCallable( int id )
  {
    super(id);
  }
  
  /**
   * Pads with mFiller so the list holds exactly parameterNumber-1 entries when it was shorter,
   * making index parameterNumber-1 the next free slot. For example, registering parameter 4 on an
   * empty list adds fillers at indexes 0 to 2.
   */
  protected void initOuts( int parameterNumber ) {
    if( mOutParameterTypes == null ) {
      mOutParameterTypes = new ArrayList();
    }
    while( mOutParameterTypes.size() < parameterNumber-1 ) {
      //fill up the slots that bindParameter didn't
      mOutParameterTypes.add( mFiller );
    }
  }
  
  /** Performs the prerequisite tasks for registering an In/Out
   * parameter with its database independent type from <code>java.sql.Types</code>.
   * This approach allows you to register a value for the statement, then
   * register a type to retrieve the results via the <code>getType</code>
   * methods after <code>execute</code> is invoked.
   * @param parameterNumber the numbered parameter to bind on
   * @param sqlType type of value expected from the stored procedure
   * @param parameter value to use for input and for output comparison
   * @throws UnsupportedOperationException if you attempt to bind
   * out of order. Out parameters must be bound in the same order
   * if mixed type binds are used.
   */
  public void registerInOutParameter( int parameterNumber, int sqlType, Object parameter ) 
  throws UnsupportedOperationException
  {
      // Binds the input value first, then registers the output type; the order rules of
      // registerOutParameter apply.
      bindParameter( parameterNumber, parameter, sqlType );
      registerOutParameter( parameterNumber, sqlType );
  }

/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, long parameter ) throws UnsupportedOperationException
{
	// A boxed long goes to the Long overload and binds as BIGINT.
	registerInOutNumeric( parameterNumber, new Long( parameter ) );
}
  
/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, Long parameter ) throws UnsupportedOperationException
{
	registerInOutParameter( parameterNumber, java.sql.Types.BIGINT, parameter );
}

/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, int parameter ) throws UnsupportedOperationException
{
	// An int goes to the Integer overload and binds as INTEGER.
	registerInOutNumeric( parameterNumber, new Integer( parameter ) );
}
  
/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, Integer parameter ) throws UnsupportedOperationException
{
	registerInOutParameter( parameterNumber, java.sql.Types.INTEGER, parameter );
}

/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, double parameter ) throws UnsupportedOperationException
{
	// A double goes to the Double overload and binds as DOUBLE.
	registerInOutNumeric( parameterNumber, new Double( parameter ) );
}
  
/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, Double parameter ) throws UnsupportedOperationException
{
	registerInOutParameter( parameterNumber, java.sql.Types.DOUBLE, parameter );
}

/**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, float parameter ) throws UnsupportedOperationException
{
	// A float goes to the Float overload and binds as java.sql.Types.FLOAT.
	registerInOutNumeric( parameterNumber, new Float( parameter ) );
}
  
  /**
 * * Registers an In/Out NUMBER parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutNumeric( int parameterNumber, Float parameter ) throws UnsupportedOperationException
{
	registerInOutParameter( parameterNumber, java.sql.Types.FLOAT, parameter );
}

/**
 * * Registers an In/Out VARCHAR parameter.
 * @param parameterNumber bind number on which to register the value
 * @param parameter value to use for input and for output comparison
 * @throws UnsupportedOperationException if you attempt to bind
 * out of order. Out parameters must be bound in the same order
 * if mixed type binds are used.
 */
public void registerInOutString( int parameterNumber, String parameter ) throws UnsupportedOperationException
{
	registerInOutParameter( parameterNumber, java.sql.Types.VARCHAR, parameter );
}
  
/**
 * Registers an NVARCHAR parameter.
 *
 * @param	parameterNumber integer specifying which parameter to register.
 * @exception UnsupportedOperationException thrown if bound out of order.
 */
public void registerInOutNString( int parameterNumber, String parameter ) 
throws UnsupportedOperationException
{
	// The input is bound through bindNString, but the output type is registered as plain VARCHAR.
	bindNString( parameterNumber, parameter );
	registerOutParameter( parameterNumber, java.sql.Types.VARCHAR );
}
  
/**
 * Registers an NVARCHAR parameter.
 *
 * @param	parameterNumber integer specifying which parameter to register.
 * @exception UnsupportedOperationException thrown if bound out of order.
 */
public void registerOutNString( int parameterNumber )
throws UnsupportedOperationException
{
	
	// Records the zero-based index, parameterNumber-1, before the type is registered.
	mNVarcharParameters.add( new Integer(parameterNumber-1) );
	registerOutParameter( parameterNumber, java.sql.Types.VARCHAR );
}

  /** Performs the prerequisite tasks for registering an out
   * parameter with its database independent type from <code>java.sql.Types</code>.
   * This approach allows you to register a type to retrieve the results via 
   * the <code>getType</code> methods after <code>execute</code> is invoked.
   * @param parameterNumber the numbered parameter to bind on
   * @param sqlType type of value expected from the stored procedure
   * @see java.sql.Types
   * @throws UnsupportedOperationException if you attempt to bind
   * out of order. Out parameters must be bound in the same order
   * if mixed type binds are used.
   */
  public void registerOutParameter( int parameterNumber, int sqlType )
  throws UnsupportedOperationException
  {
    registerOutParameter( parameterNumber, new Integer( sqlType ) );
  }
  
  /** Performs the prerequisite tasks for registering an out
   * parameter with its database independent type from <code>java.sql.Types</code>.
   * This approach allows you to register a type to retrieve the results via
   * the <code>getType</code> methods after <code>execute</code> is invoked.
   * @param parameterNumber the numbered parameter to bind on
   * @param sqlType Integer object holding the actual type of value to expect
   * @see java.sql.Types
   * @see #registerOutParameter(int, int)
   * @throws UnsupportedOperationException if you attempt to bind
   * out of order. Out parameters must be bound in the same order
   * if mixed type binds are used. 
   */
  public void registerOutParameter( int parameterNumber, Integer sqlType )
  throws UnsupportedOperationException
  {
    initOuts( parameterNumber );
    
    // After padding, the size is at least parameterNumber-1. A larger size means this slot or a
    // later one is already taken. For example, with 3 registered, registering 2 or 3 again throws.
    if( (parameterNumber-1) < mOutParameterTypes.size() ) {
      throw new UnsupportedOperationException("Attempting to bind an Out parameter out of order. This is not a supported operation.");
    }
    
    // The index equals the current size here, so this always appends.
    mOutParameterTypes.add( parameterNumber-1, sqlType );
  }
  
  public String getString( int parameterNumber )
  {
    try{
      // parameterNumber is one-based. The result is null when there are no outputs, the number is
      // past the end, or the slot holds the mFiller placeholder. A value of another class is
      // logged and also returns null.
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return null; 
      }
      
      return (String) mOutParameters.get( parameterNumber-1 );
    } catch(ClassCastException cce){
      LOGGER.error(cce);
      return null;
    }
  }
  
  public String getString( int parameterNumber, String defaultValue ) throws SQLException {
	  String returnValue = getString(parameterNumber);
	  // The default also covers a value of the wrong class, since getString returns null for that.
	  returnValue = returnValue==null?defaultValue:returnValue;
	  return returnValue;
  }
  
  public int getInt( int parameterNumber, int defaultValue ) throws SQLException {
      Integer value = this.getInteger(parameterNumber);
      // A missing or wrongly typed value gives the default.
      if (value == null) return defaultValue;
      return value.intValue();
  }

  public int getInt( int parameterNumber ) throws SQLException {
	  // A missing value returns 0, which cannot be told apart from a stored 0.
	  return getInt(parameterNumber, 0);
  }
  
  public Integer getInteger( int parameterNumber ) throws SQLException
  {
    try{
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return null; 
      }
      
      return (Integer) mOutParameters.get( parameterNumber-1 );
    } catch(ClassCastException cce){
    	LOGGER.error(cce);
      return null;
    }
  }
  
  public float getFloat( int parameterNumber ) throws SQLException
  {
    try{
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return 0; 
      }
      
      // Only a Float is accepted; any other class, such as Double, is logged and gives 0.
      return ((Float) mOutParameters.get( parameterNumber-1 )).floatValue();
    } catch(ClassCastException cce){
    	LOGGER.error(cce);
      return 0;
    }
  }
  
  public Timestamp getTimestamp( int parameterNumber )
      throws SQLException {
    try{
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return null; 
      }
      
      return (Timestamp) mOutParameters.get( parameterNumber-1 );
    } catch(ClassCastException cce){
    	LOGGER.error(cce);
      return null;
    }
  }

  public Date getDate( int parameterNumber )
  throws SQLException {
    try{
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return null; 
      }
      
      return (Date) mOutParameters.get( parameterNumber-1 );
    } catch(ClassCastException cce){
    	LOGGER.error(cce);
      return null;
    }
  }
  
  public Object getObject( int parameterNumber )
  throws SQLException {
    try{
      if( mOutParameters == null || 
          mOutParameters.size() < parameterNumber ||
          mFiller.equals( mOutParameters.get( parameterNumber-1 ) ) ) {
        return null; 
      }
      
      // Catches every Exception, not only ClassCastException, and logs it as null.
      return mOutParameters.get( parameterNumber-1 );
    } catch(Exception cce) {
    	LOGGER.error(cce);
      return null;
    }
  }
}

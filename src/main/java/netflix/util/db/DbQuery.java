package netflix.util.db;

import java.sql.PreparedStatement;

/**
 * A transaction that does a single database record query. The query results
 * are handled by the supplied {@link RSHandler}.
 * 
 */
public class DbQuery extends DbStatement {
    
    private RSHandler result;
	
	/**
	 * Creates a new query with the given SQL and parameters. The given name is
	 * used in error messages. For each occurrence of '?' in the SQL string the
	 * parameter values must be give in the same order in the <code>parameters</code>
	 * array.
	 * 
     * @deprecated use {@link #DbQuery(String, String, RSHandler, Object...)}
	 */
	@Deprecated
	public DbQuery(String name, String sql, Object[] parameters, RSHandler result) {
    	// Swaps the order of the arguments; the array is passed as the varargs array itself, so
    	// its elements become the parameters.
    	this(name, sql, result, parameters);
   }

	/**
	 * Creates a new query with the given SQL and parameters. The given name is
	 * used in error messages. For each occurrence of '?' in the SQL string the
	 * parameter values must be give in the same order in the <var>parameters</var>
	 * arglist.
	 * 
	 * Supply a result handler.
	 */
	public DbQuery(String name, String sql, RSHandler result, Object... parameters) {
        super(name, sql, parameters);
        this.result = result;
	}

	/**
	 * Returns the instance used to process the result set.
	 */
	public RSHandler getResult() {
        return result;
    }

    @Override
	public void execute(PreparedStatement statement) throws Exception {
	    // The handler must be non-null. The result set is not closed here; it goes when
	    // DbStatement closes the statement, as JDBC closes a statement's current result set with
	    // it.
	    result.processRecords(statement.executeQuery());
	}
    
}

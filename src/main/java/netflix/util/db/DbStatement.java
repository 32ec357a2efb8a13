package netflix.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Abstract database handler base class for handling individual statements.
 * The sql and any parameters are configured for the object, and then all that remains to be done is to specify how the query output should be processed.
 * @see #DbExceptionHandler(String)
 */
public abstract class DbStatement extends DbExceptionHandler {
    
    /**
	 * Creates a new statement with the given name, SQL and parameters.
	 */
	protected DbStatement(String name, String sql, Object[] parameters) {
	    super(name);
        this.parameters = parameters;
        this.sql = sql;
	}

    @Override
	protected void execute(Connection connection) throws Exception {
	    // Parameters are bound in array order to the '?' placeholders, starting at position 1.
	    PreparedStatement statement = prepareStatement(connection, sql, parameters);
	    try {
	        execute(statement);
	    } finally {
	        // Closed in finally, so the statement is released even when the subclass's execute
	        // throws.
	        statement.close();
	    }
    }

	/**
	 * Implementations run the already-bound statement and must not close it, since the caller
	 * closes it.
	 */
	protected abstract void execute(PreparedStatement statement) throws Exception;

}

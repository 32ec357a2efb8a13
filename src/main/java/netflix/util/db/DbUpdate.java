package netflix.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A transaction that does updates to a table.
 * Use getUpdatedRows to get the number of rows updated by the statement.
 * 
 */
public class DbUpdate extends DbStatement {
	
	/**
	 * Creates a new update with the given SQL given name is used in error
	 * messages. For each occurrence of '?' in the SQL string the parameter
	 * values must be give in the same order in the <code>parameters</code>
	 * array.
	 * 
	 */
	public DbUpdate(String name, String sql, Object... parameters) {
		super(name, sql, parameters);
	}
	
	private int updatedRows = 0;
	
	/**
	 * Get the number of rows updated by this statement.
	 * @return rows affected, 0 if not executed
	 */
	public int getUpdatedRows() {
		return updatedRows;
	}
	
	/**
	 * Creates and prepares a database statement, and runs it.
	 * 
	 * @param connection a newly established database connection.
	 * @exception Exception if anything failed.
	 */
    @Override
	public void invoke(Connection connection) throws Exception {
		// Reset before each run, so a failed run reports 0 instead of the count from an earlier
		// run.
		updatedRows = 0;
		super.invoke(connection);
	}

    @Override
	protected void execute(PreparedStatement statement) throws Exception {
	    // This is the JDBC row count; statements that change no rows, such as DDL, give 0.
	    updatedRows = statement.executeUpdate();
	}

}

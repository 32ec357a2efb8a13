package netflix.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Abstract database handler supporting the generic processing of transactions.
 * In contrast to the statement transactions the parent validates the database connection, 
 * connects and creates it's own transaction, with optional commit/rollback.
 * This allows more flexible processing during the transaction, for example, using non-static sql parameters,
 * detecting failures with rollback, or recovering from certain errors.
 * The actual way the transaction executes is determined by the derived class.
 * @see #DbExceptionHandler(String)
 *
 */
public abstract class DbTransactionHandler extends DbExceptionHandler {
    

	/**
	 * Creates a new transaction.
	 */
	protected DbTransactionHandler(String name) {
        super(name);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    protected void execute(Connection connection) throws Exception {
        // With auto-commit off, everything executeTransaction does is committed together. If it
        // throws, commit is skipped and no rollback is done here. Auto-commit is left off
        // afterwards.
        connection.setAutoCommit(false);
        executeTransaction(connection);
        connection.commit();
    }

    /**
     * Perform the required transaction, commit is automatic and may be overridden by rollback.
     */
    protected abstract void executeTransaction(Connection connection) throws Exception;

    protected int getSequenceNextVal(Connection connection, String sequence) throws SQLException {
        // The sequence name is put into the SQL as text, not bound as a parameter, so it must be a
        // plain sequence identifier.
        PreparedStatement sel = prepareStatement(connection, "SELECT " + sequence + ".NextVal FROM dual", NO_PARAMETERS);
        if (sel.execute()) {
            ResultSet result = sel.getResultSet();
            // getInt means values beyond the int range cannot be returned as is.
            if (result.next()) return result.getInt(1);
        }
        throw new SQLException("Unable to get next value from sequence: " + sequence);
    }

    /**
     * Modifies an existing record by setting new values for the given columns using sqlUpdate and if no
     * row was updated then it tries to create a new record with the given values and sqlInsert.
     * @param updateSQL is the statement that updates existing record.
     * @param insertSQL is the statement that inserts new record if it cannot be updated.
     * @return true if a new record was created, false on update.
     */
    protected boolean upsert(Db db, Connection connection, String updateSQL, String insertSQL, Object... params)
            throws SQLException {
        PreparedStatement update = prepareStatement(connection, updateSQL, params);
        update.execute();
        // Only an update count of exactly 1 counts as an update; 0, or more than 1, falls through
        // to the insert.
        if (update.getUpdateCount() == 1) return false;
        try {
            // The same params are bound to both statements, so updateSQL and insertSQL must take
            // the same parameters in the same order.
            PreparedStatement insert = prepareStatement(connection, insertSQL, params);
            insert.execute();
            return true;
        } catch (SQLException s) {
            // A unique-constraint failure means the row now exists, for example because another
            // writer inserted it after our update. The update is retried once, and the insert's
            // exception is rethrown if that still does not hit exactly one row.
            if (db.isUniqueConstraint(s)) {
                update.execute();
                if (update.getUpdateCount() != 1) throw s;
                return false;
            } else throw s;
        }
    }

    /**
     * Updates records with the given SQL and parameters. For each occurrence of '?'
     * in the SQL string the parameter values must be give in the same order in the
     * <code>params</code> array.
     * @return the update count of the statement.
     */
    protected int update(Connection connection, String updateSQL, Object... params)
            throws SQLException {
        PreparedStatement update = prepareStatement(connection, updateSQL, params);
        update.execute();
        // By JDBC, this is -1 if the statement produced a result set instead of an update count.
        return update.getUpdateCount();
    }

}

package netflix.util.db;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Base handler for Db commands.  Rolls back, wraps and records the failure.
 */
public abstract class DbExceptionHandler implements ConnectionHandler {
    /** name to use for logging this handler */
    protected final String name;
    /** SQL query to use for this command, may be null if name is non-null */
    protected String sql;
    /** failure information, used to report failure back to the caller */
    protected Exception failure = null;
    /** parameters to be used for prepared statement executions, may be null */
    protected final static Object[] NO_PARAMETERS = null;
    /**
     * NO_PARAMETERS is null and is compared by identity when messages are built. Empty varargs
     * give an empty array, which prints an empty list.
     */
    protected Object[] parameters = NO_PARAMETERS;

    /** create a handler for a named instance */
    protected DbExceptionHandler(String name) {
        this.name = name;
    }
    
    /**
     * @return failure instance if one occurred, null otherwise. 
     */
    public Exception getFailure() {
        return failure;
    }

    public void invoke(Connection conn) throws Exception {
        try {
            execute(conn);
        } catch (Exception e) {
            // In this base version handleFailure always rethrows, so a failure still reaches the
            // caller after it is recorded.
            handleFailure(conn, e);
        }
    }

    /** template method to be implemented by derived classes */
    protected abstract void execute(Connection conn) throws Exception;

    /** performs cleanup internally, can be overridden to custom handle failures */
    protected void handleFailure(Connection conn, Exception e) throws Exception {
        if (conn != null) {
            try {
                // A failed rollback is ignored so that the original error is the one reported.
                conn.rollback();
            } catch (SQLException ignore) {
            }
        }
        try {
            // Throwing and catching here stores whatever comes out, whether the wrapper or an
            // exception from wrapException itself, before it is rethrown.
            throw wrapException(e);
        } catch (Exception we) {
            failure = we;
            throw failure;
        }
    }

    /** 
     * Used to provide a common wrapper class, as a SQLException, over any other exception.
     */
    protected Exception wrapException( Exception e) throws Exception {
        final String message = getFailureMessage(e);
        Exception wrapper;
        if( e instanceof SQLException ) {
            // Keeps SQLState and the vendor error code from an SQLException; any other exception
            // passes on only its message.
            wrapper = new SQLException( message, 
                                        ((SQLException)e).getSQLState(),
                                        ((SQLException)e).getErrorCode() );
        } else {
            wrapper = new SQLException( message );
        }
        wrapper.initCause( DbUtil.unwrap( e ) );
        return wrapper;
    }

    /** obtains the message used for this failure */
    protected String getFailureMessage( Exception e ) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );
        getFailureMessage( pw, e );
        // Closing flushes the PrintWriter before the buffer is read.
        pw.close();
        return sw.toString();
    }
    
    /** returns the useful handler name or sql, if either one is available */
    public String toString() {
        // Prefers the name, then the SQL, then the default Object text.
        return (name != null)?name:((sql != null)?sql:super.toString());
    }

    /** spits out the values used for this query */
    private void getParameterList(PrintWriter into) {
        into.print( "ParameterList: " );
        for( int x = 0; x < parameters.length ; x++ ) {
            if( x > 0 ) {
                into.print( "," );
            }
            // Prints only the wrapped data of a SpecificSqlValue, in brackets.
            if (parameters[x] instanceof SpecificSqlValue) {
                into.print('[');
                into.print(((SpecificSqlValue)parameters[x]).data);
                into.print(']');
            } else {
                into.print(parameters[x]);
            }
        }
    } 

    /** adds useful information to help discern where the failure occurred */
    protected void getFailureMessage( PrintWriter into, Exception e ) {
        //add shorten class name of this
        String className = getClass().getName();
        // Keeps the text after the last dot; a name with no dot gives -1 + 1, so the whole name is
        // kept.
        into.print( className.substring( className.lastIndexOf('.') + 1 ) );
        if( name != null ) {
            into.print( " "+name );
        }
        into.println( " failed" );
        if( e instanceof SQLException ) {
            SQLException se = (SQLException) e;
            into.println( "ErrorCode: "+se.getErrorCode() );
            into.println( "ErrorMsg: "+se.getLocalizedMessage() );
            // No newline here; the SQL section starts with its own println.
            into.print( "SQLState: "+se.getSQLState() );
        }
        if( sql != null ) {
            into.println();
            into.print( "SQL: " );
            into.print( sql );
        }
        if( parameters != NO_PARAMETERS ) {
            into.println();
            getParameterList(into);
        }
    }

    /** 
     * Utility for derived classes to cleanly set up a prepared statement
     * while remembering the original sql and parameters used for error codes.
     * Note: callers should not modify the array of parameters after this call.
     * Failure to follow this directive will result in invalid error messages.
     */
    protected PreparedStatement prepareStatement(Connection conn, String sql, Object... parameters) throws SQLException {
        // sql and parameters are stored before preparing, so a failure in prepareStatement still
        // reports them.
        this.sql = sql;
        this.parameters = parameters;
        PreparedStatement stmt = conn.prepareStatement(this.sql);
        try {
            DbUtil.setParameters(stmt, this.parameters);
        } catch (SQLException e) {
            // Closes the statement if binding fails so it is not left open; the connection is not
            // touched.
            stmt.close();
            throw e;
        }
        return stmt;
    }
}

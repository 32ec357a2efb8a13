package netflix.util.db.proxy;

import com.netflix.logging.Tracer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Found by name during generation. wrapResultSet(Object, ResultSet) makes ResultSet a wrapped type
 * and keeps executeQuery out of the pooled tracing functions.
 */
public abstract class BaseProxyStatement {

    /**
     * Fallback SQL for execute calls that pass none.
     */
    protected String preparedSql; // sql used to create PreparedStatement
    /**
     * Null until the first startTracer call and never cleared afterwards, so it can hold SQL from
     * an earlier call.
     */
    private String lastExecutedSql; // sql used to execute a query/update

    /**
     *
     * We need the SQL in case somebody fails. This is our way of getting at it.
     *
     * @return the sql executed by the last execute statement, if any
     */
    public String getSqlLastExecuted() {
        return lastExecutedSql;
    }

    // --------------------------------------------------------------------
    // helper methods to reduce boilerplate when calling wrapResultSet(...)
    protected Tracer startTracer(Object sql) {
        // if the sql is null we assume it was prepared in the prepareStatement
        // method
        if (sql == null) {
            sql = preparedSql;
        }
        // remember this sql in case something goes wrong
        lastExecutedSql = (String) sql;

        // Null is recorded as the last SQL too. With no SQL at all there is no tracer, so callers
        // must accept null.
        return sql == null ? null : Tracer.startNewTracer("DB:" + sql);
    }

    /**
     * Unlike startTracer, this leaves lastExecutedSql unchanged and labels the tracer "DB+RS" for
     * result set work.
     */
    protected Tracer getDecoration(Object sql) {
        // if the sql is null we assume it was prepared in the prepareStatement
        // method
        if (sql == null) {
            sql = preparedSql;
        }
        return sql == null ? null : Tracer.startNewTracer("DB+RS:" + sql);
    }

    // --------------------------------------------------------------------------------
    // above are the custom methods, below are the boilerplate methods
    // --------------------------------------------------------------------------------
    protected abstract ResultSet wrapResultSet(Object decoration, ResultSet r);

    /**
     * Override this method to implement your error manager. Simply throw the
     * error argument if you don't want to handle it.
     *
     * @param methodName
     *            the name of the method which is returning
     * @param error
     *            the error being handled
     * @throws SQLException
     *             if there is an error you cannot handle
     */
    protected abstract void handle(String methodName, SQLException error) throws SQLException;

}

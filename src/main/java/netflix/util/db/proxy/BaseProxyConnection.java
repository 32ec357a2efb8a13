/*
 * Base for connection proxies. Subclasses must wrap each kind of statement a connection creates
 * and decide how SQL errors are handled. Both tracer hooks return null by default. The decoration
 * handed to a wrapper is the SQL itself when it is a String, otherwise null, and always null for
 * an integer type argument.
 */
package netflix.util.db.proxy;

import com.netflix.logging.Tracer;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

abstract class BaseProxyConnection {
    
    protected Tracer startTracer(Object sql) {
        return null;
    }
    
    protected Tracer startTracer(int type) {
        return null;
    }
    
    protected Object getDecoration(Object sql) {
        return sql instanceof String ? sql : null;
    }
    
    protected Object getDecoration(int type) {
        return null;
    }
    
    protected abstract CallableStatement wrapCallableStatement(Object decoration, CallableStatement statement);
    protected abstract PreparedStatement wrapPreparedStatement(Object decoration, PreparedStatement statement);
    protected abstract Statement wrapStatement(Object decoration, Statement statement);
    
    protected abstract void handle(String method, SQLException e) throws SQLException;
}

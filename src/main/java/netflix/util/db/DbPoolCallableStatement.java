/*
 * Wraps a driver CallableStatement so that each execute call is timed by a tracer and each
 * SQLException is reported to the owning DbPoolConnection before being rethrown. Result sets it
 * returns are wrapped with this statement as their listener, so their errors pass through
 * exceptionOccurred here and then on to the connection. Closing tells the connection to stop
 * tracking the statement.
 */
package netflix.util.db;

import com.netflix.logging.Tracer;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import netflix.util.db.proxy.ProxyCallableStatement;
import netflix.util.db.proxy.ResultSetListener;
import netflix.util.db.proxy.StatementListener;

class DbPoolCallableStatement extends ProxyCallableStatement 
implements ResultSetListener {

  /**
   * The owning connection is stored both as the listener and as the value getConnection returns,
   * so callers get the pooled wrapper rather than the driver connection.
   */
  DbPoolCallableStatement(String sql, CallableStatement backingObject,
  		DbPoolConnection destination) {
    super(backingObject);
    preparedSql = sql;
    listener = destination;
    connection = destination;
  }

  public void closed(ResultSet r) { 
  }

  /**
   * Only a get* call failing with the message "exhausted ResultSet" (compared ignoring case) is
   * rethrown without telling the connection, so reading past the end does not mark it broken;
   * every other result set error goes through handle.
   */
  public void exceptionOccurred(ResultSet r, String method,
    	SQLException sqle) throws SQLException {
  	if (method.startsWith("get") &&
  			"exhausted ResultSet".equalsIgnoreCase(sqle.getMessage())) {
  		throw sqle;
  	} else {
  		handle(method, sqle);
  	}
  }

  /**
   * Notifies the listener, then rethrows; if the listener throws, as
   * DbPoolConnection.exceptionOccurred does, that exception propagates instead, so this method
   * never returns normally.
   */
  protected void handle(String method, SQLException sqle)
    	throws SQLException {
    if (listener != null) {
    	listener.exceptionOccurred(this, method, sqle);
    }

    throw sqle;
  }

  /**
   * The source is cast to Tracer, so only a Tracer or null may be passed; a null result set stays
   * null.
   */
  protected ResultSet wrapResultSet(Object sqlSource, ResultSet r) {
  	return (r == null) ? null : new
  			DbPoolResultSet(r, this, this, (Tracer) sqlSource);
  }

  /**
   * A second close is a no-op. The backing object is cleared and the listener told in finally, so
   * even a failing driver close leaves this wrapper closed and untracked by the connection.
   */
  public void close() throws SQLException {
    if (backingObject == null) {
    	return ;
    }

    try {
    	backingObject.close();
    } catch (SQLException sqle) {
    	handle("close", sqle);
    } finally {
    	backingObject = null;

    	if (listener != null) {
    		listener.closed(this);
    	}
    }
  }

  public Connection getConnection() throws SQLException {
    return connection;
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    if (backingObject == null) {
    	throw new SQLException("CallableStatement is closed");

    }

    try {
    	return wrapResultSet(null, backingObject.getGeneratedKeys());
    } catch (SQLException sqle) {
    	handle("getGeneratedKeys", sqle);
    	// handle always throws, so this return is never reached and only satisfies the compiler.
    	return wrapResultSet(null, null);
    }
  }

  public ResultSet getResultSet() throws SQLException {
    if (backingObject == null) {
    	throw new SQLException("CallableStatement is closed");

    }

    try {
    	// The pending resultSetTracer goes to the wrapped result set and is cleared in finally, so
    	// it serves at most one result set.
    	return wrapResultSet(resultSetTracer, backingObject.getResultSet());
    } catch (SQLException sqle) {
    	handle("getResultSet", sqle);
    	return wrapResultSet(null, null);
    } finally {
    	resultSetTracer = null;
    }
  }

  public boolean execute() throws SQLException {
    // No tracer is started on a closed statement; otherwise it is stopped and logged in finally,
    // so timing is recorded whether the call returns or throws. Overloads without an SQL argument
    // trace the SQL given at construction.
    Tracer tracer = (backingObject == null) ? null : startTracer(preparedSql);

    try {
    	return super.execute();
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public boolean execute(String sql) throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.execute(sql);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public boolean execute(String sql, String[] columnNames) throws
	    SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.execute(sql, columnNames);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public boolean execute(String sql, int flgs) throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.execute(sql, flgs);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public boolean execute(String sql, int[] columnIndexes) throws
    	SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.execute(sql, columnIndexes);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int[] executeBatch() throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(preparedSql);

    try {
    	return super.executeBatch();
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int executeUpdate() throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(preparedSql);

    try {
    	return super.executeUpdate();
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int executeUpdate(String sql) throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.executeUpdate(sql);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int executeUpdate(String sql, String[] columnNames)
    	throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.executeUpdate(sql, columnNames);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int executeUpdate(String sql, int flgs)
    	throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.executeUpdate(sql, flgs);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  public int executeUpdate(String sql, int[] columnIndexes)
	    throws SQLException {
    Tracer tracer = (backingObject == null) ? null : startTracer(sql);

    try {
    	return super.executeUpdate(sql, columnIndexes);
    } finally {
    	if (tracer != null) {
    		tracer.stopAndLogTracer();
    	}
    }
  }

  protected StatementListener listener;
  protected Connection connection;
  protected Tracer resultSetTracer = null;
}

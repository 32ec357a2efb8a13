/*
 * Wraps a pooled JDBC connection, tracks the statements it creates and grades its health as
 * HEALTHY, SUSPECT or BROKEN from errors and warnings reported by those statements. close closes
 * the tracked statements, rolls back open work, checks warnings, and probes a SUSPECT connection
 * with a test query. A connection ending below HEALTHY goes to the pool's setConnectionBroken;
 * otherwise the settings captured at construction are restored and it goes back through
 * releaseConnection.
 */
package netflix.util.db;

import com.netflix.logging.Counter;

import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import netflix.util.db.proxy.BaseProxyStatement;
import netflix.util.db.proxy.ProxyConnection;
import netflix.util.db.proxy.StatementListener;

/* THREAD SAFETY NOTE:  A DbPoolConnection is handed out by a connection
 * pool to a single caller, so most methods are not synchronized.  The
 * exceptions are the internal variables that are modified by the close
 * method or by handlers like exceptionOccurred or closed, which may be
 * called from the statements this connection created.
 */

class DbPoolConnection extends ProxyConnection 
implements StatementListener, DbLogAware {

  /**
   * A null connection from the pool means it is exhausted and raises an SQLException. The settings
   * snapshot is taken here, before the caller can change anything, so close can restore them.
   */
  DbPoolConnection(DbPool pool, DataSource ds) throws SQLException {
    super(pool.getConnection());
    if (backingObject == null) {
    	throw new SQLException("exhausted DbPool for " + pool.getDbName());
    }

    initial = new ConnectionProperties(backingObject);

    this.pool = pool;
    dataSource = ds;
  }

  public void setDbLogger(DbLogger logger) {
  	this.logger = logger;
  }

  /**
   * Returns a copy so callers can iterate without holding the lock while statements close
   * concurrently.
   */
  protected synchronized List<Statement> getStatementsCreated() {
  	return statementsCreated != null ? new
  			ArrayList<Statement>(statementsCreated) : Collections.<Statement>emptyList();
  }

  public synchronized void closed(Statement s) {
  	if (statementsCreated != null) {
  		statementsCreated.remove(s);
  	}
  }

  /**
   * Errors from execute* calls are logged with that statement's last SQL. If Db.isUnrecoverable
   * rejects the error, health only drops from HEALTHY to SUSPECT (a BROKEN connection stays
   * BROKEN) and the error is rethrown; every other error goes to handle, which marks the
   * connection BROKEN.
   */
  public void exceptionOccurred(Statement s, String method,
  		SQLException sqle) throws SQLException {
  	if (method.startsWith("execute")) {
  		if (logger != null) {
  			logger.logSQLException(sqle, ((BaseProxyStatement) s).getSqlLastExecuted());
  		}

  		if (!Db.isUnrecoverable(sqle)) {
  			synchronized (this) {
  				if (health > SUSPECT) {
  					health = SUSPECT;
  				}
  			}

  			throw sqle;
  		}
  	}

  	handle(method, sqle);
  }

  /**
   * Warnings are attributed to the last SQL of the most recently created statement still tracked,
   * or null if none.
   */
  protected void logWarnings(SQLWarning sqlWarning) throws SQLException {
  	if (logger != null) {
  		String sql = null;
  		List<Statement> statementsCreated = getStatementsCreated();
  		
  		if (!statementsCreated.isEmpty()) {
  			Statement s = statementsCreated.get(statementsCreated.size()-1);
  		
  			if (s instanceof BaseProxyStatement) {
  				sql = ((BaseProxyStatement) s).getSqlLastExecuted();
  			}
  		}

  		logger.logSQLWarnings(sqlWarning, sql);
  	}
  }

  protected void handle(String method, SQLException sqle)
  		throws SQLException {
  	synchronized (this) {
  		health = BROKEN;
  		Counter.increment(PLATFORM_DBPOOLCONNECTION_METHOD_HANDLE);
  	}

  	throw sqle;
  }

  protected void log(Throwable objectBeingFinalized) {
  	if (dataSource != null) {
  		PrintWriter pw;

  		try {
  			pw = dataSource.getLogWriter();
	  		if (pw != null) {
  				objectBeingFinalized.printStackTrace(pw);
  			}
  		} catch (Exception ignore) {
  			// do nothing
  		}
  	}
  }

  /**
   * The list is created lazily; once close has nulled both it and the backing connection, new
   * statements are not tracked.
   */
  protected synchronized void statementCreated(Statement s) {
  	if (statementsCreated == null) {
  		if (backingObject == null) {
  			return;
  		}

  		statementsCreated = new ArrayList<Statement>();
  	}

  	statementsCreated.add(s);
  }

  protected CallableStatement wrapCallableStatement(Object sql,
  		CallableStatement s) {
  	if (s != null) {
  		s = new DbPoolCallableStatement((String) sql, s, this);
  		statementCreated(s);
  	}

  	return s;
  }

  protected PreparedStatement wrapPreparedStatement(Object sql,
  		PreparedStatement s) {
  	if (s != null) {
  		s = new DbPoolPreparedStatement((String) sql, s, this);
  		statementCreated(s);
  	}

  	return s;
  }

  protected Statement wrapStatement(Object sql, Statement s) {
  	if (s != null) {
  		s = new DbPoolStatement((String) sql, s, this);
  		statementCreated(s);
  	}

  	return s;
  }

  public void clearWarnings() throws SQLException {
  	if (backingObject != null) {
  		try {
  			backingObject.clearWarnings();
  		} catch (SQLException sqle) {
  			handle("clearWarnings", sqle);
  		}
  	}
  }

  /**
   * The fields are captured and nulled under the lock so a second or concurrent close finds
   * nothing to do, while the slow driver calls below run outside the lock. The local health copy
   * can only be downgraded here; the field is not updated.
   */
  public void close() throws SQLException {
  	Connection c;
  	Collection<Statement> sc;
  	int health;

  	synchronized (this) {
  		c = backingObject;
  		sc = statementsCreated;
  		health = this.health;

  		backingObject = null;
  		statementsCreated = null;
  	}

  	// close statements first
  	if (sc != null && !sc.isEmpty()) {
  		// A statement that fails to close marks the connection BROKEN and is counted with its
  		// error code and SQL state.
  		for (Statement s : sc) {
  			try {
	  			s.close();
  			} catch (SQLException sqle) {
  				health = BROKEN;
  				log(sqle);
  				Counter.increment(PLATFORM_DBPOOLCONNECTION_METHOD_CLOSE + "-ErorCode-"+sqle.getErrorCode()+"-SqlState-"+ sqle.getSQLState());
  			}
  		}
  	}

  	if (c != null) {

  		// undo any uncommitted activity

  		try {
  			if (!c.getAutoCommit()) {
  				c.rollback();
  			}
  		} catch (Exception ignore) {
  			// it is ok to have done nothing
  		}

  		// check for warnings

  		try {
  			SQLWarning sqlWarning = c.getWarnings();

  			if (sqlWarning != null) {
  				health = BROKEN;
  				Counter.increment(PLATFORM_DBPOOLCONNECTION_METHOD_CLOSE + "-SQLWarning");
  				logWarnings(sqlWarning);
  			}
  		} catch (Exception e) {
  			log(e);
  		}

  		// a recoverable SQL exception was observed, so double check the connection

  		if (health == SUSPECT) {
  			try {

  				// a little heavy weight, but should only happen rarely

  				Statement s = c.createStatement();

  				try {
  					// Example: a SUSPECT connection whose probe returns one row with 23 becomes
  					// HEALTHY (2) and is released; if the probe fails or returns another value it
  					// stays SUSPECT (1), which is below HEALTHY, so it is marked broken.
  					ResultSet r = s.executeQuery("select 23 from DUAL");

  					try {
  						if (r.next() && r.getInt(1) == 23) {
  							health = HEALTHY;
  						}
  					} finally {
  						r.close();
  					}
  				} finally {
  					s.close();
  				}
  			} catch (Exception e) {
  				log(e);
  			}
  		}

  		if (health < HEALTHY) {
  			pool.setConnectionBroken(c);
	  	} else {
		  	if (initial != null) {
		  		initial.copyInto(c);
		  	}

	  		pool.releaseConnection(c);
	  	}
  	}
  }

  public SQLWarning getWarnings() throws SQLException {
  	SQLWarning rc = null;

  	if (backingObject != null) {
  		try {
  			rc = backingObject.getWarnings();
  		} catch (SQLException sqle) {
  			handle("getWarnings", sqle);
  		}
  	}

  	return rc;
  }

  public boolean isClosed() throws SQLException {
  	boolean rc = false;

  	if (backingObject != null) {
  		try {
  			rc = backingObject.isClosed();
  		} catch (SQLException sqle) {
  			handle("isClosed", sqle);
  			rc = true;
  		}
  	} else {
  		rc = true;
  	}

  	return rc;
  }

  /**
   * The type map is copied once before the first hand-out, so copyInto can undo changes a caller
   * makes to the returned map.
   */
  public Map<String, Class<?>> getTypeMap() throws SQLException {
  	if (initial != null && initial.typeMapCopy == null) {
  		initial.copyTypeMap();
  	}

  	return super.getTypeMap();
  }

  /**
   * Hands the raw connection to the pool's resetConnection without closing tracked statements or
   * restoring settings, and leaves this wrapper closed.
   */
  public void reset() {
    Connection c = backingObject;
    backingObject  = null;

    if (c != null) {
    	pool.resetConnection(c);
    }
  }

  protected DbLogger logger = null;
  protected DbPool pool;
  protected DataSource dataSource;
  protected ConnectionProperties initial;
  private Collection<Statement> statementsCreated = null;
  protected int health = HEALTHY;
	
  /**
   * The values are ordered so that close can test health < HEALTHY and exceptionOccurred can test
   * health > SUSPECT.
   */
  protected static final int HEALTHY = 2;
  protected static final int SUSPECT = 1;	
  protected static final int BROKEN = 0;
	
  private static final String PLATFORM_DBPOOLCONNECTION_METHOD_CLOSE = "PLATFORM_CONNINVALID_DBPOOLCONNECTION_METHOD_CLOSE";
  private static final String PLATFORM_DBPOOLCONNECTION_METHOD_HANDLE = "PLATFORM_CONNINVALID_DBPOOLCONNECTION_METHOD_HANDLE";

  protected static class ConnectionProperties {

  	public ConnectionProperties(Connection c) {
  		copyFrom(c);
  	}

  	/**
  	 * Each property is read separately; a failing getter falls back to a fixed default instead of
  	 * aborting the snapshot.
  	 */
  	public void copyFrom(Connection c) {
  		try {
  			autoCommit = c.getAutoCommit();
  		} catch (SQLException ohWell) {
  			autoCommit = true;
  		}

  		try {
  			catalog = c.getCatalog();
  		} catch (SQLException ohWell) {
  			catalog = null;
  		}

  		try {
  			holdability = c.getHoldability();
  		} catch (SQLException ohWell) {
  			holdability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
  		}

  		try {
  			readOnly = c.isReadOnly();
  		} catch (SQLException ohWell) {
  			readOnly = false;
  		}

  		try {
  			transactionIsolation = c.getTransactionIsolation();
  		} catch (SQLException ohWell) {
  			transactionIsolation = Connection.TRANSACTION_READ_UNCOMMITTED;
  		}

  		try {
  			typeMap = c.getTypeMap();
  		} catch (SQLException ohWell) {
  			typeMap = Collections.emptyMap();
  		}
  	}

  	public void copyInto(Connection c) {
  		try {
  			c.setAutoCommit(autoCommit);
  		} catch (Exception ohWell) {
  			// ignore errors
  		}

  		try {
  			c.setCatalog(catalog);
  		} catch (Exception ohWell) {
  			// ignore errors
  		}

  		try {
  			c.setHoldability(holdability);
  		} catch (Exception ohWell) {
  			// ignore errors
  		}

  		try {
  			c.setReadOnly(readOnly);
  		} catch (Exception ohWell) {
  			// ignore errors
  		}

  		try {
  			c.setTransactionIsolation(transactionIsolation);
  		} catch (Exception ohWell) {
  			// ignore errors
  		}

  		// If a copy was handed out and the current map no longer equals it, the copy is restored;
  		// otherwise a map replaced by another instance is set back to the original. Each setter's
  		// failure is ignored so the other properties still get restored.
  		try {
  			// restore the copy taken when the type map was handed out,
  			// otherwise put back the original map if it was replaced

  			if (typeMapCopy != null && !c.getTypeMap().equals(typeMapCopy)) {
  				c.setTypeMap(typeMapCopy);
  			} else if (c.getTypeMap() != typeMap) {
	  			c.setTypeMap(typeMap);
	  		}
  		} catch (Exception ohWell) {
  			// ignore errors
  		}
  	}

  	private void copyTypeMap() {
  		if (typeMap != null) {
	  		typeMapCopy = new HashMap<String, Class<?>>();
	  		typeMapCopy.putAll(typeMap);
	  	}
  	}

  	private boolean autoCommit;
  	private String catalog;
  	private int holdability;
  	private boolean readOnly;
  	private int transactionIsolation;
  	private Map<String, Class<?>> typeMap;
  	private Map<String, Class<?>> typeMapCopy = null;
  }
}

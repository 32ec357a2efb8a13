/*
 * Wraps a JDBC CallableStatement and relays each CallableStatement method declared here to it,
 * with a closed check and one shared error path. Each public method first throws an SQLException
 * carrying CLOSED when backingObject is null. It then makes the backing call inside a try block.
 * Any SQLException from that call goes to handle together with the method's name. If handle
 * returns instead of throwing, the method returns a fixed fallback such as null, 0, false or a
 * JDBC constant. The two executeQuery overloads, getGeneratedKeys and getResultSet also start a
 * Tracer and look up a decoration object, then pass the backing ResultSet through wrapResultSet,
 * and stop the tracer in a finally block.
 */
package netflix.util.db.proxy;

import com.netflix.logging.Tracer;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import netflix.util.db.Wrapper;

/**
 * CallableStatement implementation that just forwards methods to a contained CallableStatement,
 * throwing an SQLException when it is closed.
 *
 * Subclasses should override handle() to define any appropriate handling for SQLExceptions.
 */
public abstract class ProxyCallableStatement extends BaseProxyCallableStatement
		implements CallableStatement, Wrapper {

	/**
	 * Keeps the given statement by reference as the target of every forwarded call. Passing null
	 * gives a proxy in which every public method throws the CLOSED SQLException at once, because
	 * each one tests backingObject before doing anything else.
	 */
	protected ProxyCallableStatement(CallableStatement backingObject) {
		this.backingObject = backingObject;
	}

	/**
	 * Always null. executeQuery(), getGeneratedKeys() and getResultSet() therefore pass null both
	 * as the tracer name and as the decoration key. Only executeQuery(String) supplies a non-null
	 * key, which is its SQL text.
	 */
	protected final static String tracerName = null;
	/**
	 * Every forwarding method reads this field, and a null value is what the methods treat as
	 * closed. It is protected and not final. The constructor is the only place in this class that
	 * writes it.
	 */
	protected CallableStatement backingObject;

	/**
	 * Message of each SQLException raised by the null guard, which lets a caller tell a closed
	 * proxy apart from a failure reported by the backing driver.
	 */
	protected static final String CLOSED = "CallableStatement is closed";

	/**
	 * The null guard sits outside the try block. The CLOSED exception therefore goes straight to
	 * the caller and never reaches handle; only exceptions raised by the backing statement are
	 * routed there. The same shape repeats in every method below.
	 */
	public void addBatch() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.addBatch();
		} catch (SQLException e) {
			// Void methods have no fallback value. If handle returns normally, the failure is
			// absorbed and the caller sees a call that completed.
			handle("addBatch", e);
		}
	}

	/**
	 * Shares the handle name "addBatch" with the no-argument form, so handle cannot tell the two
	 * overloads apart. The same holds for each overloaded group below.
	 */
	public void addBatch(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.addBatch(arg0);
		} catch (SQLException e) {
			handle("addBatch", e);
		}
	}

	/**
	 * Goes through the same null guard as every other call. Cancelling a proxy whose backingObject
	 * is null therefore fails with CLOSED instead of doing nothing.
	 */
	public void cancel() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.cancel();
		} catch (SQLException e) {
			handle("cancel", e);
		}
	}

	/**
	 * Clears the commands queued on the backing statement through either addBatch overload. The
	 * proxy keeps no batch list of its own.
	 */
	public void clearBatch() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.clearBatch();
		} catch (SQLException e) {
			handle("clearBatch", e);
		}
	}

	/**
	 * Parameter values set through the setters below are held only by the backing statement, so
	 * clearing them there is the whole effect.
	 */
	public void clearParameters() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.clearParameters();
		} catch (SQLException e) {
			handle("clearParameters", e);
		}
	}

	/**
	 * Pairs with getWarnings, which also reads the warning chain straight from the backing
	 * statement.
	 */
	public void clearWarnings() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.clearWarnings();
		} catch (SQLException e) {
			handle("clearWarnings", e);
		}
	}

	/**
	 * Closes the backing statement but leaves backingObject assigned, so the null guard does not
	 * fire after this call. Later calls still reach the backing statement. Any SQLException it
	 * raises for being closed goes to handle like other failures.
	 */
	public void close() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.close();
		} catch (SQLException e) {
			handle("close", e);
		}
	}

	/**
	 * Returns the backing statement's flag, which JDBC sets to true when the first result is a
	 * ResultSet. That ResultSet is fetched afterwards through getResultSet, which is where
	 * wrapping and tracing happen.
	 */
	public boolean execute() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.execute();
		} catch (SQLException e) {
			handle("execute", e);
			// False is the fallback when handle returns. It tells a JDBC caller that the first
			// result is an update count or that there is none, so the caller would go on to
			// getUpdateCount rather than getResultSet.
			return false;
		}
	}

	/**
	 * Unlike executeQuery(String), this SQL-text overload starts no tracer and looks up no
	 * decoration. Only the ResultSet-returning methods do that.
	 */
	public boolean execute(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.execute(arg0);
		} catch (SQLException e) {
			handle("execute", e);
			return false;
		}
	}

	/**
	 * arg1 lists, by name, the columns whose generated keys should be made available through
	 * getGeneratedKeys.
	 */
	public boolean execute(String arg0, String[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.execute(arg0, arg1);
		} catch (SQLException e) {
			handle("execute", e);
			return false;
		}
	}

	public boolean execute(String arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.execute(arg0, arg1);
		} catch (SQLException e) {
			handle("execute", e);
			return false;
		}
	}

	/**
	 * arg1 names the generated-key columns by 1-based index instead of by name.
	 */
	public boolean execute(String arg0, int[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.execute(arg0, arg1);
		} catch (SQLException e) {
			handle("execute", e);
			return false;
		}
	}

	/**
	 * Returns the backing statement's update counts, one entry per queued command, in the order
	 * the commands were added.
	 */
	public int[] executeBatch() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeBatch();
		} catch (SQLException e) {
			handle("executeBatch", e);
			// Null rather than an empty array is the fallback, so callers have to check for null
			// before iterating the result.
			return null;
		}
	}

	/**
	 * The tracer starts before the decoration lookup and before the backing query, so its timing
	 * covers both as well as the wrapping. Because tracerName is null, startTracer and
	 * getDecoration both receive null here.
	 */
	public ResultSet executeQuery() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		Tracer tracer = startTracer(tracerName);
		try {
			// The decoration is fetched before the query runs. It is then handed to wrapResultSet
			// together with the backing ResultSet, and both go into the returned object.
			Object routingObj = getDecoration(tracerName);
			// wrapResultSet runs inside the try block as well. An SQLException it throws is caught
			// below and sent to handle under the same name as a failure of the query itself.
			return wrapResultSet(routingObj, backingObject.executeQuery());
		} catch (SQLException e) {
			handle("executeQuery", e);
		} finally {
			// Runs on success, after a failure that handle absorbed, and when handle rethrows, so
			// a started tracer is always stopped. The null test covers startTracer returning no
			// tracer.
			if (tracer != null) tracer.stopAndLogTracer();
		}
		// Reached only when handle returns normally, after the finally block has already stopped
		// the tracer. The caller gets whatever wrapResultSet builds from two nulls, so a failure
		// also goes through the wrapping path rather than returning a plain null.
		return wrapResultSet(null, null);
	}

	/**
	 * Here the SQL text is both the tracer name and the decoration key. For example,
	 * executeQuery("SELECT 1") passes "SELECT 1" to startTracer, then to getDecoration, then to
	 * the backing executeQuery. Two calls with the same SQL string therefore use the same key, and
	 * different strings use different keys.
	 */
	public ResultSet executeQuery(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		Tracer tracer = startTracer(arg0);
		try {
			Object routingObj = getDecoration(arg0);
			return wrapResultSet(routingObj, backingObject.executeQuery(arg0));
		} catch (SQLException e) {
			handle("executeQuery", e);
		} finally {
			if (tracer != null) tracer.stopAndLogTracer();
		}
		return wrapResultSet(null, null);
	}

	/**
	 * Returns the backing row count directly. No tracer runs on the update path, unlike the query
	 * path.
	 */
	public int executeUpdate() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeUpdate();
		} catch (SQLException e) {
			handle("executeUpdate", e);
			// Zero, the fallback when handle returns, looks the same as a statement that changed
			// no rows.
			return 0;
		}
	}

	public int executeUpdate(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeUpdate(arg0);
		} catch (SQLException e) {
			handle("executeUpdate", e);
			return 0;
		}
	}

	/**
	 * Column-name variant, matching execute(String, String[]). Generated keys are read back
	 * through getGeneratedKeys.
	 */
	public int executeUpdate(String arg0, String[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeUpdate(arg0, arg1);
		} catch (SQLException e) {
			handle("executeUpdate", e);
			return 0;
		}
	}

	public int executeUpdate(String arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeUpdate(arg0, arg1);
		} catch (SQLException e) {
			handle("executeUpdate", e);
			return 0;
		}
	}

	public int executeUpdate(String arg0, int[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.executeUpdate(arg0, arg1);
		} catch (SQLException e) {
			handle("executeUpdate", e);
			return 0;
		}
	}

	/**
	 * Getters that take a String read an OUT parameter by the name it was registered under with
	 * registerOutParameter(String, ...). The backing statement resolves the name, so an unknown
	 * name fails there and ends up in handle.
	 */
	public Array getArray(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getArray(arg0);
		} catch (SQLException e) {
			handle("getArray", e);
			// Getters that return objects fall back to null. Without wasNull, a caller cannot tell
			// this apart from an SQL NULL value.
			return null;
		}
	}

	/**
	 * Index getters use JDBC's 1-based parameter positions. The index is passed through unchanged
	 * and is checked only by the backing statement.
	 */
	public Array getArray(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getArray(arg0);
		} catch (SQLException e) {
			handle("getArray", e);
			return null;
		}
	}

	public BigDecimal getBigDecimal(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBigDecimal(arg0);
		} catch (SQLException e) {
			handle("getBigDecimal", e);
			return null;
		}
	}

	public BigDecimal getBigDecimal(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBigDecimal(arg0);
		} catch (SQLException e) {
			handle("getBigDecimal", e);
			return null;
		}
	}

	/**
	 * arg1 is the scale, the number of digits to the right of the decimal point, and the backing
	 * statement applies it. This method does no rounding of its own.
	 */
	public BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBigDecimal(arg0, arg1);
		} catch (SQLException e) {
			handle("getBigDecimal", e);
			return null;
		}
	}

	public Blob getBlob(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBlob(arg0);
		} catch (SQLException e) {
			handle("getBlob", e);
			return null;
		}
	}

	public Blob getBlob(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBlob(arg0);
		} catch (SQLException e) {
			handle("getBlob", e);
			return null;
		}
	}

	/**
	 * False is the fallback, which is also the value JDBC returns for an SQL NULL boolean.
	 */
	public boolean getBoolean(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBoolean(arg0);
		} catch (SQLException e) {
			handle("getBoolean", e);
			return false;
		}
	}

	public boolean getBoolean(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBoolean(arg0);
		} catch (SQLException e) {
			handle("getBoolean", e);
			return false;
		}
	}

	/**
	 * Primitive getters fall back to the literal 0, which Java converts to the return type, so
	 * here the caller receives a byte 0.
	 */
	public byte getByte(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getByte(arg0);
		} catch (SQLException e) {
			handle("getByte", e);
			return 0;
		}
	}

	public byte getByte(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getByte(arg0);
		} catch (SQLException e) {
			handle("getByte", e);
			return 0;
		}
	}

	public byte[] getBytes(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBytes(arg0);
		} catch (SQLException e) {
			handle("getBytes", e);
			return null;
		}
	}

	public byte[] getBytes(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getBytes(arg0);
		} catch (SQLException e) {
			handle("getBytes", e);
			return null;
		}
	}

	/**
	 * The Reader is returned unwrapped. Reading from it is neither traced nor routed to handle;
	 * only the call that obtains it is.
	 */
	public Reader getCharacterStream(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getCharacterStream(arg0);
		} catch (SQLException e) {
			handle("getCharacterStream", e);
			return null;
		}
	}

	public Reader getCharacterStream(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getCharacterStream(arg0);
		} catch (SQLException e) {
			handle("getCharacterStream", e);
			return null;
		}
	}

	public Clob getClob(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getClob(arg0);
		} catch (SQLException e) {
			handle("getClob", e);
			return null;
		}
	}

	public Clob getClob(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getClob(arg0);
		} catch (SQLException e) {
			handle("getClob", e);
			return null;
		}
	}

	/**
	 * Returns whatever Connection the backing statement reports. This method adds no wrapping,
	 * unlike the ResultSet-returning methods.
	 */
	public Connection getConnection() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getConnection();
		} catch (SQLException e) {
			handle("getConnection", e);
			return null;
		}
	}

	public Date getDate(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDate(arg0);
		} catch (SQLException e) {
			handle("getDate", e);
			return null;
		}
	}

	/**
	 * arg1 supplies the calendar, and its time zone, that the backing driver uses to build the
	 * Date when the stored value carries no zone.
	 */
	public Date getDate(String arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDate(arg0, arg1);
		} catch (SQLException e) {
			handle("getDate", e);
			return null;
		}
	}

	public Date getDate(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDate(arg0);
		} catch (SQLException e) {
			handle("getDate", e);
			return null;
		}
	}

	public Date getDate(int arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDate(arg0, arg1);
		} catch (SQLException e) {
			handle("getDate", e);
			return null;
		}
	}

	public double getDouble(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDouble(arg0);
		} catch (SQLException e) {
			handle("getDouble", e);
			return 0;
		}
	}

	public double getDouble(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getDouble(arg0);
		} catch (SQLException e) {
			handle("getDouble", e);
			return 0;
		}
	}

	/**
	 * FETCH_UNKNOWN is the fallback. It is one of the three JDBC fetch-direction constants, so
	 * code that switches on the direction still receives a defined value.
	 */
	public int getFetchDirection() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getFetchDirection();
		} catch (SQLException e) {
			handle("getFetchDirection", e);
			return ResultSet.FETCH_UNKNOWN;
		}
	}

	public int getFetchSize() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getFetchSize();
		} catch (SQLException e) {
			handle("getFetchSize", e);
			// 1 is the fallback, not 0. In JDBC a fetch size of 0 leaves the choice to the driver,
			// while 1 asks for one row per round trip. A caller that copies this value into
			// setFetchSize would therefore request single-row fetching.
			return 1;
		}
	}

	public float getFloat(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getFloat(arg0);
		} catch (SQLException e) {
			handle("getFloat", e);
			return 0;
		}
	}

	public float getFloat(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getFloat(arg0);
		} catch (SQLException e) {
			handle("getFloat", e);
			return 0;
		}
	}

	/**
	 * Follows the executeQuery() pattern, including the null tracer name and null decoration key,
	 * so generated keys come back wrapped and traced like a query result. There are keys to return
	 * only after an execute or executeUpdate call that asked for them.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		Tracer tracer = startTracer(tracerName);
		try {
			Object routingObj = getDecoration(tracerName);
			return wrapResultSet(routingObj, backingObject.getGeneratedKeys());
		} catch (SQLException e) {
			handle("getGeneratedKeys", e);
		} finally {
			if (tracer != null) tracer.stopAndLogTracer();
		}
		return wrapResultSet(null, null);
	}

	public int getInt(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getInt(arg0);
		} catch (SQLException e) {
			handle("getInt", e);
			return 0;
		}
	}

	public int getInt(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getInt(arg0);
		} catch (SQLException e) {
			handle("getInt", e);
			return 0;
		}
	}

	public long getLong(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getLong(arg0);
		} catch (SQLException e) {
			handle("getLong", e);
			return 0;
		}
	}

	public long getLong(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getLong(arg0);
		} catch (SQLException e) {
			handle("getLong", e);
			return 0;
		}
	}

	/**
	 * A fallback of 0 means no limit in JDBC, so an absorbed failure reports the field size as
	 * unlimited.
	 */
	public int getMaxFieldSize() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getMaxFieldSize();
		} catch (SQLException e) {
			handle("getMaxFieldSize", e);
			return 0;
		}
	}

	/**
	 * Here too a fallback of 0 reads as no row limit.
	 */
	public int getMaxRows() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getMaxRows();
		} catch (SQLException e) {
			handle("getMaxRows", e);
			return 0;
		}
	}

	/**
	 * Returns the ResultSetMetaData directly. Unlike the ResultSet itself, it does not pass
	 * through wrapResultSet.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getMetaData();
		} catch (SQLException e) {
			handle("getMetaData", e);
			return null;
		}
	}

	/**
	 * Moves the backing statement to its next result. A true return means the result is a
	 * ResultSet, which the caller fetches through getResultSet on this proxy so that it is
	 * wrapped.
	 */
	public boolean getMoreResults() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getMoreResults();
		} catch (SQLException e) {
			handle("getMoreResults", e);
			return false;
		}
	}

	/**
	 * arg0 is one of the Statement constants CLOSE_CURRENT_RESULT, KEEP_CURRENT_RESULT or
	 * CLOSE_ALL_RESULTS. It decides what happens to ResultSets already obtained.
	 */
	public boolean getMoreResults(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getMoreResults(arg0);
		} catch (SQLException e) {
			handle("getMoreResults", e);
			return false;
		}
	}

	/**
	 * The national-character getters behave like their plain counterparts and use the same null
	 * fallback.
	 */
	public Reader getNCharacterStream(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNCharacterStream(arg0);
		} catch (SQLException e) {
			handle("getNCharacterStream", e);
			return null;
		}
	}

	public Reader getNCharacterStream(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNCharacterStream(arg0);
		} catch (SQLException e) {
			handle("getNCharacterStream", e);
			return null;
		}
	}

	public NClob getNClob(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNClob(arg0);
		} catch (SQLException e) {
			handle("getNClob", e);
			return null;
		}
	}

	public NClob getNClob(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNClob(arg0);
		} catch (SQLException e) {
			handle("getNClob", e);
			return null;
		}
	}

	public String getNString(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNString(arg0);
		} catch (SQLException e) {
			handle("getNString", e);
			return null;
		}
	}

	public String getNString(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getNString(arg0);
		} catch (SQLException e) {
			handle("getNString", e);
			return null;
		}
	}

	/**
	 * The backing driver chooses the Java type from the parameter's SQL type, and it is returned
	 * as Object with no conversion here.
	 */
	public Object getObject(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}

	/**
	 * arg1 maps SQL user-defined type names to Java classes for custom mapping. The driver uses it
	 * instead of the connection's type map.
	 */
	public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0, arg1);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}

	public Object getObject(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}

	public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0, arg1);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getParameterMetaData();
		} catch (SQLException e) {
			handle("getParameterMetaData", e);
			return null;
		}
	}

	/**
	 * The fallback of 0 means no timeout in JDBC.
	 */
	public int getQueryTimeout() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getQueryTimeout();
		} catch (SQLException e) {
			handle("getQueryTimeout", e);
			return 0;
		}
	}

	public Ref getRef(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getRef(arg0);
		} catch (SQLException e) {
			handle("getRef", e);
			return null;
		}
	}

	public Ref getRef(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getRef(arg0);
		} catch (SQLException e) {
			handle("getRef", e);
			return null;
		}
	}

	/**
	 * Same tracing and wrapping as executeQuery(), with a null name and key. When the current
	 * result is an update count or there are no more results, the backing call returns null. That
	 * null goes to wrapResultSet just as on the failure path.
	 */
	public ResultSet getResultSet() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		Tracer tracer = startTracer(tracerName);
		try {
			Object routingObj = getDecoration(tracerName);
			return wrapResultSet(routingObj, backingObject.getResultSet());
		} catch (SQLException e) {
			handle("getResultSet", e);
		} finally {
			if (tracer != null) tracer.stopAndLogTracer();
		}
		return wrapResultSet(null, null);
	}

	public int getResultSetConcurrency() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getResultSetConcurrency();
		} catch (SQLException e) {
			handle("getResultSetConcurrency", e);
			// CONCUR_READ_ONLY is the fallback, so an absorbed failure reports the read-only mode.
			return ResultSet.CONCUR_READ_ONLY;
		}
	}

	public int getResultSetHoldability() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getResultSetHoldability();
		} catch (SQLException e) {
			handle("getResultSetHoldability", e);
			// CLOSE_CURSORS_AT_COMMIT is the fallback, which says that open ResultSets close when
			// the transaction commits.
			return ResultSet.CLOSE_CURSORS_AT_COMMIT;
		}
	}

	public int getResultSetType() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getResultSetType();
		} catch (SQLException e) {
			handle("getResultSetType", e);
			// TYPE_FORWARD_ONLY is the fallback, the scroll type with the fewest capabilities.
			return ResultSet.TYPE_FORWARD_ONLY;
		}
	}

	public RowId getRowId(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getRowId(arg0);
		} catch (SQLException e) {
			handle("getRowId", e);
			return null;
		}
	}

	public RowId getRowId(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getRowId(arg0);
		} catch (SQLException e) {
			handle("getRowId", e);
			return null;
		}
	}

	public SQLXML getSQLXML(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getSQLXML(arg0);
		} catch (SQLException e) {
			handle("getSQLXML", e);
			return null;
		}
	}

	public SQLXML getSQLXML(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getSQLXML(arg0);
		} catch (SQLException e) {
			handle("getSQLXML", e);
			return null;
		}
	}

	public short getShort(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getShort(arg0);
		} catch (SQLException e) {
			handle("getShort", e);
			return 0;
		}
	}

	public short getShort(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getShort(arg0);
		} catch (SQLException e) {
			handle("getShort", e);
			return 0;
		}
	}

	public String getString(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getString(arg0);
		} catch (SQLException e) {
			handle("getString", e);
			return null;
		}
	}

	public String getString(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getString(arg0);
		} catch (SQLException e) {
			handle("getString", e);
			return null;
		}
	}

	public Time getTime(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTime(arg0);
		} catch (SQLException e) {
			handle("getTime", e);
			return null;
		}
	}

	public Time getTime(String arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTime(arg0, arg1);
		} catch (SQLException e) {
			handle("getTime", e);
			return null;
		}
	}

	public Time getTime(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTime(arg0);
		} catch (SQLException e) {
			handle("getTime", e);
			return null;
		}
	}

	public Time getTime(int arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTime(arg0, arg1);
		} catch (SQLException e) {
			handle("getTime", e);
			return null;
		}
	}

	public Timestamp getTimestamp(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTimestamp(arg0);
		} catch (SQLException e) {
			handle("getTimestamp", e);
			return null;
		}
	}

	public Timestamp getTimestamp(String arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTimestamp(arg0, arg1);
		} catch (SQLException e) {
			handle("getTimestamp", e);
			return null;
		}
	}

	public Timestamp getTimestamp(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTimestamp(arg0);
		} catch (SQLException e) {
			handle("getTimestamp", e);
			return null;
		}
	}

	public Timestamp getTimestamp(int arg0, Calendar arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getTimestamp(arg0, arg1);
		} catch (SQLException e) {
			handle("getTimestamp", e);
			return null;
		}
	}

	/**
	 * A value the backing driver cannot turn into a java.net.URL is raised as an SQLException and
	 * goes to handle like any other failure.
	 */
	public URL getURL(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getURL(arg0);
		} catch (SQLException e) {
			handle("getURL", e);
			return null;
		}
	}

	public URL getURL(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getURL(arg0);
		} catch (SQLException e) {
			handle("getURL", e);
			return null;
		}
	}

	/**
	 * -1 is the fallback, the JDBC value for no update count. In the usual result loop, which
	 * stops when getMoreResults returns false and getUpdateCount returns -1, failures absorbed in
	 * both methods give false and then -1, so the loop ends.
	 */
	public int getUpdateCount() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getUpdateCount();
		} catch (SQLException e) {
			handle("getUpdateCount", e);
			return -1;
		}
	}

	/**
	 * Returns the head of the backing warning chain. The result is null both when there are no
	 * warnings and when handle absorbed an error.
	 */
	public SQLWarning getWarnings() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getWarnings();
		} catch (SQLException e) {
			handle("getWarnings", e);
			return null;
		}
	}

	/**
	 * Asks the backing statement instead of testing backingObject, so after close() it reports the
	 * backing statement's state. With a null backingObject it throws CLOSED instead of returning
	 * true.
	 */
	public boolean isClosed() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.isClosed();
		} catch (SQLException e) {
			handle("isClosed", e);
			return false;
		}
	}

	public boolean isPoolable() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.isPoolable();
		} catch (SQLException e) {
			handle("isPoolable", e);
			return false;
		}
	}

	/**
	 * The answer comes entirely from the backing statement; this proxy's own type is not checked
	 * here.
	 */
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.isWrapperFor(arg0);
		} catch (SQLException e) {
			handle("isWrapperFor", e);
			return false;
		}
	}

	/**
	 * arg1 is a java.sql.Types code. OUT parameters have to be registered before execution for the
	 * matching getters above to read them.
	 */
	public void registerOutParameter(String arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	/**
	 * arg2 is the SQL type name, used for user-defined and REF parameters.
	 */
	public void registerOutParameter(String arg0, int arg1, String arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	/**
	 * arg2 is the scale, used for DECIMAL and NUMERIC parameters.
	 */
	public void registerOutParameter(String arg0, int arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	/**
	 * The index forms mirror the named forms above, using 1-based parameter positions.
	 */
	public void registerOutParameter(int arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	public void registerOutParameter(int arg0, int arg1, String arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	public void registerOutParameter(int arg0, int arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.registerOutParameter(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("registerOutParameter", e);
		}
	}

	/**
	 * Setters pass the value to the backing statement with no check of their own. A bad index or
	 * type is rejected only by the backing driver and then routed to handle.
	 */
	public void setArray(int arg0, Array arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setArray(arg0, arg1);
		} catch (SQLException e) {
			handle("setArray", e);
		}
	}

	/**
	 * Without a length, the backing driver reads the stream to its end. The caller keeps ownership
	 * of the stream and has to leave it open until the statement executes.
	 */
	public void setAsciiStream(String arg0, InputStream arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	/**
	 * The int and long length overloads are forwarded separately, so the backing driver receives
	 * the same overload the caller chose.
	 */
	public void setAsciiStream(String arg0, InputStream arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	public void setAsciiStream(String arg0, InputStream arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	public void setAsciiStream(int arg0, InputStream arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	public void setAsciiStream(int arg0, InputStream arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	public void setAsciiStream(int arg0, InputStream arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setAsciiStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setAsciiStream", e);
		}
	}

	public void setBigDecimal(String arg0, BigDecimal arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBigDecimal(arg0, arg1);
		} catch (SQLException e) {
			handle("setBigDecimal", e);
		}
	}

	public void setBigDecimal(int arg0, BigDecimal arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBigDecimal(arg0, arg1);
		} catch (SQLException e) {
			handle("setBigDecimal", e);
		}
	}

	public void setBinaryStream(String arg0, InputStream arg1)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBinaryStream(String arg0, InputStream arg1, int arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBinaryStream(String arg0, InputStream arg1, long arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBinaryStream(int arg0, InputStream arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBinaryStream(int arg0, InputStream arg1, int arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBinaryStream(int arg0, InputStream arg1, long arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBinaryStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBinaryStream", e);
		}
	}

	public void setBlob(String arg0, Blob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	/**
	 * The InputStream form lets the driver build the BLOB from the stream; the long overload below
	 * also passes the length in bytes.
	 */
	public void setBlob(String arg0, InputStream arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	public void setBlob(String arg0, InputStream arg1, long arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	public void setBlob(int arg0, Blob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	public void setBlob(int arg0, InputStream arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	public void setBlob(int arg0, InputStream arg1, long arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBlob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setBlob", e);
		}
	}

	public void setBoolean(String arg0, boolean arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBoolean(arg0, arg1);
		} catch (SQLException e) {
			handle("setBoolean", e);
		}
	}

	public void setBoolean(int arg0, boolean arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBoolean(arg0, arg1);
		} catch (SQLException e) {
			handle("setBoolean", e);
		}
	}

	public void setByte(String arg0, byte arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setByte(arg0, arg1);
		} catch (SQLException e) {
			handle("setByte", e);
		}
	}

	public void setByte(int arg0, byte arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setByte(arg0, arg1);
		} catch (SQLException e) {
			handle("setByte", e);
		}
	}

	public void setBytes(String arg0, byte[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBytes(arg0, arg1);
		} catch (SQLException e) {
			handle("setBytes", e);
		}
	}

	public void setBytes(int arg0, byte[] arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setBytes(arg0, arg1);
		} catch (SQLException e) {
			handle("setBytes", e);
		}
	}

	/**
	 * Reader counterpart of setAsciiStream. Here the lengths count characters rather than bytes.
	 */
	public void setCharacterStream(String arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setCharacterStream(String arg0, Reader arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setCharacterStream(int arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setCharacterStream(int arg0, Reader arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setCharacterStream", e);
		}
	}

	public void setClob(String arg0, Clob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setClob(String arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setClob(String arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setClob(int arg0, Clob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setClob(int arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setClob(int arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setClob", e);
		}
	}

	public void setCursorName(String arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setCursorName(arg0);
		} catch (SQLException e) {
			handle("setCursorName", e);
		}
	}

	public void setDate(String arg0, Date arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDate(arg0, arg1);
		} catch (SQLException e) {
			handle("setDate", e);
		}
	}

	/**
	 * arg2's time zone is what the driver uses to convert the Date before it is stored.
	 */
	public void setDate(String arg0, Date arg1, Calendar arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDate(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setDate", e);
		}
	}

	public void setDate(int arg0, Date arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDate(arg0, arg1);
		} catch (SQLException e) {
			handle("setDate", e);
		}
	}

	public void setDate(int arg0, Date arg1, Calendar arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDate(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setDate", e);
		}
	}

	public void setDouble(String arg0, double arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDouble(arg0, arg1);
		} catch (SQLException e) {
			handle("setDouble", e);
		}
	}

	public void setDouble(int arg0, double arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setDouble(arg0, arg1);
		} catch (SQLException e) {
			handle("setDouble", e);
		}
	}

	/**
	 * Changes how the backing driver treats JDBC escape syntax in SQL strings later passed to the
	 * execute, executeQuery or executeUpdate overloads.
	 */
	public void setEscapeProcessing(boolean arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setEscapeProcessing(arg0);
		} catch (SQLException e) {
			handle("setEscapeProcessing", e);
		}
	}

	/**
	 * Only a hint to the backing statement. If the read fails after this call, getFetchDirection
	 * reports FETCH_UNKNOWN rather than the value set here.
	 */
	public void setFetchDirection(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setFetchDirection(arg0);
		} catch (SQLException e) {
			handle("setFetchDirection", e);
		}
	}

	/**
	 * A value set here is read back through getFetchSize, which returns 1 rather than the stored
	 * value if that read fails.
	 */
	public void setFetchSize(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setFetchSize(arg0);
		} catch (SQLException e) {
			handle("setFetchSize", e);
		}
	}

	public void setFloat(String arg0, float arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setFloat(arg0, arg1);
		} catch (SQLException e) {
			handle("setFloat", e);
		}
	}

	public void setFloat(int arg0, float arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setFloat(arg0, arg1);
		} catch (SQLException e) {
			handle("setFloat", e);
		}
	}

	public void setInt(String arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setInt(arg0, arg1);
		} catch (SQLException e) {
			handle("setInt", e);
		}
	}

	public void setInt(int arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setInt(arg0, arg1);
		} catch (SQLException e) {
			handle("setInt", e);
		}
	}

	public void setLong(String arg0, long arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setLong(arg0, arg1);
		} catch (SQLException e) {
			handle("setLong", e);
		}
	}

	public void setLong(int arg0, long arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setLong(arg0, arg1);
		} catch (SQLException e) {
			handle("setLong", e);
		}
	}

	public void setMaxFieldSize(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setMaxFieldSize(arg0);
		} catch (SQLException e) {
			handle("setMaxFieldSize", e);
		}
	}

	public void setMaxRows(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setMaxRows(arg0);
		} catch (SQLException e) {
			handle("setMaxRows", e);
		}
	}

	public void setNCharacterStream(String arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setNCharacterStream", e);
		}
	}

	public void setNCharacterStream(String arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNCharacterStream", e);
		}
	}

	public void setNCharacterStream(int arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNCharacterStream(arg0, arg1);
		} catch (SQLException e) {
			handle("setNCharacterStream", e);
		}
	}

	public void setNCharacterStream(int arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNCharacterStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNCharacterStream", e);
		}
	}

	public void setNClob(String arg0, NClob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNClob(String arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNClob(String arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNClob(int arg0, NClob arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNClob(int arg0, Reader arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNClob(int arg0, Reader arg1, long arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNClob(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNClob", e);
		}
	}

	public void setNString(String arg0, String arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNString(arg0, arg1);
		} catch (SQLException e) {
			handle("setNString", e);
		}
	}

	public void setNString(int arg0, String arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNString(arg0, arg1);
		} catch (SQLException e) {
			handle("setNString", e);
		}
	}

	/**
	 * arg1 is the java.sql.Types code of the parameter. The three-argument forms below add a type
	 * name for user-defined and REF parameters.
	 */
	public void setNull(String arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNull(arg0, arg1);
		} catch (SQLException e) {
			handle("setNull", e);
		}
	}

	public void setNull(String arg0, int arg1, String arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNull(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNull", e);
		}
	}

	public void setNull(int arg0, int arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNull(arg0, arg1);
		} catch (SQLException e) {
			handle("setNull", e);
		}
	}

	public void setNull(int arg0, int arg1, String arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setNull(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setNull", e);
		}

	}

	/**
	 * The backing driver picks the SQL type from the Java class of arg1.
	 */
	public void setObject(String arg0, Object arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	public void setObject(String arg0, Object arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	/**
	 * arg2 is the target java.sql.Types code. arg3 is the scale for numeric types, or the length
	 * for stream and reader values.
	 */
	public void setObject(String arg0, Object arg1, int arg2, int arg3) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1, arg2, arg3);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	public void setObject(int arg0, Object arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	public void setObject(int arg0, Object arg1, int arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	public void setObject(int arg0, Object arg1, int arg2, int arg3) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setObject(arg0, arg1, arg2, arg3);
		} catch (SQLException e) {
			handle("setObject", e);
		}
	}

	/**
	 * Only a hint to the backing statement's pooling; the proxy records nothing of it.
	 */
	public void setPoolable(boolean arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setPoolable(arg0);
		} catch (SQLException e) {
			handle("setPoolable", e);
		}
	}

	/**
	 * The timeout is in seconds. 0 removes the limit, and 0 is also what getQueryTimeout returns
	 * after an absorbed failure.
	 */
	public void setQueryTimeout(int arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setQueryTimeout(arg0);
		} catch (SQLException e) {
			handle("setQueryTimeout", e);
		}
	}

	public void setRef(int arg0, Ref arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setRef(arg0, arg1);
		} catch (SQLException e) {
			handle("setRef", e);
		}
	}

	public void setRowId(String arg0, RowId arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setRowId(arg0, arg1);
		} catch (SQLException e) {
			handle("setRowId", e);
		}
	}

	public void setRowId(int arg0, RowId arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setRowId(arg0, arg1);
		} catch (SQLException e) {
			handle("setRowId", e);
		}
	}

	public void setSQLXML(String arg0, SQLXML arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setSQLXML(arg0, arg1);
		} catch (SQLException e) {
			handle("setSQLXML", e);
		}
	}

	public void setSQLXML(int arg0, SQLXML arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setSQLXML(arg0, arg1);
		} catch (SQLException e) {
			handle("setSQLXML", e);
		}
	}

	public void setShort(String arg0, short arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setShort(arg0, arg1);
		} catch (SQLException e) {
			handle("setShort", e);
		}
	}

	public void setShort(int arg0, short arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setShort(arg0, arg1);
		} catch (SQLException e) {
			handle("setShort", e);
		}
	}

	public void setString(String arg0, String arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setString(arg0, arg1);
		} catch (SQLException e) {
			handle("setString", e);
		}
	}

	public void setString(int arg0, String arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setString(arg0, arg1);
		} catch (SQLException e) {
			handle("setString", e);
		}
	}

	public void setTime(String arg0, Time arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTime(arg0, arg1);
		} catch (SQLException e) {
			handle("setTime", e);
		}
	}

	public void setTime(String arg0, Time arg1, Calendar arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTime(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setTime", e);
		}
	}

	public void setTime(int arg0, Time arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTime(arg0, arg1);
		} catch (SQLException e) {
			handle("setTime", e);
		}
	}

	public void setTime(int arg0, Time arg1, Calendar arg2) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTime(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setTime", e);
		}
	}

	public void setTimestamp(String arg0, Timestamp arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTimestamp(arg0, arg1);
		} catch (SQLException e) {
			handle("setTimestamp", e);
		}
	}

	public void setTimestamp(String arg0, Timestamp arg1, Calendar arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTimestamp(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setTimestamp", e);
		}
	}

	public void setTimestamp(int arg0, Timestamp arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTimestamp(arg0, arg1);
		} catch (SQLException e) {
			handle("setTimestamp", e);
		}
	}

	public void setTimestamp(int arg0, Timestamp arg1, Calendar arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setTimestamp(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setTimestamp", e);
		}
	}

	public void setURL(String arg0, URL arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setURL(arg0, arg1);
		} catch (SQLException e) {
			handle("setURL", e);
		}
	}

	public void setURL(int arg0, URL arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setURL(arg0, arg1);
		} catch (SQLException e) {
			handle("setURL", e);
		}
	}

	/**
	 * arg2 is the stream length in bytes; only an index form of this setter is declared here.
	 */
	public void setUnicodeStream(int arg0, InputStream arg1, int arg2)
			throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.setUnicodeStream(arg0, arg1, arg2);
		} catch (SQLException e) {
			handle("setUnicodeStream", e);
		}
	}

	/**
	 * Asks the backing statement for the requested type. An absorbed failure yields null, so
	 * callers have to check the result before using it.
	 */
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.unwrap(arg0);
		} catch (SQLException e) {
			handle("unwrap", e);
			return null;
		}
	}

	/**
	 * Reports whether the last getter on the backing statement read SQL NULL; the proxy's getters
	 * keep no record of this. True is the fallback, so an absorbed failure here reads as SQL NULL,
	 * in line with the null and 0 fallbacks of the getters.
	 */
	public boolean wasNull() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.wasNull();
		} catch (SQLException e) {
			handle("wasNull", e);
			return true;
		}
	}

	/**
	 * Asks the backing statement to close itself once all of its ResultSets are closed.
	 * backingObject stays set, so the null guard still does not fire afterwards.
	 */
	public void closeOnCompletion() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			backingObject.closeOnCompletion();
		} catch (SQLException e) {
			handle("closeOnCompletion", e);
		}
	}

	public boolean isCloseOnCompletion() throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.isCloseOnCompletion();
		} catch (SQLException e) {
			handle("isCloseOnCompletion", e);
			return false;
		}
	}

	/**
	 * The typed getObject forms also use "getObject" as their handle name, which they share with
	 * the four untyped overloads above. The backing driver converts the value to the class in
	 * arg1.
	 */
	public <T> T getObject(int arg0, Class<T> arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0, arg1);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}

	public <T> T getObject(String arg0, Class<T> arg1) throws SQLException {
		if (backingObject == null)	throw new SQLException(CLOSED);
		try {
			return backingObject.getObject(arg0, arg1);
		} catch (SQLException e) {
			handle("getObject", e);
			return null;
		}
	}
}

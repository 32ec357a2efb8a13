package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;
import com.netflix.logging.Tracer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import netflix.util.db.proxy.ProxyResultSet;
import netflix.util.db.proxy.ResultSetListener;

/**
 * Wrapper around a <code>java.sql.ResultSet</code>. All methods are delegated
 * to the backing <code>java.sql.ResultSet</code>, except for
 * <code>close()</code>, which also notifies any registered
 * {@link ResultSetListener}s
 */
class DbPoolResultSet extends ProxyResultSet {
	private static final ILog LOGGER = LogManager.getLogger(DbPoolResultSet.class);

	protected ResultSetListener listener;
	protected Statement statement;
	protected Tracer tracer;

	/**
	 * Creates a new <code>DbPoolResultSet</code>.
	 * 
	 * @param resultSet
	 *            the <code>java.sql.ResultSet</code> to wrap.
	 * @param listener
	 *            a {@link ResultSetListener} to be called when
	 *            <code>close()</code> or <code>exceptionOccurred()</code>.
	 * @param statement
	 *            the <code>java.sql.Statement</code> that created the
	 *            <code>ResultSet</code>.
	 * @param tracer
	 *            the tracer to stop when the result set is exhausted or closed.
	 */
	public DbPoolResultSet(ResultSet resultSet, ResultSetListener listener,
			Statement statement, Tracer tracer) {
		super(resultSet);
		this.listener = listener;
		this.statement = statement;
		this.tracer = tracer;
	}

	/**
	 * Stops the tracer only once: clearing it means a close() after next() has already reached the
	 * end does not log twice. Tracer exceptions are logged and swallowed so they never hide the
	 * result of the close.
	 */
	protected void stopAndLogTracer() {
		try {
			if (tracer != null) {
				tracer.stopAndLogTracer();
				tracer = null;
			}
		} catch (Exception e) {
			LOGGER.info(e);
		}
	}

	/**
	 * Closes the <code>java.sql.ResultSet</code> and calls
	 * <code>closed()</code> on the registered {@link ResultSetListener}.
	 */
	@Override
	public void close() throws SQLException {
		// A null backing set means it was already closed, so a second close() does nothing and the
		// listener hears of the close only once.
		if (backingObject != null) {
			stopAndLogTracer();
			try {
				backingObject.close();
			} catch (SQLException e) {
				handle("close", e);
			} finally {
				// Runs even when the close fails and handle() rethrows, so the set is still marked
				// closed and the listener is still told.
				backingObject = null;

				if (listener != null) {
					listener.closed(this);
				}
			}
		}
	}

	/**
	 * Returns the <code>java.sql.Statement</code> that created this
	 * <code>ResultSet</code>.
	 */
	@Override
	public Statement getStatement() throws SQLException {
		// Prefers the statement given at construction, falling back to the one the driver reports
		// when none was given.
		return (statement != null ? statement : super.getStatement());
	}

	/**
	 * Calls <code>exceptionOccured()</code> on the registered
	 * {@link ResultSetListener} and throws the given <code>SQLException</code>.
	 * 
	 * @param e
	 *            the <code>SQLException</code> being handled.
	 */
	@Override
	protected void handle(String methodName, SQLException e)
			throws SQLException {
		if (listener != null)
			listener.exceptionOccurred(this, methodName, e);
		// Always rethrows the same exception after the listener sees it, so callers still get the
		// failure.
		throw e;
	}

	@Override
	public boolean next() throws SQLException {
		boolean result = super.next();
		if (!result) {
			// Stopping here records the time until the last row, not until the later close();
			// close() then finds no tracer to stop.
			stopAndLogTracer(); //stop when we reach the end of the resultset
		}
		return result;
	}
}

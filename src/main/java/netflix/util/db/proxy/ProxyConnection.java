/*
 * Wraps a JDBC Connection held in backingObject and forwards each Connection call to it, routing
 * any SQLException the driver throws to the inherited handle method together with the method name.
 * Every method first rejects the call when backingObject is null, then delegates, and if handle
 * returns without throwing, falls back to a fixed default such as null, false or a constant. The
 * methods that create statements also start a Tracer and fetch a decoration before calling the
 * driver. They then hand the decoration and the driver statement to the inherited wrap methods,
 * and stop the tracer in a finally block. The class is abstract, so a subclass supplies whatever
 * else the base class and the Wrapper interface require.
 */
package netflix.util.db.proxy;

import com.netflix.logging.Tracer;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import netflix.util.db.Wrapper;

public abstract class ProxyConnection extends BaseProxyConnection implements Connection, Wrapper {

    /**
     * Stores the connection without checking it; passing null builds a proxy on which every method
     * fails at once with the closed message.
     */
    protected ProxyConnection(Connection backingObject) {
        this.backingObject = backingObject;
    }

    /**
     * Always null; the no-argument createStatement passes it to startTracer and getDecoration
     * because it has no SQL text of its own.
     */
    protected final static String sql = null;

    /**
     * The delegate for every call. Methods treat a null reference as a closed connection, and
     * since the field is protected, subclasses may replace or clear it.
     */
    protected Connection backingObject;

    /**
     * Message for the SQLException that every method except the two setClientInfo overloads throws
     * when backingObject is null.
     */
    protected final static String CLOSED = "Connection is closed";


    /**
     * Delegates unwrap to the driver connection, so the proxy itself is never returned; if handle
     * absorbs a driver failure, the caller gets null instead of an instance of iface.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.unwrap(iface);
        } catch (SQLException sqlEx) {
            handle("unwrap", sqlEx);
        }

        return null;
    }


    /**
     * Same delegation pattern as the other void methods: on a driver failure the outcome depends
     * wholly on handle, and if it returns, the warnings are simply left as they were.
     */
    @Override
    public void clearWarnings() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.clearWarnings();
        } catch (SQLException sqlEx) {
            handle("clearWarnings", sqlEx);
        }
    }


    /**
     * Closes the driver connection but leaves backingObject set, so the null guard in other
     * methods depends on whatever code assigns that field.
     */
    @Override
    public void close() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.close();
        } catch (SQLException sqlEx) {
            handle("close", sqlEx);
        }
    }


    /**
     * If handle returns after a failed commit, the caller sees normal completion and cannot tell
     * whether the transaction was committed.
     */
    @Override
    public void commit() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.commit();
        } catch (SQLException sqlEx) {
            handle("commit", sqlEx);
        }
    }


    /**
     * Returns the driver's Array as is, without wrapping; null comes back only when handle absorbs
     * the exception.
     */
    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createArrayOf(typeName, elements);
        } catch (SQLException sqlEx) {
            handle("createArrayOf", sqlEx);
        }

        return null;
    }


    /**
     * Like the other create methods for large objects, the result is the driver's own object and
     * is not proxied.
     */
    @Override
    public Blob createBlob() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createBlob();
        } catch (SQLException sqlEx) {
            handle("createBlob", sqlEx);
        }

        return null;
    }


    /**
     * Returns the driver Clob directly; a failure absorbed by handle yields null.
     */
    @Override
    public Clob createClob() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createClob();
        } catch (SQLException sqlEx) {
            handle("createClob", sqlEx);
        }

        return null;
    }


    /**
     * Returns the driver NClob directly; a failure absorbed by handle yields null.
     */
    @Override
    public NClob createNClob() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createNClob();
        } catch (SQLException sqlEx) {
            handle("createNClob", sqlEx);
        }

        return null;
    }


    /**
     * Returns the driver SQLXML directly; a failure absorbed by handle yields null.
     */
    @Override
    public SQLXML createSQLXML() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createSQLXML();
        } catch (SQLException sqlEx) {
            handle("createSQLXML", sqlEx);
        }

        return null;
    }


    /**
     * Creates a statement with no SQL text, so the tracer and the decoration are keyed by the
     * constant sql, which is null.
     */
    @Override
    public Statement createStatement() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        // Started before the try so the finally block can stop it whether the driver call succeeds
        // or fails; a null tracer is allowed and simply skipped.
        Tracer tracer = startTracer(sql);

        try {
            // The decoration is computed before the driver is called, so it is discarded if
            // createStatement throws.
            Object decoration = getDecoration(sql);
            // The driver statement is wrapped rather than returned directly, which lets later
            // calls on it pass through the proxy layer.
            return wrapStatement(decoration, backingObject.createStatement());
        } catch (SQLException sqlEx) {
            handle("createStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapStatement(null, null);
    }


    /**
     * Unlike the SQL-based creators, this overload keys the tracer and the decoration by
     * resultSetType, the int overloads of startTracer and getDecoration, since no SQL text exists
     * yet.
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        // For example, a call with ResultSet.TYPE_FORWARD_ONLY starts the tracer with that int
        // rather than with a query string.
        Tracer tracer = startTracer(resultSetType);

        try {
            Object decoration = getDecoration(resultSetType);
            return wrapStatement(decoration, backingObject.createStatement(resultSetType, resultSetConcurrency));
        } catch (SQLException sqlEx) {
            handle("createStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapStatement(null, null);
    }


    /**
     * Same as the two-argument overload, with holdability passed through to the driver;
     * resultSetConcurrency and resultSetHoldability do not affect the tracer or the decoration.
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(resultSetType);

        try {
            Object decoration = getDecoration(resultSetType);
            return wrapStatement(decoration, backingObject.createStatement(resultSetType, resultSetConcurrency, 
                                                                                resultSetHoldability));
        } catch (SQLException sqlEx) {
            handle("createStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapStatement(null, null);
    }


    /**
     * Returns the driver Struct directly; a failure absorbed by handle yields null.
     */
    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.createStruct(typeName, attributes);
        } catch (SQLException sqlEx) {
            handle("createStruct", sqlEx);
        }

        return null;
    }


    /**
     * If handle absorbs the exception, the caller reads false, which cannot be told apart from a
     * real manual-commit setting.
     */
    @Override
    public boolean getAutoCommit() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getAutoCommit();
        } catch (SQLException sqlEx) {
            handle("getAutoCommit", sqlEx);
        }

        // Fallback used only when handle returned normally after a driver failure.
        return false;
    }


    /**
     * Returns the driver's catalog name, or null when handle absorbs a failure.
     */
    @Override
    public String getCatalog() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getCatalog();
        } catch (SQLException sqlEx) {
            handle("getCatalog", sqlEx);
        }

        return null;
    }


    /**
     * Returns the driver's Properties object, or null when handle absorbs a failure; both
     * getClientInfo overloads report to handle under the same name.
     */
    @Override
    public Properties getClientInfo() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getClientInfo();
        } catch (SQLException sqlEx) {
            handle("getClientInfo", sqlEx);
        }

        return null;
    }


    /**
     * Single-property lookup; null is returned both when the driver has no such property and when
     * handle absorbs a failure.
     */
    @Override
    public String getClientInfo(String name) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getClientInfo(name);
        } catch (SQLException sqlEx) {
            handle("getClientInfo", sqlEx);
        }

        return null;
    }


    /**
     * Delegates holdability; a driver failure absorbed by handle is reported as
     * CLOSE_CURSORS_AT_COMMIT rather than an error.
     */
    @Override
    public int getHoldability() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getHoldability();
        } catch (SQLException sqlEx) {
            handle("getHoldability", sqlEx);
        }

        // Fallback constant, reached only after handle returns normally.
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }


    /**
     * Returns the driver's DatabaseMetaData unwrapped, so its getConnection refers to the driver
     * connection, not this proxy.
     */
    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getMetaData();
        } catch (SQLException sqlEx) {
            handle("getMetaData", sqlEx);
        }

        return null;
    }


    /**
     * A driver failure absorbed by handle reports TRANSACTION_NONE, the same value a driver
     * without transactions would give.
     */
    @Override
    public int getTransactionIsolation() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getTransactionIsolation();
        } catch (SQLException sqlEx) {
            handle("getTransactionIsolation", sqlEx);
        }

        return Connection.TRANSACTION_NONE;
    }


    /**
     * Raw Map return type; the driver's map is passed straight through, or null when handle
     * absorbs a failure.
     */
    @Override
    public Map getTypeMap() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getTypeMap();
        } catch (SQLException sqlEx) {
            handle("getTypeMap", sqlEx);
        }

        return null;
    }


    /**
     * Returns the driver's warning chain, or null, which callers also get when there are no
     * warnings.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getWarnings();
        } catch (SQLException sqlEx) {
            handle("getWarnings", sqlEx);
        }

        return null;
    }


    /**
     * Throws rather than returning true when backingObject is null, so callers must be ready for
     * an exception on a proxy with no delegate.
     */
    @Override
    public boolean isClosed() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.isClosed();
        } catch (SQLException sqlEx) {
            handle("isClosed", sqlEx);
        }

        return false;
    }


    /**
     * Delegates the read-only query; unlike the other boolean getters, the fallback is true.
     */
    @Override
    public boolean isReadOnly() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.isReadOnly();
        } catch (SQLException sqlEx) {
            handle("isReadOnly", sqlEx);
        }

        // After an absorbed failure the connection is reported read-only, the more restrictive of
        // the two answers.
        return true;
    }


    /**
     * The timeout is passed to the driver unchanged; an absorbed failure reports the connection as
     * not valid.
     */
    @Override
    public boolean isValid(int timeout) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.isValid(timeout);
        } catch (SQLException sqlEx) {
            handle("isValid", sqlEx);
        }

        return false;
    }


    /**
     * Asks only the driver connection, so the answer concerns what the driver wraps, not this
     * proxy class.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.isWrapperFor(iface);
        } catch (SQLException sqlEx) {
            handle("isWrapperFor", sqlEx);
        }

        return false;
    }


    /**
     * Pure translation by the driver; no tracer or decoration is involved even though a SQL string
     * is given.
     */
    @Override
    public String nativeSQL(String sql) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.nativeSQL(sql);
        } catch (SQLException sqlEx) {
            handle("nativeSQL", sqlEx);
        }

        return null;
    }


    /**
     * Uses the SQL text to key both the tracer and the decoration, then wraps the driver's
     * CallableStatement.
     */
    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapCallableStatement(decoration, backingObject.prepareCall(sql));
        } catch (SQLException sqlEx) {
            handle("prepareCall", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapCallableStatement(null, null);
    }

    
    /**
     * Same as the one-argument prepareCall; the result-set options go only to the driver.
     */
    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapCallableStatement(decoration, backingObject.prepareCall(sql, resultSetType, resultSetConcurrency));
        } catch (SQLException sqlEx) {
            handle("prepareCall", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapCallableStatement(null, null);
    }


    /**
     * Same as the other prepareCall overloads, adding holdability for the driver; only the SQL
     * text keys the tracer and the decoration.
     */
    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapCallableStatement(decoration, backingObject.prepareCall(sql, resultSetType, resultSetConcurrency, 
                                                                                    resultSetHoldability));
        } catch (SQLException sqlEx) {
            handle("prepareCall", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapCallableStatement(null, null);
    }


    /**
     * Typical statement path: guard, start the tracer on the SQL, get the decoration, prepare with
     * the driver, wrap, and stop the tracer in finally.
     */
    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }


    /**
     * Column names for generated keys go only to the driver; tracing and decoration depend on the
     * SQL alone.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql, columnNames));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }


    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql, autoGeneratedKeys));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }

    
    /**
     * Result-set type and concurrency are passed through unchanged; tracing and decoration depend
     * on the SQL alone.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql, resultSetType, resultSetConcurrency));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }


    /**
     * Four-argument form; as with the other prepareStatement overloads, every failure is reported
     * to handle under the name prepareStatement.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql, resultSetType, resultSetConcurrency, 
                                                                                        resultSetHoldability));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }


    /**
     * Column indexes for generated keys go only to the driver; tracing and decoration depend on
     * the SQL alone.
     */
    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        Tracer tracer = startTracer(sql);

        try {
            Object decoration = getDecoration(sql);
            return wrapPreparedStatement(decoration, backingObject.prepareStatement(sql, columnIndexes));
        } catch (SQLException sqlEx) {
            handle("prepareStatement", sqlEx);
        } finally {
            if (tracer != null) {
                tracer.stopAndLogTracer();
            }
        }

        // Only reached when handle() swallowed the exception
        return wrapPreparedStatement(null, null);
    }


    /**
     * The savepoint is handed to the driver as is, so it must be one the driver created, such as
     * those returned by setSavepoint here.
     */
    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.releaseSavepoint(savepoint);
        } catch (SQLException sqlEx) {
            handle("releaseSavepoint", sqlEx);
        }
    }


    /**
     * If handle absorbs a failed rollback, the caller sees normal completion with the transaction
     * state unknown.
     */
    @Override
    public void rollback() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.rollback();
        } catch (SQLException sqlEx) {
            handle("rollback", sqlEx);
        }
    }

    
    /**
     * Partial rollback to the given savepoint; failures are reported under the same name as the
     * full rollback.
     */
    @Override
    public void rollback(Savepoint savepoint) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.rollback(savepoint);
        } catch (SQLException sqlEx) {
            handle("rollback", sqlEx);
        }
    }


    /**
     * Setting autocommit through the driver; an absorbed failure leaves the previous mode in force
     * with no sign to the caller.
     */
    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setAutoCommit(autoCommit);
        } catch (SQLException sqlEx) {
            handle("setAutoCommit", sqlEx);
        }
    }


    /**
     * Passes the catalog name straight to the driver; an absorbed failure leaves the catalog
     * unchanged.
     */
    @Override
    public void setCatalog(String catalog) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setCatalog(catalog);
        } catch (SQLException sqlEx) {
            handle("setCatalog", sqlEx);
        }
    }


    /**
     * Connection only allows SQLClientInfoException here, so the closed case throws one with no
     * message instead of the CLOSED text.
     */
    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException {
        if (backingObject == null) {
            throw new SQLClientInfoException();
        }

        try {
            backingObject.setClientInfo(properties);
        } catch (SQLException sqlEx) {
            // handle may throw an ordinary SQLException, which this signature cannot declare, so
            // it is caught and converted.
            try {
                handle("setClientInfo", sqlEx);
            } catch (SQLException sqlTranslateEx) {
                // Wraps the exception from handle as the cause; the failed-properties map is null,
                // so callers cannot see which properties were rejected.
                throw new SQLClientInfoException(null, sqlTranslateEx);
            }
        }
    }


    /**
     * Single-property form with the same conversion of handle's exception into
     * SQLClientInfoException.
     */
    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException {
        if (backingObject == null) {
            throw new SQLClientInfoException();
        }

        try {
            backingObject.setClientInfo(name, value);
        } catch (SQLException sqlEx) {
            try {
                handle("setClientInfo", sqlEx);
            } catch (SQLException sqlTranslateEx) {
                throw new SQLClientInfoException(null, sqlTranslateEx);
            }
        }
    }


    /**
     * Passes the holdability value to the driver unchanged; the driver decides which values it
     * accepts.
     */
    @Override
    public void setHoldability(int holdability) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setHoldability(holdability);
        } catch (SQLException sqlEx) {
            handle("setHoldability", sqlEx);
        }
    }


    /**
     * Passes the read-only hint to the driver; an absorbed failure leaves the previous mode.
     */
    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setReadOnly(readOnly);
        } catch (SQLException sqlEx) {
            handle("setReadOnly", sqlEx);
        }
    }

    
    /**
     * Returns the driver's Savepoint, not a wrapper, so it can be passed back to rollback or
     * releaseSavepoint; null after an absorbed failure.
     */
    @Override
    public Savepoint setSavepoint() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.setSavepoint();
        } catch (SQLException sqlEx) {
            handle("setSavepoint", sqlEx);
        }

        return null;
    }

    
    /**
     * Named savepoint; the name goes to the driver unchanged, and null is returned after an
     * absorbed failure.
     */
    @Override
    public Savepoint setSavepoint(String name) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.setSavepoint(name);
        } catch (SQLException sqlEx) {
            handle("setSavepoint", sqlEx);
        }

        return null;
    }


    /**
     * The isolation level is passed through unchecked; the driver decides which Connection levels
     * it supports.
     */
    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setTransactionIsolation(level);
        } catch (SQLException sqlEx) {
            handle("setTransactionIsolation", sqlEx);
        }
    }

    
    /**
     * Installs the type map on the driver connection; an absorbed failure leaves the old map.
     */
    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setTypeMap(map);
        } catch (SQLException sqlEx) {
            handle("setTypeMap", sqlEx);
        }
    }

    /**
     * The executor is given to the driver, which runs the abort with it; the proxy keeps its
     * backingObject reference afterwards.
     */
    @Override
    public void abort(Executor executor) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.abort(executor);
        } catch (SQLException sqlEx) {
            handle("abort", sqlEx);
        }
    }

    /**
     * Returns the driver's timeout in milliseconds; 0, the fallback after an absorbed failure, is
     * also how JDBC reports no timeout.
     */
    @Override
    public int getNetworkTimeout() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getNetworkTimeout();
        } catch (SQLException sqlEx) {
            handle("getNetworkTimeout", sqlEx);
        }

        // Fallback reached only after handle returns normally.
        return 0;
    }

    /**
     * Executor and milliseconds go to the driver unchanged; the proxy neither checks the value
     * range nor keeps the timeout itself.
     */
    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setNetworkTimeout(executor, milliseconds);
        } catch (SQLException sqlEx) {
            handle("setNetworkTimeout", sqlEx);
        }
    }

    /**
     * Returns the driver's current schema name, or null after an absorbed failure.
     */
    @Override
    public String getSchema() throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            return backingObject.getSchema();
        } catch (SQLException sqlEx) {
            handle("getSchema", sqlEx);
        }

        return null;
    }

    /**
     * Last of the plain delegating setters; like the others, its outcome on a driver failure rests
     * wholly on handle.
     */
    @Override
    public void setSchema(String schema) throws SQLException {
        if (backingObject == null) {
            throw new SQLException(CLOSED);
        }

        try {
            backingObject.setSchema(schema);
        } catch (SQLException sqlEx) {
            handle("setSchema", sqlEx);
        }
    }
}

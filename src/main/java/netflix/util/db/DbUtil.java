package netflix.util.db;

import static java.sql.Types.DATE;
import static java.sql.Types.LONGVARCHAR;
import static java.sql.Types.TIMESTAMP;
import static java.sql.Types.VARCHAR;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import netflix.util.codegen.GenerateFiles;

import oracle.sql.CLOB;

/**
 * A set of convenience methods for the database framework.
 * 
 */
public class DbUtil {

    /**
     * Converts the given <var>Throwable</var> to a <var>SQLException</var>,
     * and sets the original throwable as cause.
     * 
     * @param t the throwable to convert to SQL.
     * @return The <var>t</var> instance converted to a <var>SQLException</var>.
     */
    public static SQLException convertToSqlException(Throwable t) {
        // Only the message is copied; the original stays reachable as the cause. A throwable with
        // a null message gives a SQLException with a null message.
        SQLException sqlEx = new SQLException(t.getMessage());
        sqlEx.initCause(t);
        return sqlEx;
    }

    /**
     * Converts the given <var>CLOB</var> into a string.
     * 
     * @param c the <var>CLOB</var> to convert.
     * @return A string representation of the clob content.
     * @throws IllegalArgumentException if the buffer size is <= 0.
     */
    public static String materializeCLOB(CLOB c, int bufferSize) throws SQLException, IOException {
        // A zero-length buffer would make read() return 0 at once and end with an empty string, so
        // it is rejected.
        if (bufferSize <= 0) {
            throw new IllegalArgumentException("Invalid buffer size: " + bufferSize);
        }
        StringBuffer sb = new StringBuffer();
        char[] buffer = new char[bufferSize];
        Reader reader = c.getCharacterStream();
        try {
            int len;
            while((len = reader.read(buffer)) > 0) sb.append(buffer, 0, len);
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Creates a temporary Oracle CLOB on the innermost wrapped connection,
     * filled with the content of the given reader.
     */
    public static CLOB createTemporaryCLOB(Connection connection, Reader data) throws IOException, SQLException {
        // Unwraps until the connection is not a Wrapper, unwraps to null, or unwraps to itself.
        // The last check stops an endless loop on a self-returning wrapper.
        for (Connection wrappee; (connection instanceof Wrapper) && (wrappee = ((Wrapper)connection).unwrap(Connection.class)) != null && wrappee != connection; connection = wrappee) ;
        CLOB clob = CLOB.createTemporary(connection, true, 12);
        // On a write failure the temporary CLOB is freed before rethrowing. On success it is
        // returned still temporary, and the caller owns it.
        if (clob != null) try {
            clob.open(CLOB.MODE_READWRITE);
            try {
                Writer w = clob.getCharacterOutputStream();
                try {
                    if (data != null) GenerateFiles.copyAll(data, w);
                    w.flush();
                } finally {
                    if (w != null) w.close();
                }
            } finally {
                // This ends the read-write open mode only; the lob stays a temporary lob.
                if (clob != null) clob.close();
            }
        } catch (IOException e) {
            if (clob != null) clob.freeTemporary();
            throw e;
        } catch (SQLException e) {
            if (clob != null) clob.freeTemporary();
            throw e;
        }
        return clob;
    }

    /**
     * The connection is always closed, even if the handler throws, so the handler must not keep
     * it.
     */
    public static void invoke(ConnectionHandler handler, Connection connection) throws Exception {
        try {
            handler.invoke(connection);
        } finally {
            connection.close();
        }
    }

	/**
	 * Returns an array of result values obtained from the
	 * available results of a <code>CallableStatement</code>.
	 *
	 * @param statement a <code>CallableStatement</code>
	 *        object that contains the results.
	 * @param sqlTypes <code>CallableStatement</code>'s <code>OutParameter</code> types definition.
	 *
	 * @return an array containing the result values as Java objects.
	 */
    public static Object[] getResults(CallableStatement statement, int[] sqlTypes) throws SQLException {
        // A null sqlTypes gives an empty array. Slot v reads out parameter v + 1, since JDBC
        // positions are 1-based: types of length 2 read parameters 1 and 2.
        Object[] values = new Object[sqlTypes == null ? 0 : sqlTypes.length];
        for (int v = 0; v < values.length; v++) {
            values[v] = getResult(statement, v + 1, sqlTypes[v]);
        }
        return values;
    }
 
	/**
	 * Returns the result at the given position from the
	 * available results of a <code>CallableStatement</code>.
	 *
	 * @param statement a <code>CallableStatement</code>
	 *        object that contains the results.
     * @param index index of the <code>OutParameter</code> in the statement,
     *                  1-based
     * @param sqlType sqlType of the <code>OutParameter</code> at the index
	 *
	 * @return the result value as a Java object.
	 */
	public static Object getResult(CallableStatement statement, int index, int sqlType) throws SQLException {
        switch (sqlType) {
            case VARCHAR:
	    	// Both string types are read with getString. Types not listed here fall back to the
	    	// driver's getObject mapping.
	    	case LONGVARCHAR: return statement.getString(index);
	    	case DATE: return statement.getDate(index);
	    	case TIMESTAMP: return statement.getTimestamp(index);
		    default: return statement.getObject(index);
	    }
	}

	/**
	 * Returns the string representation of the given <var>Object</var>. If the
	 * given object is a <var>Clob</var> or <var>Blob</var> then the contents of
	 * the object is read and converted into String.
	 * 
	 * @param o
	 *            the value to convert to string.
	 * @return a string representation of the object.
	 */
	public static String resultToString(Object o) throws IOException, SQLException {
		if (o == null) return null;
        if (o instanceof Clob) {
            Clob clob = (Clob) o;
            // Clob positions are 1-based. The cast to int limits this to Clobs of at most
            // Integer.MAX_VALUE characters.
            return clob.getSubString(1, (int) clob.length());
        } else if (o instanceof Blob) {
            InputStream bytes = ((Blob) o).getBinaryStream();
            try {
                // Bytes are decoded with the platform default charset.
                Reader chars = new InputStreamReader(bytes);
                StringWriter result = new StringWriter();
                GenerateFiles.copyAll(chars, result);
                return result.toString();
            } finally {
                bytes.close();
            }
        } else
            return o.toString();
    }

    /**
     * Sets the list of parameter values for the given objects into the given
     * statement's corresponding positions. The DB parameter type information is
     * inferred from the classes of the parameter objects. Parameter values in
     * the list are used from index 0 through the size of list.
     * 
     * @param objects the list of parameters' value as object.
     * @param statement the statement specifying the positions of the parameters.
     * @throws SQLException if a database error occurs.
     */
    public static void setParameters(PreparedStatement statement, List objects) throws SQLException {
        // A null list binds nothing. Element i goes to position i + 1, so [a, b] binds ?1=a and
        // ?2=b.
        if (objects == null) return;
        for(int index = 0; index < objects.size(); index++) {
            setParameter(statement, index + 1, objects.get(index));
        }
    }

    /**
     * Sets an array of parameter values for the given objects into the given
     * statement's corresponding positions. The DB parameter type information is
     * inferred from the classes of the parameter objects.
     * 
     * @param objects the list of parameters' value as object.
     * @param statement the statement specifying the positions of the parameters.
     * @throws SQLException if a database error occurs.
     */
    public static void setParameters(PreparedStatement statement, Object[] objects) throws SQLException {
        if (objects == null) return;
        for(int index = 0; index < objects.length; index++) {
            setParameter(statement, index + 1, objects[index]);
        }
    }

    /**
     * Sets the parameter value for the given object into the given
     * statement's corresponding position. The DB parameter type information is
     * inferred from the class of the parameter object.
     * 
     * @param parameter the parameter's value as object.
     * @param statement the statement specifying the position of the parameter.
     * @throws SQLException if a database error occurs.
     */
    public static void setParameter(PreparedStatement statement, int index, Object parameter) throws SQLException {
        // 0 is java.sql.Types.NULL. It marks "no explicit type", and for a bare null it is the
        // type passed to setNull.
        int type = 0;
        if (parameter != null && parameter instanceof SpecificSqlValue) {
            type = ((SpecificSqlValue) parameter).type;
            parameter = ((SpecificSqlValue) parameter).data;
        }
        if (parameter == null) {
            statement.setNull(index, type);
            return;
        }
        // Any java.util.Date, including java.sql.Date and a SpecificSqlValue's data, is bound as
        // TIMESTAMP, overriding a type given by SpecificSqlValue.
        if (Date.class.isAssignableFrom(parameter.getClass())) {
            type = TIMESTAMP;
            if (!Timestamp.class.isAssignableFrom(parameter.getClass()))
                parameter = new Timestamp(((Date) parameter).getTime());
        }
        switch (type) {
            case TIMESTAMP:
                Calendar localCalendar = Calendar.getInstance();
                // The default-time-zone calendar tells the driver how to interpret the timestamp.
                statement.setTimestamp(index, (Timestamp) parameter, localCalendar);
                break;
	    	default:
                // With no explicit type, the driver chooses the SQL type from the Java class.
                if (type == 0)
                    statement.setObject(index, parameter);
                else
                    statement.setObject(index, parameter, type);
	    }
    }
    
	/**
	 * Converts an id refering to a constant in Db to its value.<br/>
	 * If the given string can be parsed as a number then the number is returned,
     * otherwise a text to id conversion happens where it's expected that the
     * given param's value is the field name of an integer constant in the Db
     * class.
     * 
	 * @return the numerical value of the constant.
	 * @exception Exception
	 *                if the numerical value of the constant could not be
	 *                determined.
	 */
    public static Integer toDbId(String id) throws IllegalAccessException, NoSuchFieldException {
        try {
            // decode accepts signs and hex or octal prefixes: "0x1F" gives 31 and "010" gives 8.
            // Any other text is looked up as a public static field of Db, which must hold an int
            // or Integer.
            return Integer.decode(id);
        } catch (NumberFormatException e) {
            return (Integer) Db.class.getField(id).get(null);
        }
    }

    /**
     * Strips wrapping exceptions whose message only repeats their cause, stopping at
     * the first exception that is not a wrapper or is a SQLException with a SQL state.
     */
    public static Throwable unwrap(Throwable t) {
        // Walks down the cause chain. ExecutionException, RuntimeException,
        // InvocationTargetException and SQLExceptions without a SQL state are dropped only when
        // their message is null or equals the cause's message or toString().
        while (true) {
            String m = t.getMessage();
            if (!(t instanceof ExecutionException)
             && !(t instanceof RuntimeException)
             && !(t instanceof InvocationTargetException)) {
                if (!(t instanceof SQLException)) return t;
                if (((SQLException) t).getSQLState() != null) return t;
            }
            Throwable cause = t.getCause();
            // The cause == t check stops an endless loop on a self-referencing cause.
            if (cause == null || cause == t
                    || m != null && !m.equals(cause.getMessage()) && !m.equals(cause.toString()))
                return t;
            t = cause;
        }
    }
}

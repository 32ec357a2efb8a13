package netflix.util.db.proxy;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import netflix.util.db.Wrapper;

/**
 * Generic wrapper for a {@code ResultSet} backing object that allows us to trap calls.
 */
public abstract class ProxyResultSet extends BaseProxyResultSet implements ResultSet, Wrapper{

	/**
	 * A String-typed null used as the fallback for String getters after a handled failure. Callers
	 * see the same null a SQL NULL column gives.
	 */
	protected static final String NULL_VALUE = null;
	/**
	 * The one result set every method forwards to. When it is null, every method throws
	 * SQLException with CLOSED, close and isClosed included. Only SQLException from the backing
	 * object is caught; runtime exceptions pass through unchanged.
	 */
	protected ResultSet backingObject;

	/**
	 * Message of the SQLException every method throws when backingObject is null.
	 */
	protected static final String CLOSED = "ResultSet is closed";

	/**
	 * create proxied result set
	 * 
	 * @param resultSet
	 *            the base result set that gets proxied
	 */
	protected ProxyResultSet(ResultSet resultSet) {
		// The argument is not checked for null. A null result set makes the proxy behave as closed
		// from the first call.
		super();
		// The proxy keeps this exact reference and never copies or replaces it.
		this.backingObject = resultSet;
	}

	/**
	 * Moves the cursor to the given row number
	 * 
	 * @return true if the cursor is on a row
	 * 
	 * @exception SQLException
	 *                if a database access error occurs
	 */
	public boolean absolute(int row) throws SQLException {
		if (backingObject != null) {
			try {
				// JDBC row numbers: positive counts from the start and negative from the end. For
				// example, absolute(1) is the first row, absolute(-1) the last, and absolute(0)
				// sits before the first row.
				return backingObject.absolute(row);
			} catch (SQLException se) {
				// Every method follows this pattern: the SQLException goes to handle under the
				// method's name. If handle returns instead of throwing, control falls through to
				// the fallback value after the if/else, here false.
				handle("absolute", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false means not on a row, so callers do not read columns after a handled failure.
		return false;
	}

	/**
	 * Moves the cursor to the end of this <code>ResultSet</code> object, just
	 * after the last row. This method has no effect if the result set contains
	 * no rows.
	 * 
	 * @exception SQLException
	 *                if a database access error occurs or the result set type
	 *                is <code>TYPE_FORWARD_ONLY</code>
	 */
	public void afterLast() throws SQLException {
		if (backingObject != null) {
			try {
				// Refused on TYPE_FORWARD_ONLY result sets. A handled failure leaves the cursor
				// unmoved.
				backingObject.afterLast();
			} catch (SQLException se) {
				handle("afterLast", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Moves the cursor to the front of this <code>ResultSet</code> object, just
	 * before the first row. This method has no effect if the result set
	 * contains no rows.
	 * 
	 * @exception SQLException
	 *                if a database access error occurs or the result set type
	 *                is <code>TYPE_FORWARD_ONLY</code>
	 */
	public void beforeFirst() throws SQLException {
		if (backingObject != null) {
			try {
				// Refused on TYPE_FORWARD_ONLY result sets. A handled failure leaves the cursor
				// unmoved.
				backingObject.beforeFirst();
			} catch (SQLException se) {
				handle("beforeFirst", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#cancelRowUpdates()
	 */
	public void cancelRowUpdates() throws SQLException {
		if (backingObject != null) {
			try {
				// Drops pending updateXxx values on the current row. JDBC refuses it on the insert
				// row.
				backingObject.cancelRowUpdates();
			} catch (SQLException se) {
				handle("cancelRowUpdates", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @exception SQLException
	 *                if a database access error occurs
	 * @link java.sql.ResultSet#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {
		if (backingObject != null) {
			try {
				// Clears only the backing object's warning chain.
				backingObject.clearWarnings();
			} catch (SQLException se) {
				handle("clearWarnings", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @exception SQLException
	 *                if a database access error occurs
	 * @link java.sql.ResultSet#close()
	 */
	public void close() throws SQLException {
		// Closing the proxy closes the backing result set, so whoever holds this wrapper owns the
		// backing object's lifetime.
		if (backingObject != null) {
			try {
				// backingObject is not cleared afterwards, so a second close forwards again
				// instead of throwing CLOSED. What a repeated close does is left to the backing
				// object, and JDBC defines it as a no-op.
				backingObject.close();
			} catch (SQLException se) {
				handle("close", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#deleteRow()
	 */
	public void deleteRow() throws SQLException {
		if (backingObject != null) {
			try {
				// Deletes the current row in the backing result set and the database. It cannot be
				// called on the insert row.
				backingObject.deleteRow();
			} catch (SQLException se) {
				handle("deleteRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @exception SQLException
	 *                if the <code>ResultSet</code> object is closed or if the
	 *                given <code>columnLabel</code> is not the label of a
	 *                column in this <code>ResultSet</code> object
	 * @link java.sql.ResultSet#findColumn(String)
	 */
	public int findColumn(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.findColumn(columnLabel);
			} catch (SQLException se) {
				handle("findColumn", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// JDBC columns start at 1, so a 0 from a handled failure names no column. Passing it to an
		// index getter fails in the backing object.
		return 0;
	}

	/**
	 * @exception SQLException
	 *                if a database access error occurs
	 * @link java.sql.ResultSet#first()
	 */
	public boolean first() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.first();
			} catch (SQLException se) {
				handle("first", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false reads as an empty result set.
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#getArray(String)
	 */
	public Array getArray(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Array is the backing object's own and is not wrapped.
				return backingObject.getArray(columnLabel);
			} catch (SQLException se) {
				handle("getArray", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * gets array at column specified by index
	 * 
	 * @see java.sql.ResultSet#getArray(int)
	 */
	public Array getArray(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getArray(columnIndex);
			} catch (SQLException se) {
				handle("getArray", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @see java.sql.ResultSet#getAsciiStream(String)
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The stream is the backing object's own. Failures while reading it are not routed
				// through handle.
				return backingObject.getAsciiStream(columnLabel);
			} catch (SQLException se) {
				handle("getAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, the same as for a SQL NULL column.
		return null;
	}

	/**
	 * gets ascii stream at column indicated by index.
	 * 
	 * @see java.sql.ResultSet#getAsciiStream(int)
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getAsciiStream(columnIndex);
			} catch (SQLException se) {
				handle("getAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBigDecimal(String)
	 */
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		// Both getBigDecimal overloads report to handle under the same name, so handle cannot tell
		// label from index access.
		if (backingObject != null) {
			try {
				return backingObject.getBigDecimal(columnLabel);
			} catch (SQLException se) {
				handle("getBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, the same as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @param scale
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBigDecimal(String, int) Deprecated
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale)
			throws SQLException {
		if (backingObject != null) {
			try {
				// The scale is passed through unchanged, and this overload is deprecated in JDBC.
				// For example, with scale 2 a stored 3.14159 would come back as 3.14, subject to
				// the driver's rounding.
				return backingObject.getBigDecimal(columnLabel, scale);
			} catch (SQLException se) {
				handle("getBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBigDecimal(int)
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBigDecimal(columnIndex);
			} catch (SQLException se) {
				handle("getBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @param scale
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBigDecimal(int, int) Deprecated
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBigDecimal(columnIndex, scale);
			} catch (SQLException se) {
				handle("getBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBinaryStream(String)
	 */
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The stream is the backing object's own. JDBC lets the driver close it on the
				// next getter call or cursor move, so read it first.
				return backingObject.getBinaryStream(columnLabel);
			} catch (SQLException se) {
				handle("getBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBinaryStream(int)
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBinaryStream(columnIndex);
			} catch (SQLException se) {
				handle("getBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBlob(String)
	 */
	public Blob getBlob(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Blob is the backing object's own. Calls on it do not go through handle.
				return backingObject.getBlob(columnLabel);
			} catch (SQLException se) {
				handle("getBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBlob(int)
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBlob(columnIndex);
			} catch (SQLException se) {
				handle("getBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBoolean(String)
	 */
	public boolean getBoolean(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBoolean(columnLabel);
			} catch (SQLException se) {
				handle("getBoolean", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false is indistinguishable from a stored false or a SQL NULL, and only wasNull tells
		// them apart.
		return false;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBoolean(int)
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBoolean(columnIndex);
			} catch (SQLException se) {
				handle("getBoolean", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return false;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getByte(String)
	 */
	public byte getByte(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getByte(columnLabel);
			} catch (SQLException se) {
				handle("getByte", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0 is what JDBC also returns for SQL NULL, so wasNull is needed to tell them apart.
		return 0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getByte(int)
	 */
	public byte getByte(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getByte(columnIndex);
			} catch (SQLException se) {
				handle("getByte", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBytes(String)
	 */
	public byte[] getBytes(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The array is the backing object's own. Whether it is shared or copied is up to
				// the backing object.
				return backingObject.getBytes(columnLabel);
			} catch (SQLException se) {
				handle("getBytes", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column. An empty array is never used as the fallback.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getBytes(int)
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getBytes(columnIndex);
			} catch (SQLException se) {
				handle("getBytes", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getCharacterStream(String)
	 */
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Reader is the backing object's own. Failures while reading it are not routed
				// through handle.
				return backingObject.getCharacterStream(columnLabel);
			} catch (SQLException se) {
				handle("getCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getCharacterStream(int)
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getCharacterStream(columnIndex);
			} catch (SQLException se) {
				handle("getCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getClob(String)
	 */
	public Clob getClob(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Clob is the backing object's own and is not wrapped.
				return backingObject.getClob(columnLabel);
			} catch (SQLException se) {
				handle("getClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getClob(int)
	 */
	public Clob getClob(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getClob(columnIndex);
			} catch (SQLException se) {
				handle("getClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @return the result set's concurrency; CONCUR_READ_ONLY if the error
	 *         was handled
	 * @link java.sql.ResultSet#getConcurrency()
	 */
	public int getConcurrency() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getConcurrency();
			} catch (SQLException se) {
				handle("getConcurrency", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// CONCUR_READ_ONLY tells callers not to attempt updates after a handled failure.
		return CONCUR_READ_ONLY;
	}

	/**
	 * Do not use this method.
	 * 
	 * @return
	 * @throws SQLException
	 *             if a database access error occurs or this method is called on
	 *             a closed result set
	 * @link java.sql.ResultSet#getCursorName()
	 */
	public String getCursorName() throws SQLException {
		if (backingObject != null) {
			try {
				// Cursor names are driver-dependent. The fallback below is a null String.
				return backingObject.getCursorName();
			} catch (SQLException se) {
				handle("getCursorName", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback is NULL_VALUE, which is null.
		return NULL_VALUE;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDate(String)
	 */
	public Date getDate(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getDate(columnLabel);
			} catch (SQLException se) {
				handle("getDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDate(String, Calendar)
	 */
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		if (backingObject != null) {
			try {
				// The Calendar is passed through unchanged. The backing object uses it to build
				// the date when the database stores no time zone.
				return backingObject.getDate(columnLabel, cal);
			} catch (SQLException se) {
				handle("getDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDate(int)
	 */
	public Date getDate(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getDate(columnIndex);
			} catch (SQLException se) {
				handle("getDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDate(int, Calendar)
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getDate(columnIndex, cal);
			} catch (SQLException se) {
				handle("getDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDouble(String)
	 */
	public double getDouble(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getDouble(columnLabel);
			} catch (SQLException se) {
				handle("getDouble", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0.0 doubles as the JDBC value for SQL NULL.
		return 0.0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getDouble(int)
	 */
	public double getDouble(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getDouble(columnIndex);
			} catch (SQLException se) {
				handle("getDouble", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0.0;
	}

	/**
	 * Do not use this method.
	 * 
	 * @return
	 * @throws SQLException
	 *             a database access error occurs or this method is called on a
	 *             closed result set
	 * @link java.sql.ResultSet#getFetchDirection()
	 */
	public int getFetchDirection() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getFetchDirection();
			} catch (SQLException se) {
				handle("getFetchDirection", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// FETCH_UNKNOWN is one of the three JDBC direction constants, so the fallback is still a
		// legal value for setFetchDirection.
		return FETCH_UNKNOWN;
	}

	/**
	 * Do not use this method.
	 * 
	 * @return
	 * @throws SQLException
	 *             a database access error occurs or this method is called on a
	 *             closed result set
	 * @link java.sql.ResultSet#getFetchSize()
	 */
	public int getFetchSize() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getFetchSize();
			} catch (SQLException se) {
				handle("getFetchSize", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 1 is a legal fetch-size hint, unlike a negative value, so it can be passed back to
		// setFetchSize without error.
		return 1;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getFloat(String)
	 */
	public float getFloat(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getFloat(columnLabel);
			} catch (SQLException se) {
				handle("getFloat", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The int literal 0 widens to 0.0f, the same as JDBC's value for SQL NULL.
		return 0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getFloat(int)
	 */
	public float getFloat(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getFloat(columnIndex);
			} catch (SQLException se) {
				handle("getFloat", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0;
	}

	/**
	 * @return the result set's holdability; CLOSE_CURSORS_AT_COMMIT if the
	 *         error was handled
	 * @link java.sql.ResultSet#getHoldability()
	 */
	public int getHoldability() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getHoldability();
			} catch (SQLException se) {
				handle("getHoldability", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback CLOSE_CURSORS_AT_COMMIT means callers should expect the cursor to end at
		// commit.
		return CLOSE_CURSORS_AT_COMMIT;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getInt(String)
	 */
	public int getInt(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getInt(columnLabel);
			} catch (SQLException se) {
				handle("getInt", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0 doubles as the JDBC value for SQL NULL, so it cannot signal failure on its own.
		return 0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getInt(int)
	 */
	public int getInt(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getInt(columnIndex);
			} catch (SQLException se) {
				handle("getInt", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getLong(String)
	 */
	public long getLong(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getLong(columnLabel);
			} catch (SQLException se) {
				handle("getLong", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0 doubles as the JDBC value for SQL NULL.
		return 0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getLong(int)
	 */
	public long getLong(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getLong(columnIndex);
			} catch (SQLException se) {
				handle("getLong", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0;
	}

	/**
	 * @return
	 * @throws SQLException
	 *             if a database access error occurs or this method is called on
	 *             a closed result set
	 * @link java.sql.ResultSet#getMetaData()
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		if (backingObject != null) {
			try {
				// The metadata object is the backing object's own. Failures on it are not routed
				// through handle.
				return backingObject.getMetaData();
			} catch (SQLException se) {
				handle("getMetaData", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Callers must null-check before reading column counts or names.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNCharacterStream(String)
	 */
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Reader is the backing object's own and is not wrapped.
				return backingObject.getNCharacterStream(columnLabel);
			} catch (SQLException se) {
				handle("getNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNCharacterStream(int)
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getNCharacterStream(columnIndex);
			} catch (SQLException se) {
				handle("getNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNClob(String)
	 */
	public NClob getNClob(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The NClob is the backing object's own and is not wrapped.
				return backingObject.getNClob(columnLabel);
			} catch (SQLException se) {
				handle("getNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNClob(int)
	 */
	public NClob getNClob(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getNClob(columnIndex);
			} catch (SQLException se) {
				handle("getNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNString(String)
	 */
	public String getNString(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// NString getters fall back to NULL_VALUE, the same null a SQL NULL column gives.
				return backingObject.getNString(columnLabel);
			} catch (SQLException se) {
				handle("getNString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback is NULL_VALUE, a null String.
		return NULL_VALUE;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getNString(int)
	 */
	public String getNString(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getNString(columnIndex);
			} catch (SQLException se) {
				handle("getNString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return NULL_VALUE;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getObject(String)
	 */
	public Object getObject(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// Every getObject overload, including the typed ones, reports to handle under the
				// same name.
				return backingObject.getObject(columnLabel);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @param map
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getObject(String, Map)
	 */
	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws SQLException {
		if (backingObject != null) {
			try {
				// The type map is passed through unchanged, and a null map is left to the backing
				// object.
				return backingObject.getObject(columnLabel, map);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a map.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getObject(int)
	 */
	public Object getObject(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getObject(columnIndex);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @param map
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getObject(int, Map)
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getObject(columnIndex, map);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a map.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getRef(String)
	 */
	public Ref getRef(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The Ref is returned unwrapped.
				return backingObject.getRef(columnLabel);
			} catch (SQLException se) {
				handle("getRef", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getRef(int)
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getRef(columnIndex);
			} catch (SQLException se) {
				handle("getRef", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @return the current row number; 0 if there is no current row
	 * @throws SQLException
	 *             if a database access error occurs or this method is called on
	 *             a closed result set
	 * @link java.sql.ResultSet#getRow()
	 */
	public int getRow() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getRow();
			} catch (SQLException se) {
				handle("getRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0 matches JDBC's own meaning of "no current row".
		return 0;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getRowId(String)
	 */
	public RowId getRowId(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The RowId is returned unwrapped.
				return backingObject.getRowId(columnLabel);
			} catch (SQLException se) {
				handle("getRowId", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getRowId(int)
	 */
	public RowId getRowId(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getRowId(columnIndex);
			} catch (SQLException se) {
				handle("getRowId", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getSQLXML(String)
	 */
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The SQLXML object is the backing object's own and is not wrapped.
				return backingObject.getSQLXML(columnLabel);
			} catch (SQLException se) {
				handle("getSQLXML", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getSQLXML(int)
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getSQLXML(columnIndex);
			} catch (SQLException se) {
				handle("getSQLXML", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getShort(String)
	 */
	public short getShort(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getShort(columnLabel);
			} catch (SQLException se) {
				handle("getShort", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// 0 doubles as the JDBC value for SQL NULL.
		return 0;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getShort(int)
	 */
	public short getShort(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getShort(columnIndex);
			} catch (SQLException se) {
				handle("getShort", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return 0;
	}

	/**
	 * @return
	 * @throws SQLException
	 *             - if this method is called on a closed result set
	 * @link java.sql.ResultSet#getStatement()
	 */
	public Statement getStatement() throws SQLException {

		if (backingObject != null) {
			try {
				// The statement is returned as the backing object gives it, not wrapped, so calls
				// on it do not pass through this proxy.
				return backingObject.getStatement();
			} catch (SQLException se) {
				handle("getStatement", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// A null statement is what JDBC returns for result sets not produced by a Statement, so
		// callers must already allow for it.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getString(String)
	 */
	public String getString(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// The String getters fall back to NULL_VALUE, not an empty string, so callers'
				// null checks still apply.
				return backingObject.getString(columnLabel);
			} catch (SQLException se) {
				handle("getString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback is NULL_VALUE, a null String.
		return NULL_VALUE;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getString(int)
	 */
	public String getString(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getString(columnIndex);
			} catch (SQLException se) {
				handle("getString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return NULL_VALUE;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTime(String)
	 */
	public Time getTime(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTime(columnLabel);
			} catch (SQLException se) {
				handle("getTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTime(String, Calendar)
	 */
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		if (backingObject != null) {
			try {
				// The Calendar is passed through unchanged.
				return backingObject.getTime(columnLabel, cal);
			} catch (SQLException se) {
				handle("getTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTime(int)
	 */
	public Time getTime(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTime(columnIndex);
			} catch (SQLException se) {
				handle("getTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTime(int, Calendar)
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTime(columnIndex, cal);
			} catch (SQLException se) {
				handle("getTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTimestamp(String)
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTimestamp(columnLabel);
			} catch (SQLException se) {
				handle("getTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             - if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTimestamp(String, Calendar)
	 */
	public Timestamp getTimestamp(String columnLabel, Calendar cal)
			throws SQLException {
		if (backingObject != null) {
			try {
				// The Calendar is passed through unchanged.
				return backingObject.getTimestamp(columnLabel, cal);
			} catch (SQLException se) {
				handle("getTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTimestamp(int)
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTimestamp(columnIndex);
			} catch (SQLException se) {
				handle("getTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2
	 * @param cal
	 * @return
	 * @throws SQLException
	 *             - if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getTimestamp(int, Calendar)
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal)
			throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getTimestamp(columnIndex, cal);
			} catch (SQLException se) {
				handle("getTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the overload without a Calendar.
		return null;
	}

	/**
	 * @return
	 * @throws SQLException
	 *             - if a database access error occurs or this method is called
	 *             on a closed result set
	 * @link java.sql.ResultSet#getType()
	 */
	public int getType() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getType();
			} catch (SQLException se) {
				handle("getType", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// TYPE_FORWARD_ONLY as a fallback tells callers not to scroll. afterLast, beforeFirst,
		// first, last, previous, absolute and relative are all refused on that type under JDBC.
		return TYPE_FORWARD_ONLY;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getURL(String)
	 */
	public URL getURL(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// JDBC has the backing object fail if the value is not a well-formed URL, and that
				// failure goes to handle.
				return backingObject.getURL(columnLabel);
			} catch (SQLException se) {
				handle("getURL", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @link java.sql.ResultSet#getURL(int)
	 */
	public URL getURL(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getURL(columnIndex);
			} catch (SQLException se) {
				handle("getURL", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @param columnLabel
	 *            the label for the column specified with the SQL AS clause. If
	 *            the SQL AS clause was not specified, then the label is the
	 *            name of the column
	 * @return
	 * @throws SQLException
	 *             if the columnLabel is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @deprecated getUnicodeStream(String)
	 * @link java.sql.ResultSet#getUnicodeStream(String)
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// This getter is deprecated in JDBC. The stream is returned unwrapped.
				return backingObject.getUnicodeStream(columnLabel);
			} catch (SQLException se) {
				handle("getUnicodeStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null, as for a SQL NULL column.
		return null;
	}

	/**
	 * @param columnIndex
	 *            the first column is 1, the second is 2, ...
	 * @return
	 * @throws SQLException
	 *             if the columnIndex is not valid; if a database access error
	 *             occurs or this method is called on a closed result set
	 * @deprecated getUnicodeStream(int)
	 * @link java.sql.ResultSet#getUnicodeStream(int)
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.getUnicodeStream(columnIndex);
			} catch (SQLException se) {
				handle("getUnicodeStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Same fallback as the label overload.
		return null;
	}

	/**
	 * @link java.sql.ResultSet#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		if (backingObject != null) {
			try {
				// Only warnings on the backing object are seen. Nothing in this class adds its
				// own.
				return backingObject.getWarnings();
			} catch (SQLException se) {
				handle("getWarnings", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null is indistinguishable from "no warnings" in JDBC.
		return null;
	}

	/**
	 * @link java.sql.ResultSet#insertRow()
	 */
	public void insertRow() throws SQLException {
		if (backingObject != null) {
			try {
				// Must follow moveToInsertRow and the updateXxx calls that fill the insert row.
				// Otherwise the backing object rejects it.
				backingObject.insertRow();
			} catch (SQLException se) {
				handle("insertRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @link java.sql.ResultSet#isAfterLast()
	 */
	public boolean isAfterLast() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.isAfterLast();
			} catch (SQLException se) {
				handle("isAfterLast", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// A handled failure answers false, as for an empty result set.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#isBeforeFirst()
	 */
	public boolean isBeforeFirst() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.isBeforeFirst();
			} catch (SQLException se) {
				handle("isBeforeFirst", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false here also equals JDBC's answer for an empty result set.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#isClosed()
	 */
	public boolean isClosed() throws SQLException {
		// With no backing object this throws rather than returning true, so isClosed cannot be
		// used to probe a null-backed proxy.
		if (backingObject != null) {
			try {
				return backingObject.isClosed();
			} catch (SQLException se) {
				handle("isClosed", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// If a failure is handled, the proxy reports itself open. Callers that skip cleanup when
		// isClosed is true will still try to close.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#isFirst()
	 */
	public boolean isFirst() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.isFirst();
			} catch (SQLException se) {
				handle("isFirst", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback false means not on the first row.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#isLast()
	 */
	public boolean isLast() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.isLast();
			} catch (SQLException se) {
				handle("isLast", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback false means not on the last row.
		return false;
	}

	/**
	 * @link java.sql.Wrapper#isWrapperFor(Class)
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		if (backingObject != null) {
			try {
				// Asks only the backing object. The interfaces this proxy implements itself are
				// never checked here.
				return backingObject.isWrapperFor(iface);
			} catch (SQLException se) {
				handle("isWrapperFor", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// A handled failure answers false, so callers fall back as if nothing could be unwrapped.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#last()
	 */
	public boolean last() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.last();
			} catch (SQLException se) {
				handle("last", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false reads as an empty result set.
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#moveToCurrentRow()
	 */
	public void moveToCurrentRow() throws SQLException {
		if (backingObject != null) {
			try {
				// Pairs with moveToInsertRow. It is ignored by JDBC unless the cursor is on the
				// insert row.
				backingObject.moveToCurrentRow();
			} catch (SQLException se) {
				handle("moveToCurrentRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Moves the backing cursor to the insert row. Until moveToCurrentRow is called, getters read
	 * the insert buffer, not a fetched row.
	 */
	public void moveToInsertRow() throws SQLException {
		if (backingObject != null) {
			try {
				// A handled failure leaves the cursor where it was, so later updateXxx calls
				// target the current row, not the insert buffer.
				backingObject.moveToInsertRow();
			} catch (SQLException se) {
				handle("moveToInsertRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @link java.sql.ResultSet#next()
	 */
	public boolean next() throws SQLException {
		if (backingObject != null) {
			try {
				// next is the usual loop driver. The fallback false below ends a while (rs.next())
				// loop quietly after a handled failure instead of leaving it running.
				return backingObject.next();
			} catch (SQLException se) {
				handle("next", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// Ends iteration as if the last row had been passed.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#previous()
	 */
	public boolean previous() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.previous();
			} catch (SQLException se) {
				handle("previous", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false reads as already before the first row.
		return false;
	}

	/**
	 * @link java.sql.ResultSet#refreshRow()
	 */
	public void refreshRow() throws SQLException {
		if (backingObject != null) {
			try {
				// Re-reads the current row from the database, discarding any updateXxx values not
				// yet written by updateRow.
				backingObject.refreshRow();
			} catch (SQLException se) {
				handle("refreshRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @param rows
	 * @link java.sql.ResultSet#relative(int)
	 */
	public boolean relative(int rows) throws SQLException {
		if (backingObject != null) {
			try {
				// The offset is relative to the current row. For example, relative(-2) from row 5
				// lands on row 3, and relative(0) stays put.
				return backingObject.relative(rows);
			} catch (SQLException se) {
				handle("relative", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// false means not on a row, as if the move had gone past either end.
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#rowDeleted()
	 */
	public boolean rowDeleted() throws SQLException {
		if (backingObject != null) {
			try {
				// What counts as a deleted row depends on the driver. A handled failure answers
				// false.
				return backingObject.rowDeleted();
			} catch (SQLException se) {
				handle("rowDeleted", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#rowInserted()
	 */
	public boolean rowInserted() throws SQLException {
		if (backingObject != null) {
			try {
				// A handled failure reports the row as not inserted.
				return backingObject.rowInserted();
			} catch (SQLException se) {
				handle("rowInserted", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#rowUpdated()
	 */
	public boolean rowUpdated() throws SQLException {
		if (backingObject != null) {
			try {
				// A handled failure reports the row as not updated.
				return backingObject.rowUpdated();
			} catch (SQLException se) {
				handle("rowUpdated", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		return false;
	}

	/**
	 * Do not use this method.
	 * 
	 * @param direction
	 * @link java.sql.ResultSet#setFetchDirection(int)
	 */
	public void setFetchDirection(int direction) throws SQLException {
		if (backingObject != null) {
			try {
				// The value must be FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN. Other values
				// are rejected by the backing object.
				backingObject.setFetchDirection(direction);
			} catch (SQLException se) {
				handle("setFetchDirection", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @param rows
	 * @link java.sql.ResultSet#setFetchSize(int)
	 */
	public void setFetchSize(int rows) throws SQLException {
		if (backingObject != null) {
			try {
				// Only a hint. A negative count is rejected by the backing object, and 0 lets the
				// driver choose.
				backingObject.setFetchSize(rows);
			} catch (SQLException se) {
				handle("setFetchSize", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.Wrapper#unwrap(Class)
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (backingObject != null) {
			try {
				// The result comes straight from the backing object and is not wrapped, so calls
				// on it bypass this proxy and never reach handle.
				return backingObject.unwrap(iface);
			} catch (SQLException se) {
				handle("unwrap", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// A handled failure yields null, not the ClassCastException-style failure callers of
		// unwrap may expect.
		return null;
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateArray(String, Array)
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException {
		if (backingObject != null) {
			try {
				// Every update method only stages a value. Nothing reaches the database until
				// updateRow or insertRow.
				backingObject.updateArray(columnLabel, x);
			} catch (SQLException se) {
				handle("updateArray", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateArray(int, Array)
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateArray(columnIndex, x);
			} catch (SQLException se) {
				handle("updateArray", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(String, InputStream)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		if (backingObject != null) {
			try {
				// Overloads without a length read the stream to its end.
				backingObject.updateAsciiStream(columnLabel, x);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(String, InputStream, int)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x,
			int length) throws SQLException {
		if (backingObject != null) {
			try {
				// The int and long length overloads both forward the length unchanged.
				backingObject.updateAsciiStream(columnLabel, x, length);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(String, InputStream, long)
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateAsciiStream(columnLabel, x, length);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(int, InputStream)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateAsciiStream(columnIndex, x);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(int, InputStream, int)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateAsciiStream(columnIndex, x, length);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateAsciiStream(int, InputStream, long)
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateAsciiStream(columnIndex, x, length);
			} catch (SQLException se) {
				handle("updateAsciiStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBigDecimal(String, BigDecimal)
	 */
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBigDecimal(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBigDecimal(int, BigDecimal)
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBigDecimal(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBigDecimal", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(String, InputStream)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(String, InputStream, int)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x,
			int length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnLabel, x, length);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(String, InputStream, long)
	 */
	public void updateBinaryStream(String columnLabel, InputStream x,
			long length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnLabel, x, length);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(int, InputStream)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(int, InputStream, int)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, int length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnIndex, x, length);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBinaryStream(int, InputStream, long)
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBinaryStream(columnIndex, x, length);
			} catch (SQLException se) {
				handle("updateBinaryStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(String, Blob)
	 */
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		if (backingObject != null) {
			try {
				// A handled failure in any void method leaves the call a silent no-op for the
				// caller.
				backingObject.updateBlob(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(String, InputStream)
	 */
	public void updateBlob(String columnLabel, InputStream x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBlob(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(String, InputStream, long)
	 */
	public void updateBlob(String columnLabel, InputStream x, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBlob(columnLabel, x, length);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(int, Blob)
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBlob(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(int, InputStream)
	 */
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBlob(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBlob(int, InputStream, long)
	 */
	public void updateBlob(int columnIndex, InputStream x, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBlob(columnIndex, x, length);
			} catch (SQLException se) {
				handle("updateBlob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBoolean(String, boolean)
	 */
	public void updateBoolean(String columnLabel, boolean x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBoolean(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBoolean", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBoolean(int, boolean)
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBoolean(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBoolean", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateByte(String, byte)
	 */
	public void updateByte(String columnLabel, byte x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateByte(columnLabel, x);
			} catch (SQLException se) {
				handle("updateByte", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateByte(int, byte)
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateByte(columnIndex, x);
			} catch (SQLException se) {
				handle("updateByte", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBytes(String, byte[])
	 */
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBytes(columnLabel, x);
			} catch (SQLException se) {
				handle("updateBytes", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateBytes(int, byte[])
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateBytes(columnIndex, x);
			} catch (SQLException se) {
				handle("updateBytes", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(String, Reader)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnLabel, reader);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(String, Reader, int)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader,
			int length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnLabel, reader, length);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(String, Reader, long)
	 */
	public void updateCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnLabel, reader, length);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(int, Reader)
	 */
	public void updateCharacterStream(int columnIndex, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnIndex, reader);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(int, Reader, int)
	 */
	public void updateCharacterStream(int columnIndex, Reader reader, int length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnIndex, reader, length);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateCharacterStream(int, Reader, long)
	 */
	public void updateCharacterStream(int columnIndex, Reader reader,
			long length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateCharacterStream(columnIndex, reader, length);
			} catch (SQLException se) {
				handle("updateCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(String, Clob)
	 */
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnLabel, x);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(String, Reader)
	 */
	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnLabel, reader);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(String, Reader, long)
	 */
	public void updateClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnLabel, reader, length);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(int, Clob)
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnIndex, x);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(int, Reader)
	 */
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnIndex, reader);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateClob(int, Reader, long)
	 */
	public void updateClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateClob(columnIndex, reader, length);
			} catch (SQLException se) {
				handle("updateClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateDate(String, Date)
	 */
	public void updateDate(String columnLabel, Date x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateDate(columnLabel, x);
			} catch (SQLException se) {
				handle("updateDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateDate(int, Date)
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateDate(columnIndex, x);
			} catch (SQLException se) {
				handle("updateDate", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateDouble(String, double)
	 */
	public void updateDouble(String columnLabel, double x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateDouble(columnLabel, x);
			} catch (SQLException se) {
				handle("updateDouble", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateDouble(int, double)
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateDouble(columnIndex, x);
			} catch (SQLException se) {
				handle("updateDouble", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateFloat(String, float)
	 */
	public void updateFloat(String columnLabel, float x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateFloat(columnLabel, x);
			} catch (SQLException se) {
				handle("updateFloat", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateFloat(int, float)
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateFloat(columnIndex, x);
			} catch (SQLException se) {
				handle("updateFloat", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateInt(String, int)
	 */
	public void updateInt(String columnLabel, int x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateInt(columnLabel, x);
			} catch (SQLException se) {
				handle("updateInt", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateInt(int, int)
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateInt(columnIndex, x);
			} catch (SQLException se) {
				handle("updateInt", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateLong(String, long)
	 */
	public void updateLong(String columnLabel, long x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateLong(columnLabel, x);
			} catch (SQLException se) {
				handle("updateLong", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateLong(int, long)
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateLong(columnIndex, x);
			} catch (SQLException se) {
				handle("updateLong", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNCharacterStream(String, Reader)
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNCharacterStream(columnLabel, reader);
			} catch (SQLException se) {
				handle("updateNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNCharacterStream(String, Reader, long)
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader,
			long length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject
						.updateNCharacterStream(columnLabel, reader, length);
			} catch (SQLException se) {
				handle("updateNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNCharacterStream(int, Reader)
	 */
	public void updateNCharacterStream(int columnIndex, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNCharacterStream(columnIndex, reader);
			} catch (SQLException se) {
				handle("updateNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNCharacterStream(int, Reader, long)
	 */
	public void updateNCharacterStream(int columnIndex, Reader reader,
			long length) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNCharacterStream(columnIndex, reader,
						length);
			} catch (SQLException se) {
				handle("updateNCharacterStream", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(String, NClob)
	 */
	public void updateNClob(String columnLabel, NClob nClob)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnLabel, nClob);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(String, Reader)
	 */
	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnLabel, reader);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(String, Reader, long)
	 */
	public void updateNClob(String columnLabel, Reader reader, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnLabel, reader, length);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(int, NClob)
	 */
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnIndex, nClob);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(int, Reader)
	 */
	public void updateNClob(int columnIndex, Reader reader)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnIndex, reader);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNClob(int, Reader, long)
	 */
	public void updateNClob(int columnIndex, Reader reader, long length)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNClob(columnIndex, reader, length);
			} catch (SQLException se) {
				handle("updateNClob", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNString(String, String)
	 */
	public void updateNString(String columnLabel, String nString)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNString(columnLabel, nString);
			} catch (SQLException se) {
				handle("updateNString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNString(int, String)
	 */
	public void updateNString(int columnIndex, String nString)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNString(columnIndex, nString);
			} catch (SQLException se) {
				handle("updateNString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNull(String)
	 */
	public void updateNull(String columnLabel) throws SQLException {
		if (backingObject != null) {
			try {
				// updateNull stages SQL NULL. It is different from passing a null object to the
				// other update methods, which is left to the backing object.
				backingObject.updateNull(columnLabel);
			} catch (SQLException se) {
				handle("updateNull", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateNull(int)
	 */
	public void updateNull(int columnIndex) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateNull(columnIndex);
			} catch (SQLException se) {
				handle("updateNull", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateObject(String, Object)
	 */
	public void updateObject(String columnLabel, Object x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateObject(columnLabel, x);
			} catch (SQLException se) {
				handle("updateObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateObject(String, Object, int)
	 */
	public void updateObject(String columnLabel, Object x, int scale)
			throws SQLException {
		if (backingObject != null) {
			try {
				// Here scale means digits after the decimal point for numeric values. For example,
				// scale 2 with 1.005 stages about 1.00 or 1.01, depending on the driver's
				// rounding.
				backingObject.updateObject(columnLabel, x, scale);
			} catch (SQLException se) {
				handle("updateObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateObject(int, Object)
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateObject(columnIndex, x);
			} catch (SQLException se) {
				handle("updateObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateObject(int, Object, int)
	 */
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		if (backingObject != null) {
			try {
				// The scale is passed through unchanged, as in the label overload.
				backingObject.updateObject(columnIndex, x, scale);
			} catch (SQLException se) {
				handle("updateObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateRef(String, Ref)
	 */
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateRef(columnLabel, x);
			} catch (SQLException se) {
				handle("updateRef", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateRef(int, Ref)
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateRef(columnIndex, x);
			} catch (SQLException se) {
				handle("updateRef", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateRow()
	 */
	public void updateRow() throws SQLException {
		if (backingObject != null) {
			try {
				// Writes the pending updateXxx values for the current row. A handled failure here
				// leaves them unsaved with no exception to the caller.
				backingObject.updateRow();
			} catch (SQLException se) {
				handle("updateRow", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateRowId(String, RowId)
	 */
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateRowId(columnLabel, x);
			} catch (SQLException se) {
				handle("updateRowId", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateRowId(int, RowId)
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateRowId(columnIndex, x);
			} catch (SQLException se) {
				handle("updateRowId", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateSQLXML(String, SQLXML)
	 */
	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateSQLXML(columnLabel, xmlObject);
			} catch (SQLException se) {
				handle("updateSQLXML", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateSQLXML(int, SQLXML)
	 */
	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateSQLXML(columnIndex, xmlObject);
			} catch (SQLException se) {
				handle("updateSQLXML", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateShort(String, short)
	 */
	public void updateShort(String columnLabel, short x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateShort(columnLabel, x);
			} catch (SQLException se) {
				handle("updateShort", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateShort(int, short)
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateShort(columnIndex, x);
			} catch (SQLException se) {
				handle("updateShort", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateString(String, String)
	 */
	public void updateString(String columnLabel, String x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateString(columnLabel, x);
			} catch (SQLException se) {
				handle("updateString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateString(int, String)
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateString(columnIndex, x);
			} catch (SQLException se) {
				handle("updateString", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateTime(String, Time)
	 */
	public void updateTime(String columnLabel, Time x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateTime(columnLabel, x);
			} catch (SQLException se) {
				handle("updateTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateTime(int, Time)
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateTime(columnIndex, x);
			} catch (SQLException se) {
				handle("updateTime", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateTimestamp(String, Timestamp)
	 */
	public void updateTimestamp(String columnLabel, Timestamp x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateTimestamp(columnLabel, x);
			} catch (SQLException se) {
				handle("updateTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * Do not use this method.
	 * 
	 * @link java.sql.ResultSet#updateTimestamp(int, Timestamp)
	 */
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		if (backingObject != null) {
			try {
				backingObject.updateTimestamp(columnIndex, x);
			} catch (SQLException se) {
				handle("updateTimestamp", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
	}

	/**
	 * @link java.sql.ResultSet#wasNull()
	 */
	public boolean wasNull() throws SQLException {
		if (backingObject != null) {
			try {
				return backingObject.wasNull();
			} catch (SQLException se) {
				handle("wasNull", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// The fallback is true, the opposite of the other boolean methods. A failed check makes
		// the caller treat the last value read as SQL NULL rather than trust a 0 or false that may
		// itself be a fallback.
		return true;
	}

	/**
	 * @link java.sql.ResultSet#getObject(int, Class)
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		if (backingObject != null) {
			try {
				// The conversion to type is done entirely by the backing object. An unsupported
				// type fails there and goes to handle.
				return backingObject.getObject(columnIndex, type);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null for any type, so a primitive wrapper such as Integer arrives as null, not 0.
		return null;
	}

	/**
	 * @link java.sql.ResultSet#getObject(String, Class)
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		if (backingObject != null) {
			try {
				// The conversion to type is done entirely by the backing object.
				return backingObject.getObject(columnLabel, type);
			} catch (SQLException se) {
				handle("getObject", se);
			}
		} else {
			throw new SQLException(CLOSED);
		}
		// null for any requested type after a handled failure.
		return null;
	}
}

/*
 * Builds a Hashtable keyed by the value of column 1 of each row, with initial capacity getSize()
 * (the given row count or 50). A one-column result maps each value to itself. A wider result maps
 * each key to a Hashtable of that row's non-null columns by name. A later row with the same key
 * replaces the earlier one.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * @inheritDoc 
 * Returns a Hashtable of Hashtables
 * Default capacity for top level is 50, default keyed column is 1st column returned in resultset
 */

public class RshHashtableHashtable extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshHashtableHashtable.class);
    public RshHashtableHashtable(int numRows) {
        super();
        setSize(numRows);
    }
    public RshHashtableHashtable() {
        super();
        setSize(50);
    }
    public void processRecords(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData = null;
        int numColumns = 0;
        Object thisData = null;
        try {
            rsMetaData = rs.getMetaData();
            numColumns = rsMetaData.getColumnCount();

            recordData = new Hashtable(getSize());

            while (rs.next()) {
                // Hashtable accepts no null key or value, so column 1 must not be null in any row.
                Object key = getRSValue(rs, 1);
                if (	numColumns == 1) {
                    ((Hashtable) recordData).put(key, getRSValue(rs, 1));
                } else if (numColumns > 1) {
                    Hashtable rowHash = new Hashtable(numColumns);
                    for (int i = 1; i <= numColumns; i++) {
                        thisData = getRSValue(rs, i);
                        // The null check keeps Hashtable.put from throwing on null columns.
                        if (thisData != null) {
                            rowHash
                                    .put(rsMetaData.getColumnName(i), getRSValue(rs,i));
                        }
                    }
                    ((Hashtable) recordData).put(key, rowHash);
                }
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

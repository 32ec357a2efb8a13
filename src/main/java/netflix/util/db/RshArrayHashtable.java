/*
 * Copies every row of a ResultSet into a fixed-length Object array. A one-column result stores
 * each value directly. A wider result stores, per row, a Hashtable from column name to non-null
 * value. The array gets getSize() slots before any row is read; the constructors set that to the
 * given row count or 50. getArrayData reads the array back.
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
 * Returns an array of Hashtables.
 * Returns an array of values if only one column is returned
 * Size parameter is used as the initial array size.
 */

public class RshArrayHashtable extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshArrayHashtable.class);

    public RshArrayHashtable(int numRows) {
        super();
        setSize(numRows);
    }

    public RshArrayHashtable() {
        super();
        setSize(50);
    }

    public void processRecords(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData;
        int iterate = 0;
        int numColumns = 0;

        // Rows fill slots 0, 1, 2 and on in order, so the result set must not return more rows
        // than getSize(). Slots past the last row stay null.
        recordData = new Object[getSize()];
        try {
            rsMetaData = rs.getMetaData();
            numColumns = rsMetaData.getColumnCount();

            while (rs.next()) {
                if (numColumns == 1) {
                    ((Object[]) recordData)[iterate] = getRSValue(rs, 1);
                } else if (numColumns > 1) {
                    Hashtable rowHash = new Hashtable(numColumns);
                    Object thisData;
                    for (int i = 1; i <= numColumns; i++) {
                        thisData = getRSValue(rs, i);
                        // Hashtable rejects null values, so null columns are left out of the row
                        // map.
                        if (thisData != null) {
                            rowHash.put(rsMetaData.getColumnName(i), thisData);
                        }
                    }

                    ((Object[]) recordData)[iterate] = rowHash;
                }

                iterate++;
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }

    public Object[] getArrayData() {
        return (Object[]) recordData;
    }

}

/*
 * Reads every row of a ResultSet into an ArrayList pre-sized with getSize(). A one-column result
 * adds one value per row; otherwise it adds one Hashtable per row, from column name to value. The
 * constructors set that capacity to the given row count or 0, and the list still grows past it.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * @inheritDoc Returns an ArrayList of Hashtables. Returns a collection of
 *             values if only one column is returned.
 */
public class RshArrayListHashtable extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshArrayListHashtable.class);

    public RshArrayListHashtable(int numRows) {
        super();
        setSize(numRows);
    }

    public RshArrayListHashtable() {
        super();
        setSize(0);
    }

    @Override
    public void processRecords(final ResultSet rs) throws SQLException {
        try {
            final ResultSetMetaData rsMetaData = rs.getMetaData();
            final int numColumns = rsMetaData.getColumnCount();
            // The size is only the starting capacity; with the default 0 the list starts empty and
            // grows as rows arrive.
            recordData = new ArrayList(getSize());
            while (rs.next()) {
                if (numColumns == 1) {
                    ((ArrayList) recordData).add(getRSValue(rs, 1));
                } else if (numColumns > 1) {
                    final Hashtable rowHash = new Hashtable(numColumns);
                    for (int i = 1; i <= numColumns; i++) {
                        final Object thisData = getRSValue(rs, i);
                        // Hashtable throws NullPointerException on a null value, so null columns
                        // must be skipped here.
                        if (thisData != null) {
                            rowHash.put(rsMetaData.getColumnName(i),
                                    getRSValue(rs, i));
                        }
                    }
                    ((ArrayList) recordData).add(rowHash);
                    // Counts each multi-column row added to the list.
                    dataSize++;
                }
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

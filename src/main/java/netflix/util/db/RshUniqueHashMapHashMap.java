/*
 * Builds a HashMap from a ResultSet, keyed by the value of the column whose index is passed to the
 * constructor, and keeps only the first row seen for each key. For one column the value maps to
 * itself. Otherwise the key maps to a HashMap of the row's non-null columns by name.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * @inheritDoc
 * Returns a HashMap of HashMaps, keeping only the first row for each key.
 */

public class RshUniqueHashMapHashMap extends RSHandler {
    private static final ILog LOGGER = LogManager.getLogger(RshUniqueHashMapHashMap.class);
    /**
     * Index of the key column, counted from 1 as ResultSet columns are.
     */
    private int key;

    public RshUniqueHashMapHashMap(int key) {
        super();
        this.key = key;
    }

    public void processRecords(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData = null;
        int numColumns = 0;
        Object thisData = null;
        try {
            rsMetaData = rs.getMetaData();
            numColumns = rsMetaData.getColumnCount();

            recordData = new HashMap(getSize());

            while (rs.next()) {
                // this.key is the column index; the local key is that column's value in this row.
                Object key = getRSValue(rs, this.key);
                // Skipping keys already present makes the first row win: rows (7,'a') then (7,'b')
                // keep 7 mapped to the map with 'a'.
                if (!(((HashMap) recordData).containsKey(key))) {
                    if (numColumns == 1) {
                        ((HashMap) recordData).put(key, getRSValue(rs, 1));
                    } else if (numColumns > 1) {
                        HashMap rowHash = new HashMap(numColumns);
                        for (int i = 1; i <= numColumns; i++) {
                            thisData = getRSValue(rs, i);
                            if (thisData != null) {
                                rowHash.put(rsMetaData.getColumnName(i), getRSValue(rs, i));
                            }
                        }
                        ((HashMap) recordData).put(key, rowHash);
                    }
                }
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

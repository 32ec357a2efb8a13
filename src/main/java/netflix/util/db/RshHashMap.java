/*
 * Builds a HashMap from a ResultSet, taking column 1 of each row as the key and column 2 as the
 * value; any further columns are ignored.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * @inheritDoc Returns a HashMap of Key, Value pairs.
 */
public class RshHashMap extends RSHandler {
    private static final ILog LOGGER = LogManager.getLogger(RshHashMap.class);

    public RshHashMap(int numRows) {
        super();
        setSize(numRows);
    }

    public RshHashMap() {
        super();
        setSize(5);
    }

    public void processRecords(ResultSet rs) throws SQLException {
        int numColumns = 0;
        ResultSetMetaData rsMetaData;
        try {
            rsMetaData = rs.getMetaData();
            recordData = new HashMap();
            numColumns = rsMetaData.getColumnCount();
            // A result with fewer than two columns leaves the map empty. For a repeated key the
            // later row overwrites: rows (A,1) then (A,2) give {A=2}.
            if (numColumns > 1) {
                while (rs.next()) {
                    ((HashMap) recordData).put(getRSValue(rs, 1),
                            getRSValue(rs, 2));
                }
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

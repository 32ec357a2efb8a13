/*
 * Reads every row of a ResultSet into a Vector pre-sized with getSize() (the given row count or
 * 50). A one-column result adds one value per row; otherwise it adds one Hashtable per row, from
 * column name to non-null value. A new Vector replaces the earlier result on each call.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @inheritDoc
 * Returns a Vector of Hashtables
 * If only one column is returned then a Vector of values is passed back.
 */
public class RshVectorHashtable extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshVectorHashtable.class);

    public RshVectorHashtable(int numRows) {
        super();
        setSize(numRows);
    }

    public RshVectorHashtable() {
        super();
        setSize(50);
    }

    @Override
    public void processRecords(ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData;
        int numColumns = 0;

        try {
            recordData = new Vector(getSize());
            rsMetaData = rs.getMetaData();
            numColumns = rsMetaData.getColumnCount();

            // A result with zero columns adds nothing, so the Vector stays empty.
            while (rs.next()) {
                if (numColumns == 1) {
                    ((Vector) recordData).add(getRSValue(rs, 1));
                } else if (numColumns > 1) {
                    // Capacity equals the column count, the most entries one row can hold.
                    Hashtable rowHash = new Hashtable(numColumns);
                    Object thisData;
                    for (int i = 1; i <= numColumns; i++) {
                        thisData = getRSValue(rs, i);
                        // Hashtable rejects null values, so null columns are omitted from the row
                        // map.
                        if (thisData != null) {
                            rowHash
                                    .put(rsMetaData.getColumnName(i), getRSValue(rs, i));
                        }
                    }

                    ((Vector) recordData).add(rowHash);
                }
            }

            rs = null;
            rsMetaData = null;
        } catch (SQLException drEvil) {
           LOGGER.error(drEvil);
           throw drEvil;
        }
    }

}

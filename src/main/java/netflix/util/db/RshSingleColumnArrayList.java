/*
 * Collects column 1 of every row into an ArrayList and ignores any other columns. The list starts
 * at capacity getSize() (10 by default) and is trimmed to its size once all rows are read.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * extremely useful when you are returning a single column of data
 */

public class RshSingleColumnArrayList extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshSingleColumnArrayList.class);

    public RshSingleColumnArrayList() {
        super();
        setSize(10);
    }

    public RshSingleColumnArrayList(int size) {
        super();
        setSize(size);
    }

    @Override
    public void processRecords(ResultSet rs) throws SQLException {
        try {
            // A new list replaces any earlier result on each call.
            recordData = new ArrayList(getSize());
            while (rs.next()) {
                ((ArrayList) recordData).add(getRSValue(rs, 1));
            }
            ((ArrayList) recordData).trimToSize();
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A ResultSetHandler which returns a single Object.
 *
 * It can be used to transform a ResultSet into a type which contains a single
 * data item like Integer.
 *
 * <p>
 * Note: This generic implementation will fill an object of the appropriate type
 * if it's exposed by JDBC, unless the value was null. In that case it's
 * returned as null.
 * </p>
 */
public class RshSingleObject extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshSingleObject.class);

    @Override
    public void processRecords(final ResultSet rs) throws SQLException {
        try {
            // Only row 1, column 1 is read, and any further rows are ignored. With an empty
            // result, recordData keeps its previous value.
            if (rs.next()) {
                recordData = getRSValue(rs, 1);
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }
}

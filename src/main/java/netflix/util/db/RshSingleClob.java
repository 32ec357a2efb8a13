/*
 * Takes column 1 of the first row as the result and get returns it cast to Clob; an empty result
 * leaves recordData unchanged.
 */
package netflix.util.db;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Returns a single CLOB in a ResultSet
 */

public class RshSingleClob extends RSHandler {
    @Override
    public void processRecords(ResultSet rs) throws SQLException {
        if (rs.next()) {
            recordData = getRSValue(rs, 1);
        }
    }

    public Clob get() {
        return (Clob)recordData;
    }
}

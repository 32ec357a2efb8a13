/*
 * Keeps the first column of the first row as recordData; later rows are ignored, and an empty
 * result leaves any earlier value in place.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RSHandler_SingleValue extends RSHandler {
	private static final ILog LOGGER = LogManager.getLogger(RSHandler_SingleValue.class);

	
    public void processRecords(ResultSet rs) throws SQLException {
        try {
            if(rs.next()) {
                recordData = getRSValue(rs, 1);
        	} 
        } catch(SQLException drEvil) {
        	LOGGER.error(drEvil);
        	throw drEvil;
        }
    }
}

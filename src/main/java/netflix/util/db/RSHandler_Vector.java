/*
 * Reads a result set into a Vector with one element per row, starting at capacity getSize, which
 * is 50 unless given. A one-column result adds the value itself, and a wider result adds a
 * Hashtable keyed by column name. getVectorData returns the Vector from the last processRecords
 * call.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class RSHandler_Vector extends RSHandler 	{	
	private static final ILog LOGGER = LogManager.getLogger(RSHandler_Vector.class);
	

    public RSHandler_Vector(int numRows) {
            super();
            setSize(numRows);
    }

    public RSHandler_Vector() {
            super();
            setSize(50);  // default number of records to return
    }

    public void processRecords(ResultSet rs) throws SQLException {
        try {
            // The Vector grows as needed, so the size is only an initial capacity and rows beyond
            // it are still kept.
            recordData = new Vector(getSize());
            ResultSetMetaData rsMetaData = rs.getMetaData();

            int numColumns = rsMetaData.getColumnCount();

            // A result with zero columns adds nothing for any row.
            while(rs.next()) {
                if(numColumns == 1) { // just use the value as the vector element
                    ((Vector)recordData).add(getRSValue(rs, 1));
                } else if(numColumns > 1) {   // create a dictionary for the vector element
                    Hashtable rowHash = new Hashtable(numColumns);
                    for(int iterate = 1; iterate <= numColumns; iterate++) {
                        Object thisData = getRSValue(rs, iterate);

                        // Hashtable rejects null values, so SQL NULL columns are omitted from the
                        // row map.
                        if(thisData != null) {
                            rowHash.put(rsMetaData.getColumnName(iterate), getRSValue(rs, iterate));
                        }
                    }

                    ((Vector)recordData).add(rowHash);
                }
            }

            rs = null;
            rsMetaData = null;

        } catch(SQLException drEvil) {
        	  LOGGER.error(drEvil);
        	  throw drEvil;
        }
    }

	public Vector getVectorData() {
		return (Vector)recordData;
	}
}

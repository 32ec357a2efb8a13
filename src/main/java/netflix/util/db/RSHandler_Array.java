/*
 * Reads a result set into a fixed-size Object array whose length is getSize, which is 50 unless
 * given. A one-column result stores each row's value directly, and a wider result stores one
 * Hashtable per row keyed by column name. getArrayData returns the array filled by the last
 * processRecords call.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;

public class RSHandler_Array extends RSHandler 	{	   
    private static final ILog LOGGER = LogManager.getLogger(RSHandler_Array.class);

    public RSHandler_Array(int numRows) {
            super();
            setSize(numRows);
    }

    public RSHandler_Array() {
            super();
            setSize(50);  // default number of records to return
    }

    public void processRecords(ResultSet rs) throws SQLException {
        int iterate = 0;
        // The array is allocated before reading, so slots past the last row stay null.
        recordData = new Object[getSize()];
        try {
            ResultSetMetaData rsMetaData = rs.getMetaData();
            int numColumns = rsMetaData.getColumnCount();

            while(rs.next()) {
                if(numColumns == 1) { // just use the value as the array element
                        ((Object[])recordData)[iterate] = getRSValue(rs, 1);
                } else if(numColumns > 1) {   // create a dictionary for the array element
                    Hashtable rowHash = new Hashtable(numColumns);

                    for(int i = 1; i <= numColumns; i++) {
                        Object thisData = getRSValue(rs, i);

                        // Hashtable rejects null values, so SQL NULL columns are left out of the
                        // row map.
                        if(thisData != null) {
                                rowHash.put(rsMetaData.getColumnName(i), getRSValue(rs, i));
                        }
                    }

                    ((Object[])recordData)[iterate] = rowHash;
                }

                // Advances even for a zero-column result, leaving that slot null.
                iterate++;
            }
        } catch(SQLException drEvil) {
        	 LOGGER.error(drEvil);
        	 throw drEvil;
        }
    }

    public Object[] getArrayData() {
        return (Object[])recordData;
    }
}

/*
 * Groups the rows of a ResultSet into a HashMap, keyed by the value of one key column. Each key
 * maps to an ArrayList of row Hashtables, and each Hashtable holds that row's non-null columns by
 * name. The map is created once in the constructor and never cleared, so each processRecords call
 * adds to the groups built by earlier calls. Call setKeyColNum before processRecords to key on a
 * column other than the first.
 */
package netflix.util.db;

import com.netflix.logging.ILog;
import com.netflix.logging.LogManager;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * @inheritDoc Returns a HashMap of ArrayLists of Hashtables. Uses the column
 *             specified by setKeyColNum for the key value; if unset uses the
 *             first column.
 */
public class RshHashMapArrayListHashtable extends RSHandler {
    private static final ILog LOGGER = LogManager
            .getLogger(RshHashMapArrayListHashtable.class);
    private int iKeyColNum = 0;

    public RshHashMapArrayListHashtable(int numRows) {
        super();
        setSize(numRows);
        recordData = new HashMap();
    }

    public RshHashMapArrayListHashtable() {
        super();
        setSize(0);
        recordData = new HashMap();
    }

    /*
     * (non-Javadoc)
     *
     * @see netflix.util.db.RSHandler#processRecords(java.sql.ResultSet)
     */
    @Override
    public void processRecords(final ResultSet rs) throws SQLException {
        ResultSetMetaData rsMetaData = null;
        int numColumns = 0;
        Object key = null;
        Object keyCurr = null;
        ArrayList rowsList = null;
        Hashtable rowHash = null;
        Object colData = null;

        // 0 means unset. It is replaced with column 1, and the field stays 1 for later calls.
        if (iKeyColNum == 0) {
            iKeyColNum = 1;
        }
        try {
            rsMetaData = rs.getMetaData();
            numColumns = rsMetaData.getColumnCount();
            while (rs.next()) {
                key = getRSValue(rs, this.iKeyColNum);

                // On the first row, the current group starts with that row's key.
                if (rowsList == null) {
                    keyCurr = key;
                    rowsList = new ArrayList();
                }
                rowHash = new Hashtable(numColumns);
                for (int ix = 1; ix <= numColumns; ix++) {
                    colData = getRSValue(rs, ix);
                    if (colData != null) {
                        rowHash.put(rsMetaData.getColumnName(ix), colData);
                    }
                }

                // On a key change the finished list is stored and the list for the new key is
                // fetched, so non-adjacent rows merge: keys A,A,B,A give A=[r1,r2,r4] and B=[r3].
                // The ternary lets a null key be compared without a NullPointerException.
                if (key == null ? keyCurr != null : !key.equals(keyCurr)) {
                    ((HashMap) recordData).put(keyCurr, rowsList);
                    rowsList =(ArrayList)(((HashMap) recordData).get(key));
                    if (rowsList == null) {
                        rowsList = new ArrayList();
                    }
                    keyCurr = key;
                }
                rowsList.add(rowHash);
                dataSize++;
            }
            // Stores the last group, which no key change has flushed.
            if (rowsList != null) {
                ((HashMap) recordData).put(keyCurr, rowsList);
            }
        } catch (SQLException drEvil) {
            LOGGER.error(drEvil);
            throw drEvil;
        }
    }

    public void setKeyColNum(int iKeyColNum) {
        this.iKeyColNum = iKeyColNum;
    }
}

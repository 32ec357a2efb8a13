/*
 * Unit tests of the static helpers on Db and DbUtil: building the placeholder string, turning
 * timestamps into dates, parsing ids, binding statement parameters, reading LOBs as text and
 * unwrapping exceptions. Only the parameter test touches a database. It registers a pool with Db
 * under id 107 through TestDb.register and inserts two rows through DbUtil.setParameters. It then
 * reads them back with Db.execute into an RshHashMapHashMap keyed by the id column. The other
 * tests are plain calls with fixed inputs.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

/** The helpers of Db and DbUtil. */
public class DbUtilTest {

    @Test
    public void questionMarksAreCountedOut() {
        assertEquals("", Db.getQuestionMarks(0));
        // The format has a leading space and a parenthesis, a space before each mark with commas
        // between them, and a trailing space; a count of zero gives the empty string rather than "
        // () ".
        assertEquals(" ( ?, ?, ?) ", Db.getQuestionMarks(3));
        // For 100 marks, getQuestionMarks must give the same text that makeQuestionMarksString
        // builds directly.
        assertEquals(Db.makeQuestionMarksString(100), Db.getQuestionMarks(100));
        // Removing every character except '?' leaves only the marks, so the length is the
        // placeholder count; 101 checks the count just past the 100 compared above.
        assertEquals(100, Db.getQuestionMarks(100).replaceAll("[^?]", "").length());
        assertEquals(101, Db.getQuestionMarks(101).replaceAll("[^?]", "").length());
        // A negative count is rejected with UnsupportedOperationException instead of yielding an
        // empty string.
        try {
            Db.getQuestionMarks(-1);
            fail("negative count");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void datesComeFromTimestampsOnly() {
        assertEquals(new java.sql.Date(1234567L), Db.getDateFromTimestamp(new Timestamp(1234567L)));
        // Only a Timestamp converts: a plain java.util.Date with the same millis gives null, as
        // does null.
        assertNull(Db.getDateFromTimestamp(new Date(1234567L)));
        assertNull(Db.getDateFromTimestamp(null));
    }

    @Test
    public void dbIdsAreNumbersOrDbConstantNames() throws Exception {
        assertEquals(Integer.valueOf(12), DbUtil.toDbId("12"));
        // A "0x" prefix is read as hexadecimal, so "0x10" becomes 16.
        assertEquals(Integer.valueOf(16), DbUtil.toDbId("0x10"));
        // Text that is not a number is looked up as a constant of Db, so "CT" yields Db.CT, and an
        // unknown name surfaces the NoSuchFieldException of that field lookup.
        assertEquals(Integer.valueOf(Db.CT), DbUtil.toDbId("CT"));
        try {
            DbUtil.toDbId("NOPE");
            fail("no such constant");
        } catch (NoSuchFieldException expected) {
        }
    }

    @Test
    public void parametersAreSetByTheirClassOrTheirSpecificType() throws Exception {
        // The ts column is declared NULL so that the second row can store no timestamp.
        TestDb.register(107, "RATEUTIL", "CREATE TABLE p (id INT, num INT, str VARCHAR(10), ts TIMESTAMP NULL)");
        Date when = new Date(1600000000000L);
        try (Connection c = TestDb.connect("RATEUTIL");
             PreparedStatement s = c.prepareStatement("INSERT INTO p VALUES (?, ?, ?, ?)")) {
            // Array form: the SpecificSqlValue binds the text "7" as Types.INTEGER, so num reads
            // back as 7, and the java.util.Date lands in the TIMESTAMP column.
            DbUtil.setParameters(s, new Object[] {1, new SpecificSqlValue("7", Types.INTEGER), null, when});
            s.execute();
            // List form of the same call; a SpecificSqlValue with a null value binds a typed SQL
            // NULL.
            DbUtil.setParameters(s, Arrays.asList(2, new SpecificSqlValue(null, Types.INTEGER), "x", null));
            s.execute();
        }
        RshHashMapHashMap rows = new RshHashMapHashMap();
        new Db(107).execute(rows, "SELECT id, num, str, ts FROM p");
        // getData is a map from the id value to a map from column name to value for that row.
        Map<?, ?> first = (Map<?, ?>) ((Map<?, ?>) rows.getData()).get(1);
        assertEquals(7, first.get("num"));
        assertEquals(new Timestamp(when.getTime()), first.get("ts"));
        // There are four columns, but str was null in row 1, so only id, num and ts are present:
        // null columns are left out of the row map.
        assertEquals(3, first.size());
        Map<?, ?> second = (Map<?, ?>) ((Map<?, ?>) rows.getData()).get(2);
        assertEquals("x", second.get("str"));
        assertNull(second.get("num"));
    }

    @Test
    public void resultsReadAsText() throws Exception {
        assertNull(DbUtil.resultToString(null));
        // Clob and Blob contents come back as their text; any other value comes back as its string
        // form, so 12 gives "12".
        assertEquals("clob text", DbUtil.resultToString(new SerialClob("clob text".toCharArray())));
        assertEquals("blob text", DbUtil.resultToString(new SerialBlob("blob text".getBytes("UTF-8"))));
        assertEquals("12", DbUtil.resultToString(12));
    }

    @Test
    public void wrappersRepeatingTheirCauseAreUnwrapped() {
        SQLException stated = new SQLException("bad", "42000");
        // RuntimeException(cause) takes the cause's toString as its message, so it adds nothing
        // and is peeled off.
        assertSame(stated, DbUtil.unwrap(new RuntimeException(stated)));
        // Both wrappers carry the message "bad", the same as the SQLException's, so unwrapping
        // goes down two levels to it.
        assertSame(stated, DbUtil.unwrap(new InvocationTargetException(new RuntimeException("bad", stated), "bad")));
        SQLException plain = new SQLException("plain");
        assertSame(plain, DbUtil.unwrap(new SQLException("plain", plain)));
        RuntimeException explained = new RuntimeException("more context", stated);
        // A wrapper with its own message ("more context") is kept, because unwrapping would lose
        // that context.
        assertSame(explained, DbUtil.unwrap(explained));
        // The non-SQL exception becomes an SQLException that keeps its message and holds it as the
        // cause.
        SQLException converted = DbUtil.convertToSqlException(explained);
        assertEquals("more context", converted.getMessage());
        assertSame(explained, converted.getCause());
    }
}

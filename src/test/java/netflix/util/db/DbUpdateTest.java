/*
 * Binds typed values through Db's add and bind methods and checks the stored rows with rows(),
 * which keys each row by id and reads num as BigDecimal and big as Long. register runs before
 * every test, and each test inserts id 1 again, so the table must start empty each time.
 */
package netflix.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/** Updates with typed binds. */
public class DbUpdateTest {
    private static final int ID = 102;

    @Before
    public void createDatabase() throws Exception {
        TestDb.register(ID, "RATEUPDATE", "CREATE TABLE typed (id INT PRIMARY KEY, num DECIMAL(10,2), str VARCHAR(20),"
                + " nstr VARCHAR(20), ts TIMESTAMP NULL, data BLOB, big BIGINT)");
    }

    private static Map<?, ?> rows() throws Exception {
        RshHashMapHashMap rows = new RshHashMapHashMap();
        // Columns 2 and 7 are num and big.
        rows.setColumnValueType(2, "BigDecimal");
        rows.setColumnValueType(7, "Long");
        new Db(ID).execute(rows, "SELECT id, num, str, nstr, ts, data, big FROM typed");
        return (Map<?, ?>) rows.getData();
    }

    @Test
    public void updatesBindTypedValuesAndReturnTheirCount() throws Exception {
        Db db = new Db(ID);
        Timestamp ts = Timestamp.valueOf("2021-03-04 05:06:07");
        db.setCommand("INSERT INTO typed VALUES (?, ?, ?, ?, ?, ?, ?)");
        db.addNumeric(1, 1);
        // addNumeric accepts int, BigDecimal and long values alike.
        db.addNumeric(2, new BigDecimal("2.50"));
        db.addString(3, "s");
        db.addNString(4, "ns");
        db.addTimestamp(5, ts, null);
        db.addBlob(6, new byte[] {1, 2, 3});
        db.addNumeric(7, 12345678901L);
        // execute(null) runs the update with no result handler and returns the row count.
        assertEquals(1, db.execute(null));

        db.setCommand("INSERT INTO typed (id, num, str) VALUES (?, ?, ?)");
        // Without an index, addNumerics binds the list from position 1, giving id 2 and num 3, and
        // BindData then fills position 3.
        db.addNumerics(new ArrayList<Object>(Arrays.asList(2, 3)));
        new BindData("t", Types.VARCHAR).bind(db, 3);
        assertEquals(1, db.execute(null));

        db.setCommand("UPDATE typed SET str = ? WHERE id >= ?");
        // bindParameter takes the SQL type explicitly; id >= 2 matches only row 2.
        db.bindParameter(1, "u", Types.VARCHAR);
        db.bindParameter(2, 2, Types.INTEGER);
        assertEquals(1, db.execute(null));

        Map<?, ?> first = (Map<?, ?>) rows().get(1);
        assertEquals(new BigDecimal("2.50"), first.get("num"));
        assertEquals("s", first.get("str"));
        assertEquals("ns", first.get("nstr"));
        assertEquals(ts, first.get("ts"));
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) first.get("data"));
        assertEquals(12345678901L, first.get("big"));
        Map<?, ?> second = (Map<?, ?>) rows().get(2);
        // Integer 3 stored in DECIMAL(10,2) reads back as 3.00.
        assertEquals(new BigDecimal("3.00"), second.get("num"));
        assertEquals("u", second.get("str"));
    }

    @Test
    public void nullsAreBoundWithTheirTypes() throws Exception {
        Db db = new Db(ID);
        db.setCommand("INSERT INTO typed VALUES (?, ?, ?, ?, ?, ?, ?)");
        db.addNumeric(1, 1);
        // Every column but id is bound as null through its own method, so the row map read back
        // holds only id.
        db.addNumerics(2, new ArrayList<Object>(Arrays.asList((Object) null)));
        db.addString(3, null);
        db.addNString(4, null);
        db.addTimestamp(5, null, Calendar.getInstance());
        db.addBlob(6, null);
        db.bindParameter(7, null, Types.BIGINT);
        assertEquals(1, db.execute(null));
        assertEquals(1, ((Map<?, ?>) rows().get(1)).size());
        // A null value prints as the text null.
        assertEquals("null", new BindData(null, Types.VARCHAR).toString());
    }

    @Test
    public void bindsOutOfOrderAreRefused() {
        Db db = new Db(ID);
        // Binds must come in rising position order, so binding 1 after 2 throws.
        db.addNumeric(2, 1);
        try {
            db.addNumeric(1, 1);
            fail("bound behind the last bind");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void addTimestampShiftsToTheCalendarsOffset() throws Exception {
        TimeZone plusFive = TimeZone.getTimeZone("GMT+05:00");
        Timestamp ts = Timestamp.valueOf("2021-03-04 05:06:07");
        // The expected value is ts moved by the calendar zone's offset minus the default zone's
        // offset.
        long shift = plusFive.getOffset(System.currentTimeMillis()) - TimeZone.getDefault().getOffset(System.currentTimeMillis());
        Db db = new Db(ID);
        db.setCommand("INSERT INTO typed (id, ts) VALUES (?, ?)");
        db.addNumeric(1, 1);
        db.addTimestamp(2, ts, Calendar.getInstance(plusFive));
        db.execute(null);
        assertEquals(new Timestamp(ts.getTime() + shift), ((Map<?, ?>) rows().get(1)).get("ts"));
        // each shift takes the offsets at the timestamp's own date: Los Angeles keeps summer time in July only
        TimeZone pacific = TimeZone.getTimeZone("America/Los_Angeles");
        for (int id = 2; id <= 3; id++) {
            Timestamp t = Timestamp.valueOf(id == 2 ? "2021-01-04 05:06:07" : "2021-07-04 05:06:07");
            db.setCommand("INSERT INTO typed (id, ts) VALUES (?, ?)");
            db.addNumeric(1, id);
            db.addTimestamp(2, t, Calendar.getInstance(pacific));
            db.execute(null);
            // Offsets are taken at t itself: Los Angeles is at -8 hours in January and -7 in July,
            // so with a UTC default the shifts are -8 and -7 hours.
            shift = pacific.getOffset(t.getTime()) - TimeZone.getDefault().getOffset(t.getTime());
            assertEquals(new Timestamp(t.getTime() + shift), ((Map<?, ?>) rows().get(id)).get("ts"));
        }
    }

    @Test
    public void clobsAreRefusedForRate() {
        try {
            // addClob throws for this database.
            new Db(ID).addClob(1, "text");
            fail("RATE databases take plain text types");
        } catch (UnsupportedOperationException expected) {
        }
    }
}

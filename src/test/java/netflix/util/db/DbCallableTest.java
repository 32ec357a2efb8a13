/*
 * Calls stored procedures in the RATECALL database, registered under Db id 103. It sets IN values
 * and registers out types on DbCallable, runs execute, then reads the out values by parameter
 * index with typed getters. The tests also check that out parameters must be registered in rising
 * order, and that DbUtil sets and reads parameters on a plain CallableStatement.
 */
package netflix.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.BeforeClass;
import org.junit.Test;

/** Stored procedures through DbCallable. */
public class DbCallableTest {
    private static final int ID = 103;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // calc works on its IN value a. With a 5 and n 10, it sets s to "got 5", n to 15, f to 5 /
        // 4 = 1.25, w to uppercase, and z to NULL. outs echoes its last argument into b.
        TestDb.register(ID, "RATECALL",
                "CREATE PROCEDURE calc(IN a INT, OUT s VARCHAR(40), INOUT n INT, OUT f FLOAT, OUT t TIMESTAMP,"
                + " OUT d DATE, OUT b BIGINT, INOUT w VARCHAR(40), OUT z INT)"
                + " BEGIN SET s = CONCAT('got ', a); SET n = n + a; SET f = a / 4; SET t = '2020-01-02 03:04:05';"
                + " SET d = '2020-01-02'; SET b = 12345678901; SET w = UPPER(w); SET z = NULL; END",
                "CREATE PROCEDURE outs(OUT s VARCHAR(20), OUT d DATE, OUT t TIMESTAMP, OUT b BIGINT, IN a INT)"
                + " BEGIN SET s = CONCAT('got ', a); SET d = '2020-01-02'; SET t = '2020-01-02 03:04:05'; SET b = a; END");
    }

    @Test
    public void outAndInOutParametersAreReadAfterExecute() throws Exception {
        DbCallable call = new DbCallable(ID);
        call.setCommand("{call calc(?, ?, ?, ?, ?, ?, ?, ?, ?)}");
        // Indexes count from 1 in the order of the ? marks, and every registration here is in
        // rising order, which DbCallable requires.
        call.addNumeric(1, 5);
        call.registerOutParameter(2, Types.VARCHAR);
        call.registerInOutNumeric(3, 10);
        call.registerOutParameter(4, Types.FLOAT);
        call.registerOutParameter(5, Types.TIMESTAMP);
        call.registerOutParameter(6, Types.DATE);
        call.registerOutParameter(7, Types.BIGINT);
        call.registerInOutString(8, "word");
        call.registerOutParameter(9, Types.INTEGER);
        // No handler is passed, since calc returns no rows, only out values.
        call.execute(null);

        assertEquals("got 5", call.getString(2));
        assertEquals(15, call.getInt(3));
        assertEquals(Integer.valueOf(15), call.getInteger(3));
        assertEquals(1.25f, call.getFloat(4), 0f);
        assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), call.getTimestamp(5));
        assertEquals(Date.valueOf("2020-01-02"), call.getDate(6));
        assertEquals(12345678901L, call.getObject(7));
        assertEquals("WORD", call.getString(8));
        // a NULL out value, an IN parameter and a wrong type read as null or the default
        assertNull(call.getInteger(9));
        // A NULL out value reads as null from getInteger and as the given default, 7, from getInt.
        assertEquals(7, call.getInt(9, 7));
        // Index 1 is IN only, so the default is returned. Reading the numeric index 3 as a String
        // gives null.
        assertEquals("none", call.getString(1, "none"));
        assertNull(call.getString(3));
    }

    @Test
    public void outParametersOutOfOrderAreRefused() {
        DbCallable call = new DbCallable(ID);
        call.registerOutParameter(3, Types.INTEGER);
        try {
            // A parameter registered below the highest index already registered is refused with
            // UnsupportedOperationException.
            call.registerOutParameter(2, Types.INTEGER);
            fail("registered behind the last out parameter");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void dbUtilReadsResultsByTheirTypes() throws Exception {
        try (Connection c = TestDb.connect("RATECALL"); CallableStatement s = c.prepareCall("{call outs(?, ?, ?, ?, ?)}")) {
            int[] types = {Types.VARCHAR, Types.DATE, Types.TIMESTAMP, Types.BIGINT};
            for (int i = 0; i < types.length; i++) {
                s.registerOutParameter(i + 1, types[i]);
            }
            // The value "7" is given as a string and sent as INTEGER to parameter 5, so outs
            // returns 7 in its BIGINT out value.
            DbUtil.setParameter(s, 5, new SpecificSqlValue("7", Types.INTEGER));
            s.execute();
            // getResults reads out parameters 1 to 4 in order with the listed types, and BIGINT
            // comes back as a Long, 7L.
            assertArrayEquals(new Object[] {"got 7", Date.valueOf("2020-01-02"), Timestamp.valueOf("2020-01-02 03:04:05"), 7L},
                    DbUtil.getResults(s, types));
        }
    }
}

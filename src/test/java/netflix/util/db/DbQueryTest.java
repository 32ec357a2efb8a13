/*
 * Runs SELECTs through Db(ID).execute on a three-row item table. It checks the container and row
 * types each RSHandler builds, how keyed handlers pick or group rows, and that a row the driver
 * cannot read fails the whole query. It also covers each execute overload for bind values and the
 * column value types that box numeric columns. The query helper returns handler.getData() after
 * execute, and assertShape compares arrays as lists so one expected value fits every handler. The
 * row helper builds the expected rows as maps from column label to value.
 */
package netflix.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.BeforeClass;
import org.junit.Test;

/** Queries with bind variables, rows shaped by every RSHandler. */
public class DbQueryTest {
    private static final int ID = 101;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Ids 1 and 2 are in group 1 and id 3 in group 2, so grp <= 2 selects all three rows.
        TestDb.register(ID, "RATEQUERY",
                "CREATE TABLE item (id INT PRIMARY KEY, name VARCHAR(10), grp INT, price DOUBLE)",
                "INSERT INTO item VALUES (1, 'a', 1, 1.5), (2, 'b', 1, 2.5), (3, 'c', 2, 3.5)");
    }

    private static Object query(RSHandler handler, String sql, Object... args) throws Exception {
        new Db(ID).execute(handler, sql, args);
        return handler.getData();
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new HashMap<String, Object>();
        // Arguments alternate key and value; an odd count fails on pairs[i + 1] with
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The data compared as a list when it is an array, with the class of its rows when it has rows. */
    private static void assertShape(Object expected, Class<?> container, Class<?> rowClass, Object data) {
        // The exact class is compared, so a subclass of the expected container fails.
        assertEquals(container, data.getClass());
        Object compared = data instanceof Object[] ? Arrays.asList((Object[]) data) : data;
        assertEquals(expected, compared);
        if (rowClass != null) {
            // A map's sample row is taken at key 1, so keyed handlers must key by the first
            // column, here id 1.
            Object first = data instanceof Object[] ? ((Object[]) data)[0]
                    : data instanceof List ? ((List<?>) data).get(0) : ((Map<?, ?>) data).get(1);
            assertEquals(rowClass, first.getClass());
        }
    }

    @Test
    public void everyHandlerShapesTheRows() throws Exception {
        String two = "SELECT id, name FROM item WHERE grp <= ? ORDER BY id";
        String one = "SELECT name FROM item WHERE grp <= ? ORDER BY id";
        Map<String, Object> r1 = row("id", 1, "name", "a"), r2 = row("id", 2, "name", "b"), r3 = row("id", 3, "name", "c");
        List<Object> rows = Arrays.<Object>asList(r1, r2, r3);
        List<Object> names = Arrays.<Object>asList("a", "b", "c");
        Map<Object, Object> byId = new HashMap<Object, Object>();
        byId.put(1, r1);
        byId.put(2, r2);
        byId.put(3, r3);
        Map<Object, Object> nameByName = new HashMap<Object, Object>();
        for (Object n : names) {
            nameByName.put(n, n);
        }
        // The fixed-size array handlers leave their fourth slot null because only three rows
        // match. Keyed handlers map the first column's value to the whole row; with one column the
        // name is both key and value.
        Object[][] cases = {
            // handler, container, row class, rows of two columns, of one column
            {(Supplier<RSHandler>) () -> new RSHandler_Array(4), Object[].class, Hashtable.class,
                Arrays.asList(r1, r2, r3, null), Arrays.asList("a", "b", "c", null)},
            {(Supplier<RSHandler>) () -> new RshArrayHashtable(4), Object[].class, Hashtable.class,
                Arrays.asList(r1, r2, r3, null), Arrays.asList("a", "b", "c", null)},
            {(Supplier<RSHandler>) RSHandler_Vector::new, java.util.Vector.class, Hashtable.class, rows, names},
            {(Supplier<RSHandler>) RshVectorHashtable::new, java.util.Vector.class, Hashtable.class, rows, names},
            {(Supplier<RSHandler>) RshArrayListHashMap::new, java.util.ArrayList.class, HashMap.class, rows, names},
            {(Supplier<RSHandler>) RshArrayListHashtable::new, java.util.ArrayList.class, Hashtable.class, rows, names},
            {(Supplier<RSHandler>) RshHashMapHashMap::new, HashMap.class, HashMap.class, byId, nameByName},
            {(Supplier<RSHandler>) RshHashtableHashtable::new, Hashtable.class, Hashtable.class, byId, nameByName},
            {(Supplier<RSHandler>) () -> new RshUniqueHashMapHashMap(1), HashMap.class, HashMap.class, byId, nameByName},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Supplier<RSHandler> handler = (Supplier<RSHandler>) c[0];
            // Each case runs on a new handler twice: with two columns, where the row class is
            // checked, and with one column, where the rows are bare values and no class is
            // checked.
            assertShape(c[3], (Class<?>) c[1], (Class<?>) c[2], query(handler.get(), two, 2));
            assertShape(c[4], (Class<?>) c[1], null, query(handler.get(), one, 2));
        }

        assertEquals(names, query(new RshSingleColumnArrayList(), one, 2));
        Map<Object, Object> nameById = new HashMap<Object, Object>();
        nameById.put(1, "a");
        nameById.put(2, "b");
        nameById.put(3, "c");
        // RshHashMap maps the first column to the second, here ids to names.
        assertEquals(nameById, query(new RshHashMap(), two, 2));
        // Both single-value handlers return the first column of the matched row as a plain value.
        assertEquals("b", query(new RSHandler_SingleValue(), "SELECT name FROM item WHERE id = ?", 2));
        assertEquals("c", query(new RshSingleObject(), "SELECT name FROM item WHERE id = ?", 3));

        // the first row of each key wins; grouped rows keep their order
        Map<Object, Object> firstByGroup = new HashMap<Object, Object>();
        firstByGroup.put(1, row("grp", 1, "id", 1));
        firstByGroup.put(2, row("grp", 2, "id", 3));
        // Keyed on grp and ordered by id, row 2 finds key 1 already taken, so group 1 keeps id 1
        // and group 2 gets id 3.
        assertEquals(firstByGroup, query(new RshUniqueHashMapHashMap(1), "SELECT grp, id FROM item ORDER BY id"));
        RshHashMapArrayListHashtable grouped = new RshHashMapArrayListHashtable();
        // Key column 2 makes grp the key; each row map still holds grp.
        grouped.setKeyColNum(2);
        Map<Object, Object> byGroup = new HashMap<Object, Object>();
        byGroup.put(1, Arrays.asList(row("id", 1, "grp", 1), row("id", 2, "grp", 1)));
        byGroup.put(2, Arrays.asList(row("id", 3, "grp", 2)));
        // Group 1's list keeps rows 1 and 2 in query order.
        assertEquals(byGroup, query(grouped, "SELECT id, grp FROM item ORDER BY id"));
        // a null key after the first row groups its rows under null; no rows leave the map empty
        String keyed = "SELECT IF(id = 2, NULL, grp) k, id FROM item WHERE id >= ? ORDER BY id";
        Map<Object, Object> byKey = new HashMap<Object, Object>();
        byKey.put(1, Arrays.asList(row("k", 1, "id", 1)));
        // Row 2 has a null k, and its map holds only id, so a null column is left out of the row
        // map.
        byKey.put(null, Arrays.asList(row("id", 2)));
        byKey.put(2, Arrays.asList(row("k", 2, "id", 3)));
        assertEquals(byKey, query(new RshHashMapArrayListHashtable(), keyed, 1));
        // Argument 9 matches no row and yields an empty map, not null.
        assertEquals(new HashMap<Object, Object>(), query(new RshHashMapArrayListHashtable(), keyed, 9));
    }

    @Test
    public void aRowThatCannotBeReadFailsTheQuery() throws Exception {
        // the driver refuses to read the zero date of the row with id 2
        String sql = "SELECT CAST(IF(id = 2, 0, 20200101) AS DATE) d, id FROM item WHERE id >= ? ORDER BY id";
        RSHandler[] handlers = {new RSHandler_Array(4), new RshArrayHashtable(4), new RSHandler_Vector(),
            new RshVectorHashtable(), new RshArrayListHashMap(), new RshArrayListHashtable(), new RshHashMapHashMap(),
            new RshHashtableHashtable(), new RshUniqueHashMapHashMap(2), new RshSingleColumnArrayList(),
            new RshHashMap(), new RshHashMapArrayListHashtable(), new RSHandler_SingleValue(), new RshSingleObject()};
        for (RSHandler h : handlers) {
            try {
                // Single-value handlers start at id 2 so the unreadable row is their first; the
                // others start at 1 and meet it after a good row.
                query(h, sql, h instanceof RSHandler_SingleValue || h instanceof RshSingleObject ? 2 : 1);
                fail(h.getClass().getName());
            } catch (SQLException expected) {
            }
        }
    }

    @Test
    public void everyExecuteFormBindsItsArguments() throws Exception {
        Db db = new Db(ID);
        // One handler is reused; each execute replaces its data, since every assertion sees only
        // the latest rows.
        RshSingleColumnArrayList h = new RshSingleColumnArrayList();
        String in = "SELECT name FROM item WHERE id IN (?, ?, ?, ?) ORDER BY id";
        db.execute(h, "SELECT name FROM item WHERE id > 1 ORDER BY id");
        assertEquals(Arrays.asList("b", "c"), h.getData());
        db.execute(h, "SELECT name FROM item WHERE id = ?", 2);
        assertEquals(Arrays.asList("b"), h.getData());
        db.execute(h, "SELECT name FROM item WHERE id IN (?, ?) ORDER BY id", 1, 3);
        assertEquals(Arrays.asList("a", "c"), h.getData());
        // Values with no matching id, such as 9, simply find nothing.
        db.execute(h, "SELECT name FROM item WHERE id IN (?, ?, ?) ORDER BY id", 1, 2, 9);
        assertEquals(Arrays.asList("a", "b"), h.getData());
        // The four-placeholder query is bound from varargs, an Object array, a List and an
        // Iterator, each giving the rows its ids select.
        db.execute(h, in, 3, 9, 9, 9);
        assertEquals(Arrays.asList("c"), h.getData());
        // A null bind makes IN compare against NULL, which matches no row, so only ids 1 to 3
        // return.
        db.execute(h, in, new Object[] {1, 2, 3, null});
        assertEquals(Arrays.asList("a", "b", "c"), h.getData());
        db.execute(h, in, Arrays.asList(2, 9, 9, 9));
        assertEquals(Arrays.asList("b"), h.getData());
        db.execute(h, in, Arrays.asList(1, 9, 9, 9).iterator());
        assertEquals(Arrays.asList("a"), h.getData());
        // setCommand and the indexed add calls build the binds, and execute(h) then runs them with
        // no arguments.
        db.setCommand("SELECT name FROM item WHERE grp = ? AND name <> ?");
        db.addNumeric(1, 1);
        db.addString(2, "a");
        db.execute(h);
        assertEquals(Arrays.asList("b"), h.getData());
    }

    @Test
    public void columnValueTypesBoxNumbers() throws Exception {
        RshArrayListHashMap h = new RshArrayListHashMap();
        String sql = "SELECT price, id FROM item WHERE id = 1";
        // With no declared type, the DOUBLE price 1.5 comes back as Integer 1 and id as Integer 1.
        assertEquals(Arrays.asList(row("price", 1, "id", 1)), query(h, sql));
        // Types apply by column position: column 1 becomes Double 1.5 and column 2 Long 1.
        h.setColumnValueType(1, "Double");
        h.setColumnValueType(2, "Long");
        assertEquals(Arrays.asList(row("price", 1.5, "id", 1L)), query(h, sql));
        // A column with no declared type reports Integer.
        assertEquals("Integer", h.getColumnValueType(3));
        try {
            // Only number class names are accepted.
            h.setColumnValueType(1, "String");
            fail("not a number class");
        } catch (IllegalArgumentException expected) {
        }
    }
}

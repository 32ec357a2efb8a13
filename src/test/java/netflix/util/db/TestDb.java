package netflix.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/** Test databases on the local MariaDB (127.0.0.1:3306, root, empty password). */
public final class TestDb {
    public static final String HOST = "127.0.0.1";
    public static final String PORT = "3306";

    /** A plain connection to the server, or to one of its databases. */
    public static Connection connect(String database) throws SQLException {
        // An empty database name connects to the server alone, which create needs before its
        // database exists.
        return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + database, "root", "");
    }

    /** Creates the database anew and runs the statements in it. */
    public static void create(String name, String... statements) throws SQLException {
        try (Connection c = connect(""); Statement s = c.createStatement()) {
            // Dropping first gives every run empty tables, whatever an earlier run left. USE makes
            // the unqualified names in the statements land in the new database.
            s.execute("DROP DATABASE IF EXISTS " + name);
            s.execute("CREATE DATABASE " + name);
            s.execute("USE " + name);
            for (String sql : statements) {
                s.execute(sql);
            }
        }
    }

    /** Creates the database anew and registers a ThreadLocalPool over it with Db under the id. */
    public static ThreadLocalPool register(int id, String name, String... statements) throws SQLException {
        create(name, statements);
        ThreadLocalPool pool = new ThreadLocalPool(name, "root", "", HOST, PORT);
        // After this, new Db(id) reaches this database.
        Db.registerPoolForDb(id, pool);
        return pool;
    }
}

import java.io.File;
import java.util.Map;

import com.netflix.nfdbpool.MySqlConnectionPool;
import com.netflix.nfdbpool.PropertyUtils;

import netflix.util.db.Db;
import netflix.util.db.RshArrayListHashMap;

/**
 * The README's example: a pool on the local MariaDB built from settings and registered with Db,
 * a table created, rows inserted with bind variables and read back through an RSHandler.
 */
public class RateExample {
    public static void main(String[] args) throws Exception {
        PropertyUtils.load(System.getProperties(), new File("example/example.properties"));
        Db.registerPoolForDb(Db.RATE, new MySqlConnectionPool("RATEEXAMPLE"));

        Db db = new Db(Db.RATE);
        db.execute(null, "CREATE OR REPLACE TABLE movie (id INT PRIMARY KEY, title VARCHAR(40), rating INT)");
        db.execute(null, "INSERT INTO movie VALUES (?, ?, ?)", 1, "The General", 5);
        db.execute(null, "INSERT INTO movie VALUES (?, ?, ?)", 2, "Metropolis", 4);
        db.execute(null, "INSERT INTO movie VALUES (?, ?, ?)", 3, "Nosferatu", 4);

        RshArrayListHashMap rows = new RshArrayListHashMap();
        db.execute(rows, "SELECT id, title, rating FROM movie WHERE rating >= ? ORDER BY id", 4);
        for (Object row : (Iterable<?>) rows.getData()) {
            Map<?, ?> movie = (Map<?, ?>) row;
            System.out.println(movie.get("id") + " " + movie.get("title") + " " + movie.get("rating"));
        }
    }
}

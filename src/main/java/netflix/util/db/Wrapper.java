/*
 * Declares a generic unwrap method that takes a Class<T>, returns a T and may throw SQLException.
 */
package netflix.util.db;

import java.sql.SQLException;

public interface Wrapper {
    public abstract <T> T unwrap(java.lang.Class<T> iface)
            throws SQLException;
}

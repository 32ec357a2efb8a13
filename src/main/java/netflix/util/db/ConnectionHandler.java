package netflix.util.db;

import java.sql.Connection;

/** Handler used to invoke the specified code which uses a JDBC Connection.
 */
public interface ConnectionHandler {
    /** Code to execute with the specified connection.
     * @throws Exception code may throw any exception
     */
    public void invoke(Connection conn) throws Exception;
}

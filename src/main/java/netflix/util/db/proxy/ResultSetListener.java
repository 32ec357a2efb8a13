package netflix.util.db.proxy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EventListener;

/**
 * Listens to {@link ResultSet} events.
 * 
 */
public interface ResultSetListener extends EventListener {
    /**
     * Receives an exception occurring while processing a {@link ResultSet}.
     * 
     * @param rs The {@link ResultSet} on which the exception occurred.
     * @param methodName The method in which the exception occurred.
     * @param e The {@link SQLException} thrown.
     * @throws SQLException If a problem occurs in listener.
     */
    void exceptionOccurred(ResultSet rs, String methodName, SQLException e) throws SQLException;
    
    /**
     * Receives a closed {@link ResultSet} event.
     * 
     * @param rs The {@link ResultSet} closed.
     */
    void closed(ResultSet rs);
}

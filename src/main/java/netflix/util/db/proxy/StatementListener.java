package netflix.util.db.proxy;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.EventListener;

/**
 * Listens to {@link Statement} events.
 * 
 */
public interface StatementListener extends EventListener {
    /**
     * Receives an exception occurring while processing a {@link Statement}.
     * 
     * @param s The {@link Statement} on which the exception occurred.
     * @param methodName The method in which the exception occurred.
     * @param e The {@link SQLException} thrown.
     * @throws SQLException If a problem occurs in listener.
     */
    void exceptionOccurred(Statement s, String methodName, SQLException e) throws SQLException;
    
    /**
     * Receives a closed {@link Statement} event.
     * 
     * @param s The {@link Statement} closed.
     */
    void closed(Statement s);
}

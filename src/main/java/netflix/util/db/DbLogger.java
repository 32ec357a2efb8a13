package netflix.util.db;

import java.sql.SQLException;
import java.sql.SQLWarning;

/** allows library components a means to capture log information */ 
interface DbLogger {
    /**
     * Package-private callback; msg gives context for the exception or warning.
     */
    public void logSQLException( SQLException e, String msg );
    public void logSQLWarnings( SQLWarning e, String msg );
}

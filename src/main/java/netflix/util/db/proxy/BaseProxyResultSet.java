package netflix.util.db.proxy;

import java.sql.SQLException;

/**
 * 
 * A boilerplate method subset of BaseProxyStatement.
 * 
 * @see BaseProxyStatement
 *
 */
abstract class BaseProxyResultSet {

    /**
     * Subclasses choose, per failing method name, whether to rethrow the exception.
     */
    protected abstract void handle(String method, SQLException e) throws SQLException;
}

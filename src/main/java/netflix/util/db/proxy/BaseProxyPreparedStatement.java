/*
 * Adds nothing of its own; prepared-statement proxies inherit SQL tracking, tracing and error
 * handling from the statement base.
 */
package netflix.util.db.proxy;

abstract class BaseProxyPreparedStatement extends BaseProxyStatement {
    
}

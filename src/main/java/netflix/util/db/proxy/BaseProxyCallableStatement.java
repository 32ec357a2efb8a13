/*
 * Adds nothing of its own; callable-statement proxies inherit everything from the
 * prepared-statement base.
 */
package netflix.util.db.proxy;

abstract class BaseProxyCallableStatement extends BaseProxyPreparedStatement {
   
}

/*
 * Stand-in for an Oracle Database server, which cannot run here: a JDBC driver for the
 * netflix:@host:port:SID URLs that ANFDbPool builds and OracleWrapperDriver takes, serving them
 * from the MariaDB database SID at host:port through the MySQL connector. Its connections are
 * oracle.jdbc.OracleConnection proxies: every java.sql.Connection call goes to the MariaDB
 * connection; the Oracle-only settings ANFDbPool makes (setDefaultRowPrefetch,
 * setStatementCacheSize, setImplicitCachingEnabled) are kept and read back by their getters.
 * An Oracle stored function is served by a MariaDB procedure (an Oracle-mode package may hold
 * it) that returns the value as its first OUT parameter: prepareCall turns
 * {? = call NAME (args)} into {call NAME(?, args)}. Connections are opened with
 * noAccessToProcedureBodies=true, so that Connector/J takes OUT parameters of packaged procedures.
 */
package oraclestandin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;

public class OracleStandInDriver implements Driver {
    private static final String URL_PREFIX = "netflix:@";

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] hostPortSid = url.substring(URL_PREFIX.length()).split(":");
        if (hostPortSid.length != 3) {
            throw new SQLException("expected " + URL_PREFIX + "host:port:SID, not " + url);
        }
        final Connection mariaDb = DriverManager.getConnection(
                "jdbc:mysql://" + hostPortSid[0] + ":" + hostPortSid[1] + "/" + hostPortSid[2]
                + "?noAccessToProcedureBodies=true", info);
        final Map<String, Object> oracleSettings = new HashMap<String, Object>();
        return (Connection) Proxy.newProxyInstance(OracleConnection.class.getClassLoader(),
                new Class<?>[] {OracleConnection.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (method.getDeclaringClass() == Object.class) {
                        return name.equals("equals") ? proxy == args[0]
                                : name.equals("hashCode") ? System.identityHashCode(proxy) : "Oracle stand-in over " + mariaDb;
                    }
                    if (name.equals("prepareCall")) {
                        args[0] = ((String) args[0]).replaceFirst("^\\{\\s*\\?\\s*=\\s*call\\s+([\\w.]+)\\s*\\(", "{call $1(?, ");
                    }
                    try {
                        Method jdbc = Connection.class.getMethod(name, method.getParameterTypes());
                        return jdbc.invoke(mariaDb, args);
                    } catch (NoSuchMethodException oracleOnly) {
                        // an Oracle extension: settings are kept, their getters read them back
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (name.startsWith("set") && args != null && args.length == 1) {
                        oracleSettings.put(name.substring(3), args[0]);
                        return null;
                    }
                    String setting = name.replaceFirst("^(get|is)", "");
                    if (args == null && oracleSettings.containsKey(setting)) {
                        return oracleSettings.get(setting);
                    }
                    throw new SQLFeatureNotSupportedException(name + " needs an Oracle server");
                });
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}

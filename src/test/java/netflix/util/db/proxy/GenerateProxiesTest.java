/*
 * Runs GenerateProxies for java.sql.Statement with a FileStream that captures each generated file
 * in a StringWriter keyed by its path, then checks the sources as text. One run writes two files:
 * ProxyStatement in the given package and DbPoolStatement in netflix/util/db. The METHOD pattern
 * finds public method declarations by name, so each method of Statement, overloads included, can
 * be matched against the generated declarations.
 */
package netflix.util.db.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netflix.util.codegen.FileStream;

import org.junit.Test;

/** Proxy sources built from the templates. */
public class GenerateProxiesTest {
    private static final Pattern METHOD = Pattern.compile("\n\\s+(?:@Override\\s+)?public (?:<\\w+> )?\\S+ (\\w+)\\(");

    private static Map<String, StringWriter> generate(String packageName) throws IOException {
        // A TreeMap keeps the paths in sorted order, so keySet can be compared as one exact
        // string.
        final Map<String, StringWriter> files = new TreeMap<String, StringWriter>();
        new GenerateProxies(packageName, Statement.class).generateSource(new FileStream() {
            public StringWriter newWriter(String path) {
                StringWriter w = new StringWriter();
                files.put(path, w);
                return w;
            }
        });
        return files;
    }

    private static int count(String source, String name) {
        int n = 0;
        for (Matcher m = METHOD.matcher(source); m.find(); ) {
            n += m.group(1).equals(name) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void statementProxiesHaveAMethodForEachOfStatements() throws Exception {
        Map<String, StringWriter> files = generate("netflix.util.db.proxy");
        assertEquals("[netflix/util/db/DbPoolStatement.java, netflix/util/db/proxy/ProxyStatement.java]", files.keySet().toString());
        String proxy = files.get("netflix/util/db/proxy/ProxyStatement.java").toString();
        String pool = files.get("netflix/util/db/DbPoolStatement.java").toString();
        assertTrue(proxy.startsWith("package netflix.util.db.proxy;"));
        assertTrue(proxy.contains("public abstract class ProxyStatement extends BaseProxyStatement implements Statement, Wrapper {"));
        // getMethods includes the methods Statement inherits, such as unwrap from Wrapper. The
        // expected count for a name is its number of overloads; for example, execute has four, so
        // ProxyStatement must declare execute four times.
        for (Method m : Statement.class.getMethods()) {
            int overloads = 0;
            for (Method other : Statement.class.getMethods()) {
                overloads += other.getName().equals(m.getName()) ? 1 : 0;
            }
            assertEquals(m.getName(), overloads, count(proxy, m.getName()));
            if (m.getName().startsWith("execute")) {
                // DbPoolStatement overrides every overload of the execute methods except those
                // returning ResultSet: executeQuery must not appear there at all.
                assertEquals(m.getName(), m.getReturnType() == ResultSet.class ? 0 : overloads, count(pool, m.getName()));
            }
        }
        // ResultSet results are wrapped with the proxy's decoration, while void methods are just
        // called through.
        assertTrue(proxy.contains("return wrapResultSet(decoration, backingObject.executeQuery(p0));"));
        assertTrue(proxy.contains("            backingObject.addBatch(p0);\n"));
        assertTrue(proxy.contains("return backingObject.getFetchSize();"));
        assertTrue(proxy.contains("return 1;"));
        // Generated generic methods keep their type parameter, write parameter types fully
        // qualified and name the parameters p0, p1 and so on.
        assertTrue(proxy.contains("public <T> T unwrap(java.lang.Class<T> p0) throws SQLException {"));
        assertTrue(pool.contains("class DbPoolStatement extends ProxyStatement implements ResultSetListener {"));
        assertTrue(pool.contains("return super.executeUpdate(p0, p1);"));
        // No "{1}" placeholder may be left unfilled in the pool source.
        assertFalse(pool.contains("{1}"));
    }

    @Test
    public void aMissingTemplateIsAnIOException() {
        try {
            generate("no.such.templates");
            fail("no templates there");
        } catch (IOException e) {
            // Templates are looked up under the package's path, so the message names
            // no/such/templates/Proxy.template.
            assertTrue(e.getMessage(), e.getMessage().contains("no/such/templates/Proxy.template"));
        }
    }
}

/*
 * Tests NetflixDriver on jdbc:netflix: URLs. The caller passes the user and the class of the
 * driver to delegate to in Properties. The password comes from the system property
 * SRWrapper.<resource>.<user>.password, where the resource is the database named at the end of the
 * URL unless a "resource" property overrides it. The @BeforeClass method creates database
 * NFDRIVER, with table t holding 7 and user nfdriver granted on it. Each test clears in finally
 * the property it set.
 */
package netflix.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleConnection;

import org.junit.BeforeClass;
import org.junit.Test;

/** jdbc:netflix: URLs through SRWrapper, on the Oracle stand-in. */
public class NetflixDriverTest {
    private static final String URL = NetflixDriver.URL_PREFIX + "@" + TestDb.HOST + ":" + TestDb.PORT + ":NFDRIVER";

    @BeforeClass
    public static void createDatabaseAndUser() throws Exception {
        TestDb.create("NFDRIVER", "CREATE TABLE t (id INT)", "INSERT INTO t VALUES (7)",
                "CREATE OR REPLACE USER 'nfdriver'@'%' IDENTIFIED BY 'secret'",
                "GRANT ALL ON NFDRIVER.* TO 'nfdriver'@'%'");
        // Loads NetflixDriver so that the DriverManager calls below can reach it for jdbc:netflix:
        // URLs.
        Class.forName(NetflixDriver.class.getName());
    }

    /**
     * Every call sets user nfdriver and the delegate driver class; extra arguments are key/value
     * pairs given in alternating order.
     */
    private static Properties info(String... pairs) {
        Properties info = new Properties();
        info.setProperty("user", "nfdriver");
        info.setProperty("driver", "oraclestandin.OracleStandInDriver");
        for (int i = 0; i < pairs.length; i += 2) {
            info.setProperty(pairs[i], pairs[i + 1]);
        }
        return info;
    }

    @Test
    public void connectsWithThePasswordOfSRWrappersSetting() throws Exception {
        System.setProperty("SRWrapper.NFDRIVER.nfdriver.password", "secret");
        try (Connection c = DriverManager.getConnection(URL, info())) {
            // The connection handed back is of the delegate's connection type, not a wrapper of
            // some other type.
            assertTrue(c instanceof OracleConnection);
            ResultSet r = c.createStatement().executeQuery("SELECT id FROM t");
            r.next();
            assertEquals(7, r.getInt(1));
        } finally {
            System.clearProperty("SRWrapper.NFDRIVER.nfdriver.password");
        }
    }

    @Test
    public void theResourceNamesTheSettingAndAFailureKeepsItsSqlException() throws Exception {
        System.setProperty("SRWrapper.OTHER.nfdriver.password", "secret");
        try {
            DriverManager.getConnection(URL, info()).close();
            fail("no password for NFDRIVER");
        } catch (SQLException e) {
            // With only OTHER's password set, the login to NFDRIVER fails, and the caller gets
            // that SQLException with its vendor code, 1045 here.
            assertEquals(1045, e.getErrorCode());
        }
        // The "resource" property sends the lookup to SRWrapper.OTHER.nfdriver.password.
        try (Connection c = DriverManager.getConnection(URL, info("resource", "OTHER"))) {
            assertTrue(c.isValid(1));
        } finally {
            System.clearProperty("SRWrapper.OTHER.nfdriver.password");
        }
    }

    @Test
    public void aPasswordOfTheCallerIsRefused() throws Exception {
        try {
            // A password supplied by the caller is refused with UnsupportedOperationException.
            DriverManager.getConnection(URL, info("password", "secret"));
            fail("the password comes from SRWrapper");
        } catch (UnsupportedOperationException expected) {
        }
    }
}

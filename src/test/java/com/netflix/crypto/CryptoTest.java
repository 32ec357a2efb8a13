/*
 * Checks the static Crypto facade after a one-time setup that loads crypto-test.properties and
 * opens a session. Expected strings are computed by the JDK Cipher from the same base64 keys the
 * settings file puts into system properties (nae.key.<name>), rather than stored. All tests share
 * Crypto's static state. closeEndsTheSessionAndInitializeWorksAgain closes and re-initializes it,
 * and restores the altered settings in finally blocks so later tests can start again. The last
 * test creates a users table and a package procedure through TestDb, then asks for per-user
 * session ids over a VAULTDbPool connection.
 */
package com.netflix.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.ingrian.security.nae.NAESession;
import com.netflix.crypto.shared.CryptoDataTypes;
import com.netflix.crypto.shared.CryptoException;
import com.netflix.crypto.shared.CryptoPrefs;
import com.netflix.nfdbpool.VAULTDbPool;

import netflix.util.db.TestDb;

import org.junit.BeforeClass;
import org.junit.Test;

/** Crypto on the key server stand-in, a session id from the Oracle stand-in. */
public class CryptoTest {

    /**
     * readProperties must come first, because it writes the settings into system properties and
     * initialize reads its key entries from there.
     */
    @BeforeClass
    public static void initialize() throws Exception {
        CryptoPrefs.readProperties("crypto-test.properties");
        Crypto.initialize("nae", "secret");
    }

    /** What the JDK makes of the clear text with a configured key and IV. */
    static byte[] jdkEncrypt(String transformation, String keyName, String ivHex, String clear) throws Exception {
        // Gives the raw cipher bytes, which callers turn into base64 and prefix with a version
        // tag. A null ivHex is used only with ECB, which takes no IV.
        Cipher cipher = Cipher.getInstance(transformation);
        // The key is the base64 value the settings file stores under nae.key.<keyName>, so the
        // test expects the key server to hold the same key bytes under that name.
        SecretKeySpec key = new SecretKeySpec(Base64.getDecoder().decode(System.getProperty("nae.key." + keyName)), "AES");
        if (ivHex == null) {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(HexFormat.of().parseHex(ivHex)));
        }
        return cipher.doFinal(clear.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void everyDataTypeEncryptsAndDecrypts() throws Exception {
        // types and prefixes are parallel arrays read with the same index t. Note that the token
        // and non-member prefixes, "T1" and "N1", have no colon.
        int[] types = {CryptoDataTypes.kEmailAddress, CryptoDataTypes.kAccountData, CryptoDataTypes.kPassword,
            CryptoDataTypes.kGiftSubscriptionCode, CryptoDataTypes.kRetailGiftCardCode, CryptoDataTypes.kCustomerTokens,
            CryptoDataTypes.kNonMemberData, CryptoDataTypes.kPaypalData};
        String[] prefixes = {"EML2:", "CCD1:", "PWD1:", "GSC1:", "RGC1:", "T1", "N1", "LPP1:"};
        String clear = "Mixed Case 123";
        for (int t = 0; t < types.length; t++) {
            String encrypted = Crypto.encrypt(types[t], clear);
            assertTrue(encrypted, encrypted.startsWith(prefixes[t]));
            // Only the first two types, email and account data, come back lowercased. For example,
            // "Mixed Case 123" decrypts as "mixed case 123" for them and unchanged for every other
            // type.
            String expected = t < 2 ? clear.toLowerCase() : clear;
            assertEquals(expected, Crypto.decrypt(types[t], encrypted));
            // The one-argument decrypt has to find the type from the prefix alone, so it must
            // agree with the typed call.
            assertEquals(expected, Crypto.decrypt(encrypted));
            assertTrue(Crypto.isValid(encrypted));
        }
    }

    @Test
    public void tokensCarryARandomIvAndPaypalHasNone() throws Exception {
        String first = Crypto.encrypt(CryptoDataTypes.kCustomerTokens, "token");
        String second = Crypto.encrypt(CryptoDataTypes.kCustomerTokens, "token");
        // Equal clear text giving different strings shows that each token encryption mixes in
        // fresh randomness.
        assertNotEquals(first, second);
        // Token strings contain none of '+', '/' or '=', the extra symbols and padding of standard
        // base64.
        assertFalse(first, first.matches(".*[+/=].*"));
        assertEquals("token", Crypto.decrypt(second));
        assertEquals("data", Crypto.decrypt(Crypto.encrypt(CryptoDataTypes.kNonMemberData, "data")));

        // ECB with no IV is deterministic, so the exact kPaypalData string can be rebuilt with the
        // JDK and compared whole.
        String paypal = "LPP1:" + Base64.getEncoder().encodeToString(jdkEncrypt("AES/ECB/PKCS5Padding", "paypalkey", null, "payer"));
        assertEquals(paypal, Crypto.encrypt(CryptoDataTypes.kPaypalData, "payer"));
    }

    @Test
    public void anOlderVersionStillDecrypts() throws Exception {
        // An EML1 string built with CBC and a fixed IV must still decrypt under kEmailAddress,
        // even though new email encryptions are tagged EML2.
        String older = "EML1:" + Base64.getEncoder().encodeToString(
                jdkEncrypt("AES/CBC/PKCS5Padding", "emailkey1", "d6e37a142d402e10754cd19ead6c6035", "old@example.com"));
        assertEquals("old@example.com", Crypto.decrypt(CryptoDataTypes.kEmailAddress, older));
        assertTrue(Crypto.encrypt(CryptoDataTypes.kEmailAddress, "new@example.com").startsWith("EML2:"));
    }

    @Test
    public void stringsOfAnotherTypeOrVersionAreRefused() throws Exception {
        String email = Crypto.encrypt(CryptoDataTypes.kEmailAddress, "a@b.com");
        try {
            // The prefix names email, so decrypting it as a password must throw instead of
            // returning text.
            Crypto.decrypt(CryptoDataTypes.kPassword, email);
            fail("an email is no password");
        } catch (CryptoException expected) {
        }
        try {
            Crypto.encrypt(CryptoDataTypes.kNotSupported, "x");
            fail("no such type");
        } catch (CryptoException expected) {
        }
        // substring(5) drops the five characters of "EML2:", so only the unknown tag makes this
        // string invalid.
        assertFalse(Crypto.isValid("ZZZZ:" + email.substring(5)));
        assertFalse(Crypto.isValid(""));
        // isValid answers false for empty and null input rather than throwing.
        assertFalse(Crypto.isValid(null));
    }

    @Test
    public void cipherGettersMatchTheirVersions() throws Exception {
        // The StringBuffer is an out value: the getter fills it with the version tag of the cipher
        // it returns.
        StringBuffer version = new StringBuffer();
        byte[] secret = Crypto.getAccountDataEncryptCipher(version).doFinal("4111".getBytes());
        assertEquals("CCD1", version.toString());
        assertEquals("4111", new String(Crypto.getAccountDataDecryptCipher().doFinal(secret)));
        secret = Crypto.getPaypalDataEncryptCipher().doFinal("pp".getBytes());
        // The decrypt cipher is chosen by version, so the current version from
        // getPaypalDataCryptoVersion must open what the current encrypt cipher made.
        assertEquals("pp", new String(Crypto.getPaypalDataDecryptCipher(Crypto.getPaypalDataCryptoVersion()).doFinal(secret)));
        secret = Crypto.getRetailGiftCardCodeEncryptCipher().doFinal("gc".getBytes());
        assertEquals("RGC1", Crypto.getRetailGiftCardCodeCryptoVersion());
        assertEquals("gc", new String(Crypto.getRetailGiftCardCodeDecryptCipher().doFinal(secret)));
    }

    @Test
    public void closeEndsTheSessionAndInitializeWorksAgain() throws Exception {
        Crypto.close();
        // close also drops the preferences, so getPrefs is null until the next initialize.
        assertNull(Crypto.getPrefs());
        // The PayPal key entry is saved here and put back in finally, since without it the
        // initialize calls below and in later tests would fail.
        String paypal = System.getProperty("Crypto.paypal.keyInfo");
        System.clearProperty("Crypto.paypal.keyInfo");
        try {
            Crypto.initialize("nae", "secret");
            fail("no PayPal keys");
        } catch (CryptoException expected) {
        } finally {
            System.setProperty("Crypto.paypal.keyInfo", paypal);
        }
        // Points the password entry at a key named nokey, so initialize must fail while looking up
        // keys.
        System.setProperty("Crypto.pwd.keyInfo", "PWD1,nokey,AES/CBC/PKCS5Padding,NO_IV");
        try {
            Crypto.initialize("nae", "secret");
            fail("no such key on the key server");
        } catch (CryptoException expected) {
        } finally {
            // Re-reads the settings file after the altered password entry.
            CryptoPrefs.readProperties("crypto-test.properties");
        }
        // This overload takes an already opened session instead of credentials, and the round trip
        // shows it is enough to work.
        Crypto.initialize(NAESession.getSession("nae", "secret"));
        assertEquals("x", Crypto.decrypt(Crypto.encrypt(CryptoDataTypes.kPassword, "x")));
    }

    @Test
    public void aVaultConnectionGivesEachUserItsSessionId() throws Exception {
        String proc = "PROCEDURE init_crypto(status OUT INT, u IN VARCHAR, p IN VARCHAR, sess OUT VARCHAR)";
        // The procedure starts with status 1 and the error text in sess. A matching name and
        // password overwrite them with 0 and the stored session id, and NO_DATA_FOUND leaves the
        // defaults in place. The Oracle sql_mode is set before the package statements so that this
        // syntax is accepted.
        TestDb.create("crypto", "CREATE TABLE users (name VARCHAR(20), pwd VARCHAR(20), session_id VARCHAR(40))",
                "INSERT INTO users VALUES ('alice', 'wonder', 'S-alice'), ('bob', 'builder', 'S-bob')",
                "SET sql_mode=ORACLE", "CREATE PACKAGE crypto_p AS " + proc + "; END",
                "CREATE PACKAGE BODY crypto_p AS " + proc + " AS BEGIN status := 1; sess := 'invalid user or password';"
                + " SELECT 0, session_id INTO status, sess FROM users WHERE name = u AND pwd = p;"
                + " EXCEPTION WHEN NO_DATA_FOUND THEN NULL; END; END");
        // The VAULT pool's URL, driver and user come from system properties under
        // netflix.pool.VAULT.
        System.setProperty("netflix.pool.VAULT.url", "netflix:@" + TestDb.HOST + ":" + TestDb.PORT + ":mysql");
        System.setProperty("netflix.pool.VAULT.driver", "oraclestandin.OracleStandInDriver");
        System.setProperty("netflix.pool.VAULT.connProps.user", "root");
        VAULTDbPool.start("VAULTCRYPTO", null);
        Connection conn = VAULTDbPool.getInstance().getConnection();
        try {
            // Each login on the same connection returns its own row's session_id.
            assertEquals("S-alice", Crypto.initialize("alice", "wonder", conn));
            assertEquals("S-bob", Crypto.initialize("bob", "builder", conn));
            Crypto.initialize("alice", "builder", conn);
            fail("a wrong password");
        } catch (CryptoException e) {
            // The exception message is the procedure's sess text, so a failed login reports what
            // the database said.
            assertEquals("invalid user or password", e.getMessage());
        } finally {
            // The connection is released before stop, and both run even when an assertion fails,
            // so no started singleton carries into other tests.
            VAULTDbPool.getInstance().releaseConnection(conn);
            VAULTDbPool.stop();
        }
    }
}

/*
 * Recomputes each digest with MessageDigest and compares it with CryptoUtils and Crypto, so each
 * test states the digest recipe. It also checks that account-data digests depend on the salt set
 * up by Crypto.initialize, that ProtocolInfo names map to type numbers, and that CryptoPrefs loads
 * its settings file. Setup is the same as in CryptoTest.
 */
package com.netflix.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import com.netflix.crypto.shared.CryptoException;
import com.netflix.crypto.shared.CryptoPrefs;
import com.netflix.crypto.shared.CryptoUtils;
import com.netflix.crypto.shared.ProtocolInfo;

import org.junit.BeforeClass;
import org.junit.Test;

/** Digests; protocol types and the settings file. */
public class CryptoUtilsTest {
    /** The clear salt of the test data, encrypted with saltkey in the salt resource. */
    private static final byte[] SALT =
            HexFormat.of().parseHex("5eda38c5e70d35963b3b3131726f74fb10245a39bbd84e430189c69f68973e91");

    @BeforeClass
    public static void initialize() throws Exception {
        CryptoPrefs.readProperties("crypto-test.properties");
        Crypto.initialize("nae", "secret");
    }

    /**
     * Feeds the parts in order into one digest, so digest(a, b) is the hash of a followed by b,
     * not two separate hashes.
     */
    private static byte[] digest(String algorithm, byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void digestsMatchTheirRecipes() throws Exception {
        // lower is "AbC-12" lowercased, so the LowerCase methods must lowercase before hashing and
        // the CaseSensitive ones must not.
        byte[] lower = "abc-12".getBytes(StandardCharsets.UTF_8);
        byte[] mixed = "AbC-12".getBytes(StandardCharsets.UTF_8);
        assertEquals(b64(digest("SHA-1", lower)), CryptoUtils.getSHA1DigestLowerCase("AbC-12"));
        assertEquals(b64(digest("SHA-1", mixed)), Crypto.getSHA1DigestCaseSensitive("AbC-12"));
        // Recipe: "RFP001:" plus the base64 of SHA-256 over the text followed by the text's own
        // SHA-1.
        assertEquals("RFP001:" + b64(digest("SHA-256", lower, digest("SHA-1", lower))),
                CryptoUtils.getRetailCodeSHA256DigestLowerCase("AbC-12"));
        assertEquals("GFP001:" + b64(digest("SHA-256", mixed, digest("SHA-1", mixed))),
                CryptoUtils.getGiftCodeSHA256DigestCaseSensitive("AbC-12"));
        // Account data uses SHA-512 over the text followed by the decrypted salt.
        assertEquals("AFP001:" + b64(digest("SHA-512", lower, SALT)), CryptoUtils.getAccountDataSHA512DigestLowerCase("AbC-12"));
        assertEquals("AFP001:" + b64(digest("SHA-512", mixed, SALT)), CryptoUtils.getAccountDataSHA512DigestCaseSensitive("AbC-12"));
        assertEquals("ab~c", CryptoUtils.stripUnprint("a b\t~c\n\u00e9"));
    }

    @Test
    public void accountDataDigestsNeedTheDecryptedSalt() throws Exception {
        // With no salt, account digests must throw. close and initialize in finally set the salt
        // again, which the last call relies on.
        CryptoUtils.setDecryptedSalt(null);
        try {
            CryptoUtils.getAccountDataSHA512DigestLowerCase("x");
            fail("no salt");
        } catch (CryptoException expected) {
        } finally {
            Crypto.close();
            Crypto.initialize("nae", "secret");
        }
        CryptoUtils.getAccountDataSHA512DigestLowerCase("x");
    }

    @Test
    public void protocolTypesAreNamedIgnoringCase() {
        // Names match in any letter case.
        assertEquals(100, ProtocolInfo.getType("email"));
        assertEquals(200, ProtocolInfo.getType("ACCOUNT"));
        assertEquals(300, ProtocolInfo.getType("Password"));
        assertEquals(400, ProtocolInfo.getType("GIFTSUBCODE"));
        assertEquals(401, ProtocolInfo.getType("RETAILGCCODE"));
        assertEquals(1000, ProtocolInfo.getType("DIG"));
        // null falls back to the same type as "DIG".
        assertEquals(1000, ProtocolInfo.getType(null));
    }

    @Test
    public void settingsFilesComeFromTheClassPath() throws Exception {
        // Clearing the key first proves that readProperties itself writes the value back into
        // system properties.
        System.clearProperty("nae.key.cckey");
        CryptoPrefs.readProperties("crypto-test.properties");
        assertEquals("tLDqcrtLs3E2T59U1a2kCw==", System.getProperty("nae.key.cckey"));
        try {
            // A file that cannot be found throws CryptoException.
            CryptoPrefs.readProperties("missing.properties");
            fail("no such file");
        } catch (CryptoException expected) {
        }
    }
}

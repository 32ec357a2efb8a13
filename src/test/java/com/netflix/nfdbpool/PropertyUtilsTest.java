/*
 * Checks that PropertyUtils.load fills a Properties object from a file or a stream, that an
 * overrides set wins over loaded values, and that a null file adds nothing.
 */
package com.netflix.nfdbpool;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/** Properties loaded from a file or a stream, with overrides. */
public class PropertyUtilsTest {

    @Test
    public void propertiesAreLoadedAndOverridden() throws Exception {
        File file = File.createTempFile("pool", ".properties");
        // ISO-8859-1 matches the encoding Properties.load(InputStream) reads.
        Files.write(file.toPath(), "a=1\nb=2\n".getBytes("ISO-8859-1"));
        Properties overrides = new Properties();
        overrides.setProperty("b", "3");
        Properties into = new Properties();
        PropertyUtils.load(into, file);
        assertEquals("2", into.getProperty("b"));
        // The overrides win over the file, so b changes from 2 to 3 while a stays 1.
        PropertyUtils.load(into, file, overrides);
        assertEquals("1", into.getProperty("a"));
        assertEquals("3", into.getProperty("b"));
        PropertyUtils.load(into, new ByteArrayInputStream("c=4\n".getBytes("ISO-8859-1")), null);
        assertEquals("4", into.getProperty("c"));
        PropertyUtils.load(into, (File) null);
        // The null file added nothing, so only a, b and c remain.
        assertEquals(3, into.size());
        file.delete();
    }
}

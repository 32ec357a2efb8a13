package com.netflix.nfdbpool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 *  Utility methods for loading Properties from files and/or overriding with
 *  specific properties.
 *  
 */
public class PropertyUtils {
    
    /**
     * load given properties from file if the file is not null, otherwise do nothing
     */
    public static void load(Properties into, File from) throws IOException {
        load(into, from, null);
    }
    
    /**
     * load given properties from file if the file is not null, otherwise do nothing,
     * and put any overrides into the properties (possibly overriding existing
     * entries)
     */
    public static void load(Properties into, File from, Properties propsOverride) throws IOException {
        InputStream conFile = null;
        try {
            // A null file skips both loading and overrides, leaving into unchanged.
            if (from != null) {
                conFile = new FileInputStream(from);
                load(into, conFile, propsOverride);
            }
        } finally {
            // Close errors are ignored so they cannot mask a load error or fail a load that
            // succeeded.
            try {
                if (conFile != null) {
                    conFile.close();
                }
            } catch (IOException ignore) {}
        }
    }
    
    /**
     * load given properties from the input stream, and put any overrides
     * into the properties (possibly overriding existing entries)
     */
    public static void load(Properties into, InputStream from, Properties propsOverride) throws IOException {
        // Entries are merged into those already present. The stream is not closed here, because
        // the caller owns it.
        into.load(new BufferedInputStream(from));
        // Overrides are applied last, so they win over file values with the same key.
        if (propsOverride != null) {
            into.putAll(propsOverride);
        }
    }
}

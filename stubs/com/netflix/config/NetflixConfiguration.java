/*
 * Stand-in for Netflix's configuration library (com.netflix.config), which cannot be had here:
 * the JVM's system properties seen as a commons-configuration Configuration.
 */
package com.netflix.config;

import java.io.FileNotFoundException;
import java.util.Properties;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationConverter;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.MapConfiguration;

public class NetflixConfiguration extends MapConfiguration {

    private static final NetflixConfiguration INSTANCE = new NetflixConfiguration();

    private NetflixConfiguration() {
        super(System.getProperties());
        // values such as key lists hold commas: keep them whole
        setDelimiterParsingDisabled(true);
    }

    public static NetflixConfiguration getInstance() throws ConfigurationException, FileNotFoundException {
        return INSTANCE;
    }

    public static NetflixConfiguration getConfigInstance() {
        return INSTANCE;
    }

    /** A fresh copy of all settings. */
    public static Properties getProperties() {
        Properties copy = new Properties();
        copy.putAll(System.getProperties());
        return copy;
    }

    /** The settings of the given configuration as Properties. */
    public static Properties getProperties(String namespace, Configuration conf) {
        return ConfigurationConverter.getProperties(conf);
    }

    /** The settings under the prefix, which may be given with or without its trailing dot. */
    @Override
    public Configuration subset(String prefix) {
        return super.subset(prefix.endsWith(".") ? prefix.substring(0, prefix.length() - 1) : prefix);
    }
}

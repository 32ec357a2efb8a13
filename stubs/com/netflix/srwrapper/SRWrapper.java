/*
 * Stand-in for Netflix's secured-resource wrapper (com.netflix.srwrapper), the service that holds
 * database credentials, which cannot be had here. It connects through the given driver with the
 * user and a password: the one passed in or already in the properties, else the setting
 * SRWrapper.<resource>.<user>.password.
 */
package com.netflix.srwrapper;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

public class SRWrapper {

    public static Connection getDBConnection(String resource, String user, Driver driver, String url, Properties props)
            throws Exception {
        return getDBConnection(resource, user, null, driver, url, props);
    }

    public static Connection getDBConnection(String resource, String user, String password, Driver driver, String url,
            Properties props) throws Exception {
        Properties info = new Properties();
        if (props != null) {
            info.putAll(props);
        }
        info.setProperty("user", user);
        if (password == null) {
            password = info.getProperty("password", System.getProperty("SRWrapper." + resource + "." + user + ".password"));
        }
        if (password != null) {
            info.setProperty("password", password);
        }
        Connection connection;
        try {
            connection = driver.connect(url, info);
        } catch (Exception e) {
            throw new Exception("Unable to create DB connection.", e);
        }
        if (connection == null) {
            throw new Exception("Unable to create DB connection.", new IllegalArgumentException("no driver for " + url));
        }
        return connection;
    }
}

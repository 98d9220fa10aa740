package com.example.nrd90m.turing.db;

import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Connections to the server's MySQL database.
 */
public class DbUtil {
    private static final String TAG = "DbUtil";

    /**
     * A connection to url as user, or null when the driver is missing or the server cannot be
     * reached or refuses.
     */
    public static Connection openConnection(String url, String user, String password) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            return DriverManager.getConnection(url, user, password);
        } catch (ClassNotFoundException | SQLException e) {
            Log.e(TAG, "openConnection: " + e.getMessage());
            return null;
        }
    }
}

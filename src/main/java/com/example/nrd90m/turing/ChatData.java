/*
 * Fetches from a MySQL database over JDBC the messages a given email address sent or received, and
 * turns each into a chat list item marked as coming from the user or the doctor. The query runs on
 * a new thread, but getChatData waits for it with join and returns only after that thread ends.
 * Failures are logged or printed rather than thrown, leaving the list empty or partly filled.
 */
package com.example.nrd90m.turing;

import android.util.Log;

import com.example.nrd90m.turing.db.DbUtil;
import com.example.nrd90m.turing.model.ChatModel;
import com.example.nrd90m.turing.model.ItemModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ChatData {
    /**
     * Shared by every call: each run of the worker thread replaces it with a newly opened
     * connection and closes it in the finally block.
     */
    private static Connection conn;
    private static final String TAG = "ChatData";
    private static final String USER = "YOUR_DB_USER";
    private static final String PASSWORD = "YOUR_DB_PASSWORD";

    /**
     * Fixed when the class is initialized, so a later change to the turing.server property does
     * not move the database; 3306 is MySQL's standard port.
     */
    private final static String REMOTE_IP = CheckNetworkOnline.serverIp() + ":3306";
    private static final String URL = "jdbc:mysql://"+REMOTE_IP+"/zhongyao?characterEncoding=UTF-8";

    /**
     * The list comes back empty when the connection fails, the query matches nothing, or an error
     * is thrown before the first row.
     */
    public static ArrayList<ItemModel> getChatData(final String email) {
        final ArrayList<ItemModel> dataList = new ArrayList<>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                conn = DbUtil.openConnection(URL, USER, PASSWORD);

                // Both placeholders take the same email, selecting rows where the user is either
                // recipient or sender.
                String sql = "select * from message where mTo=? or mFrom=?";
                Log.i(TAG, "run: " + sql);

                // A null connection is only logged, and the caller gets the empty list.
                if (conn == null) {
                    Log.e("=====连接前判断=======", "conn == null");
                } else {
                    PreparedStatement st = null;
                    ResultSet rs = null;

                    try {
                        st = conn.prepareStatement(sql);
                        st.setString(1, email);
                        st.setString(2, email);
                        rs = st.executeQuery();

                        String mContentcopy, mFromcopy, mTocopy, mPostdatecopy;
                        int mContent, mFrom, mTo, mPostdate;

                        // rs.first() is false for an empty result, so the loop is skipped.
                        if ((rs != null) && (rs.first())) {
                            // Column positions are looked up by name once and reused for every
                            // row.
                            mContent = rs.findColumn("mContent");
                            mFrom = rs.findColumn("mFrom");
                            mTo = rs.findColumn("mTo");
                            mPostdate = rs.findColumn("mPostdate");
                            Log.e("======结果======", "结果");
                            // The cursor moves forward by hand at the end of each iteration, and
                            // the loop stops once next() passes the last row.
                            while (!rs.isAfterLast()) {
                                mContentcopy = rs.getString(mContent);
                                mFromcopy = rs.getString(mFrom);
                                mTocopy = rs.getString(mTo);
                                mPostdatecopy = rs.getString(mPostdate);
                                // Sender is checked before recipient, so a message the user sent
                                // to themselves counts as USER. After trimming, a row whose mFrom
                                // equals the email gets the user icon and USER type, and one whose
                                // mTo equals it gets the doctor icon and DOCTOR type. A row
                                // matching neither adds nothing.
                                if (mFromcopy.trim().equals(email)) {
                                    ChatModel chatModel = new ChatModel();
                                    chatModel.setContent(mContentcopy);
                                    // Icon URLs point at the same server as the database, with
                                    // serverIp() read again for each row.
                                    chatModel.setIcon("http://" + CheckNetworkOnline.serverIp() + "/logo/user.png");
                                    dataList.add(new ItemModel(ItemModel.USER, chatModel));
                                } else if (mTocopy.trim().equals(email)) {
                                    ChatModel chatModel = new ChatModel();
                                    chatModel.setContent(mContentcopy);
                                    chatModel.setIcon("http://" + CheckNetworkOnline.serverIp() + "/logo/doctor.png");
                                    dataList.add(new ItemModel(ItemModel.DOCTOR, chatModel));
                                }
                                rs.next();
                            }
                        }

                    } catch (SQLException e) {
                        // Rows added before the failure stay in the list.
                        e.printStackTrace();
                    } finally {
                        // Closes the result set, the statement and the connection in that order,
                        // ignoring any error while closing.
                        try {
                            if (rs != null) {
                                rs.close();
                            }
                            if (st != null) {
                                st.close();
                            }
                            conn.close();
                        } catch (SQLException e) {
                        }
                    }
                }
            }
        });
        thread.start();
        try {
            // Blocks the caller until the worker finishes, so the list is fully built on return.
            // If the wait is interrupted, the list is returned as it stands.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return dataList;
    }

}

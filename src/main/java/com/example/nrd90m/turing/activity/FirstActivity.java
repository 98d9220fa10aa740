/*
 * Runs the launch screen and decides whether the app starts from the local SQLite copy of its
 * reference tables, refreshes that copy from a remote MySQL server, or cannot start. onCreate
 * first checks whether the local zhongyao table exists, then pings the server on a worker thread.
 * With no network, it either opens MainActivity after a delay (the copy exists) or shows a
 * blocking dialog (no copy). With network, a second thread connects over JDBC into conn, empties
 * or creates eight local tables, copies the remote rows, and posts arg1 200 to handler, which
 * opens MainActivity on the main thread.
 */
package com.example.nrd90m.turing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;

import com.example.nrd90m.turing.CheckNetworkOnline;
import com.example.nrd90m.turing.R;
import com.example.nrd90m.turing.db.DbUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Two fields are shared across threads: conn, written by the copy thread and closed in onDestroy,
 * and handler, which the copy thread uses to hand control back to the main thread.
 */
public class FirstActivity extends Activity {
    /**
     * Delay in milliseconds (3000 = 3 seconds) before MainActivity opens. It is used only on the
     * offline path where a local copy exists; the online path moves on as soon as the copy
     * finishes.
     */
    private final int SPLASH_DISPLAY_LENGHT = 3000;

    private static final String TAG = "FirstActivity";
    /**
     * JDBC address of the MySQL database zhongyao on the same host that isNetworkOnline pings,
     * port 3306. characterEncoding makes the driver exchange text as UTF-8. The address is built
     * once per activity instance from CheckNetworkOnline.serverIp().
     */
    private final String URL = "jdbc:mysql://" + CheckNetworkOnline.serverIp() + ":3306/zhongyao?autoReconnect=true&characterEncoding=utf-8"; // 如果在一段时间内没有
    private final String REMOTE_IP = CheckNetworkOnline.serverIp() + ":3306";
    // 接口汇报，AutoReconnect=true会自动重连
    private static final String USER = "db_user"; // 数据库用户名
    private static final String PASSWORD = "YOUR_DB_PASSWORD"; // 数据库用户密码
    /**
     * Set by the copy thread from DbUtil.openConnection and null until then. It is also null when
     * no connection was made and after onDestroy.
     */
    private Connection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_activity);

        // Opens the app-private file zhongyao.db, creating it if absent, just long enough to learn
        // whether a previous run left the data tables behind.
        SQLiteDatabase database = openOrCreateDatabase("zhongyao.db",
            MODE_PRIVATE, null);
        // True only when a table named zhongyao exists in the file. The branches below treat this
        // one table as the sign that a local copy exists.
        final boolean checkDB = checkColumnExists(database, "zhongyao");
        // Closed before any thread starts; the copy thread opens its own handle.
        database.close();
        // The ping can take seconds, so it runs off the main thread; the splash's wait and the
        // dialog go back to the main thread.
        new Thread() {
          @Override
          public void run() {
            // True only when the ping process exits with status 0.
            final boolean checkNET=isNetworkOnline();
            // When checkNET is true, neither branch inside this runnable matches, so it does
            // nothing; the copy thread started below then drives the move to MainActivity.
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // Offline with a copy: the Handler created here is bound to the main looper
                // because this code runs on the main thread. After SPLASH_DISPLAY_LENGHT ms,
                // MainActivity opens on the existing local data. finish() removes the splash so
                // the back button does not return to it.
                if(checkDB&&!checkNET) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.setClass(FirstActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, SPLASH_DISPLAY_LENGHT);

                }
                // Offline with no copy: there is nothing to show. setCancelable(false) keeps back
                // presses and outside touches from dismissing the dialog, so the user must pick
                // one of its two buttons.
                if(!checkDB&&!checkNET){
                    new AlertDialog.Builder(FirstActivity.this).setTitle("网络不可用")
                        .setMessage("由于本软件首次运行需要获取少量服务器内容,所以需要您开启网络\n否则，您将无法继续使用本软件")
                        .setPositiveButton("检查网络", new android.content.DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // Opens the system Settings screen. When the user comes back,
                            // onRestart relaunches this activity, so the table check and the ping
                            // both run again.
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                          }
                        }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        // Closes the splash without opening MainActivity.
                        finish();
                      }
                    }).setCancelable(false).show();
                }
              }
            });
            // Runs on the ping thread right after posting the runnable, so its order relative to
            // the UI runnable is not fixed.
            Log.i(TAG, "onCreateCCCCCC: "+checkDB);
            // Online: the download runs on another worker thread, concurrently with the UI
            // runnable above, which has no branch for checkNET being true.
            if(checkNET){
                    new Thread(){
                        @Override
                        public void run() {
                            // Reopens zhongyao.db on this thread and recomputes checkDB and
                            // checkNET in these shadowing locals. The decisions below therefore
                            // use fresh values, not the ones captured in onCreate.
                            SQLiteDatabase database = openOrCreateDatabase("zhongyao.db",
                                MODE_PRIVATE, null);
                            boolean checkDB = checkColumnExists(database, "zhongyao");
                            // The server is pinged a second time. If this ping fails, the
                            // connection and the copy are skipped, but the thread still reaches
                            // the handler message, so MainActivity opens on whatever local data
                            // exists.
                            boolean checkNET=isNetworkOnline();
                            Log.i(TAG, "onCreate:!!!!!!!!!!!!! "+checkDB);
                            // The tables are emptied only once the server's database is open to
                            // refill them; without it the copy stays and the menu opens on it.
                            if(checkNET){
                              Log.e("============", "预备连接数据库");
                              // From here on, checkNET means the ping succeeded and a connection
                              // object came back. A null connection reduces the rest of the thread
                              // to creating any missing local tables.
                              conn = DbUtil.openConnection(URL, USER, PASSWORD);
                              checkNET = conn != null;
                            }
                            // Runs only on a refresh, when the local table exists and the server
                            // is reachable. DELETE removes the rows but keeps the table. Removing
                            // its row from sqlite_sequence resets the AUTOINCREMENT counter, so
                            // refilled rows get IDs from 1 again; for example, after a 120-row
                            // copy, the next refresh numbers rows 1..120 instead of 121..240.
                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM zhongyao");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'zhongyao';");
                            }
                            // Creates the table on a first run. On later runs IF NOT EXISTS makes
                            // this a no-op, so the emptied table keeps its schema. The NOT NULL
                            // columns are exactly those the copy step passes through
                            // String.valueOf.
                            database.execSQL("create table if not exists zhongyao(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "zhongyao text not null," +
                                "zhengzhuang1 text not null," +
                                "zhengzhuang2 text," +
                                "zhengzhuang3 text," +
                                "zhengzhuang4 text," +
                                "zhengzhuang5 text)");

                            // Each following table gets the same empty-and-reset step under the
                            // same guard, which depends on the presence of zhongyao alone.
                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM xuewei");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'xuewei';");
                            }
                            database.execSQL("create table if not exists xuewei(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "xuewei text not null," +
                                "zhengzhuang1 text not null," +
                                "zhengzhuang2 text," +
                                "zhengzhuang3 text," +
                                "zhengzhuang4 text," +
                                "zhengzhuang5 text," +
                                "zhengzhuang6 text)");

                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM bingzheng");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'bingzheng';");
                            }
                            database.execSQL("create table if not exists bingzheng(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "bingzheng text not null," +
                                "zhiliao1 text not null," +
                                "zhiliao2 text," +
                                "zhiliao3 text," +
                                "zhiliao4 text," +
                                "zhiliao5 text," +
                                "zhiliao6 text)");

                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM liliao");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'liliao';");
                            }
                            // Only wenjian and liliao are required here; zuoyong and zhuyishixiang
                            // may hold null.
                            database.execSQL("create table if not exists liliao(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "liliao text not null," +
                                "zuoyong text," +
                                "zhuyishixiang text)");

                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM zhishi");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'zhishi';");
                            }
                            database.execSQL("create table if not exists zhishi(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "zhishi text not null)");

                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM shipin");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'shipin';");
                            }
                            database.execSQL("create table if not exists shipin(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "shipin text not null)");


                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM tizhi");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'tizhi';");
                            }
                            database.execSQL("create table if not exists tizhi(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "tizhi text not null)");

                            if (checkNET&&checkDB) {
                                database.execSQL("DELETE FROM gongfa");
                                database.execSQL("DELETE FROM sqlite_sequence WHERE name = 'gongfa';");
                            }
                            database.execSQL("create table if not exists gongfa(ID integer primary key autoincrement," +
                                "wenjian text not null," +
                                "gongfa text not null)");

              // Copy phase, entered only with an open connection. Each of the eight tables is read
              // with select * and copied row by row in its own try block. An SQLException on one
              // table is printed and the next table is still copied.
              if(checkNET){
                            Log.e("============", "预备查询");
                            String sql = "select * from zhongyao";
                            // Reused by all eight blocks; every finally except the last sets both
                            // back to null after closing them.
                            Statement s = null;
                            ResultSet rs = null;
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    // first() moves to the first row and returns false for an
                                    // empty remote table, which leaves the local table empty.
                                    if((null != rs) && (rs.first())){
                                        // Column positions are looked up once by name, so the loop
                                        // does not depend on the remote column order. findColumn
                                        // throws SQLException for a missing name, which abandons
                                        // this table.
                                        int wenjian=rs.findColumn("wenjian");
                                        int zhongyao=rs.findColumn("zhongyao");
                                        int zhengzhuang1=rs.findColumn("zhengzhuang1");
                                        int zhengzhuang2=rs.findColumn("zhengzhuang2");
                                        int zhengzhuang3=rs.findColumn("zhengzhuang3");
                                        int zhengzhuang4=rs.findColumn("zhengzhuang4");
                                        int zhengzhuang5=rs.findColumn("zhengzhuang5");
                                        Log.e("======结果======", "结果");
                                        // Walks from the first row until the cursor passes the
                                        // last one. Each remote row becomes one local insert.
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String zhongyaocopy=rs.getString(zhongyao);
                                            String zhengzhuang1copy=rs.getString(zhengzhuang1);
                                            String zhengzhuang2copy=rs.getString(zhengzhuang2);
                                            // The optional columns turn SQL NULL into an empty
                                            // string, so the local row stores "" rather than null.
                                            if(zhengzhuang2copy==null)zhengzhuang2copy="";
                                            String zhengzhuang3copy=rs.getString(zhengzhuang3);
                                            if(zhengzhuang3copy==null)zhengzhuang3copy="";
                                            String zhengzhuang4copy=rs.getString(zhengzhuang4);
                                            if(zhengzhuang4copy==null)zhengzhuang4copy="";
                                            String zhengzhuang5copy=rs.getString(zhengzhuang5);
                                            if(zhengzhuang5copy==null)zhengzhuang5copy="";
                                            // The ? placeholders take bound arguments, so quotes
                                            // inside the text need no escaping. The required
                                            // columns pass through String.valueOf, which turns a
                                            // null into the text "null" instead of breaking the
                                            // NOT NULL constraint; a remote row with wenjian NULL
                                            // is stored with wenjian "null".
                                            database.execSQL("insert into zhongyao(wenjian," +
                                                "zhongyao," +
                                                "zhengzhuang1," +
                                                "zhengzhuang2," +
                                                "zhengzhuang3," +
                                                "zhengzhuang4," +
                                                "zhengzhuang5)" +
                                                "values(?,?,?,?,?,?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(zhongyaocopy),
                                                String.valueOf(zhengzhuang1copy),
                                                zhengzhuang2copy,
                                                zhengzhuang3copy,
                                                zhengzhuang4copy,
                                                zhengzhuang5copy});
                                            // Must stay the last step of the loop body; without it
                                            // isAfterLast never becomes true and the same row is
                                            // inserted repeatedly.
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    // The failure is only printed. Rows already inserted for this
                                    // table stay, so a table can end up partly copied.
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            // Resetting to null means the next block's finally
                                            // only sees objects that block itself created.
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                // Same pattern for xuewei, which has six symptom columns; only
                                // zhengzhuang2 to zhengzhuang6 get the empty-string default.
                                sql = "select * from xuewei";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int xuewei=rs.findColumn("xuewei");
                                        int zhengzhuang1=rs.findColumn("zhengzhuang1");
                                        int zhengzhuang2=rs.findColumn("zhengzhuang2");
                                        int zhengzhuang3=rs.findColumn("zhengzhuang3");
                                        int zhengzhuang4=rs.findColumn("zhengzhuang4");
                                        int zhengzhuang5=rs.findColumn("zhengzhuang5");
                                        int zhengzhuang6=rs.findColumn("zhengzhuang6");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String xueweicopy=rs.getString(xuewei);
                                            String zhengzhuang1copy=rs.getString(zhengzhuang1);
                                            String zhengzhuang2copy=rs.getString(zhengzhuang2);
                                            if(zhengzhuang2copy==null)zhengzhuang2copy="";
                                            String zhengzhuang3copy=rs.getString(zhengzhuang3);
                                            if(zhengzhuang3copy==null)zhengzhuang3copy="";
                                            String zhengzhuang4copy=rs.getString(zhengzhuang4);
                                            if(zhengzhuang4copy==null)zhengzhuang4copy="";
                                            String zhengzhuang5copy=rs.getString(zhengzhuang5);
                                            if(zhengzhuang5copy==null)zhengzhuang5copy="";
                                            String zhengzhuang6copy=rs.getString(zhengzhuang6);
                                            if(zhengzhuang6copy==null)zhengzhuang6copy="";
                                            database.execSQL("insert into xuewei(wenjian," +
                                                "xuewei," +
                                                "zhengzhuang1," +
                                                "zhengzhuang2," +
                                                "zhengzhuang3," +
                                                "zhengzhuang4," +
                                                "zhengzhuang5," +
                                                "zhengzhuang6)" +
                                                "values(?,?,?,?,?,?,?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(xueweicopy),
                                                String.valueOf(zhengzhuang1copy),
                                                zhengzhuang2copy,
                                                zhengzhuang3copy,
                                                zhengzhuang4copy,
                                                zhengzhuang5copy,
                                                zhengzhuang6copy});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                // Same pattern for bingzheng; zhiliao2 to zhiliao6 default to "".
                                sql = "select * from bingzheng";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int bingzheng=rs.findColumn("bingzheng");
                                        int zhiliao1=rs.findColumn("zhiliao1");
                                        int zhiliao2=rs.findColumn("zhiliao2");
                                        int zhiliao3=rs.findColumn("zhiliao3");
                                        int zhiliao4=rs.findColumn("zhiliao4");
                                        int zhiliao5=rs.findColumn("zhiliao5");
                                        int zhiliao6=rs.findColumn("zhiliao6");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String bingzhengcopy=rs.getString(bingzheng);
                                            String zhiliao1copy=rs.getString(zhiliao1);
                                            String zhiliao2copy=rs.getString(zhiliao2);
                                            if(zhiliao2copy==null)zhiliao2copy="";
                                            String zhiliao3copy=rs.getString(zhiliao3);
                                            if(zhiliao3copy==null)zhiliao3copy="";
                                            String zhiliao4copy=rs.getString(zhiliao4);
                                            if(zhiliao4copy==null)zhiliao4copy="";
                                            String zhiliao5copy=rs.getString(zhiliao5);
                                            if(zhiliao5copy==null)zhiliao5copy="";
                                            String zhiliao6copy=rs.getString(zhiliao6);
                                            if(zhiliao6copy==null)zhiliao6copy="";
                                            database.execSQL("insert into bingzheng(" +
                                                "wenjian," +
                                                "bingzheng," +
                                                "zhiliao1," +
                                                "zhiliao2," +
                                                "zhiliao3," +
                                                "zhiliao4," +
                                                "zhiliao5," +
                                                "zhiliao6)" +
                                                "values(?,?,?,?,?,?,?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(bingzhengcopy),
                                                String.valueOf(zhiliao1copy),
                                                zhiliao2copy,
                                                zhiliao3copy,
                                                zhiliao4copy,
                                                zhiliao5copy,
                                                zhiliao6copy});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                // liliao requires only wenjian and liliao; zuoyong and
                                // zhuyishixiang default to "".
                                sql = "select * from liliao";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int liliao=rs.findColumn("liliao");
                                        int zuoyong=rs.findColumn("zuoyong");
                                        int zhuyishixiang=rs.findColumn("zhuyishixiang");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String liliaocopy=rs.getString(liliao);
                                            String zuoyongcopy=rs.getString(zuoyong);
                                            if(zuoyongcopy==null)zuoyongcopy="";
                                            String zhuyishixiangcopy=rs.getString(zhuyishixiang);
                                            if(zhuyishixiangcopy==null)zhuyishixiangcopy="";

                                            database.execSQL("insert into liliao(" +
                                                "wenjian," +
                                                "liliao," +
                                                "zuoyong," +
                                                "zhuyishixiang)" +
                                                "values(?,?,?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(liliaocopy),
                                                zuoyongcopy,
                                                zhuyishixiangcopy});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                // The four two-column tables (zhishi, shipin, tizhi, gongfa) have
                                // no optional columns, so both values go through String.valueOf.
                                sql = "select * from zhishi";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int zhishi=rs.findColumn("zhishi");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String zhishicopy=rs.getString(zhishi);
                                            database.execSQL("insert into zhishi(" +
                                                "wenjian," +
                                                "zhishi)" +
                                                "values(?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(zhishicopy)});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                sql = "select * from shipin";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int shipin=rs.findColumn("shipin");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String shipincopy=rs.getString(shipin);
                                            database.execSQL("insert into shipin(" +
                                                "wenjian," +
                                                "shipin)" +
                                                "values(?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(shipincopy)});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                sql = "select * from tizhi";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int tizhi=rs.findColumn("tizhi");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String tizhicopy=rs.getString(tizhi);
                                            database.execSQL("insert into tizhi(" +
                                                "wenjian," +
                                                "tizhi)" +
                                                "values(?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(tizhicopy)});
                                            rs.next();
                                        }
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                            rs = null;
                                        }
                                        if (s != null) {
                                            s.close();
                                            s = null;
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }
                                // Last table; its finally closes without resetting to null,
                                // because s and rs are not used after it.
                                sql = "select * from gongfa";
                                try {
                                    s = conn.createStatement();
                                    rs = s.executeQuery(sql);
                                    if((null != rs) && (rs.first())){
                                        int wenjian=rs.findColumn("wenjian");
                                        int gongfa=rs.findColumn("gongfa");
                                        while(!rs.isAfterLast()) {
                                            String wenjiancopy=rs.getString(wenjian);
                                            String gongfacopy=rs.getString(gongfa);
                                            database.execSQL("insert into gongfa(" +
                                                "wenjian," +
                                                "gongfa)" +
                                                "values(?,?)",
                                                new Object[]{String.valueOf(wenjiancopy),
                                                String.valueOf(gongfacopy)});
                                            rs.next();
                                        }

                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (rs != null) {
                                            rs.close();
                                        }
                                        if (s != null) {
                                            s.close();
                                        }
                                    } catch (SQLException ignored) {
                                    }
                                }

                            }
                          // Reached whether or not anything was copied, including after a failed
                          // second ping or failed connection, where only the CREATE statements
                          // ran.
                          database.close();
                          // 200 in arg1 is the value handler checks for. sendMessage from this
                          // worker thread queues the message for the main thread.
                          android.os.Message msg = new android.os.Message();
                          msg.arg1=200;
                          handler.sendMessage(msg);
                        }
                    }.start();

            }
          }
        }.start();
    }
    /**
     * Called when the stopped activity comes back, for example from the Settings screen opened by
     * the dialog. Finishing and starting the original intent runs onCreate anew, so the table
     * check and ping repeat against the new network state.
     */
    @Override
    protected void onRestart() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
        super.onRestart();
    }

    /**
     * Built during field initialization, which happens on the main thread, so it is bound to the
     * main looper and handleMessage runs there. This is how the copy thread gets startActivity
     * onto the UI thread.
     */
    Handler handler = new Handler(){
          @Override
          public void handleMessage(android.os.Message msg) {
            // Other messages only reach the base class.
            if(msg.arg1==200){
              Intent intent = new Intent();
              intent.setClass(FirstActivity.this, MainActivity.class);
              startActivity(intent);
              finish();
            }
            super.handleMessage(msg);
          }
        };
    /**
     * Looks up a table, not a column, by counting sqlite_master entries of type 'table' with that
     * name. It returns true for a count above zero and false for zero, an empty cursor or any
     * exception; on a first install the count is 0, so the result is false.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName){
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询一行
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='"+tableName+"'"  , null);
            if(cursor.moveToNext()){
                // Column 0 is the COUNT(*) value.
                int count = cursor.getInt(0);
                Log.i(TAG, "checkColumnExists: "+count);
                if(count > 0){
                    result = true;
                }

            }

        } catch (Exception e) {
            // The error is logged and swallowed, leaving result false, which onCreate treats as
            // "no local copy".
            Log.e(TAG, "checkColumnExists..." + e.getMessage());
        } finally{
            // Closing in finally releases the cursor on both the success and error paths.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return result;
    }
    /**
     * Static and blocking: it starts ping as a child process, sending one echo request because of
     * -c 1, and waits for the process to exit.
     */
    public static boolean isNetworkOnline() {
        boolean status=false;
        try{
            Runtime runtime = Runtime.getRuntime();
            // Throws IOException if the ping program cannot be started.
            Process process = runtime.exec("ping -c 1 " + CheckNetworkOnline.serverIp());
            int temp = process.waitFor();
            // Exit status 0 means a reply came back; any other status counts as offline.
            if(temp==0){
                status=true;
            }else{
                status= false;
            }
        }catch (IOException | InterruptedException e) {
            // An IOException or an interrupt while waiting leaves status false, the same result as
            // an unreachable server.
            e.printStackTrace();
        }
        return status;
    }
    @Override
    protected void onDestroy() {
        // Releases the JDBC connection. conn ends up null whether close succeeds or throws.
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                conn = null;
            } finally {
                conn = null;
            }
        }
        super.onDestroy();

    }
}

/*
 * Checks FirstActivity's start under Robolectric in these cases: an online start whose local
 * SQLite copy zhongyao.db must match the server tables, a later online start after server rows are
 * deleted, an online start while the server's database account is locked, and offline starts with
 * and without an earlier copy. Online cases go through Servers.start(), which hands back the
 * MainActivity that was reached. Offline cases build FirstActivity directly, wait in pinged() for
 * its ping result, then move the main looper's clock by hand.
 */
package com.example.nrd90m.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.nrd90m.turing.activity.FirstActivity;
import com.example.nrd90m.turing.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start from FirstActivity: online it copies the server's lists, offline it uses the copy or
 * asks for the network.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Puts turing.server back to Servers.ONLINE after every test, so each test begins from the
     * online setting whatever the one before left.
     */
    @After
    public void online() {
        System.setProperty("turing.server", Servers.ONLINE);
    }

    /**
     * Waits, with the main looper's clock held, until FirstActivity has taken the ping's answer:
     * its wait is scheduled or its dialog is shown.
     */
    private static void pinged() throws Exception {
        // The deadline uses wall time because the main looper's clock stays still while the ping
        // is answered off the main thread; sleeping and Servers.idle() give that answer time to
        // arrive.
        long end = System.currentTimeMillis() + 20000;
        // The loop stops on either outcome: a dialog shown (no copy yet) or a task scheduled on
        // the main looper (the delayed wait), which makes the next task time non-zero.
        while (ShadowDialog.getLatestDialog() == null
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            Servers.idle();
        }
    }

    /**
     * Reads the first column of each row as a string, in the order the query returns, and closes
     * the cursor before returning.
     */
    private static List<String> column(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    @Test
    public void onlineStartCopiesEveryTableAndALaterOneRefillsThem() throws Exception {
        Servers.load("server.sql");
        MainActivity main = Servers.start();
        SQLiteDatabase db = main.openOrCreateDatabase("zhongyao.db", 0, null);
        // In SQLite a NULL makes the whole || result NULL, so trailing spaces mean empty strings
        // were copied; huangqi, with zhengzhuang2 to 4 empty, ends in three spaces.
        assertEquals(Arrays.asList("1 renshen 人参 气虚 乏力  ", "2 gancao 甘草 咳嗽 气虚 咽痛 ", "3 huangqi 黄芪 自汗   "),
                column(db, "select ID||' '||wenjian||' '||zhongyao||' '||zhengzhuang1||' '||zhengzhuang2"
                        + "||' '||zhengzhuang3||' '||zhengzhuang4 from zhongyao order by ID"));
        assertEquals(Arrays.asList("足三里 胃痛 ", "合谷 头痛 牙痛"),
                column(db, "select xuewei||' '||zhengzhuang1||' '||zhengzhuang6 from xuewei"));
        assertEquals(Arrays.asList("感冒 解表 ", "咳嗽 止咳 化痰"),
                column(db, "select bingzheng||' '||zhiliao1||' '||zhiliao2 from bingzheng"));
        assertEquals(Arrays.asList("艾灸 温经 ", "刮痧  忌空腹"),
                column(db, "select liliao||' '||zuoyong||' '||zhuyishixiang from liliao"));
        // These four tables are checked only by row count, each through a column named like its
        // table.
        for (String table : new String[]{"zhishi", "shipin", "tizhi", "gongfa"}) {
            assertEquals(table, 2, column(db, "select " + table + " from " + table).size());
        }
        assertEquals(Arrays.asList("qixu 气虚质", "yangxu 阳虚质"), column(db, "select wenjian||' '||tizhi from tizhi"));
        db.close();

        Servers.execute("DELETE FROM zhongyao WHERE wenjian = 'renshen'; DELETE FROM gongfa");
        main = Servers.start();
        db = main.openOrCreateDatabase("zhongyao.db", 0, null);
        // 甘草 was 2 in the first copy and is now 1, so the later start rebuilds the table rather
        // than only dropping the missing row; the emptied gongfa comes back empty and the
        // untouched xuewei keeps its 2 rows.
        assertEquals(Arrays.asList("1 甘草", "2 黄芪"), column(db, "select ID||' '||zhongyao from zhongyao"));
        assertEquals(0, column(db, "select gongfa from gongfa").size());
        assertEquals(2, column(db, "select xuewei from xuewei").size());
    }

    @Test
    public void onlineStartThatTheDatabaseRefusesKeepsTheCopyAndOpensTheMenu() throws Exception {
        Servers.load("server.sql");
        Servers.start();
        // Locks the server's database account, so this start must reach MainActivity and keep the
        // copy from the first start.
        Servers.execute("ALTER USER 'db_user'@'localhost', 'db_user'@'%' ACCOUNT LOCK");
        try {
            MainActivity main = Servers.start();
            SQLiteDatabase db = main.openOrCreateDatabase("zhongyao.db", 0, null);
            assertEquals(Arrays.asList("人参", "甘草", "黄芪"), column(db, "select zhongyao from zhongyao order by ID"));
            db.close();
        } finally {
            // Runs even when an assertion fails, so later tests can still log in as db_user.
            Servers.execute("ALTER USER 'db_user'@'localhost', 'db_user'@'%' ACCOUNT UNLOCK");
        }
    }

    @Test
    public void offlineStartWithTheTablesOpensTheMenuAfterThreeSeconds() throws Exception {
        Servers.load("server.sql");
        Servers.start();
        Servers.offline();

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        pinged();
        // Both sides of the three-second wait are checked: at 2900 ms nothing has started, and 100
        // ms more (3000 in all) must start MainActivity and finish FirstActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(first).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Servers.next(first, MainActivity.class);
        assertTrue(first.isFinishing());
    }

    @Test
    public void offlineFirstStartAsksForTheNetwork() throws Exception {
        // Nothing has been loaded or started in this test, so the app has no local copy to fall
        // back on.
        Servers.offline();
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        pinged();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read through appcompat's alertTitle view because the dialog is the support
        // library's AlertDialog.
        assertEquals("网络不可用", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());

        assertEquals("检查网络", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click queued before its effect is checked.
        Servers.idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());
        // Opening the settings keeps FirstActivity alive; only the negative button below finishes
        // it.
        assertTrue(!first.isFinishing());

        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Servers.idle();
        assertTrue(first.isFinishing());
    }
}

/*
 * Checks the main menu and the list screens against rows seeded from server.sql. Each test opens a
 * list through Servers.open and reads its shown rows as "rank word" strings. No file server is
 * started, so only list contents, search filtering and the intents that clicks start are checked;
 * intents are either opened with Servers.next, which asserts their class, or inspected directly.
 */
package com.example.nrd90m.turing;

import static com.example.nrd90m.turing.Servers.click;
import static com.example.nrd90m.turing.Servers.open;
import static com.example.nrd90m.turing.Servers.rows;
import static com.example.nrd90m.turing.Servers.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.example.nrd90m.turing.activity.BingZhengActivity;
import com.example.nrd90m.turing.activity.BingZhengItemListActivity;
import com.example.nrd90m.turing.activity.GongFaItemListActivity;
import com.example.nrd90m.turing.activity.LiLiaoItemListActivity;
import com.example.nrd90m.turing.activity.LoginActivity;
import com.example.nrd90m.turing.activity.MainActivity;
import com.example.nrd90m.turing.activity.SettingsActivity;
import com.example.nrd90m.turing.activity.ShiPinItemListActivity;
import com.example.nrd90m.turing.activity.TiZhiItemListActivity;
import com.example.nrd90m.turing.activity.XuanYongItemListActivity;
import com.example.nrd90m.turing.activity.XueWeiItemListActivity;
import com.example.nrd90m.turing.activity.ZhiShiItemListActivity;
import com.example.nrd90m.turing.activity.ZhongYaoActivity;
import com.example.nrd90m.turing.activity.ZhongYaoItemListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The main menu and the lists it opens, over the rows that the first start copied from the
 * server (src/test/resources/server.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private MainActivity main;

    /**
     * The database is loaded before the app starts, because the first start copies rows from it.
     */
    @Before
    public void start() throws Exception {
        Servers.load("server.sql");
        main = Servers.start();
    }

    @Test
    public void menuOpensEachSectionsList() {
        // The array follows menu order: entry i must open lists[i], so the menu has nine entries.
        Class<?>[] lists = {ZhongYaoItemListActivity.class, XuanYongItemListActivity.class,
                XueWeiItemListActivity.class, BingZhengItemListActivity.class,
                LiLiaoItemListActivity.class, ZhiShiItemListActivity.class,
                ShiPinItemListActivity.class, TiZhiItemListActivity.class,
                GongFaItemListActivity.class};
        ListView menu = (ListView) main.findViewById(R.id.listView_main);
        assertEquals(lists.length, menu.getAdapter().getCount());
        for (int i = 0; i < lists.length; i++) {
            // getNextStartedActivity consumes the intent, so each pass reads only the intent from
            // its own click.
            shadowOf(menu).performItemClick(i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
            // Only entry 0 carries the "Main" extra, with value "Main"; the other entries have
            // none.
            assertEquals(i == 0 ? "Main" : null, intent.getStringExtra("Main"));
        }
    }

    @Test
    public void herbListShowsRowsInOrderSearchesAndOpensTheHerb() {
        ZhongYaoItemListActivity list = open(main, 0, ZhongYaoItemListActivity.class);
        // Rows appear in rank order.
        assertEquals(Arrays.asList("1 人参", "2 甘草", "3 黄芪"), rows(list, R.id.recyclerView_zhongyao));

        // Search "甘" leaves the one matching row. Search "3" leaves "3 黄芪". An empty query brings
        // back all three rows.
        search(list, R.id.toolBar_zhongyao, R.id.toolbar_search_zhongyao, "甘");
        assertEquals(Arrays.asList("2 甘草"), rows(list, R.id.recyclerView_zhongyao));
        search(list, R.id.toolBar_zhongyao, R.id.toolbar_search_zhongyao, "3");
        assertEquals(Arrays.asList("3 黄芪"), rows(list, R.id.recyclerView_zhongyao));
        search(list, R.id.toolBar_zhongyao, R.id.toolbar_search_zhongyao, "");
        assertEquals(3, rows(list, R.id.recyclerView_zhongyao).size());

        // Position 1 is the second herb, whose intent names its files by the extra "wenjian".
        click(list, R.id.recyclerView_zhongyao, 1);
        ZhongYaoActivity herb = Servers.next(list, ZhongYaoActivity.class);
        assertEquals("gancao", herb.getIntent().getStringExtra("wenjian"));
    }

    @Test
    public void symptomListShowsEachSymptomOnceAndOpensItsHerbs() {
        XuanYongItemListActivity list = open(main, 1, XuanYongItemListActivity.class);
        // Five symptoms, each shown once.
        assertEquals(Arrays.asList("1 气虚", "2 乏力", "3 咳嗽", "4 咽痛", "5 自汗"),
                rows(list, R.id.recyclerView_xuanyong));

        // The first symptom opens a herb list limited to its two herbs.
        click(list, R.id.recyclerView_xuanyong, 0);
        ZhongYaoItemListActivity herbs = Servers.next(list, ZhongYaoItemListActivity.class);
        assertEquals(Arrays.asList("1 人参", "2 甘草"), rows(herbs, R.id.recyclerView_zhongyao));
    }

    @Test
    public void videoClickHandsTheVideoToThePlayer() {
        // Menu entry 6 opens the video list.
        ShiPinItemListActivity list = open(main, 6, ShiPinItemListActivity.class);
        assertEquals(Arrays.asList("1 太极拳", "2 五禽戏"), rows(list, R.id.recyclerView_shipin));

        click(list, R.id.recyclerView_shipin, 1);
        // The intent is checked but not opened: it hands the video URL, below
        // /zhongyao/data/shipin/ on the server, to a viewer with type video/mp4.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://" + Servers.ONLINE + "/zhongyao/data/shipin/wuqinxi.mp4", intent.getDataString());
        assertEquals("video/mp4", intent.getType());
    }

    @Test
    public void floatingButtonOpensTheConsultation() {
        LiLiaoItemListActivity list = open(main, 4, LiLiaoItemListActivity.class);
        // The floating button starts LoginActivity, whose class Servers.next asserts.
        list.findViewById(R.id.fab_liliao).performClick();
        Servers.next(list, LoginActivity.class);
    }

    @Test
    public void settingsItemsOpenTheDevicesSettings() {
        BingZhengItemListActivity list = open(main, 3, BingZhengItemListActivity.class);
        // The toolbar's settings item opens SettingsActivity, which starts the system settings and
        // finishes itself.
        shadowOf(list).clickMenuItem(R.id.toolbar_settings_bingzheng);
        SettingsActivity settings = Servers.next(list, SettingsActivity.class);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertTrue(settings.isFinishing());

        // The detail's own settings item opens SettingsActivity too.
        click(list, R.id.recyclerView_bingzheng, 0);
        BingZhengActivity detail = Servers.next(list, BingZhengActivity.class);
        shadowOf(detail).clickMenuItem(R.id.action_settings);
        Servers.next(detail, SettingsActivity.class);
    }
}

/*
 * Drives each detail screen through Robolectric. Every test starts the app against the database
 * seeded from server.sql, opens a list from the main menu and clicks a row. It then waits for the
 * detail screen to download its pictures or text from a local HTTP server rooted at a temporary
 * folder. openFailing first checks that a missing file and a download cut halfway both leave
 * nothing in the external-storage cache, and only then serves the files. Later steps compare the
 * shown text and the cached bytes with what was served. They also pull to refresh after changing
 * the served files, pull again offline, and recreate the activity. Servers.cut, the turing.server
 * property and the running server are shared by all tests, so stop resets all three after each
 * one.
 */
package com.example.nrd90m.turing;

import static com.example.nrd90m.turing.Servers.click;
import static com.example.nrd90m.turing.Servers.open;
import static com.example.nrd90m.turing.Servers.rows;
import static com.example.nrd90m.turing.Servers.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.nrd90m.turing.activity.BingZhengActivity;
import com.example.nrd90m.turing.activity.BingZhengItemListActivity;
import com.example.nrd90m.turing.activity.GongFaActivity;
import com.example.nrd90m.turing.activity.GongFaItemListActivity;
import com.example.nrd90m.turing.activity.LiLiaoActivity;
import com.example.nrd90m.turing.activity.LiLiaoItemListActivity;
import com.example.nrd90m.turing.activity.MainActivity;
import com.example.nrd90m.turing.activity.TiZhiActivity;
import com.example.nrd90m.turing.activity.TiZhiItemListActivity;
import com.example.nrd90m.turing.activity.XueWeiActivity;
import com.example.nrd90m.turing.activity.XueWeiItemListActivity;
import com.example.nrd90m.turing.activity.ZhiShiActivity;
import com.example.nrd90m.turing.activity.ZhiShiItemListActivity;
import com.example.nrd90m.turing.activity.ZhongYaoActivity;
import com.example.nrd90m.turing.activity.ZhongYaoItemListActivity;
import com.squareup.okhttp.OkHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The detail screens, opened from their lists, fetching from this machine's file server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Each test gets a fresh root for the file server, so files served in one test are never
     * answered in another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The main menu that Servers.start returns; tests open each list from it by its menu index.
     */
    private MainActivity main;
    /**
     * Started in start; pullOffline may stop it early, and stop calls stop(0) on it again either
     * way.
     */
    private HttpServer server;

    /**
     * The database is loaded before the app starts, since the first start copies its rows from
     * there; the file server comes up last and answers 404 until serve puts files below its root.
     */
    @Before
    public void start() throws Exception {
        Servers.load("server.sql");
        main = Servers.start();
        server = Servers.files(folder.getRoot());
    }

    @After
    public void stop() {
        // Cleared here as well as in openFailing, so a test that fails between setting and
        // clearing it cannot cut the next test's downloads.
        Servers.cut = false;
        server.stop(0);
        // pullOffline points the property at an unreachable name; restoring it keeps the next
        // test's start online.
        System.setProperty("turing.server", Servers.ONLINE);
    }

    /** Puts a file on the file server, below /zhongyao/data/. */
    private void serve(String path, byte[] content) throws Exception {
        // The path is relative to zhongyao/data/, matching the URL path the file server maps onto
        // its root: serve("xuewei/hegua.txt", b) writes <root>/zhongyao/data/xuewei/hegua.txt,
        // which is answered at /zhongyao/data/xuewei/hegua.txt.
        File file = new File(folder.getRoot(), "zhongyao/data/" + path);
        // Creates directories such as xuewei/ that are missing; when they already exist the
        // ignored result is false and nothing changes.
        file.getParentFile().mkdirs();
        // Files.write replaces an existing file, so serving the same path again changes what the
        // next download or refresh receives.
        Files.write(file.toPath(), content);
    }

    /**
     * Served texts are GBK bytes, and the tests compare the cache copy byte for byte with this
     * same encoding.
     */
    private static byte[] gbk(String text) throws Exception {
        return text.getBytes("GBK");
    }

    /**
     * A 4x4 bitmap of one ARGB colour, compressed to JPEG at quality 90; different colours give
     * different bytes, so a refreshed picture can be told apart in the cache.
     */
    private static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The cache copy of a served path sits under external storage's zhongyao/, so
     * "zhongyao/renshena.jpg" on the server maps to <storage>/zhongyao/zhongyao/renshena.jpg.
     */
    private static File cache(String path) {
        return new File(Environment.getExternalStorageDirectory(), "zhongyao/" + path);
    }

    /**
     * readAllBytes throws when the file is absent, so an assertion on its result also checks that
     * the copy exists.
     */
    private static byte[] cached(String path) throws Exception {
        return Files.readAllBytes(cache(path).toPath());
    }

    /** Waits until every download that the detail or its pages started has ended. */
    private static void settle(FragmentActivity detail) throws Exception {
        // Copies the fragment list so that adding the activity does not touch the manager's own
        // list; fragments and the activity are all searched for a client.
        final List<Object> holders = new ArrayList<Object>(detail.getSupportFragmentManager().getFragments());
        holders.add(detail);
        // One poll checks every holder; a single client with a running call keeps the wait going.
        waitFor(() -> {
            for (Object holder : holders) {
                // getDeclaredField sees only the class's own fields, so the loop climbs
                // superclasses up to Object to find a client declared in a base class.
                for (Class<?> type = holder.getClass(); type != Object.class; type = type.getSuperclass()) {
                    try {
                        Field client = type.getDeclaredField("okHttpClient");
                        client.setAccessible(true);
                        // A running call count above zero means a download is still in flight on
                        // that holder's client.
                        if (((OkHttpClient) client.get(holder)).getDispatcher().getRunningCallCount() > 0) {
                            return false;
                        }
                    } catch (NoSuchFieldException e) {
                        // not declared here: the loop goes on to the superclass
                    }
                }
            }
            // No holder has a running call, so every download has ended and the cache is final.
            return true;
        });
    }

    /**
     * Opens the list's first row while the server lacks its files, then while their downloads
     * break off, and checks that neither leaves a copy in the cache; the files stay served.
     */
    private void openFailing(Activity list, int recyclerViewId, Class<? extends FragmentActivity> detailType,
            Map<String, byte[]> files) throws Exception {
        // First pass: nothing is served, so each download gets 404. Second pass: the files are
        // served but cut, so a 100-byte file declares length 100 and sends only 50 bytes.
        for (boolean cut : new boolean[]{false, true}) {
            // Files are served only from the cut pass onwards, and they stay served afterwards so
            // that the caller's next open can succeed.
            if (cut) {
                for (Map.Entry<String, byte[]> file : files.entrySet()) {
                    serve(file.getKey(), file.getValue());
                }
            }
            // Set before the click, so that the downloads started by the new detail already see
            // it.
            Servers.cut = cut;
            click(list, recyclerViewId, 0);
            FragmentActivity detail = Servers.next(list, detailType);
            // Only the paged detail has this pager. Moving to page 1 with the default offscreen
            // limit of one keeps pages 0 and 2 alive too, so all three pages start their
            // downloads.
            ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager_zhongyao);
            if (pager != null) {
                pager.setCurrentItem(1);
            }
            // Settling first makes sure a late download cannot write its copy after the assertions
            // below.
            settle(detail);
            for (String path : files.keySet()) {
                // The path is the assertion's message, so a failure names the file that was
                // cached.
                assertFalse(path, cache(path).exists());
            }
        }
        // Left cleared, so the caller's next open of the same row receives whole files.
        Servers.cut = false;
    }

    /** Opens the detail anew on its second page and turns the screen: the system restores it. */
    private static <T extends Activity> T turned(T detail, int pagerId) {
        // getClass yields Class<? extends Activity>, so the cast is needed to build the activity
        // as T.
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = Robolectric.buildActivity((Class<T>) detail.getClass(), detail.getIntent()).setup();
        ((ViewPager) controller.get().findViewById(pagerId)).setCurrentItem(1);
        return controller.recreate().get();
    }

    /**
     * Polls until the view exists and shows exactly the text. The expected strings end with a
     * newline after each served line, for example "人参简介\n大补元气" is expected as "人参简介\n大补元气\n".
     */
    private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById gives null while the page's view is not yet created, and the check
                // then keeps polling.
                TextView view = (TextView) activity.findViewById(id);
                return view != null && text.equals(view.getText().toString());
            }
        });
    }

    private static void waitForPictures(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both picture views belong to the first page, and both must have a drawable
                // before the wait ends.
                ImageView first = (ImageView) activity.findViewById(R.id.imageView1_zhongyao);
                ImageView second = (ImageView) activity.findViewById(R.id.imageView2_zhongyao);
                return first != null && first.getDrawable() != null && second.getDrawable() != null;
            }
        });
    }

    /** Pulls to refresh: what the layout does once the user's pull is long enough. */
    private static void pull(Activity activity, int id) throws Exception {
        // No public getter exposes the listener, so reflection reads the private mListener;
        // setRefreshing(true) first shows the spinner, as a real pull does, before the handler
        // runs.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Pulls offline, with the file server down: the cached copy stays and a toast says why. */
    private void pullOffline(Activity activity, int id) throws Exception {
        // With the server stopped and the setting pointed at an unreachable name, the refresh must
        // fail; stop later calls server.stop(0) again.
        server.stop(0);
        Servers.offline();
        pull(activity, id);
        // The toast text must match this string exactly.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有网络了...".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        final SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(id);
        // Waiting until the spinner stops lets the caller's assertion see the text after the
        // failed refresh has ended.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !layout.isRefreshing();
            }
        });
    }

    @Test
    public void herbDetailShowsPicturesIntroAndApplicationAndRefreshes() throws Exception {
        // A LinkedHashMap fixes the order in which openFailing serves the files; keys are paths
        // below zhongyao/data/.
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("zhongyao/renshena.jpg", jpeg(0xFF00FF00));
        files.put("zhongyao/renshenb.jpg", jpeg(0xFF0000FF));
        files.put("zhongyao/renshena.txt", gbk("人参简介\n大补元气"));
        files.put("zhongyao/renshenb.txt", gbk("人参应用"));
        // Menu entry 0 opens the herb list.
        ZhongYaoItemListActivity list = open(main, 0, ZhongYaoItemListActivity.class);
        // The failing opens come first; once they end, the files are served whole.
        openFailing(list, R.id.recyclerView_zhongyao, ZhongYaoActivity.class, files);
        click(list, R.id.recyclerView_zhongyao, 0);
        ZhongYaoActivity herb = Servers.next(list, ZhongYaoActivity.class);
        ViewPager pager = (ViewPager) herb.findViewById(R.id.viewPager_zhongyao);
        // The herb detail has three pages: pictures, intro and application.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("中药图片", pager.getAdapter().getPageTitle(0));

        // Page 1 is a neighbour of page 0, so the intro loads without moving the pager.
        waitForPictures(herb);
        waitForText(herb, R.id.textView_zhongyaojianjie, "人参简介\n大补元气\n");
        // Page 2 holds the application text; it is then cached with exactly the served bytes.
        pager.setCurrentItem(2);
        waitForText(herb, R.id.textView_zhongyaoyingyong, "人参应用\n");
        assertArrayEquals(gbk("人参应用"), cached("zhongyao/renshenb.txt"));

        // New red picture and new text replace the served ones. Pulling the third fragment's
        // layout refreshes the text, and pulling the first fragment's layout refetches the
        // pictures.
        byte[] second = jpeg(0xFFFF0000);
        serve("zhongyao/renshenb.jpg", second);
        serve("zhongyao/renshenb.txt", gbk("人参新应用"));
        pull(herb, R.id.swipeRefresh_zhongyao_fragment3);
        waitForText(herb, R.id.textView_zhongyaoyingyong, "人参新应用\n");
        pager.setCurrentItem(0);
        pull(herb, R.id.swipeRefresh_zhongyao_fragment1);
        // No view check tells the old picture from the new one, so the wait compares the cached
        // bytes with the new JPEG.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Arrays.equals(second, cached("zhongyao/renshenb.jpg"));
            }
        });

        pager.setCurrentItem(2);
        // The offline pull must leave the refreshed text in place.
        pullOffline(herb, R.id.swipeRefresh_zhongyao_fragment3);
        assertEquals("人参新应用\n", ((TextView) herb.findViewById(R.id.textView_zhongyaoyingyong)).getText().toString());

        // With the file server still stopped, the restored screen must show the pictures and both
        // texts again.
        herb = turned(herb, R.id.viewPager_zhongyao);
        waitForPictures(herb);
        waitForText(herb, R.id.textView_zhongyaojianjie, "人参简介\n大补元气\n");
        waitForText(herb, R.id.textView_zhongyaoyingyong, "人参新应用\n");
    }

    @Test
    public void acupointDetailShowsPicturesAndIntro() throws Exception {
        // The acupoint detail has two pages, so only one text file is served, alongside the two
        // pictures.
        serve("xuewei/hegua.jpg", jpeg(0xFF00FF00));
        serve("xuewei/hegub.jpg", jpeg(0xFF0000FF));
        serve("xuewei/hegua.txt", gbk("合谷简介"));
        // Menu entry 2 opens the acupoint list; its rows come from the seeded database.
        XueWeiItemListActivity list = open(main, 2, XueWeiItemListActivity.class);
        assertEquals(Arrays.asList("1 足三里", "2 合谷"), rows(list, R.id.recyclerView_xuewei));
        // Position 1 is the second row, whose files were served.
        click(list, R.id.recyclerView_xuewei, 1);
        XueWeiActivity acupoint = Servers.next(list, XueWeiActivity.class);
        ViewPager pager = (ViewPager) acupoint.findViewById(R.id.viewPager_xuewei);
        // Two pages: pictures, and an intro titled by page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("穴位简介", pager.getAdapter().getPageTitle(1));

        waitForPictures(acupoint);
        waitForText(acupoint, R.id.textView_zhongyaojianjie, "合谷简介\n");
        // The intro's cache copy equals the served GBK bytes.
        assertArrayEquals(gbk("合谷简介"), cached("xuewei/hegua.txt"));

        // After the turn, the restored screen must show the pictures and the intro again.
        acupoint = turned(acupoint, R.id.viewPager_xuewei);
        waitForPictures(acupoint);
        waitForText(acupoint, R.id.textView_zhongyaojianjie, "合谷简介\n");
    }

    /**
     * Opens the list at the menu's entry, clicks its first row and checks that the detail shows
     * that row's file, fetched from folder/ and cached, under the row's word, once the file is
     * served whole.
     */
    private Activity textDetail(int entry, Class<? extends Activity> listType, int recyclerViewId,
            Class<? extends FragmentActivity> detailType, int textViewId, String path, String word) throws Exception {
        // Opens the list for this menu entry.
        Activity list = open(main, entry, listType);
        // substring(2) drops the rank and space, for example "1 感冒" gives "感冒"; this holds for
        // single-digit ranks.
        assertEquals(word, rows(list, recyclerViewId).get(0).substring(2));
        // The served text is the word followed by a second line; openFailing checks the missing
        // and cut cases before it stays served.
        openFailing(list, recyclerViewId, detailType, Collections.singletonMap(path, gbk(word + "\n详情")));
        click(list, recyclerViewId, 0);
        Activity detail = Servers.next(list, detailType);
        // The detail's title is the row's word.
        assertEquals(word, detail.getTitle());
        // Each served line is shown with a trailing newline.
        waitForText(detail, textViewId, word + "\n详情\n");
        assertArrayEquals(gbk(word + "\n详情"), cached(path));
        // The detail is returned for callers that go on to refresh it.
        return detail;
    }

    @Test
    public void diseaseDetailShowsItsTextAndRefreshes() throws Exception {
        // Menu entry 3 opens the disease list.
        Activity detail = textDetail(3, BingZhengItemListActivity.class, R.id.recyclerView_bingzheng,
                BingZhengActivity.class, R.id.textView_bingzheng, "bingzheng/ganmao.txt", "感冒");
        // Changes the served text so that the pull's result differs from the cached copy.
        serve("bingzheng/ganmao.txt", gbk("新的感冒详情"));
        pull(detail, R.id.swipeRefresh_bingzheng);
        waitForText(detail, R.id.textView_bingzheng, "新的感冒详情\n");

        // The offline pull must keep the refreshed text on screen.
        pullOffline(detail, R.id.swipeRefresh_bingzheng);
        assertEquals("新的感冒详情\n", ((TextView) detail.findViewById(R.id.textView_bingzheng)).getText().toString());
    }

    @Test
    public void physiotherapyDetailShowsItsText() throws Exception {
        // Menu entry 4.
        textDetail(4, LiLiaoItemListActivity.class, R.id.recyclerView_liliao,
                LiLiaoActivity.class, R.id.textView_liliao, "liliao/aijiu.txt", "艾灸");
    }

    @Test
    public void knowledgeDetailShowsItsText() throws Exception {
        // Menu entry 5.
        textDetail(5, ZhiShiItemListActivity.class, R.id.recyclerView_zhishi,
                ZhiShiActivity.class, R.id.textView_zhishi, "zhishi/yinyang.txt", "阴阳");
    }

    @Test
    public void constitutionDetailShowsItsText() throws Exception {
        // Menu entry 7; its files sit below yangsheng/.
        textDetail(7, TiZhiItemListActivity.class, R.id.recyclerView_tizhi,
                TiZhiActivity.class, R.id.textView_tizhi, "yangsheng/qixu.txt", "气虚质");
    }

    @Test
    public void exerciseDetailShowsItsText() throws Exception {
        // Menu entry 8; the text view id is used as it stands.
        textDetail(8, GongFaItemListActivity.class, R.id.recyclerView_gongfa,
                GongFaActivity.class, R.id.textView_bingzheng, "gongfa/baduanjin.txt", "八段锦");
    }
}

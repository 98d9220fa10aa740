package com.example.nrd90m.turing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nrd90m.turing.activity.FirstActivity;
import com.example.nrd90m.turing.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.Duration;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The tests' side of this machine's servers: MariaDB standing for the app's MySQL server, and a
 * plain HTTP server on port 80 over a folder standing for its file server.
 */
final class Servers {

    /** This machine, which the build's setting names (pom.xml). */
    static final String ONLINE = System.getProperty("turing.server");

    /** While set, the file server breaks each download off halfway, as a dropped network does. */
    static volatile boolean cut;

    private Servers() {
    }

    /** Runs each statement of a test resource on the server's database, as root. */
    static void load(String resource) throws Exception {
        try (InputStream in = Servers.class.getResourceAsStream("/" + resource)) {
            execute(new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("--[^\n]*", ""));
        }
    }

    /** Runs statements, split at each ';', on the server's database, as root. */
    static void execute(String sql) throws Exception {
        try (Connection conn = connect(); Statement statement = conn.createStatement()) {
            for (String line : sql.split(";")) {
                if (!line.trim().isEmpty()) {
                    statement.execute(line);
                }
            }
        }
    }

    /** The number that a query answers on the server's database, as root. */
    static int count(String sql) throws Exception {
        try (Connection conn = connect(); ResultSet result = conn.createStatement().executeQuery(sql)) {
            result.next();
            return result.getInt(1);
        }
    }

    private static Connection connect() throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + ONLINE
                + ":3306/zhongyao?useSSL=false&characterEncoding=UTF-8", "root", "");
    }

    /** Points the app's setting at a name that ping fails on at once: the server is unreachable. */
    static void offline() {
        System.setProperty("turing.server", "unreachable.invalid");
    }

    /** Starts the app from FirstActivity, online, and returns the main menu it opens. */
    static MainActivity start() throws Exception {
        System.setProperty("turing.server", ONLINE);
        final FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(first).peekNextStartedActivity() != null;
            }
        });
        return next(first, MainActivity.class);
    }

    /** Opens the activity that from started last, as the system would, and checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper run until done is true, for at most 20 s, moving the looper's clock on
     * as time passes.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens the main menu's entry, which must open a list of the given type. */
    static <T extends Activity> T open(MainActivity main, int entry, Class<T> type) {
        ListView menu = (ListView) main.findViewById(R.id.listView_main);
        shadowOf(menu).performItemClick(entry);
        return next(main, type);
    }

    /** Each shown row of a list as "rank word". */
    static List<String> rows(Activity list, int recyclerViewId) {
        RecyclerView recyclerView = (RecyclerView) list.findViewById(recyclerViewId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) recyclerView.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
        }
        return rows;
    }

    /** Clicks the list's row at position. */
    static void click(Activity list, int recyclerViewId, int position) {
        RecyclerView recyclerView = (RecyclerView) list.findViewById(recyclerViewId);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Types query into the search box of the list's toolbar. */
    static void search(Activity list, int toolbarId, int searchItemId, String query) {
        Toolbar toolbar = (Toolbar) list.findViewById(toolbarId);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(searchItemId).getActionView();
        searchView.setQuery(query, false);
        idle();
    }

    /** Serves the files below root at http://ONLINE/ on port 80; others answer 404 with a page. */
    static HttpServer files(final File root) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(ONLINE, 80), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body, 0, cut ? body.length / 2 : body.length);
                    out.flush();
                }
            } else {
                byte[] page = "<h1>404 Not Found</h1>".getBytes("UTF-8");
                exchange.sendResponseHeaders(404, page.length);
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}

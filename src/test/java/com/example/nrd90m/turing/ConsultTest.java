/*
 * Walks the consult flow end to end. The test loads server.sql, writes two small PNG icons under
 * logo/ in a temporary folder and serves that folder over HTTP. It opens the sixth section from
 * the main menu, taps its floating button and checks that a blank e-mail is refused. With an
 * e-mail entered, it checks the chat's three messages, the side each one sits on, that the
 * database connections are closed and that every icon loads. The HTTP server is stopped in finally
 * whatever the outcome.
 */
package com.example.nrd90m.turing;

import static com.example.nrd90m.turing.Servers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.nrd90m.turing.activity.ChatActivity;
import com.example.nrd90m.turing.activity.LoginActivity;
import com.example.nrd90m.turing.activity.MainActivity;
import com.example.nrd90m.turing.activity.ZhiShiItemListActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Consulting the doctor: a list's floating button, the e-mail, and the chat of that e-mail's
 * messages on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultTest {

    /**
     * Gives each test run a fresh directory that is deleted afterwards, so icon files do not carry
     * over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a real, decodable 8×8 PNG rather than an empty file, so that loading the icon ends
     * with a drawable set on the view.
     */
    private void icon(String name) throws Exception {
        File file = new File(folder.getRoot(), "logo/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void chatShowsEveryMessageOfTheEmailWithItsSidesIcon() throws Exception {
        Servers.load("server.sql");
        icon("user.png");
        icon("doctor.png");
        HttpServer server = Servers.files(folder.getRoot());
        try {
            MainActivity main = Servers.start();
            // Index 5 of MainActivity's SECTIONS is ZhiShiItemListActivity, the sixth entry.
            ZhiShiItemListActivity list = Servers.open(main, 5, ZhiShiItemListActivity.class);
            list.findViewById(R.id.fab_zhishi).performClick();
            LoginActivity login = Servers.next(list, LoginActivity.class);

            EditText email = (EditText) login.findViewById(R.id.editText_email);
            login.findViewById(R.id.button_login).performClick();
            // Clicking with the field empty must show the error text and start no activity.
            assertEquals("请输入邮箱", email.getError().toString());
            assertNull(shadowOf(login).getNextStartedActivity());

            email.setText("user@example.com");
            login.findViewById(R.id.button_login).performClick();
            ChatActivity chat = Servers.next(login, ChatActivity.class);
            final RecyclerView rows = (RecyclerView) chat.findViewById(R.id.recyclerView_chat);
            // Waits until all three rows are laid out and the last row's icon is set.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return rows.getChildCount() == 3
                            && ((ImageView) rows.getChildAt(2).findViewById(R.id.imageView_chat_icon)).getDrawable() != null;
                }
            });
            String[] texts = {"医生您好，我常感乏力。", "建议多休息。", "还需要吃药吗？"};
            // The messages alternate user, doctor, user, so the sides are END, START, END.
            int[] sides = {Gravity.END, Gravity.START, Gravity.END};
            for (int i = 0; i < texts.length; i++) {
                LinearLayout row = (LinearLayout) rows.getChildAt(i);
                assertEquals(texts[i], ((TextView) row.findViewById(R.id.textView_chat_content)).getText().toString());
                // The mask keeps only the horizontal bits, so a vertical part of the gravity does
                // not spoil the match. For example, END|CENTER_VERTICAL masked gives END.
                assertEquals(sides[i], row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
            }
            // The chat's connection to the server is closed once the messages are read.
            waitFor(() -> Servers.count("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER = 'YOUR_DB_USER'") == 0);
            // Icon loads can finish in any order, so every row's icon is checked, not just the one
            // awaited above.
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (int i = 0; i < 3; i++) {
                        if (((ImageView) rows.getChildAt(i).findViewById(R.id.imageView_chat_icon)).getDrawable() == null) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } finally {
            // A delay of 0 stops the server at once, without waiting for exchanges still in
            // progress.
            server.stop(0);
        }
    }
}

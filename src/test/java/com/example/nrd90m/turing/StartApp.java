/*
 * Starts the app from FirstActivity under Robolectric and prints each visible text or list item of
 * every screen it reaches. It ends on the main menu or on a dialog, if one appears first.
 */
package com.example.nrd90m.turing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.nrd90m.turing.activity.FirstActivity;
import com.example.nrd90m.turing.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * README's start (build/start.sh): starts the app as its host does, from FirstActivity under
 * Robolectric against this machine's servers, lets its looper run, starts the activity it starts
 * and prints what each screen shows, ending on the main menu. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        final FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        print(first);
        // Waits until the first screen either starts an activity or shows a dialog, for at most 20
        // s.
        Servers.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(first).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null;
            }
        });
        // A dialog takes precedence: it is printed and the run ends without opening the main menu.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
            return;
        }
        // Servers.next asserts that the started activity is MainActivity before printing it.
        print(Servers.next(first, MainActivity.class));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Lists print each item's toString, indented with a dash, without walking their child
        // views.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + "- " + list.getItemAtPosition(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Other groups recurse with the same indent, so the output stays flat.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

/*
 * Runs the launcher activity under Robolectric while a local score server listens on port 80, and
 * prints its title and a text dump of the visible view tree. start builds the activity through
 * setup. print walks the decor view recursively, printing every TextView's text and indenting each
 * adapter row with another "- ".
 */
package sk.fenlevel.android.moonlander;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import scoreserver.ScoreServer;

/**
 * The README's start command: launches the launcher activity, with the score server stand-in
 * running, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is stopped in the finally block, so a failed launch does not leave port 80
        // bound.
        HttpServer server = ScoreServer.start(80);
        try {
            Activity launcher = Robolectric.buildActivity(ChooseWorldActivity.class).setup().get();
            System.out.println("== " + launcher.getTitle() + " (" + launcher.getLocalClassName() + ") ==");
            print(launcher.getWindow().getDecorView(), "");
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(indent + ((TextView) view).getText());
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Adapter views are expanded through their adapter rather than their children: each
            // row is built with getView and no recycled view. The AdapterView's own child views
            // are not walked.
            for (int i = 0; i < adapter.getCount(); i++) print(adapter.getView(i, null, (ViewGroup) view), indent + "- ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}

/*
 * Holds the launch and wait helpers that the tests share, plus a manual entry point. That entry
 * point starts a video-info server on stubs/media and launches with the link from the "link"
 * system property. It then waits for both spinners to hide and prints the visible text tree and
 * the last toast.
 */
package com.teltenor.fvd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import videoinfo.VideoInfoServer;

// The app's start in Robolectric, as the README gives it; not a test, and the test command doesn't run it:
// mvn -q test -Dtest=Start -Dlink='https://www.facebook.com/watch/?v=1'
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory.
        HttpServer server = VideoInfoServer.start(new File("stubs/media"));
        // The finally block stops the server even when the launch or the wait throws, freeing port
        // 80.
        try {
            // An unset property gives an empty link, so nothing is fetched.
            Activity activity = launch(System.getProperty("link", ""));
            waitFor(() -> !activity.findViewById(R.id.progress).isShown() && !activity.findViewById(R.id.progressimage).isShown());
            print(activity.getWindow().getDecorView(), "");
            // Only the latest toast is printed, and only if one appeared.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop(0);
        }
    }

    // puts the link on the clipboard and starts the manifest's launcher activity
    static Activity launch(String link) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        // getLaunchIntentForPackage finds the manifest's MAIN and LAUNCHER activity, so no caller
        // has to name that class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // One idle pass runs the work posted during startup before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // lets the main looper run until the condition holds, twenty seconds at the most
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 20 ms cap the wait at about 20 s, and a timeout returns without error, so
        // callers must assert afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            // The sleep gives other threads time to post their results, which idle() then runs on
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Prints visible views depth-first: non-empty text views as lines, and containers with app ids
     * as [name] headers that indent their children by two spaces. A view that is not VISIBLE is
     * skipped together with its whole subtree.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup && view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            System.out.println(indent + "[" + view.getResources().getResourceEntryName(view.getId()) + "]");
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

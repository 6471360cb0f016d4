package com.teltenor.fvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltenor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import videoinfo.VideoInfoServer;

// the fetch, play and download jobs against the video-info stand-in
@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    /**
     * The prefix the server puts on SD and HD download URLs, which the download test expects in
     * the mediaUrl extra.
     */
    static final String MEDIA = "https://videoinfo.example/media/";

    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Video 5 gets a 1536-byte SD file (1536 / 1024 = 1.5 KB) and a 3 MiB HD file (3.0 MB);
        // copiedLinkShowsTheVideo reads these sizes back.
        Files.write(media.newFile("5.mp4").toPath(), new byte[1536]);
        Files.write(media.newFile("5_hd.mp4").toPath(), new byte[3 * 1024 * 1024]);
        // The source path is relative, so the tests must run with the project root as the working
        // directory.
        Files.copy(new File("stubs/media/1.png").toPath(), media.getRoot().toPath().resolve("5.png"));
        // The server splits this on the first newline: the first part is the title and the rest is
        // the description.
        Files.writeString(media.newFile("5.txt").toPath(), "Five\nThe fifth video");
        // Video 6 has no 6_hd.mp4, so the server reports the HD URLs as null and hd_size as -1,
        // and the SD size as 10 B.
        Files.write(media.newFile("6.mp4").toPath(), new byte[10]);
        server = VideoInfoServer.start(media.getRoot());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, freeing port 80 for the next test's bind.
        server.stop(0);
    }

    // makes the service give this answer to every lookup
    void answer(String json) {
        // The old handler is removed first because HttpServer.createContext throws
        // IllegalArgumentException when a context already exists for the path.
        server.removeContext("/fbd/ajax/getVideo.php");
        // The new handler ignores the query, so every link now gets this body with status 200.
        server.createContext("/fbd/ajax/getVideo.php", exchange -> VideoInfoServer.send(exchange, 200, json.getBytes(StandardCharsets.UTF_8)));
    }

    static Activity fetched(String link) throws Exception {
        Activity activity = Start.launch(link);
        // waitFor returns quietly when it times out, so a stalled lookup shows up as a failed
        // assertion in the caller rather than here.
        Start.waitFor(() -> activity.findViewById(R.id.containor).isShown() && !activity.findViewById(R.id.progressimage).isShown());
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void copiedLinkShowsTheVideo() throws Exception {
        // story_fbid=5 matches the server's number pattern, so this link selects video 5.
        Activity activity = fetched("https://m.facebook.com/story.php?story_fbid=5&id=7");
        assertEquals("Five", text(activity, R.id.title));
        assertEquals("The fifth video", text(activity, R.id.description));
        // The server formats each size with one decimal, so 1536 B becomes 1.5 KB and 3 * 1024 *
        // 1024 B becomes 3.0 MB.
        assertEquals("SD SIZE : 1.5 KB | HD SIZE : 3.0 MB", text(activity, R.id.sizetxt));
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_imagegrid)).getDrawable());
        assertTrue(activity.findViewById(R.id.iv_layer).isShown());
        // When the clipboard holds a link, the link item's action view is a RelativeLayout; with
        // an empty clipboard, MainActivityTest finds an ImageView instead.
        View icon = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.link).getActionView();
        assertTrue(icon instanceof RelativeLayout);
    }

    @Test
    public void linkItemFetchesAVideoWithoutHd() throws Exception {
        // The launch uses an empty clipboard, so nothing is fetched until the link item is tapped.
        Activity activity = Start.launch("");
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "https://www.facebook.com/watch/?v=6"));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.link).getActionView().performClick();
        Start.waitFor(() -> activity.findViewById(R.id.containor).isShown());
        // 10 is under 1024, so the size prints in bytes, and with no HD file no HD part is shown.
        assertEquals("SD SIZE : 10 B", text(activity, R.id.sizetxt));
        // The HD button is greyed to opaque 0xc9c9c9 when the answer has no HD link.
        assertEquals(0xffc9c9c9, ((ColorDrawable) activity.findViewById(R.id.hdb).getBackground()).getColor());
        activity.findViewById(R.id.hdb).performClick();
        assertEquals("Hd video not found!", ShadowToast.getTextOfLatestToast());
        // Tapping the grey HD button only shows a toast; no storage permission is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void unknownVideoShowsTheServiceMessageAndOffersTheBrowser() throws Exception {
        // The folder has no 404.mp4, so the server answers with only a message field.
        String link = "https://www.facebook.com/someone/videos/404/";
        Activity activity = Start.launch(link);
        Start.waitFor(() -> activity.findViewById(R.id.videonot).isShown());
        assertEquals("Video not found. It may be private or removed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.containor).isShown());
        // taplogin opens BrowserFb on the same link.
        activity.findViewById(R.id.taplogin).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserFb.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("url"));

        // This success answer has only an SD URL, with no sizes, title or thumbnail; the app is
        // expected to treat it as a miss and show its own toast.
        answer("{\"status\":\"success\",\"sd_download_url\":\"http://videoinfo.example/media/6.mp4\"}");
        Activity noHd = Start.launch("https://www.facebook.com/watch/?v=6");
        Start.waitFor(() -> !noHd.findViewById(R.id.progress).isShown());
        // Checked again because waitFor does not fail on timeout.
        assertFalse(noHd.findViewById(R.id.progress).isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video not found. Please"));
    }

    @Test
    public void thumbnailPlaysTheSdLinkWhenAPlayerIsInstalled() throws Exception {
        Activity activity = fetched("https://www.facebook.com/watch/?v=5");
        activity.findViewById(R.id.iv_imagegrid).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName player = new ComponentName("org.player", "org.player.Play");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addDataType("video/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, filter);
        activity.findViewById(R.id.iv_layer).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose Player", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The server sent this SD URL with https, yet the play intent carries http, which is why
        // the filter only needs the http scheme.
        assertEquals("http://videoinfo.example/media/5.mp4", play.getDataString());
        assertEquals("video/*", play.getType());

        // The HD fields are the literal string "null", and no sizes or text are given; both the
        // thumbnail and its overlay should then play 6.mp4.
        answer("{\"status\":\"success\",\"sd_download_url\":\"http://videoinfo.example/media/6.mp4\","
                + "\"hd_download_url\":\"null\",\"hdsrc_download_url\":\"null\",\"thumbnail\":\"http://videoinfo.example/media/5.png\"}");
        Activity plain = fetched("https://www.facebook.com/watch/?v=6");
        for (int view : new int[]{R.id.iv_imagegrid, R.id.iv_layer}) {
            plain.findViewById(view).performClick();
            Intent http = shadowOf(plain).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("http://videoinfo.example/media/6.mp4", http.getDataString());
        }
    }

    // taps a download button and answers the storage permission that it asks for
    static void answerPermission(Activity activity, int button, int grant) {
        // Robolectric records the permission request without answering it, so the result is passed
        // straight to onRequestPermissionsResult below.
        activity.findViewById(button).performClick();
        // Confirms that the tap went through the storage-permission path.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{grant});
    }

    @Test
    public void sdAndHdButtonsHandTheDownloadToTheDownloadManager() throws Exception {
        Activity activity = fetched("https://www.facebook.com/watch/?v=5");
        for (String file : new String[]{"5.mp4", "5_hd.mp4"}) {
            // SD uses the sdb button and HD uses hdb; each granted tap should start MainVideoClass
            // with the matching mediaUrl.
            answerPermission(activity, file.equals("5.mp4") ? R.id.sdb : R.id.hdb, PackageManager.PERMISSION_GRANTED);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(MEDIA + file, intent.getStringExtra("mediaUrl"));
            // Building the download activity with the recorded intent runs its onCreate, which
            // enqueues the request in the shadow DownloadManager.
            MainVideoClass download = Robolectric.buildActivity(MainVideoClass.class, intent).setup().get();
            DownloadManager manager = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);
            // The newest request sits at count - 1, so each pass of the loop checks its own
            // request.
            DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
            assertEquals(MEDIA + file, shadowOf(request).getUri().toString());
            // The destination is Download/ plus the URL's last segment, from
            // setDestinationInExternalPublicDir in MainVideoClass.
            assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/" + file));
        }
    }

    @Test
    public void refusedPermissionExplainsAndAsksAgain() throws Exception {
        Activity activity = fetched("https://www.facebook.com/watch/?v=5");
        answerPermission(activity, R.id.sdb, PackageManager.PERMISSION_DENIED);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // After a denial, the app shows a dialog with the permission text and buttons for Cancel
        // and for giving permission.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permissiton_title), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.Cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(activity.getString(R.string.give_permission), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The current request object is kept so the check below can tell that the positive button
        // made a new request.
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}

/*
 * Checks the launcher activity's paths that need no video lookup. These are the start screen with
 * its title, help pages and toolbar menu; the toasts for a failed request and for a missing
 * Facebook app; the browser and saved-videos activities it opens; and leaving the app with or
 * without the rate popup. Each test launches through Start.launch with its own clipboard text.
 * Activities opened along the way are built from the recorded intent, so their onCreate runs too.
 */
package com.teltenor.fvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.teltenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Robolectric supplies activities, resources and shadows on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startScreenShowsTitleHelpPagesAndMenu() throws Exception {
        Activity activity = Start.launch("");
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // The pager and the tabs must agree on three pages.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpag)).getAdapter().getCount());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tablay)).getTabCount());
        assertTrue(activity.findViewById(R.id.helpview).isShown());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.videoview));
        assertNotNull(menu.findItem(R.id.logout));
        // no link copied: the still icon, which only toasts, and nothing is requested
        View icon = menu.findItem(R.id.link).getActionView();
        assertTrue(icon instanceof ImageView);
        icon.performClick();
        assertEquals(activity.getString(R.string.nolink), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.progress).isShown());
    }

    @Test
    public void failedRequestToastsVideoNotFound() throws Exception {
        // This class starts no video-info server, so the lookup for this link gets no answer.
        Activity activity = Start.launch("https://www.facebook.com/watch/?v=5");
        Start.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the prefix is checked, which both the service's message and the app's own failure
        // toast start with.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Video not found."));
        // The spinner must be hidden again after the failure.
        assertFalse(activity.findViewById(R.id.progress).isShown());
    }

    @Test
    public void openFacebookLaunchesTheAppOrToasts() throws Exception {
        Activity activity = Start.launch("");
        activity.findViewById(R.id.c_link_fb).performClick();
        // No launcher activity exists for com.facebook.katana yet, so the tap only shows a toast
        // and starts nothing.
        assertEquals("App not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName katana = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(katana);
        // Registers a MAIN and LAUNCHER activity for that package, so the package manager can
        // build a launch intent for it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(katana, launcher);
        activity.findViewById(R.id.c_link_fb).performClick();
        assertEquals(katana, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void loginButtonOpensFacebookInTheBrowser() throws Exception {
        Activity activity = Start.launch("");
        activity.findViewById(R.id.f_login_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserFb.class.getName(), intent.getComponent().getClassName());
        BrowserFb browser = Robolectric.buildActivity(BrowserFb.class, intent).setup().get();
        // The shadow records the last loadUrl argument; no page is actually fetched.
        assertEquals("https://www.facebook.com/", shadowOf(browser.webView).getLastLoadedUrl());
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void savedVideosListsTheVideosInTheDownloadFolder() throws Exception {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs runs first in case the folder does not yet exist in the test environment.
        folder.mkdirs();
        new File(folder, "saved.mp4").createNewFile();
        // Of these two files, only the .mp4 should be listed.
        new File(folder, "notes.txt").createNewFile();
        Activity activity = Start.launch("");
        // The videoview item starts MainVideoClass with no mediaUrl, so nothing is downloaded.
        shadowOf(activity).clickMenuItem(R.id.videoview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getStringExtra("mediaUrl"));
        MainVideoClass saved = Robolectric.buildActivity(MainVideoClass.class, intent).setup().get();
        ListView list = saved.findViewById(R.id.videolist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("saved.mp4", list.getAdapter().getItem(0));
    }

    @Test
    public void settingsSwitchSkipsTheRatePopupOnLeaving() throws Exception {
        Activity activity = Start.launch("");
        // The logout item opens the settings activity.
        shadowOf(activity).clickMenuItem(R.id.logout);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MyPreferenceActivity settings = Robolectric.buildActivity(MyPreferenceActivity.class, intent).setup().get();
        ((SwitchPreference) settings.findPreference("keyexit")).setChecked(true);
        // Checking the switch writes keyexit to the default shared preferences at once.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("keyexit", false));
        // With keyexit on, back finishes the activity and shows no rate popup.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backShowsTheRatePopup() throws Exception {
        // Each Robolectric test starts with empty preferences, so keyexit is false here.
        Activity activity = Start.launch("");
        activity.onBackPressed();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click work that the dialog button posted, so the started intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.teltenor", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        // The negative button finishes the activity.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

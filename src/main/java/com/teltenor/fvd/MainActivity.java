/*
 * Reads a Facebook link from the clipboard, turns it into a query against a video-info endpoint,
 * and shows the returned title, description, sizes and thumbnail with SD and HD download buttons.
 * onCreate binds the views and checks the clipboard once. The toolbar link action runs that check
 * again; onCreateOptionsMenu and onResume swap its icon depending on whether the clipboard holds a
 * Facebook link. getVideoDetails parses the JSON reply into activity fields, which showMedia and
 * its click listeners read later. A download click sets downloadurl and asks for storage
 * permission on API 23+, then shows an interstitial if one is loaded; either closing the ad or
 * skipping it opens MainVideoClass with downloadurl.
 */
package com.teltenor.fvd;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.lid.lib.LabelButtonView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltenor.R;
import com.teltenor.utils.CustomDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields shared between the HTTP callback, the click listeners
 * and the permission callback, so each lookup overwrites what the previous one left.
 */
public class MainActivity extends AppCompatActivity {
    TextView titleview;
    /**
     * The clipboard link, with its scheme removed, is appended as is to this prefix, with no
     * encoding, to form the lookup request.
     */
    String Base_url = "http://videoinfo.example/fbd/ajax/getVideo.php?url=";
    TextView sizetxt, descriptionview;
    LabelButtonView hdb, sdb;
    Toolbar toolbar;
    Menu menuresume;
    ImageView iv_layer, iv_imagegrid;
    RelativeLayout videonot, helpview, c_link_fb;
    ViewPager viewpag;
    TabLayout tablay;
    SpinKitView progress, progressimage;
    Button f_login_button;
    RelativeLayout containor;
    ScrollView scrollbottom;
    String description;
    Button taplogin;
    /**
     * Set to the SD URL after each successful lookup and replaced by the chosen quality on a
     * button click; the permission callback and the ad-close callback both read it to decide what
     * MainVideoClass plays.
     */
    String downloadurl = null;
    String imageurl = null;
    /**
     * last_imageUrl and imageurl are not cleared at the start of a lookup, so a reply without
     * "image" or "thumbnail" keeps the previous values.
     */
    String title, last_imageUrl, hd_size, sd_size;
    /**
     * main_fb_url keeps the clipboard link unchanged for the in-app browser, while urlfb ends up
     * holding the rewritten request URL.
     */
    String hd_url, sd_url, main_fb_url;
    /**
     * One request code is shared by both download buttons and by the re-request dialog, and
     * onRequestPermissionsResult matches on it.
     */
    private final static int REQUEST_WRITE = 7;
    String urlfb;

    AsyncHttpClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_parsing_view);
        // The ads SDK is initialised with the app id before the interstitial and the banner below
        // issue their requests.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // Views must be bound before getVideoUrl runs, because a detected link immediately hides
        // c_link_fb and helpview and shows the progress spinner.
        getVisibleViewObject();
        getVideoUrl();
        // The interstitial must exist before any download click, since showInterstitialDownload
        // calls mInterstitialAd.isLoaded() without a null check.
        loadInterstitial();
        showbannerAd();
    }

// get all ui object from id

    private void getVisibleViewObject() {
        helpview = findViewById(R.id.helpview);
        videonot = findViewById(R.id.videonot);
        f_login_button = findViewById(R.id.f_login_button);
        c_link_fb = findViewById(R.id.c_link_fb);
        iv_imagegrid = findViewById(R.id.iv_imagegrid);
        iv_layer = findViewById(R.id.iv_layer);
        progressimage = findViewById(R.id.progressimage);
        progress = findViewById(R.id.progress);
        titleview = findViewById(R.id.title);
        sizetxt = findViewById(R.id.sizetxt);
        descriptionview = findViewById(R.id.description);
        hdb = findViewById(R.id.hdb);
        sdb = findViewById(R.id.sdb);
        containor = findViewById(R.id.containor);
        scrollbottom = findViewById(R.id.scrollbottom);
        taplogin = findViewById(R.id.taplogin);
        taplogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens until getVideoUrl has stored a Facebook link; the browser then
                // receives the unmodified clipboard link, not the rewritten request.
                if (main_fb_url != null && !main_fb_url.isEmpty()) {
                    videonot.setVisibility(View.GONE);
                    Intent intent = new Intent(MainActivity.this, BrowserFb.class);
                    intent.putExtra("url", main_fb_url);
                    startActivity(intent);

                }
            }
        });

        f_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BrowserFb.class);
                // Opens the in-app browser at the Facebook home page so the user can log in or
                // find a video.
                intent.putExtra("url", "https://www.facebook.com/");
                startActivity(intent);
            }
        });
        c_link_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openfbForLink();
            }
        });
        tablay = findViewById(R.id.tablay);
        viewpag = findViewById(R.id.viewpag);
        // Help pager with three tutorial images; the tab layout below acts as the page indicator.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewpag.setAdapter(viewPagerAdapter);

        // The second argument keeps the tabs in sync if the adapter's data changes.
        tablay.setupWithViewPager(viewpag, true);
    }

    // get url from clipboard
    @SuppressWarnings("deprecation")
    private void getVideoUrl() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData paste = clipboard.getPrimaryClip();
            // Only the first clip item is examined, and clips without text are ignored.
            if (paste != null && paste.getItemAt(0).getText() != null) {

                if (paste.getItemAt(0).getText().toString().contains("facebook.com/")) {
                    urlfb = paste.getItemAt(0).getText().toString();

                    // main_fb_url is set as soon as the text contains "facebook.com/", even when
                    // the www/m check below rejects the link and no lookup starts.
                    main_fb_url = urlfb;
                    System.out.println("facebook Url : " + main_fb_url);
                    if (urlfb.contains("www.facebook") || urlfb.contains("m.facebook")) {
                        if (urlfb.contains("https://m")) {
                            if (urlfb.contains("story.php") && urlfb.contains("&id=")) {
                                urlfb = urlfb.replace("https://m", "www");
                            }

                        } else if (urlfb.contains("https://")) {
                            urlfb = urlfb.replace("https://", "");

                        } else if (urlfb.contains("http://")) {
                            urlfb = urlfb.replace("http://", "");
                        }
                        urlfb = Base_url + urlfb;
                        System.out.println("final url parsing : " + urlfb);
                        c_link_fb.setVisibility(View.GONE);
                        helpview.setVisibility(View.GONE);
                        progress.setVisibility(View.VISIBLE);

                        // The spinner shown just above stays visible until one of the response
                        // callbacks hides it.
                        getVideoDetails(urlfb);
                    }
                }
            }
        }
    }

    private void getVideoDetails(final String url) {
        c_link_fb.setVisibility(View.GONE);
        helpview.setVisibility(View.GONE);
        videonot.setVisibility(View.GONE);
        // A new client is built on each lookup: plain HTTP on port 80, HTTPS on 443, and redirects
        // are followed.
        client = new AsyncHttpClient(false, 80, 443);
        client.setEnableRedirects(true);
        client.setConnectTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
        client.get(url, new JsonHttpResponseHandler() {

            // The two onFailure overloads cover a failed request whose body is plain text and one
            // whose body parsed as JSON; both hide the spinner and show the same message.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progress.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Video not found. Please check video URL. Private videos are currently not supported.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject res) {
                super.onFailure(statusCode, headers, t, res);
                progress.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Video not found. Please check video URL. Private videos are currently not supported.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                try {
                    if (jsonObject != null) {


                        System.out.println("main resposnse String : " + jsonObject);

                        // Success is a substring test on the whole serialized object, so "success"
                        // appearing anywhere, as a key or inside any value, takes this branch.
                        if (jsonObject.toString().contains("success")) {
                            // Clears the optional fields so values from an earlier lookup are not
                            // shown for this video.
                            sd_url = hd_size = sd_size = title = description = null;
                            // getString throws JSONException when the key is absent, so a reply
                            // without "hd_download_url" ends in the catch block and shows the
                            // generic failure toast.
                            hd_url = jsonObject.getString("hd_download_url");
                            // The "null" substring test also catches a JSON null read back as
                            // text; in that case the hdsrc variant is used, and it too must exist
                            // or the catch block runs.
                            if (hd_url == null || hd_url.isEmpty() || hd_url.contains("null")) {
                                hd_url = jsonObject.getString("hdsrc_download_url");
                            }
                            // Removes every doubled single quote from the URL; the same cleanup is
                            // applied to the SD, image and thumbnail URLs.
                            hd_url = hd_url.replace("''", "");
                            System.out.println("called url hd : " + hd_url);
                            if (jsonObject.has("sd_download_url")) {
                                sd_url = jsonObject.getString("sd_download_url");
                            }
                            if (sd_url != null) {
                                sd_url = sd_url.replace("''", "");
                            }
                            // SD is the default choice; showMedia uses this value to decide
                            // whether to show the play overlay.
                            downloadurl = sd_url;
                            if (jsonObject.has("hdsrc_size")) {
                                hd_size = jsonObject.getString("hdsrc_size");
                            }

                            // The HD size prefers "hdsrc_size" and falls back to "hd_size" only
                            // when the first is missing or empty.
                            if (hd_size == null || hd_size.isEmpty()) {
                                if (jsonObject.has("hd_size")) {
                                    hd_size = jsonObject.getString("hd_size");
                                }
                            }
                            if (jsonObject.has("sd_size")) {
                                sd_size = jsonObject.getString("sd_size");
                            }


                            if (jsonObject.has("image")) {
                                last_imageUrl = jsonObject.getString("image");
                                last_imageUrl = last_imageUrl.replace("''", "");
                            }

                            if (jsonObject.has("thumbnail")) {
                                imageurl = jsonObject.getString("thumbnail");
                                imageurl = imageurl.replace("''", "");
                            }

                            if (jsonObject.has("title")) {
                                title = jsonObject.getString("title");
                            }
                            if (jsonObject.has("description")) {
                                description = jsonObject.getString("description");
                            }
                            progress.setVisibility(View.GONE);
                            progressimage.setVisibility(View.VISIBLE);

                            showMedia(url);
                        } else {

                            progress.setVisibility(View.GONE);
                            // A failure reply without a "message" key throws here, so the catch
                            // block shows the generic toast and videonot stays hidden.
                            String message = jsonObject.getString("message");
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
                            videonot.setVisibility(View.VISIBLE);
                        }
                    } else {

                        progress.setVisibility(View.GONE);
                        Toast.makeText(MainActivity.this, "Video not found. Please check video URL. Private videos are currently not supported.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Video not found. Please check video URL. Private videos are currently not supported.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void showMedia(String Mainurl) {
        // Listeners and views below are reassigned on every successful lookup, replacing those
        // from the previous one.
        containor.setVisibility(View.VISIBLE);

        // Any title containing the text "null" is hidden, along with missing or empty ones; the
        // same rule applies to the description.
        if (title != null && !title.isEmpty() && !title.contains("null")) {
            titleview.setText(title);
        } else {
            titleview.setVisibility(View.GONE);
        }
        if (description != null && !description.isEmpty() && !description.contains("null")) {
            descriptionview.setText(description);
        } else {
            descriptionview.setVisibility(View.GONE);
        }
        // The sizes line is written only when the SD size is known. Example: sd "5 MB" with hd
        // "-1" shows "SD SIZE : 5 MB"; with hd "9 MB" it shows "SD SIZE : 5 MB | HD SIZE : 9 MB".
        if (sd_size != null && !sd_size.isEmpty()) {
            if (hd_size != null && !hd_size.isEmpty()) {
                if (hd_size.contains("-1")) {
                    sizetxt.setText("SD SIZE : " + sd_size);
                } else {
                    sizetxt.setText("SD SIZE : " + sd_size + " | HD SIZE : " + hd_size);
                }

            } else {
                sizetxt.setText("SD SIZE : " + sd_size);
            }
        }


        // The play overlay appears only when the SD URL contains ".mp4".
        if (downloadurl != null && !downloadurl.isEmpty()) {
            if (downloadurl.contains(".mp4")) {
                iv_layer.setVisibility(View.VISIBLE);
                iv_layer.setBackgroundResource(R.drawable.circleplay);
            }

        }

        // The HD button is only greyed out; it stays clickable, and its listener shows a toast
        // when no HD URL exists.
        if (hd_url == null) {
            hdb.setBackgroundColor(Color.parseColor("#c9c9c9"));
        } else if (hd_url.contains("null")) {
            hdb.setBackgroundColor(Color.parseColor("#c9c9c9"));
        }

        // Without a thumbnail, no image is loaded and no play listeners are attached, so tapping
        // the image area does nothing.
        if (imageurl == null || imageurl.isEmpty() || imageurl.contains("null")) {
        } else {
            System.out.println("Image url : " + imageurl);
            if (getApplicationContext() != null) {
                // Loads through the application context rather than the activity.
                Glide.with(getApplicationContext())
                        .load(imageurl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                if (MainActivity.this != null) {
                                    progressimage.setVisibility(View.GONE);
                                }

                                // Returning false lets Glide continue its normal handling and
                                // place the result or error into the view; the listener only hides
                                // the image spinner.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                if (MainActivity.this != null) {
                                    progressimage.setVisibility(View.GONE);
                                }

                                return false;
                            }
                        })
                        .into(iv_imagegrid);
            }
            iv_imagegrid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sd_url != null && !sd_url.isEmpty() && !sd_url.contains("null")) {
                        String playUrl = sd_url;
                        if (sd_url.matches("^(https|ftp)://.*$")) {
                            playUrl = "http" + sd_url.substring(5);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(playUrl), "video/*");
                        final List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent, 0);
                        if (acts != null && acts.size() > 0) {

                            startActivity(Intent.createChooser(intent, "Choose Player"));
                        }
                    }
                }
            });
            // Same play behaviour as the thumbnail, attached to the overlay icon that sits above
            // it.
            iv_layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sd_url != null && !sd_url.isEmpty() && !sd_url.contains("null")) {
                        String playUrl = sd_url;
                        if (sd_url.matches("^(https|ftp)://.*$")) {
                            playUrl = "http" + sd_url.substring(5);
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(playUrl), "video/*");
                        final List<ResolveInfo> acts = getPackageManager().queryIntentActivities(intent, 0);
                        if (acts != null && acts.size() > 0) {

                            startActivity(Intent.createChooser(intent, "Choose Player"));
                        }
                    }
                }
            });
        }


        sdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sd_url != null && !sd_url.isEmpty() && !sd_url.contains("null")) {
                    // downloadurl must be set before the permission request, because the
                    // permission callback and the ad-close callback both read it instead of
                    // receiving a parameter.
                    downloadurl = sd_url;
                    // On API 23+ the outcome always arrives in onRequestPermissionsResult,
                    // including when the permission was already granted; older versions rely on
                    // the install-time grant and go straight to the download path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_WRITE

                        );
                    } else {
                        showInterstitialDownload();
                    }
                }
            }
        });
        hdb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hd_url != null && !hd_url.isEmpty() && !hd_url.contains("null")) {
                    downloadurl = hd_url;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, REQUEST_WRITE

                        );
                    } else {
                        showInterstitialDownload();
                    }
                } else {
                    // Reached when the HD URL is missing, empty or contains "null", which is also
                    // when the button was greyed out.
                    Toast.makeText(MainActivity.this, "Hd video not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Posted so the scroll runs after the newly shown content has been laid out; otherwise the
        // bottom would not include it.
        scrollbottom.post(new Runnable() {
            @Override
            public void run() {
                scrollbottom.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE:
                // Only the first permission and result are inspected; an empty result array, which
                // can happen when the request is interrupted, does nothing.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    switch (grantResults[0]) {
                        case PackageManager.PERMISSION_GRANTED:
                            if (downloadurl != null && !downloadurl.isEmpty()) {
                                showInterstitialDownload();
                            }


                            break;
                        default:
                            // A denial opens a dialog whose positive button asks again, which
                            // leads back here, so the user can loop until they cancel.
                            ifPermissionRevoked();
                            break;
                    }
                }

        }
    }

    private void ifPermissionRevoked() {
        AlertDialog.Builder myalertdialog = new AlertDialog.Builder(this);
        myalertdialog.setMessage((getResources().getString(R.string.permissiton_title)));
        myalertdialog.setNegativeButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        myalertdialog.setPositiveButton(getResources().getString(R.string.give_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

                // Uses the same request code, so a grant from this dialog continues the download
                // through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE
                );
            }
        });
        myalertdialog.show();
    }

    private void showInterstitialDownload() {
        // When an ad is shown, the video screen opens from onAdClosed instead; otherwise it opens
        // right away.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            showVideoView(downloadurl);
        }
    }

    private void showVideoView(String url) {
        Intent intent = new Intent(this, MainVideoClass.class);
        // MainVideoClass receives the chosen URL under the "mediaUrl" extra; the toolbar
        // "videoview" item opens it without this extra.
        intent.putExtra("mediaUrl", url);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Until the "keyexit" preference is true, back shows the CustomDialog rate popup instead
        // of finishing the activity here.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("keyexit", false)) {

            new CustomDialog(this).showRatePopup(1);
        }
        else {
            finish();

        }
    }
    public class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * The page count comes from this array, so adding a drawable here adds a help page.
         */
        private Integer[] images = new Integer[]{
                R.drawable.helpone,
                R.drawable.helptwo,
                R.drawable.helpthree
        };

        public ViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; addView below attaches it, and the returned view is the
            // key that isViewFromObject compares and destroyItem removes.
            View itemView = layoutInflater.inflate(R.layout.custom_layout, null);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            Glide.with(MainActivity.this).load(images[position]).into(imageView);

            view.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void openfbForLink() {
        // Only packages with a launcher activity are found, because the lookup goes through
        // getInstalledAppsPackageNameList.
        if (getInstalledAppsPackageNameList().contains("com.facebook.katana")) {
            PackageManager pm = getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage("com.facebook.katana");
            startActivity(intent);
        } else {

            Toast.makeText(MainActivity.this, "App not installed.", Toast.LENGTH_LONG).show();
        }
    }

    protected List<String> getInstalledAppsPackageNameList() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Lists every activity that appears in the launcher; an app with several launcher
        // activities adds its package name more than once.
        List<ResolveInfo> appList = getPackageManager().queryIntentActivities(intent, 0);

        List<String> appNameList = new ArrayList<String>();
        for (ResolveInfo appinfo : appList) {
            appNameList.add(appinfo.activityInfo.applicationInfo.packageName);
        }
        return appNameList;
    }

    //for checking whether a package is installed or not
    private boolean appInstalledOrNot(String uri) {
        // Unlike the launcher query, this scans all installed packages for an exact package-name
        // match.
        boolean app_installed = false;
        List<PackageInfo> packList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);

        if (packList != null) {
            for (int i = 0; i < packList.size(); i++) {
                PackageInfo packInfo = packList.get(i);
                if (packInfo.packageName != null && packInfo.packageName.equals(uri)) {
                    app_installed = true;
                    break;
                }

            }
        }
        return app_installed;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.parseview, menu);
        // The menu is kept so onResume can swap the link icon later; menuresume stays null until
        // this method has run.
        menuresume = menu;
        // A spinning icon tells the user the clipboard holds a Facebook link; otherwise a static
        // icon is shown.
        if (checkClipBoardtext()) {
            menuanimation(menu);
        } else {
            menuanimationclose(menu);
        }
        return true;
    }

    private Boolean checkClipBoardtext() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData paste = clipboard.getPrimaryClip();
            if (paste != null) {

                if (paste.getItemAt(0).getText() != null) {
                    if (paste.getItemAt(0).getText().toString().contains("facebook.com/")) {
                        return true;
                    }
                    return false;
                }
                return false;

            }
            return false;

        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println(" called view in onresume ");
        // Checks the clipboard again on each return to the screen, since the user may have copied
        // a link in another app.
        if (menuresume != null) {
            if (checkClipBoardtext()) {
                menuanimation(menuresume);
            } else {
                menuanimationclose(menuresume);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.link: {
                // Overridden in practice, because the action views set on this item handle taps
                // themselves; this case covers a click that reaches the menu item directly.
                getVideoUrl();
                return true;
            }
            case R.id.videoview: {
                Intent intent = new Intent(this, MainVideoClass.class);
                startActivity(intent);
                return true;
            }
            case android.R.id.home:
                finish();
                return true;
            case R.id.logout:
                // Despite its id, this item opens the preferences screen.
                Intent settings = new Intent(this, MyPreferenceActivity.class);
                startActivity(settings);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private InterstitialAd mInterstitialAd;
    private void loadInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intestial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached after loadAd is called; it keeps a single ad instance loaded
        // across downloads.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            // Each close requests the next ad and then opens the video screen with whatever
            // downloadurl holds at that moment.
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                showVideoView(downloadurl);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

        });

    }

    private void menuanimationclose(Menu menu) {
        // Static link icon; a tap runs the lookup only when the clipboard holds a Facebook link,
        // and shows the nolink message otherwise.
        ImageView iv = new ImageView(this);
        iv.setMaxHeight(18);
        iv.setMaxWidth(18);
        iv.setImageResource(R.mipmap.link);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClipBoardtext()) {
                    getVideoUrl();
                } else {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.nolink), Toast.LENGTH_SHORT).show();
                }
            }
        });
        menu.findItem(R.id.link).setActionView(iv);
    }

    private void menuanimation(Menu menu) {
        RelativeLayout iconView = (RelativeLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.iv_refresh, null); // initialize icon our layout
        ImageView iv = iconView.findViewById(R.id.rotateview);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
        // Infinite repeats keep the icon spinning until onResume or onCreateOptionsMenu replaces
        // the action view.
        rotation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotation);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored if the clipboard changed after the icon was set.
                if (checkClipBoardtext()) {
                    getVideoUrl();
                }
            }
        });
        menu.findItem(R.id.link).setActionView(iconView);
    }

    RelativeLayout adlay;

    private void showbannerAd() {

        adlay = findViewById(R.id.adlay);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getResources().getString(R.string.banner));


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Clears the container first so a repeated call does not stack a second banner on the
        // first.
        adlay.removeAllViews();
        adlay.addView(adView);


    }
}

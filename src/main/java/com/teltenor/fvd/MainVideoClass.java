/*
 * The download is only handed to the system DownloadManager with enqueue, so onCreate does not
 * wait for it to finish. The list is then built from one listFiles snapshot of the public
 * Downloads folder and shown with the stock one-line item layout.
 */
package com.teltenor.fvd;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teltenor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// downloads the "mediaUrl" extra, if any, and lists the videos saved in the download folder
public class MainVideoClass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_videos);
        String mediaUrl = getIntent().getStringExtra("mediaUrl");
        if (mediaUrl != null) {
            Uri uri = Uri.parse(mediaUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
            // The download notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        }
        List<String> videos = new ArrayList<String>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // instead of failing.
        if (files != null) {
            for (File file : files) {
                // Only the name's ending is checked, and case-sensitively, so notes.txt and
                // clip.MP4 are both left out.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file.getName());
                }
            }
        }
        ListView videolist = findViewById(R.id.videolist);
        videolist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, videos));
    }
}

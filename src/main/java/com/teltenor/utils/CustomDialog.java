/*
 * Builds and shows a two-button dialog on the given activity. The positive button opens the app's
 * store page through a market: URI made from the package name, and the negative button finishes
 * the activity.
 */
package com.teltenor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.teltenor.R;

public class CustomDialog {
    /**
     * Used by the builder for context and resources, and by both click handlers.
     */
    private Activity activity;

    public CustomDialog(Activity activity) {
        this.activity = activity;
    }

    // kind 1: the rate popup shown on leaving the app
    public void showRatePopup(int kind) {
        AlertDialog.Builder ratedialog = new AlertDialog.Builder(activity);
        ratedialog.setMessage(activity.getResources().getString(R.string.rate_message));
        ratedialog.setPositiveButton(activity.getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        ratedialog.setNegativeButton(activity.getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only this button ends the activity; dismissing the dialog any other way leaves
                // the activity open.
                activity.finish();
            }
        });
        ratedialog.show();
    }
}

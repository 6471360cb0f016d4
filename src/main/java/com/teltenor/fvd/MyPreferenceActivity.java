package com.teltenor.fvd;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.teltenor.R;

// settings: the "keyexit" switch, kept in the default shared preferences
public class MyPreferenceActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

/*
 * Shows the activity_priv layout, whose text view holds the privacy policy string, and keeps no
 * state of its own.
 */
package com.rallanex.messenger.lite;

import android.os.Bundle;

import com.rallanex.messenger.lite.adapter.BaseActivity;

/**
 * Shows the privacy policy text.
 */
public class PrivActity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_priv);
    }
}

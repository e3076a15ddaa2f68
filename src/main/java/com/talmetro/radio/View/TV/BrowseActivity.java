package com.talmetro.radio.View.TV;

import android.os.Bundle;

import base.BaseActivity;

import com.talmetro.radio.R;

/**
 * The TV program's start: hosts LeanbackBrowseFragment, with a loading note until the rows come.
 */
public class BrowseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
    }
}

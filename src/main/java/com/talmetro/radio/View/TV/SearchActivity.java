/*
 * Hosts the TV SearchFragment and routes two inputs to it: with no results, D-pad left moves focus
 * into the search field. A search request either opens a fresh SearchActivity when results are
 * shown or starts voice recognition.
 */
package com.talmetro.radio.View.TV;

import base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talmetro.radio.R;

public class SearchActivity extends BaseActivity {
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchFragment = (SearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.lb_search_fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // searchFragment is set in onCreate. After refocusing, the key still goes on to the
            // default handling.
            if (!searchFragment.hasResults()) {
                // Without results, the left key moves focus to the search field
                searchFragment.focusSearchField();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSearchRequested() {
        // Restart the search activity if it already shows results
        if (searchFragment.hasResults()) {
            startActivity(new Intent(this, SearchActivity.class));
        } else {
            searchFragment.startRecognition();
        }
        // Returning true reports the search request as handled on both branches.
        return true;
    }
}

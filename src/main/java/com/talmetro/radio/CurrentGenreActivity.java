/*
 * Shows the stations of one genre, passed in by Intent. The "currentGenre" extra becomes the
 * title, and the "currentGenreMap" extra is listed into the inflated station view.
 */
package com.talmetro.radio;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.radio.StationMenuController;

import java.util.Map;

/**
 * Lists the stations of one genre.
 */
public class CurrentGenreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View stationList = getLayoutInflater().inflate(R.layout.fragment_stations, null);
        setContentView(stationList);
        setTitle(getIntent().getStringExtra("currentGenre"));
        // A missing map extra reaches showBookmarks as null.
        new StationMenuController(this).showBookmarks((Map) getIntent().getSerializableExtra("currentGenreMap"), stationList);
    }
}

/*
 * Plays one radio station on the TV. onCreate fills in stream, name and logo from a Station extra
 * named "Channel", or else from suggestion data split on DataProvider.SEPARATOR. It then registers
 * two broadcast receivers and, if every field is present, stores the station in AppConfig.station
 * and restarts PlayerService. The service's broadcasts drive the screen: a track name updates the
 * text view, and a status code updates playStatus. That status both redraws the play button and
 * decides what the next button press does. Receivers are unregistered in onDestroy.
 */
package com.talmetro.radio.View.TV;

import app.storage.NetworkMonitor;

import app.model.AppConfig;
import app.model.Station;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.talmetro.radio.PlayerService;
import com.talmetro.radio.R;

public class PlaybackActivityTV extends FragmentActivity {
    private NetworkMonitor networkMonitor;
    private Intent serviceIntent;
    private BroadcastReceiver trackNameReceiver;
    private BroadcastReceiver playStatusReceiver;

    /**
     * Holds the last status from the "playStatus" broadcast. It starts at 0, which neither
     * togglePlayback nor updatePlayState handles, so the button does nothing until a status
     * arrives.
     */
    private int playStatus;
    private Drawable logoDrawable;

    private TextView trackNameView;

    private ImageView playButton;

    private ProgressBar progressBar;

    private String stationName;
    private String logoName;
    private String streamUrl;
    /**
     * Must run after setContentView, because it looks up views in that layout. It also reads the
     * Intent that started the activity.
     */
    private void initViews() {
        networkMonitor = new NetworkMonitor(this);
        serviceIntent = new Intent(this, PlayerService.class);

        ImageView logoView = findViewById(R.id.imageView_logo);
        TextView nameView = findViewById(R.id.textView_name);
        trackNameView = findViewById(R.id.textView_track);

        playButton = findViewById(R.id.imageView_play);
        progressBar = findViewById(R.id.progress_bar_playback);

        Intent intent = getIntent();

        //retrieve data from intent
        Station channel = (Station) intent.getSerializableExtra("Channel");
        if (channel != null) {
            streamUrl = channel.getStreamUrl();
            stationName = channel.getName();
            logoName = channel.getIconName();
            // getIdentifier returns 0 when no drawable has that name; logoDrawable then stays
            // null, and onCreate shows the error toast.
            int logoId = getResources().getIdentifier(logoName, "drawable", getApplicationInfo().packageName);
            if (logoId != 0) logoDrawable = ContextCompat.getDrawable(this, logoId);
        } else {
            //retrieve information from search query
            String searchQuery = intent.getDataString();
            // Intent data has the form name===stream===logo; for example "Jazz===s===jazz_logo"
            // splits into name "Jazz", stream "s" and logo "jazz_logo". Data holding the separator
            // but fewer than three parts makes the index 2 lookup throw.
            if (searchQuery != null && searchQuery.contains(DataProvider.SEPARATOR)) {
                stationName = searchQuery.split(DataProvider.SEPARATOR)[0];
                streamUrl = searchQuery.split(DataProvider.SEPARATOR)[1];
                logoName = searchQuery.split(DataProvider.SEPARATOR)[2];
                int logoId = getResources().getIdentifier(logoName, "drawable", getApplicationInfo().packageName);
                // An unknown logo leaves logoDrawable null, which onCreate reports.
                if (logoId != 0) logoDrawable = ContextCompat.getDrawable(this, logoId);
            }
        }

        //set views
        if (logoDrawable != null) {
            Glide.with(this)
                    .load(logoDrawable)
                    .into(logoView);

        }
        nameView.setText(stationName);

        //set listeners
        playButton.setOnClickListener(v -> {
            if (networkMonitor.isNetworkAvailable()) togglePlayback();
            else Toast.makeText(getApplicationContext(),
                    getString(R.string.internet_connection_error), Toast.LENGTH_SHORT).show();
        });
    }

    private void registerReceivers() {
        //define a handler for when track broadcast is received
        trackNameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "currentStreamTrackName" extra sets the text to null.
                String track = intent.getStringExtra("currentStreamTrackName");
                //update the track name textView with the new value.
                trackNameView.setText(track);
            }
        };

        IntentFilter trackIntent = new IntentFilter("updateStreamTrackNameTextView");
        ContextCompat.registerReceiver(this, trackNameReceiver, trackIntent, ContextCompat.RECEIVER_EXPORTED);

        //define a handler for when play status broadcast is received
        playStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to 2, the loading state, which shows the progress bar.
                playStatus = intent.getIntExtra("currentPlayStatus", 2);
                //update the play button and progress bar for the new status
                updatePlayState(playStatus);
            }
        };

        IntentFilter playStatusIntent = new IntentFilter("playStatus");
        ContextCompat.registerReceiver(this, playStatusReceiver, playStatusIntent, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * The service is stopped before each start, so a running instance is ended before the new one
     * begins. From Android O a foreground-service start is used. Failures are only printed.
     */
    private void startPlayerService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopService(serviceIntent);
                startForegroundService(serviceIntent);
            } else {
                stopService(serviceIntent);
                startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void togglePlayback() {
        //stop the player while it plays (3), restart it for status 1 or 4
        switch (playStatus) {
            case 3:
                // Only the track text is cleared here. The button icon changes when the next
                // status broadcast arrives, since updatePlayState is called only from the
                // receiver.
                stopService(serviceIntent);

                //clear stream track name
                trackNameView.setText("");

                break;
            // Status 2 and any unlisted value match no case, so a press while loading does
            // nothing.
            case 1:
            case 4:
                startPlayerService();
                break;
        }
    }

    private void updatePlayState(int playStatus) {
        // 3: stop icon, 2: progress bar, 1 or 4: play icon
        switch (playStatus) {
            case 3:
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_stop));
                // Focus returns to the button so the remote's select key can toggle playback
                // again.
                playButton.requestFocus();
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                break;
            case 1:
            case 4:
                progressBar.setVisibility(View.INVISIBLE);
                playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_play));
                playButton.setVisibility(View.VISIBLE);
                playButton.requestFocus();

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);

        //initialize views
        initViews();

        //register broadcast receivers
        registerReceivers();

        //check if variables are filled
        if (streamUrl == null || streamUrl.isEmpty() ||
                stationName == null || stationName.isEmpty() ||
                logoDrawable == null ||
                logoName == null || logoName.isEmpty()) {
                // Any missing field, including a logo name that matched no drawable, stops
                // playback from starting; the screen stays open after the toast.
                Toast.makeText(this, "Проблема з відкриттям цієї радіостанції", Toast.LENGTH_LONG).show();
        } else {
            //set current channel to the requested one
            AppConfig.station = new Station(stationName, streamUrl, logoName);

            //start player service
            startPlayerService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onCreate registers both receivers on every path, so these two calls always have a
        // matching registration.
        unregisterReceiver(trackNameReceiver);
        unregisterReceiver(playStatusReceiver);
    }
}

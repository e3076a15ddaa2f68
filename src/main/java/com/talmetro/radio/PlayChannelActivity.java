/*
 * Shows the station held in AppConfig.station (logo, name, site and current track) and controls
 * its playback, the sleep timer, the alarm, the volume and Cast. The screen talks to PlayerService
 * mostly through named broadcasts it sends and through seven receivers that update the play
 * button, track name, Cast label and timer popup. State is shared through static fields of
 * MainActivity and PlayerService, such as currentPlayStatus, playbackSource, isAlarmCancelled and
 * sleepTimerMillis. onCreate binds the views and the Cast objects. onStart reads the station,
 * sizes the layout, builds the popups, registers the receivers once and installs the Cast
 * listener. onResume attaches that listener to the session manager.
 */
package com.talmetro.radio;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.media.MediaRouter;
import androidx.palette.graphics.Palette;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import app.ui.radio.StationMenuController;


import app.storage.NetworkMonitor;

import playback.PlaybackController;

import playback.PlaybackSource;

import app.model.AppConfig;

import app.model.Station;


public class PlayChannelActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private Resources resources;
    private RelativeLayout backgroundLayout;
    private TextView trackNameView;
    private TextView castDeviceNameView;
    private ImageView logoImage;
    private TextView stationNameView;
    private TextView stationTitleView;
    private ImageView favoriteButton;
    private ImageView nextButton;
    private ImageView prevButton;
    private ImageView playButton;
    private ImageView sleepTimerButton;
    private ImageView alarmButton;
    private Intent serviceIntent;

    private MediaRouter mediaRouter;

    private PopupWindow sleepTimerPopup;
    private TextView stopTimerView;
    private TextView timerRemainText;
    private PopupWindow alarmPopup;
    private TimePicker alarmTimePicker;
    private TextView alarmStatusText;
    private TextView alarmActionText;
    /**
     * Last volume index picked on the seek bar. 0 is read as "not chosen yet", so
     * setupVolumeAndTimePopup then loads the current music stream volume instead.
     */
    private int volumeLevel;
    /**
     * Filled in by updateLayoutSizes. Both popup builders compare the two values to pick a
     * landscape layout, so the sizes must be set before those builders run.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Kept only so onSaveInstanceState can store it. onCreate reads it back but shows
     * PlayerService.currentTrackName instead.
     */
    private String currentTrack;
    /**
     * Also serves as the "already registered" flag that onStart checks before calling
     * registerReceivers.
     */
    private BroadcastReceiver startActivityReceiver;
    private BroadcastReceiver trackNameReceiver;
    private BroadcastReceiver playStatusReceiver;
    private BroadcastReceiver sleepTimerReceiver;
    private BroadcastReceiver playButtonReceiver;
    private BroadcastReceiver castDeviceReceiver;
    private BroadcastReceiver menuRefreshReceiver;
    private CastContext castContext;
    private CastSession castSession;
    private String stationSite;
    private String stationName;
    private String themeName;
    private PlaybackController playbackController;
    /**
     * Built once in registerReceivers and reused by setAlarm. Each alarm overwrites its two time
     * extras before the intent is sent again.
     */
    private Intent setupAlarmIntent;
    /**
     * Written only by playStatusReceiver. It decides whether the sleep timer popup may open and
     * what togglePlayback passes to the icon update.
     */
    private boolean isMusicPlaying;
    private StationMenuController stationController;
    private NetworkMonitor networkMonitor;

    /**
     * A running service is asked to flip its own state by broadcast. Otherwise the service is
     * started, which begins playback with the current source. The icon is then redrawn from the
     * last status seen, so it may lag until a fresh playStatus broadcast arrives.
     */
    private void togglePlayback() {
        if (PlayerService.isServiceRunning) {
            Intent songServiceIntent = new Intent("togglePlaybackInService");
            sendBroadcast(songServiceIntent);
        } else {
            startPlayerService();
        }
        updatePlayButtonState(MainActivity.currentPlayStatus, isMusicPlaying);
    }

    /**
     * Maps a numeric status to play icon, stop icon or spinner, with a different table for each
     * playback source. Local: 1, 4 and 10 show play, 2 shows the spinner, 3 shows stop. Remote: 1
     * and 3 show play, 2 shows stop, 4 and 5 show the spinner. Any other code leaves the views
     * unchanged.
     */
    private void updatePlayButtonState(int currentPlayStatus, boolean isMusicPlaying) {
        if (PlayerService.playbackSource == PlaybackSource.LOCAL) {
            // && binds tighter than ||, so local status 3 becomes 10 whenever the alarm was
            // cancelled or nothing is actually playing. For example, status 3 with isMusicPlaying
            // false ends in the play icon, not stop.
            if (currentPlayStatus == 3 && MainActivity.isAlarmCancelled || currentPlayStatus == 3 && !isMusicPlaying) {
                currentPlayStatus = 10;
            }
            switch (currentPlayStatus) {
                case 1:
                case 4:
                case 10:
                    showPlayIcon();
                    break;
                case 2:
                    // The button is hidden behind the spinner but already holds the play image, so
                    // it is correct the moment another status makes it visible again.
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.ic_play);
                    playButton.setImageBitmap(bm);
                    break;
                case 3:
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    Bitmap bm1 = BitmapFactory.decodeResource(resources, R.drawable.ic_stop);
                    playButton.setImageBitmap(bm1);
                    break;
            }
        } else if (PlayerService.playbackSource == PlaybackSource.REMOTE) {
            switch (currentPlayStatus) {
                case 1:
                case 3:
                    showPlayIcon();
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.ic_stop);
                    playButton.setImageBitmap(bm);
                    break;
                case 4:
                case 5:
                    progressBar.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    Bitmap bm1 = BitmapFactory.decodeResource(resources, R.drawable.ic_play);
                    playButton.setImageBitmap(bm1);
                    break;
            }
        }
    }


    /**
     * Palette runs asynchronously, and the lambda applies the result later on the UI thread. The
     * background fades from the dark muted swatch to the dark vibrant one. Each falls back to
     * opaque grey 0xFF888888 when the image has no such swatch.
     */
    private void applyBackgroundColors(Bitmap bitmap) {
        Palette.from(bitmap).generate(palette -> {
            int defaultStatusBarColor = 0xFF888888;
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            palette.getDarkMutedColor(defaultStatusBarColor),
                            palette.getDarkVibrantColor(defaultStatusBarColor)
                    });
            backgroundLayout.setBackground(gradient);
            Window window = this.getWindow();

            // setStatusBarColor only takes effect when the window draws the system bar backgrounds
            // itself, hence this flag first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(palette.getDarkMutedColor(defaultStatusBarColor));
        });
    }

    /**
     * Sent from onStart next to requestPlaybackStatus, so the screen can pick up the current Cast
     * state on every start.
     */
    private void requestCastStatus() {
        sendBroadcast(new Intent("currentCastPlaybackStatus"));
    }

    /**
     * Returns "" when mediaRouter was not set up in onCreate, which hides the name in
     * updateCastDeviceName.
     */
    private String getCastDeviceName() {
        String deviceName = "";
        if (mediaRouter != null) {
            deviceName = mediaRouter.getSelectedRoute().getName();
        }
        return deviceName;
    }

    /**
     * Sent from onStart so the play button reflects the service's current status rather than the
     * last shared value.
     */
    private void requestPlaybackStatus() {
        sendBroadcast(new Intent("currentPlaybackStatus"));
    }

    /**
     * False when Cast setup failed in onCreate (castSession null) or when the session has dropped.
     * onStart, onResume and the play click use this to choose REMOTE or LOCAL.
     */
    private boolean isCastConnected() {
        return castSession != null && castSession.isConnected();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView mAdView = findViewById(R.id.adView2);
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds the alarm popup, which also holds the volume seek bar. It is recreated on every
     * onStart, so it follows the current orientation and theme. The last argument makes the popup
     * focusable.
     */
    private void setupVolumeAndTimePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView;
        if (screenWidth > screenHeight) {
            customView = layoutInflater.inflate(R.layout.alarm_menu_land, null);
        } else {
            customView = layoutInflater.inflate(R.layout.alarm_menu, null);
        }
        alarmPopup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        );

        alarmStatusText = customView.findViewById(R.id.alarmStatusText);
        alarmActionText = customView.findViewById(R.id.setAlarmView);
        alarmTimePicker = customView.findViewById(R.id.simpleTimePicker);
        TextView volumeText = customView.findViewById(R.id.volumLevelTextView);
        SeekBar seekBar = customView.findViewById(R.id.volume_seekBar);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The bar's range equals the stream's index range, so progress is used directly as the
        // volume index. For example, with a maximum of 15, progress 7 sets index 7.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(maxVolume);
        LinearLayout setupStation = customView.findViewById(R.id.timePickerLayout);
        LinearLayout alarmWindowSeek = customView.findViewById(R.id.seekLayout);
        if (themeName.equals(resources.getString(R.string.dark_theme))) {
            alarmTimePicker.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background));
            setupStation.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_border));
            alarmWindowSeek.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background));
        }
        // A remembered level of 0 cannot be told apart from "unset", so a muted stream is read
        // again from AudioManager here.
        if (volumeLevel != 0) {
            seekBar.setProgress(volumeLevel);
        } else {
            volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBar.setProgress(volumeLevel);
        }
        volumeText.setText(String.valueOf(seekBar.getProgress()));

        // Every change, including a drag in progress, is applied to the music stream at once.
        // Flags 0 means no system volume UI is shown.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean user) {
                volumeText.setText(String.valueOf(progress));
                volumeLevel = progress;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                volumeLevel = seek.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
            }
        });
        alarmTimePicker.setIs24HourView(Boolean.TRUE);
        // The display is zero-padded, e.g. 9:3 shows as "09:03". MainActivity's setAlarm sets the
        // alarm time from what is sent.
        alarmTimePicker.setOnTimeChangedListener((timePicker, hour, minute) -> {
            String hourString = String.valueOf(hour);
            String minuteString = String.valueOf(minute);

            if (hourString.length() == 1) {
                hourString = "0" + hourString;
            }
            if (minuteString.length() == 1) {
                minuteString = "0" + minuteString;
            }
            String selectedTimeString = "Вибраний час: " + hourString + ":" + minuteString;
            alarmStatusText.setText(selectedTimeString);
        });
    }

    /**
     * Builds the sleep timer popup and keeps the remaining-time and stop views in fields, because
     * sleepTimerReceiver and setTimersOnClick update them later. The preset views are recognised
     * by setTimersOnClick through their resource names.
     */
    private void setupSleepTimerPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView;
        if (screenWidth > screenHeight) {
            customView = layoutInflater.inflate(R.layout.timer_menu_land, null);
        } else {
            customView = layoutInflater.inflate(R.layout.timer_menu, null);
        }
        sleepTimerPopup = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
        );

        timerRemainText = customView.findViewById(R.id.timerTextView);
        stopTimerView = customView.findViewById(R.id.stopTimerView);
        TextView closeTimerView = customView.findViewById(R.id.closeTimerWindow);
        LinearLayout timersLayout = customView.findViewById(R.id.setupTimersLayout);
        TextView timer5min = customView.findViewById(R.id.timer_5min);
        TextView timer10min = customView.findViewById(R.id.timer_10min);
        TextView timer20min = customView.findViewById(R.id.timer_20min);
        TextView timer30min = customView.findViewById(R.id.timer_30min);
        TextView timer45min = customView.findViewById(R.id.timer_45min);
        TextView timer60min = customView.findViewById(R.id.timer_60min);
        TextView timer90min = customView.findViewById(R.id.timer_90min);
        TextView timer120min = customView.findViewById(R.id.timer_120min);
        // In the dark theme every control gets the dark drawables. In the light theme the layout's
        // own backgrounds stay.
        if (themeName.equals(resources.getString(R.string.dark_theme))) {
            stopTimerView.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_gradient_btn));
            closeTimerView.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_gradient_btn));
            timersLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape));
            timer5min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer10min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer20min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer30min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer45min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer60min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer90min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
            timer120min.setBackground(ContextCompat.getDrawable(this, R.drawable.dark_dialog_shape_light));
        }
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating a PendingIntent. So this only reports
     * whether one with request code 0 and this receiver target still exists. setAlarm cancels with
     * the same code and target, after which this returns false.
     */
    private boolean isAlarmSet() {
        Intent alarmIntent = new Intent(this, MyAlarmBroadcastReceiver.class);
        return PendingIntent.getBroadcast(this, 0,
                alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        ) != null;
    }

    /**
     * Posting to the main looper lets callers on any thread show a toast.
     */
    private void showToast(String message) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Each receiver is not exported, so it only gets broadcasts from this app. All seven stay
     * registered until onDestroy, and onStart calls this at most once per instance.
     */
    private void registerReceivers() {
        startActivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Relaunches this screen only when MainActivity is not in the foreground.
                if (!MainActivity.isActivityRunning)
                    restartActivity();
            }
        };
        IntentFilter startActivityIntentFilter = new IntentFilter("startPlayChannelActivityFromMainActivity");
        ContextCompat.registerReceiver(this, startActivityReceiver, startActivityIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        menuRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invalidateOptionsMenu();
            }
        };
        IntentFilter menuIntentFilter = new IntentFilter("invalidateOptionsMenu");
        ContextCompat.registerReceiver(this, menuRefreshReceiver, menuIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        playButtonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to status 1 and not playing, which shows the play icon in
                // both tables.
                int currentPlayStatus = intent.getIntExtra("savedPlaybackState", 1);
                boolean isMusicPlaying = intent.getBooleanExtra("isPlaying", false);
                updatePlayButtonState(currentPlayStatus, isMusicPlaying);
            }
        };
        IntentFilter playButtonIntentFilter = new IntentFilter("updatePlayButton");
        ContextCompat.registerReceiver(this, playButtonReceiver, playButtonIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        castDeviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isMusicPlaying = intent.getBooleanExtra("isPlaying", false);
                boolean needToShowDeviceName = intent.getBooleanExtra("isNeedToShowCastDeviceName", false);
                updateCastDeviceName(isMusicPlaying, needToShowDeviceName);
            }
        };
        IntentFilter castDeviceIntentFilter = new IntentFilter("showCastDeviceName");
        ContextCompat.registerReceiver(this, castDeviceReceiver, castDeviceIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        trackNameReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                currentTrack = intent.getStringExtra("currentStreamTrackName");
                trackNameView.setText(currentTrack);
            }
        };
        IntentFilter trackNameIntentFilter = new IntentFilter("updateStreamTrackNameTextView");
        ContextCompat.registerReceiver(this, trackNameReceiver, trackNameIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        playStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Status defaults to 2 when absent. The value is copied into the shared
                // MainActivity field, so togglePlayback and other screens see it too.
                int playStatus = intent.getIntExtra("currentPlayStatus", 2);
                MainActivity.currentPlayStatus = playStatus;
                isMusicPlaying = intent.getBooleanExtra("isMusicPlaying", false);
                updatePlayButtonState(MainActivity.currentPlayStatus, isMusicPlaying);
            }
        };
        IntentFilter playStatusIntentFilter = new IntentFilter("playStatus");
        ContextCompat.registerReceiver(this, playStatusReceiver, playStatusIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        sleepTimerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // needTimerToClose true (default false) clears the text and closes the popup.
                // timerFinished false (default true) shows the stop control. Otherwise the stop
                // control is hidden, and the text shows the timeRemain extra.
                boolean isStopTimer = intent.getBooleanExtra("needTimerToClose", false);
                boolean needTimerToClose = intent.getBooleanExtra("timerFinished", true);
                if (!needTimerToClose) {
                    stopTimerView.setVisibility(View.VISIBLE);
                } else {
                    stopTimerView.setVisibility(View.INVISIBLE);
                }
                if (!isStopTimer) {
                    timerRemainText.setText(intent.getStringExtra("timeRemain"));
                } else {
                    timerRemainText.setText("");
                    stopTimerView.setVisibility(View.INVISIBLE);
                    // Dismissing a popup that is not showing does nothing, so this is harmless
                    // when the timer ends in the background.
                    sleepTimerPopup.dismiss();
                }
            }
        };
        IntentFilter sleepTimerIntentFilter = new IntentFilter("sleepTimerViewRefresh");
        ContextCompat.registerReceiver(this, sleepTimerReceiver, sleepTimerIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        setupAlarmIntent = new Intent("setupAlarm");
    }

    /**
     * Hides the spinner and shows the button with the play image. Both status tables use this for
     * their "stopped" codes.
     */
    private void showPlayIcon() {
        progressBar.setVisibility(View.GONE);
        Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.ic_play);
        playButton.setImageBitmap(bm);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Wires every control on the screen. Setup popups and serviceIntent must exist before any of
     * these handlers fire, which onStart ensures by calling this after creating serviceIntent.
     */
    private void setupClickListeners() {
        // Swiping right goes to the previous station and swiping left to the next, the same as the
        // arrow buttons.
        backgroundLayout.setOnTouchListener(new SwipeListener(PlayChannelActivity.this) {
            @Override
            public void onSwipeRight() {
                prevStation();
            }

            @Override
            public void onSwipeLeft() {
                nextStation();
            }
        });

        prevButton.setOnClickListener(view -> prevStation());

        nextButton.setOnClickListener(view -> nextStation());

        sleepTimerButton.setOnClickListener(view -> {
            // The timer popup is offered only while something plays, since isMusicPlaying comes
            // from the last playStatus broadcast.
            if (isMusicPlaying) {
                sleepTimerPopup.showAtLocation(backgroundLayout, Gravity.CENTER, 0, 0);
            } else {
                showToast(getString(R.string.play_first));
            }
        });

        alarmButton.setOnClickListener(view -> showAlarmWindow(backgroundLayout));

        stationNameView.setOnClickListener(view -> {
            Intent siteIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www." + stationSite));
            startActivity(siteIntent);
        });

        playButton.setOnClickListener(view -> {
            // The source is chosen again on every press, so a Cast session that connected after
            // onStart is honoured. The service reads playbackSource when it toggles or starts.
            if (networkMonitor.isNetworkAvailable()) {
                PlaybackSource playbackSource = isCastConnected() ? PlaybackSource.REMOTE : PlaybackSource.LOCAL;
                PlayerService.playbackSource = playbackSource;
                togglePlayback();
            } else
                showToast(getString(R.string.no_internet_message));
        });

        favoriteButton.setOnClickListener(view -> {
            // The icon and toast change before updateBookmark runs. Then refreshCurrentTab is
            // broadcast so the station lists redraw their bookmark state.
            if (!MainActivity.bookmarks.containsKey(stationName)) {
                Bitmap bm = BitmapFactory.decodeResource(resources, R.drawable.ic_hearth);
                favoriteButton.setImageBitmap(bm);
                showToast(stationName + " додано в закладки");
                stationController.updateBookmark(stationName, true);
            } else {
                Bitmap bm1 = BitmapFactory.decodeResource(resources, R.drawable.ic_hearth_border);
                favoriteButton.setImageBitmap(bm1);
                showToast(stationName + " видалено із закладок");
                stationController.updateBookmark(stationName, false);
            }

            sendBroadcast(new Intent("refreshCurrentTab"));
        });
    }

    /**
     * Called from the alarm popup's action view. It cancels an existing alarm, refuses when
     * MainActivity is not running, or otherwise schedules a new one by broadcasting setupAlarm
     * with zero-padded time strings.
     */
    private void setAlarm() {
        // With no last-played or alarm station there is nothing to wake up to, so it returns
        // silently. showAlarmWindow shows a toast in the same case and does not open the popup.
        if ((MainActivity.lastPlayedStation == null || MainActivity.lastPlayedStation.isEmpty()) && (MainActivity.alarmStationName == null || MainActivity.alarmStationName.isEmpty())) {
            return;
        }
        if (isAlarmSet()) {
            Intent intentAlarm = new Intent(this, MyAlarmBroadcastReceiver.class);
            // Uses the same request code and target as isAlarmSet. AlarmManager then matches the
            // scheduled alarm, and pi.cancel removes the PendingIntent so isAlarmSet reports false
            // afterwards.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, intentAlarm,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            MainActivity.alarmManager.cancel(pi);
            pi.cancel();
            alarmStatusText.setText(R.string.alarm_is_not_set);
            alarmActionText.setText(R.string.to_set_alarm_clock);
            showToast("Будильник видалено");
        } else if (!MainActivity.isActivityRunning) {
            showToast("Встановіть будильник із основного меню");
            return;
        } else {
            // Padding is done separately from the picker's listener, because the picker may never
            // have been touched. For example, 7 and 5 become "07" and "05" in both the message and
            // the extras.
            int selectedHour = alarmTimePicker.getHour();
            int selectedMinutes = alarmTimePicker.getMinute();

            String selectedHourString = String.valueOf(selectedHour);
            String selectedMinutesString = String.valueOf(selectedMinutes);
            if (selectedHourString.length() == 1) {
                selectedHourString = "0" + selectedHourString;
            }
            if (selectedMinutesString.length() == 1) {
                selectedMinutesString = "0" + selectedMinutesString;
            }
            // The alarm is bound to whichever station was played last, not to the one shown on
            // this screen.
            MainActivity.alarmStationName = MainActivity.lastPlayedStation;
            String text = "Будильник налаштовано на: " + selectedHourString + ":" + selectedMinutesString + '\n'
                    + " для радіостанції " + MainActivity.alarmStationName;
            alarmStatusText.setText(text);
            String alarmAction = "ВИДАЛИТИ БУДИЛЬНИК";
            alarmActionText.setText(alarmAction);
            setupAlarmIntent.putExtra("selectedHourString", selectedHourString).putExtra("selectedMinutesString", selectedMinutesString);
            sendBroadcast(setupAlarmIntent);
        }
    }

    /**
     * The listener is stored in a static field of PlayerService, so it outlives this activity.
     * Each instance removes the one an earlier instance left and builds its own, whose handlers
     * act on the fields and views of this instance.
     */
    private void initCastCallback() {
        // The listener in the static field may belong to an earlier, destroyed instance, and its
        // handlers would then update dead views. So it is removed from the session manager before
        // a new one is built.
        if (PlayerService.sessionManagerListener != null) {
            castContext.getSessionManager().removeSessionManagerListener(PlayerService.sessionManagerListener, CastSession.class);
            PlayerService.sessionManagerListener = null;
        }
        if (PlayerService.sessionManagerListener == null) {
            // Creating the listener does not register it. onResume adds it to the session manager.
            PlayerService.sessionManagerListener = new SessionManagerListener<CastSession>() {
                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    handleSessionResumed(session, wasSuspended);
                }

                @Override
                public void onSessionSuspended(CastSession session, int error) {
                    handleSessionSuspended(session, error);
                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {
                    handleSessionResuming(session, sessionId);
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    handleSessionResumeFailed(session, error);
                }

                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    handleSessionStartFailed(session, error);
                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    handleSessionStarted(session, sessionId);
                }

                @Override
                public void onSessionStarting(CastSession session) {
                    handleSessionStarting(session);
                }

                @Override
                public void onSessionEnded(CastSession session, int error) {
                    handleSessionEnded(session, error);
                }

                @Override
                public void onSessionEnding(CastSession session) {
                    handleSessionEnding(session);
                }

                public void handleSessionEnding(CastSession session) {

                }

                public void handleSessionEnded(CastSession session, int error) {
                    switchToLocalPlayback();
                    resumePlayback();
                }

                // Resuming and starting only pause local playback. End and all failures fall back
                // to local playback and resume it.
                public void handleSessionResuming(CastSession session, String sessionId) {
                    pausePlayback();
                }

                public void handleSessionStarted(CastSession session, String sessionId) {
                    onSessionConnected(session);
                }

                public void handleSessionResumeFailed(CastSession session, int error) {
                    switchToLocalPlayback();
                    resumePlayback();
                }

                public void handleSessionStarting(CastSession session) {
                    pausePlayback();
                }

                public void handleSessionSuspended(CastSession session, int error) {

                }

                // Stores the session so isCastConnected becomes true, and switches the source to
                // REMOTE. It restarts the service only when a station is selected, then refreshes
                // the menu so the Cast button shows the new state.
                private void onSessionConnected(CastSession session) {
                    castSession = session;
                    PlayerService.playbackSource = PlaybackSource.REMOTE;
                    if (AppConfig.station != null) {
                        startPlayerService();
                    }

                    supportInvalidateOptionsMenu();
                }

                public void handleSessionResumed(CastSession session, boolean wasSuspended) {
                    onSessionConnected(session);
                }

                public void handleSessionStartFailed(CastSession session, int error) {
                    switchToLocalPlayback();
                    resumePlayback();
                }

                // Stops the service and resets the shared Cast state and status to 1, so the
                // button shows play. It also broadcasts showCastDeviceName with "hide" so
                // castDeviceReceiver clears the device label.
                private void switchToLocalPlayback() {
                    stopService(serviceIntent);
                    PlayerService.playbackSource = PlaybackSource.LOCAL;
                    PlayerService.castPlayerState = 0;
                    MainActivity.currentPlayStatus = 1;
                    updatePlayButtonState(MainActivity.currentPlayStatus, false);
                    sendBroadcast(new Intent("showCastDeviceName").putExtra("isPlaying", false).putExtra("isNeedToShowCastDeviceName", false));
                    supportInvalidateOptionsMenu();
                }
            };
        }
    }

    /**
     * true starts the timer with the duration already stored in PlayerService.sleepTimerMillis, so
     * that field must be set before this call. false stops the timer.
     */
    private void sendSleepTimerCommand(boolean isSleepTimerStart) {
        Intent intent = new Intent("setupSleepTimer");
        intent.putExtra("isNeedToStartTimer", isSleepTimerStart);
        sendBroadcast(intent);
    }

    /**
     * The title shows the station name, and the up arrow goes through onSupportNavigateUp.
     */
    private void setupToolbar(String stationName) {
        Toolbar toolbar = findViewById(R.id.playNextToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(stationName);
    }

    /**
     * Sizes are fractions of the screen height. A 1080x1920 portrait phone gets a 480 px logo and
     * a 274 px button (1920/7, integer division), or 213 on a tablet. In landscape at 1080 px
     * height the logo is 540 and the button 270, or 154 on a tablet.
     */
    private void updateLayoutSizes() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        boolean isTablet = resources.getBoolean(R.bool.isTablet);

        int logoSize = screenHeight / 4;
        int playButtonSize = screenHeight / 7;
        if (isTablet) {
            playButtonSize = screenHeight / 9;
        }
        if (screenWidth > screenHeight) {
            logoSize = screenHeight / 2;
            playButtonSize = screenHeight / 4;
            if (isTablet) {
                playButtonSize = screenHeight / 7;
            }
        }

        logoImage.getLayoutParams().height = logoSize;
        logoImage.getLayoutParams().width = logoSize;

        playButton.getLayoutParams().height = playButtonSize;
        playButton.getLayoutParams().width = playButtonSize;
        // The spinner takes the button's size, so swapping between the two does not shift the
        // layout.
        progressBar.getLayoutParams().height = playButtonSize;
        progressBar.getLayoutParams().width = playButtonSize;
    }

    /**
     * Before opening the popup it fills in the status texts from the shared alarm fields. If an
     * alarm exists but the stored hour or minute is empty, the status text keeps whatever it
     * showed before.
     */
    private void showAlarmWindow(View menu) {
        if ((MainActivity.lastPlayedStation == null || MainActivity.lastPlayedStation.isEmpty())
                && (MainActivity.alarmStationName == null || MainActivity.alarmStationName.isEmpty())) {
            showToast(getString(R.string.select_radio_station));
            return;
        }

        if (isAlarmSet()) {
            if (MainActivity.alarmHour != null && !MainActivity.alarmHour.isEmpty()
                    && MainActivity.alarmMinute != null && !MainActivity.alarmMinute.isEmpty()) {
                String text = "Будильник налаштовано на: " + MainActivity.alarmHour + ":" + MainActivity.alarmMinute + '\n'
                        + " для радіостанції " + MainActivity.alarmStationName;
                alarmStatusText.setText(text);
            }

            alarmActionText.setText(R.string.alarm_remove);
        } else {
            alarmStatusText.setText(R.string.alarm_is_not_set);
            alarmActionText.setText(R.string.to_set_alarm_clock);
        }

        alarmPopup.showAtLocation(menu, Gravity.CENTER, 0, 0);
    }

    /**
     * The label reads "connected to" while idle and "casting to" while playing. An empty device
     * name, which happens when MediaRouter is missing, leaves the label as it was.
     */
    private void updateCastDeviceName(boolean isMusicPlaying, boolean needToShowDeviceName) {
        if (needToShowDeviceName) {
            String castDevName = getCastDeviceName();
            if (castDevName != null && !castDevName.isEmpty()) {
                String castPlayDevice = "Трансляється на " + castDevName;
                String castConnectedDevice = "Під'єднано до " + castDevName;

                castDeviceNameView.setText(!isMusicPlaying ? castConnectedDevice : castPlayDevice);
                castDeviceNameView.setVisibility(View.VISIBLE);
            }
        } else {
            castDeviceNameView.setText("");
            castDeviceNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Launches a fresh instance from the current context. It is used when the station changes
     * while MainActivity is in the background.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, PlayChannelActivity.class);
        startActivity(intent);
    }

    /**
     * Stopping first forces a restart, so the service picks up the current AppConfig station and
     * playbackSource. From Android O the foreground variant is required. Any exception is printed
     * and ignored, which leaves the service stopped.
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

    private void pausePlayback() {
        playbackController.pause();
    }

    private void resumePlayback() {
        playbackController.resume();
    }

    /**
     * Clearing isAlarmCancelled stops updatePlayButtonState from turning local status 3 into the
     * play icon for the new station.
     */
    void nextStation() {
        MainActivity.isAlarmCancelled = false;
        stationController.switchStation("nextStation");
    }

    void prevStation() {
        MainActivity.isAlarmCancelled = false;
        stationController.switchStation("prevStation");
    }

    /**
     * Goes through onBackPressed, which resets the same shared flags.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        MainActivity.isAlarmCancelled = false;
        MainActivity.currentPlayStatus = 1;
        return true;
    }

    /**
     * Resets the shared status to 1 so the screen shown next starts from the stopped state.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MainActivity.isAlarmCancelled = false;
        MainActivity.currentPlayStatus = 1;
    }

    /**
     * Marks in PlayerService that this screen exists, picks the layout by orientation (portrait
     * for an undefined orientation) and binds the views that every later step uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerService.playChannelActivityCreated = true;
        resources = getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.activity_play_channel);
        } else if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.activity_play_channel_land);
        } else {
            setContentView(R.layout.activity_play_channel);
        }

        logoImage = findViewById(R.id.backgroundLogoImage);
        stationTitleView = findViewById(R.id.frontLogoTextView);
        trackNameView = findViewById(R.id.trackNameTextView);
        stationNameView = findViewById(R.id.siteTextView);
        castDeviceNameView = findViewById(R.id.randomTextView);
        backgroundLayout = findViewById(R.id.gradient_layout);
        playButton = findViewById(R.id.playButton);
        sleepTimerButton = findViewById(R.id.sleepTimerView);
        favoriteButton = findViewById(R.id.favoriteButtonView);
        alarmButton = findViewById(R.id.alarmButton);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        progressBar = findViewById(R.id.progress_bar);
        if (savedInstanceState != null) {
            currentTrack = savedInstanceState.getString("currentTrack");
            trackNameView.setText(PlayerService.currentTrackName);
        }

        // On any failure here castContext, castSession and mediaRouter stay null, and every
        // later use checks for null first.
        try {
            castContext = CastContext.getSharedInstance(this);
            castSession = castContext.getSessionManager().getCurrentCastSession();
            mediaRouter = MediaRouter.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Cast button is attached to the nav_chromecast item. supportInvalidateOptionsMenu in the
     * Cast handlers rebuilds it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.play_channel_menu, menu);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.nav_chromecast);
        return true;
    }

    /**
     * Unregisters the seven receivers registered once in registerReceivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(startActivityReceiver);
        unregisterReceiver(trackNameReceiver);
        unregisterReceiver(playStatusReceiver);
        unregisterReceiver(sleepTimerReceiver);
        unregisterReceiver(playButtonReceiver);
        unregisterReceiver(castDeviceReceiver);
        unregisterReceiver(menuRefreshReceiver);
    }

    /**
     * The listener is added on every resume, and the source is worked out again because Cast may
     * have connected or dropped while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (castContext != null) {
            if (PlayerService.sessionManagerListener != null) {
                castContext.getSessionManager().addSessionManagerListener(PlayerService.sessionManagerListener, CastSession.class);
            }
        }
        PlaybackSource playbackSource = isCastConnected() ? PlaybackSource.REMOTE : PlaybackSource.LOCAL;
        PlayerService.playbackSource = playbackSource;
    }

    /**
     * Only the track text is saved. The rest is rebuilt from AppConfig and the services in
     * onStart.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTrack", currentTrack);
    }

    /**
     * Rebuilds everything that depends on the selected station, on each start. The order matters:
     * sizes before popups, serviceIntent before the listeners and the Cast callback, and the
     * source before playbackController.
     */
    @Override
    public void onStart() {
        super.onStart();

        stationController = new StationMenuController(this);
        networkMonitor = new NetworkMonitor(this);

        // Without a station the screen cannot show anything, so it closes and ends the process.
        // Nothing below runs.
        if (AppConfig.station == null) {
            finish();
            System.exit(0);
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        themeName = settings.getString("current_theme", "light");
        stationName = AppConfig.station.getName();
        stationSite = AppConfig.station.getSite();
        // getIdentifier returns 0 when no drawable has that name. Both the logo and the background
        // colours are then skipped.
        int imageId = resources.getIdentifier(AppConfig.station.getIconName(), "drawable", getApplicationInfo().packageName);
        stationNameView.setText(stationSite);
        if (imageId != 0) {
            Glide.with(getApplicationContext()).load(imageId)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(25))).into(logoImage);
        }

        updateLayoutSizes();
        requestPlaybackStatus();
        requestCastStatus();
        stationTitleView.setText(stationName);
        setupToolbar(stationName);
        // bookmarks is checked for null because this may run before MainActivity has loaded it.
        if (MainActivity.bookmarks != null && MainActivity.bookmarks.containsKey(stationName)) {
            Bitmap bitmapFavorite = BitmapFactory.decodeResource(resources, R.drawable.ic_hearth);
            favoriteButton.setImageBitmap(bitmapFavorite);
        } else {
            Bitmap bitmapNotFavorite = BitmapFactory.decodeResource(resources, R.drawable.ic_hearth_border);
            favoriteButton.setImageBitmap(bitmapNotFavorite);
        }
        if (imageId != 0) {
            Bitmap bitmapBackground = BitmapFactory.decodeResource(resources, imageId);
            applyBackgroundColors(bitmapBackground);
        }
        serviceIntent = new Intent(getBaseContext(), PlayerService.class);
        setupClickListeners();
        // Both popups are rebuilt here, so the timer and alarm fields that the receivers use point
        // to the newest views.
        setupSleepTimerPopup();
        setupVolumeAndTimePopup();
        // Registered once per instance: onStart runs again each time the user returns.
        if (startActivityReceiver == null) {registerReceivers();}
        if (castContext != null) {
            initCastCallback();
        }
        PlaybackSource playbackSource = isCastConnected() ? PlaybackSource.REMOTE : PlaybackSource.LOCAL;
        PlayerService.playbackSource = playbackSource;
        playbackController = new PlaybackController(this);
        // Gives the comparison below an object to call getName on when no station has played yet.
        if (AppConfig.currentStation == null) {
            AppConfig.currentStation = new Station("", "", "");
        }
        if (networkMonitor.isNetworkAvailable()) {
            if (PlayerService.currentTrackName != null && !PlayerService.currentTrackName.trim().isEmpty()) {
                // The service's track name is shown only for the station on screen, or after an
                // alarm cancel, so a title from another station is not shown.
                if (MainActivity.isAlarmCancelled || AppConfig.currentStation.getName().equals(AppConfig.station.getName())) {
                    trackNameView.setText(PlayerService.currentTrackName);
                }
            }
        } else showToast(getString(R.string.no_internet_message));
        loadAd();
    }

    /**
     * Shared click handler for both popups. The view's resource name, like
     * "package:id/timer_45min", is split at "/" to get "timer_45min". Presets store minutes ×
     * 60,000 ms, for example 45 gives 2,700,000, then start the timer. Names not listed do
     * nothing.
     */
    public void setTimersOnClick(View view) {
        String resourceName = resources.getResourceName(view.getId());
        String viewName = resourceName.split("/")[1];
        switch (viewName) {
            case "timer_5min":
                PlayerService.sleepTimerMillis = 300000;
                sendSleepTimerCommand(true);
                break;
            case "timer_10min":
                PlayerService.sleepTimerMillis = 600000;
                sendSleepTimerCommand(true);
                break;
            case "timer_20min":
                PlayerService.sleepTimerMillis = 1200000;
                sendSleepTimerCommand(true);
                break;
            case "timer_30min":
                PlayerService.sleepTimerMillis = 1800000;
                sendSleepTimerCommand(true);
                break;
            case "timer_45min":
                PlayerService.sleepTimerMillis = 2700000;
                sendSleepTimerCommand(true);
                break;
            case "timer_60min":
                PlayerService.sleepTimerMillis = 3600000;
                sendSleepTimerCommand(true);
                break;
            case "timer_90min":
                PlayerService.sleepTimerMillis = 5400000;
                sendSleepTimerCommand(true);
                break;
            case "timer_120min":
                PlayerService.sleepTimerMillis = 7200000;
                sendSleepTimerCommand(true);
                break;
            case "setAlarmView":
                setAlarm();
                break;
            case "closeAlarmWindow":
                alarmPopup.dismiss();
                break;
            // The stop control and text are cleared here at once, before the service confirms
            // through sleepTimerViewRefresh.
            case "stopTimerView":
                timerRemainText.setText("");
                stopTimerView.setVisibility(View.INVISIBLE);
                showToast(getString(R.string.timer_stopped));
                sendSleepTimerCommand(false);
                break;
            case "closeTimerWindow":
                sleepTimerPopup.dismiss();
                break;
        }
    }
}

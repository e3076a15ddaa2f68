/*
 * Hosts the radio station browser. It themes the window and shows a splash while the station
 * database loads on a background thread, then builds five station tabs, a navigation drawer,
 * sleep-timer and alarm popups, ads and a set of broadcast receivers. Control runs from onCreate
 * to initializeApp, then the background load, then onDataLoaded on the UI thread, which wires up
 * the rest and may start playback for an alarm or the play-on-start setting. Much state is static
 * and shared: station maps come from StationDatabase, bookmarks and fragment views live in public
 * static maps, and alarm settings sit in static fields that are also written to a one-line file.
 * Named broadcasts drive much of the screen, and the sleep timer is started through a broadcast
 * plus PlayerService.sleepTimerMillis.
 */
package com.talmetro.radio;

import app.storage.CipherUtil;
import app.storage.StationDatabase;
import app.ui.radio.GenrePagerAdapter;
import app.ui.radio.StationMenuController;

import fragments.AllChannelsFragment;
import fragments.BookmarksFragment;
import fragments.ByGenreChannelsFragment;
import fragments.UaChannelsFragment;
import fragments.WorldChannelsFragment;
import app.model.AppConfig;
import app.model.Station;
import playback.PlaybackController;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.security.ProviderInstaller;

import androidx.multidex.MultiDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Implements the drawer's item listener itself, so setupNavigation registers this instance. Static
 * fields outlive any single instance and reset only when the process ends, which exitApp forces
 * with System.exit. A recreated activity therefore sees the alarm, ad and play-status values the
 * previous one left.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    /**
     * Read here only through the keys AllChannelsFragmentView, ByGenreChannelsFragment,
     * BookmarksFragment, UaChannelsFragment and WorldChannelsFragment. Nothing in this class puts
     * entries, so each view must be stored under exactly that key before its tab is filtered or
     * refreshed, or the controller receives null.
     */
    public static Map fragmentViews = new HashMap();
    /**
     * Replaced by an empty TreeMap in initializeApp and filled by loadBookmarks, so it maps
     * station name to Station in sorted name order and holds only names found in
     * StationDatabase.stations.
     */
    public static Map bookmarks;
    /**
     * Points at radio_bookmarks in the app files directory once loadBookmarks has run, and is null
     * before that.
     */
    public static File bookmarksFile;

    private TabLayout tabLayout;
    private SearchView searchView;
    private LinearLayout progressLayout, splashLayout;
    /**
     * isInitialized turns true in onDataLoaded, and until then onBackPressed ignores the
     * double-press exit. backPressedOnce stays true for 2000 ms after a first back press.
     */
    private boolean isInitialized, backPressedOnce;
    /**
     * Pixel size from updateScreenSize, measured once in initializeApp. A width greater than the
     * height picks the landscape popup layouts.
     */
    private int screenHeight, screenWidth;
    private TextView timerRemainingText, timerStopView, alarmStatusText, alarmActionText;
    private PopupWindow timerWindow, alarmWindow;
    private TimePicker alarmTimePicker;

    /**
     * The alarm fields are static and shared by the alarm paths. alarmHour and alarmMinute are
     * two-digit strings such as 07 and 05, and alarmVolume is a music-stream level where 0 means
     * none was saved.
     */
    static Calendar alarmTime;
    static AlarmManager alarmManager;
    static String alarmStationName, alarmHour, alarmMinute;
    static int alarmVolume;

    private static MenuItem searchMenuItem;
    private MenuItem castMenuItem;
    private IntroductoryOverlay introductoryOverlay;
    private PlaybackController playbackController;
    private File alarmFile, lastPlayedFile;
    /**
     * Read from the default shared preferences in loadPreferences before the UI exists.
     * openFavoritesOnStart selects the bookmarks tab in setupNavigation, and checkAlarmStart uses
     * playOnStart.
     */
    private boolean openFavoritesOnStart, playOnStart;

    /**
     * Each receiver is created and registered in registerReceivers and unregistered in onDestroy.
     * All stay null if onDataLoaded never ran.
     */
    private BroadcastReceiver playChannelReceiver, interstitialReceiver, refreshTabReceiver, sleepTimerReceiver,
            setupAlarmReceiver, playStatusReceiver, alarmPlayReceiver, closeSearchReceiver, hideProgressReceiver;
    /**
     * Holds the text of either R.string.dark_theme or R.string.light_theme, as chosen by
     * applyTheme. Each setup method compares it to decide on dark backgrounds.
     */
    private String currentTheme;
    private StationMenuController channelListController;
    /**
     * True from onCreate until onDestroy; this class only writes it.
     */
    static boolean isActivityRunning;
    /**
     * Updated on every tab selection and when the favourites tab is opened at start. Its positions
     * follow the order of setupViewPager.
     */
    public static int currentTabIndex;
    /**
     * Reset to 1 in onCreate, then taken from each playStatus broadcast, defaulting to 1 when the
     * extra is absent.
     */
    static int currentPlayStatus;
    /**
     * This class never assigns it. It writes the value to lastPlayedFile in ensureLastPlayedFile
     * and, when the value is non-empty, makes it the alarm station in setAlarm.
     */
    public static String lastPlayedStation;
    private CastContext castContext;
    private CastStateListener castStateListener;
    /**
     * Static, so a loaded ad survives activity recreation. loadAds requests one only while it is
     * null, and each dismissal requests a replacement.
     */
    public static InterstitialAd interstitialAd;
    /**
     * startedFromAlarm comes from the launching intent's isStartedFromAlarm extra, and
     * isMusicPlaying from the latest playStatus broadcast. showTimerWindow opens the timer popup
     * only while isMusicPlaying is true.
     */
    static boolean startedFromAlarm = false, isAlarmCancelled, isMusicPlaying;
    static boolean needVolumeFadeIn, isPausedByUser, keepCastSession;
    static int fadeInVolume, savedPlaybackState;

    /**
     * Runs on the showInterstitialAd broadcast; with no ad loaded yet, nothing is shown.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    /**
     * Called by the cast state listener whenever devices are available, which can happen many
     * times. The overlay targets the cast menu item, so it needs onCreateOptionsMenu to have run
     * first.
     */
    private void showIntroductoryOverlay() {
        // Any previous overlay is removed so at most one exists. The dismiss listener nulls
        // introductoryOverlay so a dismissed overlay is not removed again.
        if (introductoryOverlay != null) {
            introductoryOverlay.remove();
        }
        if (castMenuItem != null && castMenuItem.isVisible()) {
            // The overlay is built on a later turn of the main message loop rather than inside the
            // cast callback. setSingleTime lets the Cast framework show it only once per
            // installation.
            new Handler().post(() -> {
                introductoryOverlay = new IntroductoryOverlay.Builder(MainActivity.this, castMenuItem).setTitleText("Підтримка Google Cast")
                        .setSingleTime().setOnOverlayDismissedListener(() -> introductoryOverlay = null).build();
                introductoryOverlay.show();
            });
        }
    }

    /**
     * isMusicPlaying reflects the last playStatus broadcast, so before any arrives the popup stays
     * closed and a toast is shown instead.
     */
    private void showTimerWindow(View view) {
        if (isMusicPlaying) {
            timerWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else {
            showToast(getString(R.string.alarm_is_cancelled));
        }
    }

    /**
     * Called at the end of onCreate, after applyTheme has set currentTheme and setContentView has
     * inflated the layout, since it reads both.
     */
    private void initializeApp() {
        initSdk();
        splashLayout = findViewById(R.id.splashScreen);
        if (currentTheme.equals(getResources().getString(R.string.dark_theme))) {
            splashLayout.setBackgroundColor(Color.BLACK);
        }

        ImageView splashLogo = findViewById(R.id.splashLogo);
        progressLayout = findViewById(R.id.progressBar);
        updateScreenSize();
        // Splash padding is one seventh of the screen height in integer pixels, so a
        // 1920-pixel-high screen gives 1920 / 7 = 274 on each side. Landscape replaces this with a
        // fixed 25.
        int paddingSize = screenHeight / 7;
        splashLogo.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            splashLogo.setPadding(25, 25, 25, 25);
        }
        // A fresh empty map replaces any bookmarks left in the static field by an earlier
        // instance; loadBookmarks refills it after the stations load.
        bookmarks = new TreeMap();
        // Set on the UI thread before the background load starts, so it is in place for any work
        // on that thread.
        CipherUtil.encryptionKey = getResources().getString(R.string.encryption_key);

        // The background task starts a dedicated thread for the database load and waits on join.
        // The join also makes the channelListController assignment visible before onDataLoaded is
        // posted to the UI thread. If the wait is interrupted, onDataLoaded never runs and the
        // splash stays up.
        AsyncTask.execute(() -> {
            Thread dbThread = new Thread(() -> {
                StationDatabase db = StationDatabase.getInstance(getApplicationContext());
                db.loadStations(getApplicationContext());
                channelListController = new StationMenuController(MainActivity.this);
            });
            dbThread.start();
            try {
                dbThread.join();
                this.runOnUiThread(this::onDataLoaded);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Saves lastPlayedStation to its file before opening the player screen, so a later
     * play-on-start reads the most recent station.
     */
    private void openPlayChannelActivity() {
        ensureLastPlayedFile();
        Intent intent = new Intent(MainActivity.this, PlayChannelActivity.class);
        startActivity(intent);
    }

    private void playAlarmStation(boolean alarmFired) {
        // A fired alarm's PendingIntent is cancelled before playing, so hasAlarmPending is false
        // afterwards and the alarm window offers to set a new alarm. The play-on-start path keeps
        // a pending alarm.
        if (alarmFired) {
            Intent alarmIntent = new Intent(MainActivity.this, MyAlarmBroadcastReceiver.class);
            PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pendingAlarmIntent);
            pendingAlarmIntent.cancel();
        }
        // The station is looked up by name in the full station map. A null, empty or unknown name
        // leaves station null, and only a toast follows.
        Station station = null;
        if (alarmStationName != null && !alarmStationName.isEmpty() && StationDatabase.stations.containsKey(alarmStationName)) {
            station = (Station) StationDatabase.stations.get(alarmStationName);
        }

        if (station != null) {
            AppConfig.currentStation = station;
            if (alarmWindow != null && alarmWindow.isShowing()) {
                alarmWindow.dismiss();
            }
            // The open alarm popup is dismissed first, then the controller plays the station. The
            // second argument is true on both the alarm path and the play-on-start path.
            channelListController.playStation(AppConfig.currentStation, true);
        } else {
            showToast(getString(R.string.no_alarm_station));
        }
    }

    /**
     * Tab positions follow the insertion order in setupViewPager: 0 all stations, 1 genres, 2
     * bookmarks, 3 ukStations, 4 otherStations. Genres are filtered by genre name and the others
     * by station name; any other position does nothing.
     */
    private void filterCurrentTab(String filterTerm) {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                showFilteredChannels(filterTerm, StationDatabase.stations, (View) fragmentViews.get("AllChannelsFragmentView"));
                break;
            case 1:
                showGenreChannels(filterTerm, (View) fragmentViews.get("ByGenreChannelsFragment"));
                break;
            case 2:
                showFilteredChannels(filterTerm, bookmarks, (View) fragmentViews.get("BookmarksFragment"));
                break;
            case 3:
                showFilteredChannels(filterTerm, StationDatabase.ukStations, (View) fragmentViews.get("UaChannelsFragment"));
                break;
            case 4:
                showFilteredChannels(filterTerm, StationDatabase.otherStations, (View) fragmentViews.get("WorldChannelsFragment"));
                break;
        }
    }

    /**
     * Overwrites the alarm file with one line of four semicolon-separated fields and no line
     * break: hours 07, minutes 30 and volume 8 give <station>;07;30;8. onDataLoaded splits the
     * line back and ignores it unless exactly four fields come out, so a station name containing a
     * semicolon is not restored.
     */
    private void writeAlarmLine(String stationName, String hours, String minutes, int alarmVolume) {
        try {
            Writer output = new FileWriter(alarmFile, false);
            output.append(stationName)
                    .append(";")
                    .append(hours)
                    .append(";")
                    .append(minutes)
                    .append(";")
                    .append(String.valueOf(alarmVolume));
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file contents with the single value of lastPlayedStation, which readLastLine
     * later returns as the file's only line.
     */
    private void saveLastPlayedStation() {
        try {
            Writer output = new FileWriter(lastPlayedFile, false);
            output.append(lastPlayedStation);
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Google Play services to bring the security provider up to date. The call blocks, and
     * any failure is printed while startup goes on.
     */
    private void initSdk() {
        try {
            ProviderInstaller.installIfNeeded(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs last in onDataLoaded. An alarm launch takes precedence over play-on-start, so at most
     * one of the two plays.
     */
    private void checkAlarmStart() {
        startedFromAlarm = getIntent().getBooleanExtra("isStartedFromAlarm", false);
        if (startedFromAlarm) {
            playAlarmStation(true);
        } else {
            if (playOnStart) {
                // Play-on-start reuses the alarm path. It sets alarmStationName to the
                // last line of the last-played file, or "" when the file is missing, in which case
                // the toast is shown instead. The saved alarm's station is put back afterwards.
                String savedAlarmStation = alarmStationName;
                alarmStationName = readLastLine(lastPlayedFile);
                playAlarmStation(false);
                alarmStationName = savedAlarmStation;
            }
        }
    }

    /**
     * Stops the player service, finishes every activity in the task, then ends the process, which
     * also clears all static fields.
     */
    private void exitApp() {
        Intent stopServiceIntent = new Intent(this.getBaseContext(), PlayerService.class);
        stopService(stopServiceIntent);
        this.finishAffinity();
        System.exit(0);
    }

    /**
     * Does nothing while the search view is missing or already iconified. Otherwise it clears the
     * text, iconifies the view and collapses its menu item.
     */
    private void collapseSearch() {
        if (searchView != null && !searchView.isIconified()) {
            searchView.setQuery("", false);
            searchView.setIconified(true);
            searchMenuItem.collapseActionView();
        }
    }

    /**
     * Measures the current display size in pixels for the present orientation; callers read
     * screenWidth and screenHeight right after.
     */
    private void updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
    }

    /**
     * Runs on the hideProgressBar broadcast. The children are hidden as well as the container, and
     * a layout that is already hidden is left as it is.
     */
    private void hideProgressLayout() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < progressLayout.getChildCount(); i++) {
                progressLayout.getChildAt(i).setVisibility(View.GONE);
            }
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The banner is requested only after MobileAds initialisation calls back, and is then made
     * visible. The interstitial load does not wait for that callback.
     */
    private void loadAds() {
        MobileAds.initialize(this, initializationStatus -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        });

        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Called from onDataLoaded before registerReceivers, so an incoming setupAlarm broadcast finds
     * alarmManager and alarmTime already set.
     */
    private void initAlarmManager() {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmTime = Calendar.getInstance();
    }

    /**
     * Builds the alarm popup once per activity. It is focusable, so it takes key and touch input
     * while shown. Its setAlarmView and closeAlarmWindow ids are handled by setTimersOnClick.
     */
    private void setupAlarmWindow() {
        View alarmWindowView;
        LayoutInflater alarmWindowInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (screenWidth > screenHeight) {
            alarmWindowView = alarmWindowInflater.inflate(R.layout.alarm_window_landscape, null);
        } else {
            alarmWindowView = alarmWindowInflater.inflate(R.layout.alarm_window, null);
        }
        alarmWindow = new PopupWindow(alarmWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        alarmStatusText = alarmWindowView.findViewById(R.id.alarmStatusText);
        alarmActionText = alarmWindowView.findViewById(R.id.alarmActionText);
        alarmTimePicker = alarmWindowView.findViewById(R.id.alarmTimePicker);
        TextView alarmVolumeText = alarmWindowView.findViewById(R.id.alarmVolumeTextView);
        SeekBar alarmSeekBar = alarmWindowView.findViewById(R.id.seekBar);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The seek bar spans 0 to the music stream's maximum, so its progress is directly a stream
        // volume index.
        alarmSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        LinearLayout mainLayout = alarmWindowView.findViewById(R.id.mainLayout);
        LinearLayout bottomLayout = alarmWindowView.findViewById(R.id.bottomLayout);
        if (currentTheme.equals(getResources().getString(R.string.dark_theme))) {
            alarmTimePicker.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.secondaryDarkColor));
            mainLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.primaryTextColor));
            bottomLayout.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.secondaryDarkColor));
        }
        // A saved volume of 0 counts as unset and takes the current music volume instead. With a
        // stream maximum of 15 and a current level of 6, the bar and alarmVolume both start at 6.
        if (alarmVolume != 0) {
            alarmSeekBar.setProgress(alarmVolume);
        } else {
            alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            alarmSeekBar.setProgress(alarmVolume);
        }
        alarmVolumeText.setText(String.valueOf(alarmSeekBar.getProgress()));
        // Moving the bar sets the system music volume at once, so the user hears the chosen level.
        // It also stores the level in alarmVolume, which setAlarm saves with the alarm.
        alarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alarmVolumeText.setText(String.valueOf(progress));
                alarmVolume = progress;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume, 0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                alarmVolume = arg0.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, alarmVolume, 0);
            }
        });
        alarmTimePicker.setIs24HourView(true);
        // Only updates the preview text, padding single digits so that 7 and 5 show as 07:05.
        // setAlarm reads the picker itself.
        alarmTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {
            String hour = String.valueOf(hourOfDay);
            String min = String.valueOf(minute);
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            if (min.length() == 1) {
                min = "0" + min;
            }

            alarmStatusText.setText("Вибраний час: " + hour + ":" + min);
        });
    }

    private void registerPlaybackListener() {
        try {
            // getSharedInstance can throw when cast support is unavailable. The exception is
            // caught and castContext stays null, which onPause and onResume check.
            castContext = CastContext.getSharedInstance(this);
            // The resuming and starting callbacks pause local playback, and the ended and failed
            // ones resume it; the rest do nothing.
            castContext.getSessionManager().addSessionManagerListener(new SessionManagerListener<Session>() {
                @Override
                public void onSessionResumed(Session session, boolean wasSuspended) {

                }

                @Override
                public void onSessionSuspended(Session session, int error) {

                }

                @Override
                public void onSessionResuming(Session session, String sessionId) {
                    playbackController.pause();
                }

                @Override
                public void onSessionResumeFailed(Session session, int error) {
                    playbackController.resume();
                }

                @Override
                public void onSessionStartFailed(Session session, int error) {
                    playbackController.resume();
                }

                @Override
                public void onSessionStarted(Session session, String sessionId) {

                }

                @Override
                public void onSessionStarting(Session session) {
                    playbackController.pause();
                }

                @Override
                public void onSessionEnded(Session session, int reason) {
                    playbackController.resume();
                }

                @Override
                public void onSessionEnding(Session session) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sleep-timer popup without attaching any listeners. Its view ids, such as
     * timer_5min and stopTimerView, are handled by name in setTimersOnClick.
     */
    private void setupTimerWindow() {
        View timerWindowView;
        LayoutInflater timerWindowInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (screenWidth > screenHeight) {
            timerWindowView = timerWindowInflater.inflate(R.layout.timerwindow_v3_landscape, null);
        } else {
            timerWindowView = timerWindowInflater.inflate(R.layout.timerwindow_v3, null);
        }
        timerWindow = new PopupWindow(timerWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timerRemainingText = timerWindowView.findViewById(R.id.timerRemainingText);
        timerStopView = timerWindowView.findViewById(R.id.stopTimerView);
        TextView timerLabel = timerWindowView.findViewById(R.id.timerLabel);
        LinearLayout timerTimeLayout = timerWindowView.findViewById(R.id.timerTimeLayout);
        TextView time5min = timerWindowView.findViewById(R.id.timer_5min);
        TextView time10min = timerWindowView.findViewById(R.id.timer_10min);
        TextView time20min = timerWindowView.findViewById(R.id.timer_20min);
        TextView time30min = timerWindowView.findViewById(R.id.timer_30min);
        TextView time45min = timerWindowView.findViewById(R.id.timer_45min);
        TextView time60min = timerWindowView.findViewById(R.id.timer_60min);
        TextView time90min = timerWindowView.findViewById(R.id.timer_90min);
        TextView time120min = timerWindowView.findViewById(R.id.timer_120min);

        if (currentTheme.equals(getResources().getString(R.string.dark_theme))) {
            timerStopView.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_rounded_corners));
            timerLabel.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_rounded_corners));
            timerTimeLayout.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_corners_without_bottom));
            time5min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time10min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time20min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time30min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time45min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time60min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time90min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
            time120min.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_transparent_corners));
        }
    }

    /**
     * setupViewPager runs before setupWithViewPager so the tabs take their titles from the filled
     * adapter. Selecting a tab records its index and reloads its list, and tapping the selected
     * tab again closes the search view.
     */
    private void setupNavigation() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        ViewPager viewPager = findViewById(R.id.container);
        if (currentTheme.equals(getResources().getString(R.string.light_theme))) {
            viewPager.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.whitebg));
        }
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
                refreshCurrentTab();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                collapseSearch();
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle draws the drawer icon in the toolbar, and syncState matches it to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.navView);
        View navHeader = findViewById(R.id.navHeader);
        if (currentTheme.equals(getResources().getString(R.string.dark_theme))) {
            navigationView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.primaryDarkColor));
            navHeader.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.primaryDarkColor));
            // Every listed state maps to white, so drawer item text stays white in any state under
            // the dark theme.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };
            int[] colors = new int[]{
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            navigationView.setItemTextColor(colorStateList);
        }
        if (currentTheme.equals(getResources().getString(R.string.dark_theme))) {
            View layout = findViewById(R.id.layout);
            if (layout != null) {
                layout.setBackground(ContextCompat.getDrawable(MainActivity.this, R.drawable.dark_drawer_background));
            }
        }
        navigationView.setNavigationItemSelectedListener(this);
        tabLayout.setVisibility(View.VISIBLE);
        // getTabAt(2) is the bookmarks tab. Selecting it also fires the tab listener added above,
        // which reloads that list.
        if (openFavoritesOnStart) {
            tabLayout.getTabAt(2).select();
            currentTabIndex = tabLayout.getSelectedTabPosition();
        }
    }

    /**
     * The lookup matches the alarm that setAlarm schedules only if the intent targets the same
     * receiver class and uses request code 0, as every alarm PendingIntent here does.
     */
    private boolean hasAlarmPending() {
        Intent alarmIntent = new Intent(MainActivity.this, MyAlarmBroadcastReceiver.class);
        // FLAG_NO_CREATE returns null when no alarm intent is scheduled
        return PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null;
    }

    /**
     * Posts the toast to the UI thread, so receivers and background threads can call it.
     */
    private void showToast(String text) {
        runOnUiThread(() -> Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Runs in onCreate before super.onCreate, so both flags are set before initializeApp and
     * setupNavigation read them.
     */
    private void loadPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        openFavoritesOnStart = sharedPreferences.getBoolean("favorites_on_start", false);
        playOnStart = sharedPreferences.getBoolean("play_on_start", false);
    }

    /**
     * Each line of radio_bookmarks is a station name. Lines naming no station in
     * StationDatabase.stations are skipped, and a missing file leaves bookmarks empty. This must
     * run after the station load, which onDataLoaded ensures. Any exception stops reading and
     * keeps what was already read.
     */
    private void loadBookmarks() {
        bookmarksFile = new File(MainActivity.this.getFilesDir(), "radio_bookmarks");

        if (bookmarksFile.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(bookmarksFile));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (bookmarks != null && StationDatabase.stations != null && StationDatabase.stations.containsKey(line)) {
                        bookmarks.put(line, StationDatabase.stations.get(line));
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the final line of the file, or an empty string when the file is absent or empty. If
     * reading fails partway, the last line read before the failure is returned.
     */
    private String readLastLine(File file) {
        String lastLine = "";
        if (file.exists()) {
            String str;
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                while ((str = reader.readLine()) != null) {
                    lastLine = str;
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lastLine;
    }

    /**
     * Reloads the list of the selected tab from its source map. Position 1, the genre tab, has no
     * case and is not reloaded.
     */
    private void refreshCurrentTab() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                channelListController.loadBookmarks((View) fragmentViews.get("AllChannelsFragmentView"), StationDatabase.stations);
                break;
            case 2:
                channelListController.loadBookmarks((View) fragmentViews.get("BookmarksFragment"), bookmarks);
                break;
            case 3:
                channelListController.loadBookmarks((View) fragmentViews.get("UaChannelsFragment"), StationDatabase.ukStations);
                break;
            case 4:
                channelListController.loadBookmarks((View) fragmentViews.get("WorldChannelsFragment"), StationDatabase.otherStations);
                break;
        }
    }

    /**
     * Called from onDataLoaded, after the views and windows the handlers use exist.
     * RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Each action string must
     * match the sender's exactly.
     */
    private void registerReceivers() {
        playChannelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openPlayChannelActivity();
            }
        };
        IntentFilter filter = new IntentFilter("startPlayChannelActivityFromMainActivity");
        ContextCompat.registerReceiver(MainActivity.this, playChannelReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        interstitialReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showInterstitialAd();
            }
        };
        filter = new IntentFilter("showInterstitialAd");
        ContextCompat.registerReceiver(MainActivity.this, interstitialReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        refreshTabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshCurrentTab();
            }
        };
        filter = new IntentFilter("refreshCurrentTab");
        ContextCompat.registerReceiver(MainActivity.this, refreshTabReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        sleepTimerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // timerFinished defaults to true, so a broadcast without it hides the stop
                // control. needTimerToClose clears the remaining time and closes the popup.
                boolean isNeedToClose = intent.getBooleanExtra("needTimerToClose", false);
                boolean timerFinished = intent.getBooleanExtra("timerFinished", true);
                if (!timerFinished) {
                    timerStopView.setVisibility(View.VISIBLE);
                } else {
                    timerStopView.setVisibility(View.INVISIBLE);
                }
                if (!isNeedToClose) {
                    timerRemainingText.setText(intent.getStringExtra("timeRemain"));
                } else {
                    timerStopView.setVisibility(View.INVISIBLE);
                    timerRemainingText.setText("");
                    timerWindow.dismiss();
                }
            }
        };
        filter = new IntentFilter("sleepTimerViewRefresh");
        ContextCompat.registerReceiver(MainActivity.this, sleepTimerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        setupAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The extras go straight to setAlarm, which parses them as integers when
                // scheduling. If an alarm is already pending, the call cancels it instead.
                String hours = intent.getStringExtra("selectedHourString");
                String minutes = intent.getStringExtra("selectedMinutesString");
                setAlarm(true, hours, minutes);
            }
        };
        filter = new IntentFilter("setupAlarm");
        ContextCompat.registerReceiver(MainActivity.this, setupAlarmReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        alarmPlayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playAlarmStation(true);
            }
        };
        filter = new IntentFilter("playStationByAlarm");
        ContextCompat.registerReceiver(MainActivity.this, alarmPlayReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        closeSearchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                collapseSearch();
            }
        };
        filter = new IntentFilter("closeSearchView");
        ContextCompat.registerReceiver(MainActivity.this, closeSearchReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        hideProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                hideProgressLayout();
            }
        };
        filter = new IntentFilter("hideProgressBar");
        ContextCompat.registerReceiver(MainActivity.this, hideProgressReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        playStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both values land in static fields. isMusicPlaying decides whether the
                // sleep-timer popup can open.
                currentPlayStatus = intent.getIntExtra("currentPlayStatus", 1);
                isMusicPlaying = intent.getBooleanExtra("isMusicPlaying", false);
            }
        };
        filter = new IntentFilter("playStatus");
        ContextCompat.registerReceiver(MainActivity.this, playStatusReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Creates the alarm file when it is absent, then writes to it. If createNewFile reports that
     * the file already exists, nothing is written. An existing file is overwritten.
     */
    private void saveAlarmSettings(String stationName, String hours, String minutes, int alarmVolume) {
        if (!alarmFile.exists()) {
            try {
                if (alarmFile.createNewFile()) {
                    writeAlarmLine(stationName, hours, minutes, alarmVolume);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            writeAlarmLine(stationName, hours, minutes, alarmVolume);
        }
    }

    /**
     * Same create-then-write pattern as saveAlarmSettings, applied to the last-played station.
     */
    private void ensureLastPlayedFile() {
        if (!lastPlayedFile.exists()) {
            try {
                if (lastPlayedFile.createNewFile()) {
                    saveLastPlayedStation();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            saveLastPlayedStation();
        }
    }

    /**
     * Must run before super.onCreate so setTheme applies before any view is inflated. The system
     * night mode picks the default, a manually set preference overrides it, and the result is
     * saved back under current_theme. With the system in night mode and no manual choice, the dark
     * theme text is stored and applied. A stored value matching neither string applies no theme.
     */
    private void applyTheme() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String darkTheme = getString(R.string.dark_theme);
        String lightTheme = getString(R.string.light_theme);
        currentTheme = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? darkTheme : lightTheme;
        if (sharedPreferences.getBoolean("IF_THEME_SET_MANUALLY", false)) {
            currentTheme = sharedPreferences.getString("current_theme", currentTheme);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("current_theme", currentTheme);
        editor.apply();
        if (currentTheme.equals(darkTheme)) {
            setTheme(R.style.DefaultTheme);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (currentTheme.equals(lightTheme)) {
            setTheme(R.style.LightTheme);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * Acts as a toggle: with an alarm pending it cancels that alarm and resets the popup texts,
     * otherwise it schedules a new one. needToPassTime chooses between the given strings and the
     * time picker. Without any station name it only shows a toast.
     */
    private void setAlarm(boolean needToPassTime, String receivedHour, String receivedMinute) {
        if ((lastPlayedStation == null || lastPlayedStation.isEmpty()) && (alarmStationName == null || alarmStationName.isEmpty())) {
            showToast(getString(R.string.no_station));
        } else {
            isAlarmCancelled = false;
            if (hasAlarmPending()) {
                Intent alarmIntent = new Intent(MainActivity.this, MyAlarmBroadcastReceiver.class);
                PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(pendingAlarmIntent);
                pendingAlarmIntent.cancel();

                alarmStatusText.setText(R.string.alarm_view_set_alarm_full);
                alarmActionText.setText(R.string.alarm_view_set_alarm);
                showToast("Будильник видалено");
            } else {
                if (!needToPassTime) {
                    int cHour = alarmTimePicker.getHour();
                    int cMinute = alarmTimePicker.getMinute();
                    String hours = String.valueOf(cHour);
                    String minutes = String.valueOf(cMinute);
                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (minutes.length() == 1) {
                        minutes = "0" + minutes;
                    }
                    alarmHour = hours;
                    alarmMinute = minutes;
                } else {
                    alarmHour = receivedHour;
                    alarmMinute = receivedMinute;
                }

                // The last played station, when known, replaces the saved alarm station, so the
                // alarm plays whatever was heard most recently.
                if (lastPlayedStation != null && !lastPlayedStation.isEmpty()) {
                    alarmStationName = lastPlayedStation;
                }
                saveAlarmSettings(alarmStationName, alarmHour, alarmMinute, alarmVolume);
                // alarmTime is set to the hour and minute above, on today's date. If that moment
                // has passed it moves one day ahead. For example, at 22:00 a pick of 07:30 becomes
                // 07:30 tomorrow.
                alarmTime.setTimeInMillis(System.currentTimeMillis());
                alarmTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(alarmHour));
                alarmTime.set(Calendar.MINUTE, Integer.parseInt(alarmMinute));
                alarmTime.set(Calendar.SECOND, 0);
                if (alarmTime.before(Calendar.getInstance())) {
                    alarmTime.add(Calendar.HOUR, 24);
                }
                Intent alarmIntent = new Intent(MainActivity.this, MyAlarmBroadcastReceiver.class);
                PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // RTC_WAKEUP with setExactAndAllowWhileIdle fires at the wall-clock time even in
                // idle mode. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same
                // request code.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingAlarmIntent);
                String outputString = "Будильник налаштовано на: " + alarmHour + ":" + alarmMinute
                        + "\n для радіостанції " + alarmStationName;
                alarmStatusText.setText(outputString);
                alarmActionText.setText("ВИДАЛИТИ БУДИЛЬНИК");
            }
        }
    }

    /**
     * Sends the setupSleepTimer broadcast with isNeedToStartTimer. A start request relies on
     * PlayerService.sleepTimerMillis being set beforehand, as setTimersOnClick does.
     */
    private void sendSleepTimerCommand(boolean needToStartTimer) {
        Intent setupTimerIntent = new Intent("setupSleepTimer");
        setupTimerIntent.putExtra("isNeedToStartTimer", needToStartTimer);
        sendBroadcast(setupTimerIntent);
    }

    /**
     * Insertion order fixes the tab positions used by filterCurrentTab, refreshCurrentTab,
     * onOptionsItemSelected and setupNavigation. Reordering these calls means updating every one
     * of those indexes.
     */
    private void setupViewPager(ViewPager viewPager) {
        GenrePagerAdapter adapter = new GenrePagerAdapter(getSupportFragmentManager());
        AllChannelsFragment allStationsFragment = new AllChannelsFragment();
        ByGenreChannelsFragment byGenreChannelsFragment = new ByGenreChannelsFragment();
        BookmarksFragment bookmarksFragment = new BookmarksFragment();
        UaChannelsFragment uaFragment = new UaChannelsFragment();
        WorldChannelsFragment worldFragment = new WorldChannelsFragment();
        adapter.addFragment(allStationsFragment, "ВСІ СТАНЦІЇ");
        adapter.addFragment(byGenreChannelsFragment, "ЗА ЖАНРОМ");
        adapter.addFragment(bookmarksFragment, "УЛЮБЛЕНІ");
        adapter.addFragment(uaFragment, "УКРАЇНСЬКІ");
        adapter.addFragment(worldFragment, "МІЖНАРОДНІ");
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
    }

    /**
     * Refreshes the popup texts from the pending alarm state before showing it. If an alarm is
     * pending but no hour or minute was saved, the status text keeps its previous content.
     */
    private void showAlarmWindow(View view) {
        if ((lastPlayedStation == null || lastPlayedStation.isEmpty()) && (alarmStationName == null || alarmStationName.isEmpty())) {
            showToast(getString(R.string.no_station));
        } else {
            if (hasAlarmPending()) {
                if (alarmHour != null && !alarmHour.isEmpty() && alarmMinute != null && !alarmMinute.isEmpty()) {
                    String outputString = "Будильник налаштовано на: " + alarmHour + ":" + alarmMinute
                            + "\n для радіостанції " + alarmStationName;
                    alarmStatusText.setText(outputString);
                }
                alarmActionText.setText(R.string.alarm_view_cancel_timer);
            } else {
                alarmStatusText.setText(R.string.alarm_view_set_alarm_full);
                alarmActionText.setText(R.string.alarm_view_set_alarm);
            }
            alarmWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Posted to the UI thread once the station load finishes, and the order of steps matters.
     * Bookmarks need the loaded stations, and the popups need the screen size and theme. Receivers
     * come after the views they update. checkAlarmStart comes last because it may dismiss the
     * alarm popup and play through channelListController.
     */
    private void onDataLoaded() {
        splashLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        alarmFile = new File(MainActivity.this.getFilesDir(), "radio_ChannelForAlarm");
        lastPlayedFile = new File(MainActivity.this.getFilesDir(), "radio_LastPlayedStation");
        // saved alarm line: station;hour;minute;volume
        String readLine = readLastLine(alarmFile);
        if (readLine != null) {
            String[] confArray = readLine.split(";");
            // Only a line with exactly four fields restores the alarm: <station>;07;30;8 sets the
            // station, hour 07, minute 30 and volume 8. Anything else, including the empty string
            // from a missing file, keeps the current values.
            if (confArray.length == 4) {
                alarmStationName = confArray[0];
                alarmHour = confArray[1];
                alarmMinute = confArray[2];
                alarmVolume = Integer.parseInt(confArray[3]);
            }
        }
        loadBookmarks();
        setupNavigation();
        setupTimerWindow();
        setupAlarmWindow();
        initAlarmManager();
        loadAds();
        isInitialized = true;
        registerReceivers();
        checkAlarmStart();
    }

    /**
     * Filters a copy, so the source map is untouched and its order is kept. A station stays when
     * its name contains the query, ignoring case, so an empty query keeps every station. Removal
     * is by name, so the map keys must be station names. A null map shows nothing.
     */
    private void showFilteredChannels(String query, Map baseStationMap, View fragmentView) {
        if (baseStationMap != null) {
            Map workStationMap = new LinkedHashMap<>(baseStationMap);
            for (Object stationObject : baseStationMap.values()) {
                Station station = (Station) stationObject;
                String stationNameKey = station.getName();
                if (!stationNameKey.toLowerCase().contains(query.toLowerCase())) {
                    workStationMap.remove(stationNameKey);
                }
            }
            channelListController.showBookmarks(workStationMap, fragmentView);
        }
    }

    /**
     * Matches the query against genre names, not station names, and keeps each matching genre with
     * its whole station collection. The TreeMap sorts the genres by name.
     */
    private void showGenreChannels(String query, View fragmentView) {
        Map stationByGenreMap = new TreeMap();
        for (String genre : (Set<String>) StationDatabase.stationsByGenre.keySet()) {
            if (genre.toLowerCase().contains(query.toLowerCase())) {
                stationByGenreMap.put(genre, StationDatabase.stationsByGenre.get(genre));
            }
        }
        channelListController.showGenres(stationByGenreMap, fragmentView);
    }

    /**
     * MultiDex.install runs after the base context is attached, so secondary dex files are loaded
     * before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Each branch handles one drawer entry, and all of them end by closing the drawer and
     * reporting the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.drawerMenu_allChannels) {
            tabLayout.getTabAt(0).select();
        } else if (id == R.id.drawerMenu_alarm) {
            showAlarmWindow(drawerLayout);
        } else if (id == R.id.drawerMenu_sleepTimer) {
            showTimerWindow(drawerLayout);
        } else if (id == R.id.drawerMenu_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    "Заціни крутий додаток для прослуховування онлайн радіо: https://play.google.com/store/apps/details?id=com.talmetro.radio");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.drawerMenu_rateApp) {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no app handles the market scheme, the store's web page is opened instead.
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.drawerMenu_writeMail) {
            String subject = "Додаток " + getResources().getString(R.string.app_name);
            String body = "";
            String uriText = "mailto:" + "feedback@mail.example" +
                    "?subject=" + Uri.encode(subject) +
                    "&body=" + Uri.encode(body);
            // A chooser lets the user pick the mail app, and the mailto URI carries the encoded
            // subject and an empty body.
            Intent appIntent = new Intent(Intent.ACTION_SENDTO);
            appIntent.setData(Uri.parse(uriText));
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(Intent.createChooser(appIntent, "Надіслати листа..."));

        } else if (id == R.id.drawerMenu_appLicense) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.app_license_content)
                    .setPositiveButton("OK", (dialog, id1) -> {
                    })
                    .setTitle(R.string.app_license_title);
            builder.create();
            builder.show();
        } else if (id == R.id.drawerMenu_privacy) {
            final String policyLink = "https://privacy.example/policy";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(policyLink));
            startActivity(intent);
        } else if (id == R.id.drawerMenu_settings) {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
        } else if (id == R.id.drawerMenu_close) {
            exitApp();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Loads asynchronously and stores the result in the static field through onInterstitialLoaded.
     * No failure callback is overridden, so a failed load leaves the field as it was.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                onInterstitialLoaded(interstitialAd);
            }

            public void onInterstitialLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is kept in a static field for showInterstitialAd; when it is dismissed, a
                // new ad is requested.
                MainActivity.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitialAd();
                    }

                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Before initialization, back presses do nothing. With the drawer closed, a first press
        // shows a toast and a second press within 2000 ms finishes the activity. With the drawer
        // open, the press only closes the drawer.
        if (isInitialized && drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (backPressedOnce) {
                super.onBackPressed();
                finish();
                return;
            }
            this.backPressedOnce = true;
            new Handler().postDelayed(() -> backPressedOnce = false
                    , 2000);
            showToast("Натисніть ще раз для закриття програми");
        }
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and preferences are applied before super.onCreate. initializeApp comes last
        // because it needs the inflated layout.
        applyTheme();
        loadPreferences();
        super.onCreate(savedInstanceState);
        isActivityRunning = true;
        setContentView(R.layout.activity_main);
        PreferenceManager.setDefaultValues(this, R.xml.pref_settings, false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Created before registerPlaybackListener, because the session callbacks call pause and
        // resume on it.
        playbackController = new PlaybackController(this);
        // Shows the cast introduction whenever devices are available. onResume adds this listener
        // and onPause removes it.
        castStateListener = state -> {
            if (state != CastState.NO_DEVICES_AVAILABLE) {
                showIntroductoryOverlay();
            }
        };
        registerPlaybackListener();
        currentPlayStatus = 1;

        initializeApp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.channels_menu, menu);
        // The cast button item is kept because the introductory overlay targets it.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.action_media_route);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Search text filters the selected tab on every change and on submit, and submit also
        // clears focus. Both handlers return false so the view keeps its default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                filterCurrentTab(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterCurrentTab(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        isActivityRunning = false;
        // Each receiver is unregistered in its own try block, so one failure does not leave the
        // rest registered. Receivers still null were never registered.
        try {
            if (playChannelReceiver != null) {
                unregisterReceiver(playChannelReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (interstitialReceiver != null) {
                unregisterReceiver(interstitialReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (refreshTabReceiver != null) {
                unregisterReceiver(refreshTabReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (sleepTimerReceiver != null) {
                unregisterReceiver(sleepTimerReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (setupAlarmReceiver != null) {
                unregisterReceiver(setupAlarmReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (alarmPlayReceiver != null) {
                unregisterReceiver(alarmPlayReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (closeSearchReceiver != null) {
                unregisterReceiver(closeSearchReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (hideProgressReceiver != null) {
                unregisterReceiver(hideProgressReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (playStatusReceiver != null) {
                unregisterReceiver(playStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar shortcuts select tabs by position: 2 bookmarks, 3 Ukrainian stations, 4
        // international stations.
        int id = item.getItemId();
        if (id == R.id.channels_menu_favourites_btn) {
            tabLayout.getTabAt(2).select();
            return true;
        } else if (id == R.id.channels_menu_ua_btn) {
            tabLayout.getTabAt(3).select();
            return true;
        } else if (id == R.id.channels_menu_internat_btn) {
            tabLayout.getTabAt(4).select();
            return true;
        } else if (id == R.id.channels_menu_exitapp_btn) {
            exitApp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Removing the listener here pairs with adding it in onResume. castContext is null when
        // cast support failed to start.
        if (castContext != null) castContext.removeCastStateListener(castStateListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (castContext != null) castContext.addCastStateListener(castStateListener);
        super.onResume();
    }

    public void setTimersOnClick(View view) {
        // Takes the id entry name after '/', so "com.talmetro.radio:id/timer_5min" gives "timer_5min".
        // Renaming a view id in the layouts silently drops it out of this switch.
        String buttonPressed = getResources().getResourceName(view.getId()).split("/")[1];
        switch (buttonPressed) {
            // Clears the countdown locally and sends a stop request; the popup stays open.
            case "stopTimerView":
                timerRemainingText.setText("");
                showToast(getString(R.string.wake_up_timer_cancelled));
                timerStopView.setVisibility(View.INVISIBLE);
                sendSleepTimerCommand(false);
                break;
            case "closeTimerWindow":
                timerWindow.dismiss();
                break;
            case "timer_5min":
                // Each duration is minutes times 60 000 ms: 5 minutes is 300 000 ms, and the
                // largest, 120 minutes, is 7 200 000 ms, well inside int range.
                PlayerService.sleepTimerMillis = 5 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_10min":
                PlayerService.sleepTimerMillis = 10 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_20min":
                PlayerService.sleepTimerMillis = 20 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_30min":
                PlayerService.sleepTimerMillis = 30 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_45min":
                PlayerService.sleepTimerMillis = 45 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_60min":
                PlayerService.sleepTimerMillis = 60 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_90min":
                PlayerService.sleepTimerMillis = 90 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "timer_120min":
                PlayerService.sleepTimerMillis = 120 * 60 * 1000;
                sendSleepTimerCommand(true);
                break;
            case "setAlarmView":
                // The empty strings are ignored because needToPassTime is false, so the time comes
                // from the picker.
                setAlarm(false, "", "");
                break;
            case "closeAlarmWindow":
                alarmWindow.dismiss();
                break;
        }
    }
}

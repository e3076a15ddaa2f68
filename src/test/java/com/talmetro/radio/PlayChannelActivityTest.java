/*
 * Robolectric tests of PlayChannelActivity, the single-station player screen. Setup fills the
 * station database, resets static state shared through MainActivity, PlayerService and AppConfig,
 * picks a station and starts the screen, so each test starts the same way even though those fields
 * outlive a single test. The tests drive the screen with clicks, raw touch events and status
 * broadcasts. They then check the views, the services and activities it starts, the broadcasts it
 * sends and the bookmarks file it writes. Icons are identified by the colour of their centre
 * pixel, so no image comparison is needed.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppConfig;
import app.storage.StationDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playback.PlaybackSource;

@RunWith(RobolectricTestRunner.class)
public class PlayChannelActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayChannelActivity activity;

    /** Opens the player screen the way a tap on a station row of the all tab does. */
    @Before
    public void setUp() throws Exception {
        Screen.reset();
        StationDatabase.getInstance(app).loadStations(app);
        // An empty bookmark map and a file in the app's files directory mean the favourite test
        // starts with nothing bookmarked and can read back exactly what was written.
        MainActivity.bookmarks = new TreeMap();
        MainActivity.bookmarksFile = new File(app.getFilesDir(), "radio_bookmarks");
        MainActivity.currentTabIndex = 0;
        // With the service marked as stopped, the first play click must start PlayerService rather
        // than broadcast a toggle.
        PlayerService.isServiceRunning = false;
        AppConfig.station = StationDatabase.stations.get("Радіо Світанок");
        // The current station and the last played name agree, as they would after a tap in the
        // list.
        MainActivity.lastPlayedStation = AppConfig.station.getName();
        activity = Screen.start(Robolectric.buildActivity(PlayChannelActivity.class));
    }

    /**
     * Generic so that callers get the view already cast to the type they need.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The colour in the middle of the image: each placeholder icon has its own. */
    private static int colour(ImageView image) {
        // Assumes the icon is a BitmapDrawable; any other drawable type makes the cast throw.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Samples the centre pixel; for a 100 by 100 bitmap that is pixel (50, 50).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Expected centre colours of the play button in its two states and of the favourite button in
     * its two states.
     */
    private static final int PLAY = 0xFF2E7D32, STOP = 0xFFC62828, FAVOURITE = 0xFFE53935, NOT_FAVOURITE = 0xFF9E9E9E;

    @Test
    public void showsTheStationAndTogglesPlayback() throws Exception {
        assertEquals("Радіо Світанок", ((TextView) view(R.id.frontLogoTextView)).getText().toString());
        assertEquals("Радіо Світанок", activity.getSupportActionBar().getTitle().toString());
        assertEquals("svitanok.example.org", ((TextView) view(R.id.siteTextView)).getText().toString());
        assertTrue(((ImageView) view(R.id.backgroundLogoImage)).getDrawable() != null);
        // A station that is not in the empty bookmark map starts with the not-favourite icon.
        assertEquals(NOT_FAVOURITE, colour(view(R.id.favoriteButtonView)));

        // The first click, with no service running, must start PlayerService by its class name.
        view(R.id.playButton).performClick();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PlayerService.isServiceRunning = true;
        // Once the service counts as running, the same click only broadcasts a toggle to the
        // service.
        view(R.id.playButton).performClick();
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "togglePlaybackInService".equals(i.getAction())));

        app.sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("currentStreamTrackName", "Artist - Song"));
        // Broadcasts are delivered on the main looper, so it has to run before the track name can
        // be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Artist - Song", ((TextView) view(R.id.trackNameTextView)).getText().toString());

        view(R.id.siteTextView).performClick();
        assertEquals("http://www.svitanok.example.org", shadowOf(activity).getNextStartedActivity().getDataString());

        Screen.reset();
        AppConfig.station = StationDatabase.stations.get("Радіо Світанок");
        // A fresh screen is taken through repeated pause, stop and resume to destroy, and
        // afterwards no receiver for playStatus may remain registered.
        Robolectric.buildActivity(PlayChannelActivity.class).setup().pause().stop().start().resume().pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("playStatus")).isEmpty());
    }

    /**
     * Sends one status broadcast whose int and boolean extras use the given keys, then lets the
     * main looper deliver it.
     */
    private void status(String action, String codeExtra, int code, String playingExtra, boolean playing) {
        app.sendBroadcast(new Intent(action).putExtra(codeExtra, code).putExtra(playingExtra, playing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows instead of the play button, or the button's colour. */
    private String shown() {
        // The spinner wins over the button colour; a colour that matches neither play nor stop
        // gives "?".
        return view(R.id.progress_bar).getVisibility() == View.VISIBLE ? "spinner"
                : colour(view(R.id.playButton)) == PLAY ? "play" : colour(view(R.id.playButton)) == STOP ? "stop" : "?";
    }

    @Test
    public void playButtonFollowsTheStatusOfEachSource() {
        PlayerService.playbackSource = PlaybackSource.LOCAL;
        // Each row is status code, playing flag and expected display. For example "3 true" shows
        // stop, "3 false" shows play, and codes 1, 4 and 10 all fall back to play.
        String[] local = {"2 true spinner", "3 true stop", "3 false play", "2 true spinner", "4 false play", "3 true stop", "1 false play", "10 false play"};
        for (String row : local) {
            String[] c = row.split(" ");
            status("playStatus", "currentPlayStatus", Integer.parseInt(c[0]), "isMusicPlaying", Boolean.parseBoolean(c[1]));
            // The row itself is the failure message, so a failure names the exact case.
            assertEquals(row, c[2], shown());
        }
        // With the alarm marked cancelled, status 3 with music playing still shows play.
        MainActivity.isAlarmCancelled = true;
        status("playStatus", "currentPlayStatus", 3, "isMusicPlaying", true);
        assertEquals("play", shown());
        MainActivity.isAlarmCancelled = false;

        PlayerService.playbackSource = PlaybackSource.REMOTE;
        // Remote rows use a different action and extra keys, with the playing flag always false.
        // Codes 4 and 5 show the spinner, 2 shows stop, and 1 and 3 show play, so code 3 means
        // play here, unlike the local case.
        String[] remote = {"4 spinner", "2 stop", "5 spinner", "1 play", "2 stop", "3 play"};
        for (String row : remote) {
            String[] c = row.split(" ");
            status("updatePlayButton", "savedPlaybackState", Integer.parseInt(c[0]), "isPlaying", false);
            assertEquals(row, c[1], shown());
        }
    }

    /**
     * Feeds a down, midway move and up gesture at a fixed height straight to the background's
     * touch listener. For swipe(600, 100) the move lands at x = 350.
     */
    private void swipe(float fromX, float toX) {
        View background = view(R.id.gradient_layout);
        long t = SystemClock.uptimeMillis();
        MotionEvent[] events = {
            MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 500, 0),
            MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500, 0),
            MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 500, 0)};
        // Calling the listener directly skips the view's own dispatch, so only the screen's
        // listener logic is tested.
        for (MotionEvent event : events) {
            shadowOf(background).getOnTouchListener().onTouch(background, event);
        }
    }

    @Test
    public void previousAndNextByButtonAndSwipe() {
        // Next moves from the setup station to the following one in the list, and previous
        // returns.
        view(R.id.nextButton).performClick();
        assertEquals("Atlantic Jazz", AppConfig.station.getName());
        view(R.id.prevButton).performClick();
        assertEquals("Радіо Світанок", AppConfig.station.getName());
        // A right-to-left swipe acts as next and a left-to-right swipe as previous.
        swipe(600, 100);
        assertEquals("Atlantic Jazz", AppConfig.station.getName());
        swipe(100, 600);
        assertEquals("Радіо Світанок", AppConfig.station.getName());
        // A 20 pixel move is too short to count as a swipe, so the station stays put.
        swipe(300, 320);
        assertEquals("Радіо Світанок", AppConfig.station.getName());
    }

    @Test
    public void favouriteButtonTogglesTheBookmark() throws Exception {
        view(R.id.favoriteButtonView).performClick();
        assertEquals(FAVOURITE, colour(view(R.id.favoriteButtonView)));
        // A bookmark is stored as the station name followed by a newline, and the change is
        // broadcast so the open tab can refresh.
        assertEquals("Радіо Світанок\n", Files.readString(MainActivity.bookmarksFile.toPath()));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "refreshCurrentTab".equals(i.getAction())));
        view(R.id.favoriteButtonView).performClick();
        assertEquals(NOT_FAVOURITE, colour(view(R.id.favoriteButtonView)));
        // The second click removes the bookmark and leaves the file empty rather than deleted.
        assertEquals("", Files.readString(MainActivity.bookmarksFile.toPath()));
    }

    @Test
    public void backResetsTheSharedStatus() {
        MainActivity.currentPlayStatus = 3;
        MainActivity.isAlarmCancelled = true;
        // Up navigation must put the shared status back to 1, clear the alarm flag and finish the
        // screen.
        activity.onSupportNavigateUp();
        assertEquals(1, MainActivity.currentPlayStatus);
        assertTrue(!MainActivity.isAlarmCancelled && activity.isFinishing());
    }
}

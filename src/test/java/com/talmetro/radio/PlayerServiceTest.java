/*
 * Robolectric tests of PlayerService, the background player, run against a local StreamServer
 * built with the track title "Artist - Song". Each test points a station at one of the server's
 * paths, starts the service as the screens do and lets ExoPlayer's own threads work while the fake
 * main clock advances. The tests check the playStatus sequence, the notification, the media
 * session metadata, audio focus, and whether the service stops itself after errors, noise, focus
 * loss or network loss. Private fields and methods are reached by reflection, so renaming them
 * breaks these tests. The server is made before each test, and tearDown closes it and destroys any
 * service a test started.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;
import android.widget.TextView;

import app.model.AppConfig;
import app.model.Station;
import app.storage.StationDatabase;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import playback.PlaybackController;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StreamServer server;
    private PlayerService service;

    @Before
    public void setUp() throws Exception {
        Screen.reset();
        server = new StreamServer("Artist - Song");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // The service is null when a test never started one.
        if (service != null) service.onDestroy();
    }

    /** Lets the player's own threads run while the fake clock moves on. */
    static void play(BooleanSupplier until) throws InterruptedException {
        for (int i = 0; i < 3000 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(2);
        }
        if (!until.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Returns the chosen extra of every matching broadcast so far, in order, as strings. An int
     * status 3 becomes "3", a boolean becomes "true" or "false", and an absent extra becomes
     * "null".
     */
    static List<String> broadcasts(String action, String extra) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction()))
                .map(intent -> String.valueOf(intent.getExtras().get(extra)))
                .collect(Collectors.toList());
    }

    /** Starts PlayerService on a station of the test stream as the screens start it. */
    private PlayerService start(String path) {
        // The station URL comes from the server, so the path picks how the stream behaves.
        AppConfig.station = new Station("Kyiv Beat FM", server.url(path), "logo_kyiv_beat");
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class, new Intent(app, PlayerService.class));
        // Creates the service and delivers one start command with flags 0 and start id 1.
        service = controller.create().startCommand(0, 1).get();
        return service;
    }

    private ExoPlayer player() throws Exception {
        // Reads the private player field; it holds null until audio focus lets a player be built.
        Field field = PlayerService.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ExoPlayer) field.get(service);
    }

    private MediaMetadataCompat sessionMetadata() throws Exception {
        Field field = PlayerService.class.getDeclaredField("metadataBuilder");
        field.setAccessible(true);
        // Builds a fresh snapshot each call, so it reflects the metadata set so far.
        return ((MediaMetadataCompat.Builder) field.get(service)).build();
    }

    private boolean playing() throws Exception {
        // A missing player counts as not playing.
        return player() != null && player().getPlayWhenReady();
    }

    private void playToReady() throws Exception {
        // Status 3 is the ready-and-playing code that the screens turn into the stop button.
        play(() -> broadcasts("playStatus", "currentPlayStatus").contains("3"));
    }

    @Test
    public void playsTheStreamWithItsTitleInTheNotificationAndSession() throws Exception {
        start("/ok.mp3");
        // The foreground notification carries the station name as soon as the service starts,
        // before any audio arrives.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Kyiv Beat FM", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN,
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().durationHint);
        playToReady();
        // The full status sequence must be exactly 4, 2, 3, and only the third carries the playing
        // flag as true.
        assertEquals(List.of("4", "2", "3"), broadcasts("playStatus", "currentPlayStatus"));
        assertEquals("true", broadcasts("playStatus", "isMusicPlaying").get(2));
        // The track title arrives from the stream's metadata, so this waits separately from
        // readiness.
        play(() -> broadcasts("updateStreamTrackNameTextView", "currentStreamTrackName").contains("Artist - Song"));
        assertEquals("Artist - Song", sessionMetadata().getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals("Kyiv Beat FM", sessionMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // While playing, the second notification action is Pause and the notification text is the
        // track.
        assertEquals("Pause", shadowOf(service).getLastForegroundNotification().actions[1].title.toString());
        assertEquals("Artist - Song", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void thePlayerScreenOpenedLaterShowsTheTrackAndItsButtonStops() throws Exception {
        start("/ok.mp3");
        play(() -> broadcasts("updateStreamTrackNameTextView", "currentStreamTrackName").contains("Artist - Song"));
        // A screen opened after the title was broadcast must read it at creation, since no new
        // broadcast follows.
        PlayChannelActivity screen = Screen.start(Robolectric.buildActivity(PlayChannelActivity.class));
        assertEquals("Artist - Song", ((TextView) screen.findViewById(R.id.trackNameTextView)).getText().toString());
        screen.findViewById(R.id.playButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the button while the service plays makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anEndedCastSessionPlaysTheStationLocally() throws Exception {
        // Resuming with no cast session starts no service.
        new PlaybackController(app).resume();
        assertNull(shadowOf(app).getNextStartedService());
        AppConfig.station = new Station("Kyiv Beat FM", server.url("/ok.mp3"), "logo_kyiv_beat");
        PlayChannelActivity screen = Screen.start(Robolectric.buildActivity(PlayChannelActivity.class));
        // Clearing the listener ensures the one used below is the one the screen's private setup
        // installs.
        PlayerService.sessionManagerListener = null;
        Method initCastCallback = PlayChannelActivity.class.getDeclaredMethod("initCastCallback");
        initCastCallback.setAccessible(true);
        initCastCallback.invoke(screen);
        // Earlier starts are cleared so the next started service can only come from the ended
        // session.
        shadowOf(app).clearStartedServices();
        PlayerService.sessionManagerListener.onSessionEnded(null, 0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), started.getComponent().getClassName());
        // Starting the service from the intent the listener built must lead to local playback.
        service = Robolectric.buildService(PlayerService.class, started).create().startCommand(0, 1).get();
        playToReady();
        assertTrue(playing());
    }

    @Test
    public void titlesPastSeventyCharactersAreCut() throws Exception {
        start("/ok.mp3");
        String seventy = "a".repeat(70);
        // Three titles are fed straight in. Surrounding spaces are trimmed, so exactly 70
        // characters pass unchanged. A 71-character title is cut to 69 characters plus "...". A
        // blank title broadcasts nothing, so only two names are expected.
        service.onMediaMetadataChanged(new MediaMetadata.Builder().setTitle("  " + seventy + "  ").build());
        service.onMediaMetadataChanged(new MediaMetadata.Builder().setTitle(seventy + "b").build());
        service.onMediaMetadataChanged(new MediaMetadata.Builder().setTitle("   ").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(seventy, "a".repeat(69) + "..."), broadcasts("updateStreamTrackNameTextView", "currentStreamTrackName"));
    }

    /**
     * Waits for the service to stop itself, runs the looper so the toast is posted, then expects
     * the unavailable toast and status 1.
     */
    private void assertUnavailable() throws Exception {
        play(() -> shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ця радіостанція зараз не доступна, спробуйте пізніше", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts("playStatus", "currentPlayStatus").contains("1"));
    }

    @Test
    public void aMissingStreamIsUnavailable() throws Exception {
        // A path the server does not serve must end in the unavailable state.
        start("/missing.mp3");
        assertUnavailable();
    }

    @Test
    public void aRefusedConnectionIsUnavailable() throws Exception {
        // Closing the server first makes the connection be refused.
        server.close();
        start("/ok.mp3");
        assertUnavailable();
    }

    @Test
    public void aBusyServerGetsAFreshPlayer() throws Exception {
        start("/busy.mp3");
        playToReady();
        // The busy path is requested twice before playback is ready, so a second attempt follows
        // the first failure.
        assertEquals(List.of("/busy.mp3", "/busy.mp3"), server.requests);
        // An error with no cause and an unspecified code must not make the service stop itself.
        service.onPlayerError(new PlaybackException("no cause", null, PlaybackException.ERROR_CODE_UNSPECIFIED));
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationActionsAndMediaButtonsControlPlayback() throws Exception {
        // The loaded stations and tab 0 give next and previous a list to move through from the
        // last played station.
        StationDatabase.getInstance(app).loadStations(app);
        MainActivity.currentTabIndex = 0;
        start("/ok.mp3");
        playToReady();
        MainActivity.lastPlayedStation = "Kyiv Beat FM";
        String pkg = app.getPackageName();
        // The package is set so the broadcast reaches the service's receiver for the notification
        // actions.
        app.sendBroadcast(new Intent("com.google.android.exoplayer.pause").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing());
        // A pause from the notification is recorded as a user pause, and play clears that mark.
        assertTrue(MainActivity.isPausedByUser);
        app.sendBroadcast(new Intent("com.google.android.exoplayer.play").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing());
        assertFalse(MainActivity.isPausedByUser);

        PlayerService.MyMediaButtonReceiver buttons = new PlayerService.MyMediaButtonReceiver();
        // A key-down event changes nothing; only key-up events act.
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        buttons.onReceive(app, down);
        assertTrue(playing());
        // Each pair is a key code and the expected playing state after its key-up (1 playing, 0
        // paused). Play/pause toggles, play plays and pause pauses.
        int[][] keys = {{KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0}, {KeyEvent.KEYCODE_MEDIA_PLAY, 1},
                {KeyEvent.KEYCODE_MEDIA_PAUSE, 0}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1}};
        for (int[] key : keys) {
            buttons.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                    new KeyEvent(KeyEvent.ACTION_UP, key[0])));
            assertEquals(key[1] == 1, playing());
        }

        // Next from Kyiv Beat FM lands on the following station, and the previous media key
        // returns.
        app.sendBroadcast(new Intent("com.google.android.exoplayer.next").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Радіо Світанок", AppConfig.station.getName());
        buttons.onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        assertEquals("Kyiv Beat FM", AppConfig.station.getName());

        // The notification stop action makes the service stop itself.
        app.sendBroadcast(new Intent("com.google.android.exoplayer.stop").setPackage(pkg));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void becomingNoisyStops() throws Exception {
        start("/ok.mp3");
        // Audio becoming noisy, such as when headphones are unplugged, stops the service.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void audioFocusLossPausesOrStopsExceptOnATv() throws Exception {
        // A delayed focus grant means no player exists until the gain callback arrives.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED);
        start("/ok.mp3");
        assertNull(player());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        playToReady();
        // A duckable transient loss pauses playback, and regaining focus resumes it.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(playing());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing());
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // On a TV a permanent focus loss keeps the service alive; in normal mode the same loss
        // stops it.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void loseNetwork() {
        // The extra only describes a disconnected network; what the service then does depends on
        // the active network reported by the connectivity manager.
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", "NetworkInfo: state: DISCONNECTED");
        app.sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkLossRestartsOnAnotherNetworkOrStops() throws Exception {
        start("/ok.mp3");
        playToReady();
        ExoPlayer first = player();
        loseNetwork();
        // While another network is still active, the loss replaces the player and keeps the
        // service running.
        assertTrue(player() != first);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // With no active network left, the next loss stops the service.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loseNetwork();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void castArtworkIsServedAsPng() throws Exception {
        ArtworkServer artwork = new ArtworkServer(app.getResources());
        artwork.start();
        try (InputStream png = new URL("http://127.0.0.1:5050/pic-" + R.drawable.logo_kyiv_beat).openStream()) {
            byte[] head = png.readNBytes(4);
            // A PNG file begins with one signature byte followed by the letters PNG, so bytes 1 to
            // 3 are checked.
            assertEquals("PNG", new String(head, 1, 3));
        } finally {
            // The server is stopped even when the check fails, so the port is free for later
            // tests.
            artwork.stop();
        }
    }
}

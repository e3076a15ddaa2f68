/*
 * Drives MainActivity, PlayChannelActivity, PlayerService and MyAlarmBroadcastReceiver under
 * Robolectric to check the sleep timer and the alarm. setUp resets Screen and the static
 * MainActivity fields, which outlive any one activity and would otherwise leak between tests. The
 * helpers open drawer items, find the latest showing popup, click views inside it and move the
 * main looper's clock forward. A "playStatus" broadcast stands for playback having begun. An alarm
 * is saved as "station;HH;MM;volume" in radio_ChannelForAlarm, scheduled with AlarmManager and
 * read back when the main screen starts.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import app.model.AppConfig;
import app.model.Station;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmAndTimerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File alarmFile = new File(app.getFilesDir(), "radio_ChannelForAlarm");
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Screen.reset();
        MainActivity.lastPlayedStation = null;
        MainActivity.alarmStationName = null;
        MainActivity.alarmVolume = 0;
        MainActivity.needVolumeFadeIn = false;
        MainActivity.isMusicPlaying = false;
    }

    private MainActivity startMain() throws Exception {
        main = (MainActivity) Screen.launch(Intent.CATEGORY_LAUNCHER);
        // The main screen is ready once the splash view is no longer shown.
        Screen.waitFor(() -> !main.findViewById(R.id.splashScreen).isShown());
        return main;
    }

    private void drawer(int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.navView)).getMenu();
        // Calls the drawer handler directly, then idles so that work posted by the handler runs
        // before any assertion.
        main.onNavigationItemSelected(menu.findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        // Returns null when no popup exists or the last one was dismissed, which lets tests assert
        // that a popup closed.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    private static void click(int id) {
        popup().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return ((TextView) popup().findViewById(id)).getText().toString();
    }

    private void playing() {
        // The timer entry points refuse to open until this broadcast, with status 3 and
        // isMusicPlaying true, has arrived.
        app.sendBroadcast(new Intent("playStatus").putExtra("currentPlayStatus", 3).putExtra("isMusicPlaying", true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int millis) {
        // Moves the main looper's fake clock forward and runs the callbacks due in that span,
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sleepTimerFromTheDrawerCountsDownAndStopsTheService() throws Exception {
        startMain();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        drawer(R.id.drawerMenu_sleepTimer);
        assertEquals("Спочатку увімкніть радіо", ShadowToast.getTextOfLatestToast());
        assertNull(popup());
        playing();
        drawer(R.id.drawerMenu_sleepTimer);
        // A second choice replaces the first. The display starts one second under the full span:
        // 90:00 shows as 01:29:59.
        click(R.id.timer_10min);
        click(R.id.timer_90min);
        assertEquals("01:29:59", text(R.id.timerRemainingText));
        assertEquals(View.VISIBLE, popup().findViewById(R.id.stopTimerView).getVisibility());
        wait(2000);
        assertEquals("01:29:57", text(R.id.timerRemainingText));
        // Stopping clears the remaining-time text and hides the stop button, and both stay that
        // way two seconds later.
        click(R.id.stopTimerView);
        wait(2000);
        assertEquals("", text(R.id.timerRemainingText));
        assertEquals(View.INVISIBLE, popup().findViewById(R.id.stopTimerView).getVisibility());

        click(R.id.timer_5min);
        // Five minutes is 300,000 ms, stored one second short, as the display shows.
        assertEquals(300000 - 1000, PlayerService.sleepTimerMillis);
        // Once the full span has passed, the popup is gone and the service has stopped itself.
        // onDestroy is then called by hand.
        wait(5 * 60 * 1000);
        assertNull(popup());
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
    }

    @Test
    public void sleepTimerFromThePlayerScreenOpensOnlyWhilePlaying() throws Exception {
        startMain();
        // PlayChannelActivity needs a current station. The stream points at loopback port 1.
        AppConfig.station = new Station("Kyiv Beat FM", "http://127.0.0.1:1/", "logo_kyiv_beat");
        PlayChannelActivity player = Screen.start(Robolectric.buildActivity(PlayChannelActivity.class));
        player.findViewById(R.id.sleepTimerView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Спочатку увімкніть радіо", ShadowToast.getTextOfLatestToast());
        playing();
        player.findViewById(R.id.sleepTimerView).performClick();
        click(R.id.timer_120min);
        // From this screen the full 7,200,000 ms is stored, unlike the drawer path, which stores
        // one second less.
        assertEquals(7200000, PlayerService.sleepTimerMillis);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "setupSleepTimer".equals(i.getAction())
                && i.getBooleanExtra("isNeedToStartTimer", false)));
        // Stands for the service's countdown refresh. The popup shows the time string exactly as
        // sent.
        app.sendBroadcast(new Intent("sleepTimerViewRefresh").putExtra("timerFinished", false).putExtra("timeRemain", "01:59:59"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:59:59", text(R.id.timerTextView));
        click(R.id.stopTimerView);
        assertEquals("Таймер сну зупинено", ShadowToast.getTextOfLatestToast());
    }

    private ShadowAlarmManager.ScheduledAlarm scheduled() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    private void pick(TimePicker picker, Calendar at) {
        picker.setHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(at.get(Calendar.MINUTE));
    }

    @Test
    public void alarmFromTheDrawerIsSavedScheduledForTheNextOccurrenceAndCancelled() throws Exception {
        startMain();
        drawer(R.id.drawerMenu_alarm);
        // With no last played station, the alarm popup does not open and a toast appears instead.
        assertEquals(main.getString(R.string.no_station), ShadowToast.getTextOfLatestToast());

        MainActivity.lastPlayedStation = "Nordic News";
        // An hour back means the time has passed today, so the alarm must fall tomorrow. An hour
        // ahead falls later today. In both cases it fires within 24 hours at the picked HH:MM.
        for (int hours : new int[] {-1, 1}) {
            drawer(R.id.drawerMenu_alarm);
            Calendar at = Calendar.getInstance();
            at.add(Calendar.HOUR_OF_DAY, hours);
            pick(popup().findViewById(R.id.alarmTimePicker), at);
            click(R.id.setAlarmView);
            String hh = String.format("%02d", at.get(Calendar.HOUR_OF_DAY)), mm = String.format("%02d", at.get(Calendar.MINUTE));
            // The saved line has zero-padded hour and minute, with the current alarmVolume at the
            // end.
            assertEquals("Nordic News;" + hh + ";" + mm + ";" + MainActivity.alarmVolume, Files.readString(alarmFile.toPath()));
            assertEquals("Будильник налаштовано на: " + hh + ":" + mm + "\n для радіостанції Nordic News", text(R.id.alarmStatusText));
            ShadowAlarmManager.ScheduledAlarm alarm = scheduled();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            long ahead = alarm.triggerAtTime - System.currentTimeMillis();
            assertTrue(ahead > 0 && ahead <= 24 * 3600 * 1000);
            Calendar fires = Calendar.getInstance();
            fires.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(hh + ":" + mm, String.format("%02d:%02d", fires.get(Calendar.HOUR_OF_DAY), fires.get(Calendar.MINUTE)));

            // A second click on the same view cancels the alarm.
            click(R.id.setAlarmView);
            assertNull(scheduled());
            assertEquals("Будильник видалено", ShadowToast.getTextOfLatestToast());
            // Closes the popup so the next loop pass opens a fresh one.
            click(R.id.closeAlarmWindow);
        }
    }

    @Test
    public void alarmFromThePlayerScreenGoesThroughTheMainScreen() throws Exception {
        startMain();
        MainActivity.lastPlayedStation = "Nordic News";
        AppConfig.station = new Station("Nordic News", "http://127.0.0.1:1/", "logo_nordic_news");
        PlayChannelActivity player = Screen.start(Robolectric.buildActivity(PlayChannelActivity.class));
        player.findViewById(R.id.alarmButton).performClick();
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 2);
        pick(popup().findViewById(R.id.simpleTimePicker), at);
        click(R.id.setAlarmView);
        String time = String.format("%02d;%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // Only the prefix is checked, as the volume at the end is not fixed here.
        assertTrue(Files.readString(alarmFile.toPath()).startsWith("Nordic News;" + time));
        Calendar fires = Calendar.getInstance();
        fires.setTimeInMillis(scheduled().triggerAtTime);
        assertEquals(time, String.format("%02d;%02d", fires.get(Calendar.HOUR_OF_DAY), fires.get(Calendar.MINUTE)));

        // With the main screen marked as not running, cancelling still works, but setting a new
        // alarm is refused with a toast and nothing is scheduled.
        MainActivity.isActivityRunning = false;
        click(R.id.setAlarmView);
        assertNull(scheduled());
        click(R.id.setAlarmView);
        assertEquals("Встановіть будильник із основного меню", ShadowToast.getTextOfLatestToast());
        assertNull(scheduled());
    }

    private void saveAlarm(String line) throws Exception {
        Files.writeString(alarmFile.toPath(), line);
    }

    @Test
    public void firedAlarmPlaysItsStationWhileTheAppRuns() throws Exception {
        // Read at start-up, this line sets alarmStationName.
        saveAlarm("Lviv Rock;07;30;6");
        startMain();
        assertEquals("Lviv Rock", MainActivity.alarmStationName);
        // The receiver is called directly. While the app runs, it sets the station, asks for a
        // fade-in to the saved volume 6 and starts PlayerService.
        new MyAlarmBroadcastReceiver().onReceive(app, new Intent(app, MyAlarmBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lviv Rock", AppConfig.station.getName());
        assertTrue(MainActivity.needVolumeFadeIn);
        assertEquals(6, MainActivity.fadeInVolume);
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firedAlarmStartsTheAppWhenItIsNotRunning() throws Exception {
        saveAlarm("Nordic News;06;00;4");
        // When the main screen is not running, the receiver starts it with isStartedFromAlarm and
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
        // context that is not an activity.
        MainActivity.isActivityRunning = false;
        new MyAlarmBroadcastReceiver().onReceive(app, new Intent(app, MyAlarmBroadcastReceiver.class));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertTrue(start.getBooleanExtra("isStartedFromAlarm", false));
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Launched with that intent, the main screen picks the alarm's station and volume 4.
        main = Screen.start(Robolectric.buildActivity(MainActivity.class, start));
        Screen.waitFor(() -> AppConfig.station != null);
        assertEquals("Nordic News", AppConfig.station.getName());
        assertEquals(4, MainActivity.fadeInVolume);
    }

    @Test
    public void savedAlarmLinesThatDoNotSplitIntoFourAreIgnoredAndUnknownStationsToasted() throws Exception {
        // Five fields instead of four, so the line is ignored.
        saveAlarm("Lviv;Rock;07;30;6");
        startMain();
        assertNull(MainActivity.alarmStationName);
        Screen.reset();
        // Four fields, but no such station exists, so firing the alarm shows a toast and leaves no
        // current station.
        saveAlarm("Gone FM;07;30;6");
        startMain();
        new MyAlarmBroadcastReceiver().onReceive(app, new Intent(app, MyAlarmBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_alarm_station), ShadowToast.getTextOfLatestToast());
        assertNull(AppConfig.station);
    }

    @Test
    public void volumeFadesInFromZeroOnceTheStreamIsReady() throws Exception {
        AppConfig.station = new Station("Kyiv Beat FM", "http://127.0.0.1:1/", "logo_kyiv_beat");
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        MainActivity.needVolumeFadeIn = true;
        MainActivity.fadeInVolume = 2;
        // State 3 is ExoPlayer's ready state. The fade flag is cleared at once, so the fade runs
        // only once.
        service.onPlayerStateChanged(true, 3);
        assertFalse(MainActivity.needVolumeFadeIn);
        // The fade runs on its own schedule in real time. The volume first drops from 9 to 0, and
        // the loop then waits up to 100 × 50 ms for it to reach 2.
        Thread.sleep(300);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        for (int i = 0; i < 100 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        service.onDestroy();
    }
}

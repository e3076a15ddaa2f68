/*
 * Exercises MainActivity with the shipped stations: tab lists, the genre screen, search,
 * bookmarks, starting the player, start-up preferences, theme, back-to-exit, drawer and menu
 * actions, the interstitial cadence and stepping between stations. Each test resets Screen,
 * launches the launcher activity and waits for the splash view to hide. Tab contents are read
 * through MainActivity.fragmentViews, keyed by fragment name, and Screen.texts collects each row's
 * text. The tests use tab 0 for all stations, 1 for genres, 2 for favourites, 3 for Ukrainian and
 * 4 for world.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneAppTest {
    /**
     * Same order as the loaded stations map.
     */
    private static final List<String> ALL = List.of("Kyiv Beat FM", "Радіо Світанок", "Atlantic Jazz",
            "Alpine Dance", "Baikal Rock", "Dnipro Classic", "Lviv Rock", "Nordic News", "Odesa Jazz FM", "Volga Pop FM");

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Screen.reset();
    }

    private MainActivity start() throws Exception {
        activity = (MainActivity) Screen.launch(Intent.CATEGORY_LAUNCHER);
        Screen.waitFor(() -> !activity.findViewById(R.id.splashScreen).isShown());
        return activity;
    }

    private List<String> tab(String key) {
        View view = (View) MainActivity.fragmentViews.get(key);
        // Gives an empty list until the fragment's view exists, so waitFor can poll before the tab
        // is built.
        return view == null ? List.of() : Screen.texts(view.findViewById(R.id.container_linearlayout));
    }

    private void selectTab(int index) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        Screen.waitFor(() -> true);
    }

    /** The row of a station or genre in a tab's list. */
    private ViewGroup row(String key, int index) {
        View view = (View) MainActivity.fragmentViews.get(key);
        // Rows sit at even child indices, each followed by one other child, so row i is child 2 ×
        // i.
        return (ViewGroup) ((ViewGroup) view.findViewById(R.id.container_linearlayout)).getChildAt(2 * index);
    }

    @Test
    public void eachTabListsItsStations() throws Exception {
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        assertEquals(ALL, tab("AllChannelsFragmentView"));
        selectTab(3);
        Screen.waitFor(() -> !tab("UaChannelsFragment").isEmpty());
        assertEquals(List.of("Kyiv Beat FM", "Радіо Світанок", "Lviv Rock", "Dnipro Classic", "Odesa Jazz FM"), tab("UaChannelsFragment"));
        selectTab(4);
        Screen.waitFor(() -> !tab("WorldChannelsFragment").isEmpty());
        assertEquals(List.of("Alpine Dance", "Atlantic Jazz", "Nordic News"), tab("WorldChannelsFragment"));
        selectTab(2);
        View favourites = (View) MainActivity.fragmentViews.get("BookmarksFragment");
        // An empty favourites tab shows its empty-list text view instead of rows.
        Screen.waitFor(() -> favourites.findViewById(R.id.textview_empty_list).isShown());
        assertEquals(List.of(), tab("BookmarksFragment"));
    }

    @Test
    public void genreTabCountsStationsAndOpensAGenre() throws Exception {
        start();
        selectTab(1);
        Screen.waitFor(() -> !tab("ByGenreChannelsFragment").isEmpty());
        // Each genre row yields its name and then its count. Row 2 is therefore Jazz.
        assertEquals(List.of("Classic", "2", "Dance", "2", "Jazz", "2", "News", "2", "Pop", "3", "Rock", "2", "Top50", "3"),
                tab("ByGenreChannelsFragment"));

        row("ByGenreChannelsFragment", 2).performClick();
        // Clicking the row starts CurrentGenreActivity, which the test then builds from that same
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity genre = Screen.start(Robolectric.buildActivity(CurrentGenreActivity.class, intent));
        assertEquals("Jazz", genre.getTitle().toString());
        List<String> rows = Screen.texts(genre.findViewById(R.id.container_linearlayout));
        assertEquals(2, rows.size());
        // Only the membership of the two rows is checked, not their order.
        assertTrue(rows.containsAll(List.of("Atlantic Jazz", "Odesa Jazz FM")));
    }

    @Test
    public void searchFiltersTheCurrentTab() throws Exception {
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu();
        menu.performIdentifierAction(R.id.search, 0);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        assertTrue(search.findViewById(R.id.search_src_text).isShown());
        // Matching ignores case: "JAZZ" finds both Jazz stations.
        search.setQuery("JAZZ", false);
        assertEquals(List.of("Atlantic Jazz", "Odesa Jazz FM"), tab("AllChannelsFragmentView"));
        View decor = activity.getWindow().getDecorView();
        // Back, down and then up, closes the search view and restores the full list.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(search.isShown());
        assertEquals(ALL, tab("AllChannelsFragmentView"));

        selectTab(1);
        Screen.waitFor(() -> !tab("ByGenreChannelsFragment").isEmpty());
        // The same search view filters whichever tab is current. "ro" matches only the Rock genre.
        search.setQuery("ro", false);
        assertEquals(List.of("Rock", "2"), tab("ByGenreChannelsFragment"));
        selectTab(4);
        Screen.waitFor(() -> tab("WorldChannelsFragment").size() == 3);
        search.setQuery("news", false);
        assertEquals(List.of("Nordic News"), tab("WorldChannelsFragment"));
        // This broadcast rebuilds the current tab without the filter, bringing back all three
        // world stations.
        activity.sendBroadcast(new Intent("refreshCurrentTab"));
        Screen.waitFor(() -> tab("WorldChannelsFragment").size() == 3);
    }

    @Test
    public void bookmarkFromARowIsSavedAndSurvivesARestart() throws Exception {
        start();
        selectTab(3);
        Screen.waitFor(() -> !tab("UaChannelsFragment").isEmpty());
        // Row 2 of the Ukrainian tab is Lviv Rock. Its bookmark is stored as one name per line in
        // radio_bookmarks.
        row("UaChannelsFragment", 2).findViewById(R.id.bookmark_imageview).performClick();
        File file = new File(activity.getFilesDir(), "radio_bookmarks");
        assertEquals("Lviv Rock\n", Files.readString(file.toPath()));
        selectTab(2);
        Screen.waitFor(() -> !tab("BookmarksFragment").isEmpty());
        assertEquals(List.of("Lviv Rock"), tab("BookmarksFragment"));

        Screen.reset();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // With favorites_on_start set, the next launch opens on tab 2.
        preferences.edit().putBoolean("favorites_on_start", true).commit();
        start();
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        Screen.waitFor(() -> !tab("BookmarksFragment").isEmpty());
        assertEquals(List.of("Lviv Rock"), tab("BookmarksFragment"));

        // Tapping the bookmark again removes it from both the file and the tab.
        row("BookmarksFragment", 0).findViewById(R.id.bookmark_imageview).performClick();
        assertEquals("", Files.readString(file.toPath()));
        assertEquals(List.of(), tab("BookmarksFragment"));
    }

    @Test
    public void tappingARowStartsThePlayerAndOpensThePlayerScreen() throws Exception {
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        // Row 2 of the all tab is Atlantic Jazz. One tap sets the current station, starts
        // PlayerService, opens the player screen and saves the name to radio_LastPlayedStation.
        row("AllChannelsFragmentView", 2).performClick();
        Screen.waitFor(() -> true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals("Atlantic Jazz", app.model.AppConfig.station.getName());
        assertEquals(PlayChannelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Atlantic Jazz", Files.readString(new File(activity.getFilesDir(), "radio_LastPlayedStation").toPath()));
    }

    @Test
    public void playOnStartPlaysTheLastStationAtTheNextStart() throws Exception {
        // Sets a last played station, a saved alarm, play_on_start and a pending alarm. The launch
        // should play Nordic News while keeping the alarm and its station.
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "radio_LastPlayedStation").toPath(), "Nordic News");
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "radio_ChannelForAlarm").toPath(), "Lviv Rock;07;30;6");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("play_on_start", true).commit();
        android.app.AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        alarms.set(android.app.AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, android.app.PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new Intent(RuntimeEnvironment.getApplication(), MyAlarmBroadcastReceiver.class), android.app.PendingIntent.FLAG_IMMUTABLE));
        start();
        Screen.waitFor(() -> app.model.AppConfig.station != null);
        assertEquals("Nordic News", app.model.AppConfig.station.getName());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("Lviv Rock", MainActivity.alarmStationName);
    }

    @Test
    @Config(qualifiers = "night")
    public void startsDarkWithTheSystemNightModeOrAManualSetting() throws Exception {
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        String dark = activity.getString(R.string.dark_theme);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(dark, preferences.getString("current_theme", null));
        android.widget.TextView name = (android.widget.TextView) ((ViewGroup) row("AllChannelsFragmentView", 0).getChildAt(1)).getChildAt(0);
        assertEquals(activity.getColor(R.color.colorDarkStationName), name.getCurrentTextColor());

        Screen.reset();
        // A manual light choice takes priority over night mode, and names then use
        // colorDarkStationRow.
        preferences.edit().putBoolean("IF_THEME_SET_MANUALLY", true).putString("current_theme", activity.getString(R.string.light_theme)).commit();
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        name = (android.widget.TextView) ((ViewGroup) row("AllChannelsFragmentView", 0).getChildAt(1)).getChildAt(0);
        assertEquals(activity.getColor(R.color.colorDarkStationRow), name.getCurrentTextColor());
    }

    @Test
    public void firstBackWarnsAndASecondWithinTwoSecondsExits() throws Exception {
        start();
        activity.onBackPressed();
        Screen.waitFor(() -> true);
        assertEquals("Натисніть ще раз для закриття програми", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2.1 s is past the two-second window, so the next back only warns again. The third press,
        // inside the window, finishes the activity.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerAndMenuItemsDoWhatTheirBranchesSay() throws Exception {
        start();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navView)).getMenu();
        ShadowActivity shadow = shadowOf(activity);
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_share));
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.talmetro.radio"));
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_writeMail));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A mail chooser wrapping a mailto address with a percent-encoded subject and an empty
        // body.
        assertEquals("mailto:feedback@mail.example?subject=%D0%94%D0%BE%D0%B4%D0%B0%D1%82%D0%BE%D0%BA%20%D0%A0%D0%B0%D0%B4%D1%96%D0%BE&body=",
                mail.getDataString());
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_privacy));
        assertEquals("https://privacy.example/policy", shadow.getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_appLicense));
        assertEquals(activity.getString(R.string.app_license_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_settings));
        Activity settings = Screen.start(Robolectric.buildActivity(SettingsActivity.class, shadow.getNextStartedActivity()));
        Screen.waitFor(() -> Screen.texts(settings.getWindow().getDecorView()).contains("Відкривати улюблені при запуску"));

        // rate: without a store app the https listing opens
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.talmetro.radio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(listing, browser);
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_rateApp));
        assertEquals(listing.getDataString(), shadow.getNextStartedActivity().getDataString());
        shadowOf(activity.getApplication()).checkActivities(false);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        Menu options = ((Toolbar) activity.findViewById(R.id.toolBar)).getMenu();
        // Each pair maps an options item to the tab position it should select.
        int[][] items = {{R.id.channels_menu_internat_btn, 4}, {R.id.channels_menu_ua_btn, 3},
                {R.id.channels_menu_favourites_btn, 2}};
        for (int[] item : items) {
            activity.onOptionsItemSelected(options.findItem(item[0]));
            assertEquals(item[1], tabs.getSelectedTabPosition());
        }
        activity.onNavigationItemSelected(drawer.findItem(R.id.drawerMenu_allChannels));
        assertEquals(0, tabs.getSelectedTabPosition());

        // The exit item calls System.exit(0). This manager turns the exit into a SecurityException
        // so the test JVM keeps running. It allows every other permission and is removed in
        // finally.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(refuseExit);
        try {
            activity.onOptionsItemSelected(options.findItem(R.id.channels_menu_exitapp_btn));
            throw new AssertionError("did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // Before the exit, the activity finishes and PlayerService is stopped.
        assertTrue(activity.isFinishing());
        assertEquals(PlayerService.class.getName(), shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void everyFifthStationSwitchShowsTheInterstitialOnlyWhenOneIsLoaded() throws Exception {
        start();
        Screen.waitFor(() -> !tab("AllChannelsFragmentView").isEmpty());
        // Five switches with no loaded ad send no showInterstitialAd broadcast.
        for (int i = 0; i < 5; i++) {
            row("AllChannelsFragmentView", i).performClick();
        }
        Screen.waitFor(() -> true);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .noneMatch(intent -> "showInterstitialAd".equals(intent.getAction())));

        List<Activity> shown = new ArrayList<>();
        // A stub that counts as loaded and records each show call.
        MainActivity.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity) {
                shown.add(activity);
            }
        };
        for (int i = 0; i < 4; i++) {
            row("AllChannelsFragmentView", i).performClick();
        }
        Screen.waitFor(() -> true);
        assertTrue(shown.isEmpty());
        // This is the tenth switch overall, a multiple of five, and the first to show the ad, now
        // that one is loaded.
        row("AllChannelsFragmentView", 5).performClick();
        Screen.waitFor(() -> !shown.isEmpty());
        assertEquals(List.of(activity), shown);
    }

    @Test
    public void stationsStepWithinTheWorldTabAndStopAtItsEnds() throws Exception {
        start();
        selectTab(2);
        app.ui.radio.StationMenuController controller = new app.ui.radio.StationMenuController(activity);
        // On the empty favourites tab there is no station to step to, so nothing is played.
        controller.switchStation("prevStation");
        assertNull(app.model.AppConfig.station);
        selectTab(4);
        MainActivity.lastPlayedStation = "Alpine Dance";
        // The world tab holds Alpine Dance, Atlantic Jazz and Nordic News. Stepping back from the
        // first does nothing.
        controller.switchStation("prevStation");
        assertNull(app.model.AppConfig.station);
        controller.switchStation("nextStation");
        assertEquals("Atlantic Jazz", app.model.AppConfig.station.getName());
        MainActivity.lastPlayedStation = "Nordic News";
        // Stepping forward from the last does nothing. Stepping back from Nordic News picks
        // Atlantic Jazz and makes it the last played station.
        controller.switchStation("nextStation");
        assertEquals("Atlantic Jazz", app.model.AppConfig.station.getName());
        controller.switchStation("prevStation");
        assertEquals("Atlantic Jazz", app.model.AppConfig.station.getName());
        assertEquals("Atlantic Jazz", MainActivity.lastPlayedStation);
    }
}

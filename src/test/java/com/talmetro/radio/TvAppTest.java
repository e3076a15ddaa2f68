/*
 * Drives the TV screens under Robolectric with television qualifiers: browsing to playback, text
 * and voice search, suggestions from the content provider, and refusal of bad station data. Each
 * test starts from Screen.reset(), so statics such as AppConfig.station and the database instance
 * begin empty. Activities started through Screen.start() are destroyed at the next reset.
 * Broadcasts and posted work take effect only when the main looper is idled, so idle() or
 * Screen.waitFor() comes before each check of their results.
 */
package com.talmetro.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;

import app.model.AppConfig;
import app.model.Station;
import app.storage.StationDatabase;

import com.talmetro.radio.View.TV.BrowseActivity;
import com.talmetro.radio.View.TV.PlaybackActivityTV;
import com.talmetro.radio.View.TV.SearchActivity;
import com.talmetro.radio.View.TV.SearchFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import presenter.CardPresenter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TvAppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screen.reset();
    }

    /**
     * Searches depth-first in child order and returns the first ImageCardView, or null while no
     * card has been built, which lets waitFor poll until loading is done.
     */
    private static ImageCardView firstCard(View view) {
        if (view instanceof ImageCardView) return (ImageCardView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageCardView card = firstCard(((ViewGroup) view).getChildAt(i));
                if (card != null) return card;
            }
        }
        return null;
    }

    private PlaybackActivityTV playback(Intent intent) {
        return Screen.start(Robolectric.buildActivity(PlaybackActivityTV.class, intent));
    }

    /**
     * Reads the centre pixel of the icon; the cast throws unless the image holds a BitmapDrawable.
     */
    private static int colour(ImageView image) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aCardOpensPlaybackWhichPlaysAndFollowsTheStatus() throws Exception {
        // While this first BrowseActivity is set up, its AsyncTasks are only queued; they run
        // after it has been paused and stopped, so their results reach an activity that has left
        // the screen, and the test goes on only if nothing throws.
        List<Runnable> loading = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityController<BrowseActivity> left = Robolectric.buildActivity(BrowseActivity.class).setup().pause().stop();
        // Puts the normal executor back, so the launch below loads its rows as usual.
        ShadowPausedAsyncTask.reset();
        loading.forEach(Runnable::run);
        left.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Resolves the activity from the manifest's leanback launcher entry, as the TV home screen
        // would, instead of naming BrowseActivity.
        Activity browse = Screen.launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        // Rows load in the background, so the test polls until a card exists.
        Screen.waitFor(() -> firstCard(browse.getWindow().getDecorView()) != null);
        ImageCardView card = firstCard(browse.getWindow().getDecorView());
        card.performClick();
        Intent opened = shadowOf(browse).getNextStartedActivity();
        // The click starts an activity whose intent carries the chosen Station under "Channel";
        // its name must match the card title.
        Station station = (Station) opened.getSerializableExtra("Channel");
        assertEquals(card.getTitleText(), station.getName());

        // Starting playback with that intent sets AppConfig.station and starts PlayerService
        // before any status has arrived.
        PlaybackActivityTV player = playback(opened);
        assertEquals(station.getName(), AppConfig.station.getName());
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(station.getName(), ((TextView) player.findViewById(R.id.textView_name)).getText().toString());

        ImageView play = player.findViewById(R.id.imageView_play);
        // Play status arrives as a broadcast; after code 2 the progress bar shows.
        app.sendBroadcast(new Intent("playStatus").putExtra("currentPlayStatus", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_bar_playback).getVisibility());
        // After code 3 the bar hides, the play icon turns red, and the track name from the second
        // broadcast appears.
        app.sendBroadcast(new Intent("playStatus").putExtra("currentPlayStatus", 3));
        app.sendBroadcast(new Intent("updateStreamTrackNameTextView").putExtra("currentStreamTrackName", "Artist - Song"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progress_bar_playback).getVisibility());
        assertEquals(0xFFE53935, colour(play));
        assertEquals("Artist - Song", ((TextView) player.findViewById(R.id.textView_track)).getText().toString());

        // A click in the red state stops PlayerService and clears the track text; status 4 then
        // turns the icon green, and a click in that state starts the service again.
        play.performClick();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("", ((TextView) player.findViewById(R.id.textView_track)).getText().toString());
        app.sendBroadcast(new Intent("playStatus").putExtra("currentPlayStatus", 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF43A047, colour(play));
        play.performClick();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void searchFindsStationsByNameAndOpensAResult() throws Exception {
        // The search reads the database, so the stations are loaded before the activity starts.
        StationDatabase.getInstance(app).loadStations(app);
        SearchActivity search = Screen.start(Robolectric.buildActivity(SearchActivity.class));
        SearchFragment fragment = (SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.lb_search_fragment);

        // "JAZZ" finds "Atlantic Jazz" and "Odesa Jazz FM", so matching ignores case; all hits
        // land in one row whose items are name-to-Station entries.
        fragment.onQueryTextChange("JAZZ");
        assertEquals(1, fragment.getResultsAdapter().size());
        ListRow row = (ListRow) fragment.getResultsAdapter().get(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().size(); i++) names.add(((Map.Entry<String, Station>) row.getAdapter().get(i)).getKey());
        assertEquals(List.of("Atlantic Jazz", "Odesa Jazz FM"), names);

        // The click listener is private to SearchSupportFragment, so it is read by reflection and
        // called directly with a card holder, without laying out the result rows.
        Presenter.ViewHolder holder = new CardPresenter().onCreateViewHolder(new FrameLayout(search));
        Field field = SearchSupportFragment.class.getDeclaredField("mOnItemViewClickedListener");
        field.setAccessible(true);
        OnItemViewClickedListener listener = (OnItemViewClickedListener) field.get(fragment);
        listener.onItemClicked(holder, row.getAdapter().get(1), null, row);
        assertEquals("Odesa Jazz FM", ((Station) shadowOf(search).getNextStartedActivity().getSerializableExtra("Channel")).getName());
        // An item of another type is refused with a toast instead of opening playback.
        listener.onItemClicked(holder, "not a station", null, row);
        assertEquals("Проблема відкриття цієї радіостанції", ShadowToast.getTextOfLatestToast());

        // A query with no hits empties the results and says so in a toast.
        fragment.onQueryTextChange("no such radio");
        assertEquals(0, fragment.getResultsAdapter().size());
        assertEquals("Нажаль нічого не знайдено", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceSearchFallsBackToTheRecognizerWithoutTheMicrophonePermission() {
        // Robolectric's package manager grants the app each permission that its manifest requests.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Dropping RECORD_AUDIO from the requested list leaves it ungranted, so
        // onSearchRequested() hands speech to the system recognizer activity.
        info.requestedPermissions = Arrays.stream(info.requestedPermissions)
                .filter(permission -> !permission.equals(Manifest.permission.RECORD_AUDIO)).toArray(String[]::new);
        SearchActivity search = Screen.start(Robolectric.buildActivity(SearchActivity.class));
        search.onSearchRequested();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(search).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void grantedVoiceSearchListensInTheAppAndShowsTheSpokenStation() throws Exception {
        // With the permission granted, the search screen listens itself through a SpeechRecognizer
        // instead of starting an activity.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity browse = Screen.launch(Intent.CATEGORY_LEANBACK_LAUNCHER);
        Screen.waitFor(() -> firstCard(browse.getWindow().getDecorView()) != null);
        // The title orb only records the SearchActivity intent in the shadow, so the test builds
        // that activity from it here.
        browse.findViewById(R.id.title_orb).performClick();
        SearchActivity search = Screen.start(Robolectric.buildActivity(SearchActivity.class, shadowOf(browse).getNextStartedActivity()));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(recognizer).getLastRecognizerIntent().getAction());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("nordic")));
        // Delivering "nordic" as the recognised text should fill the query box and, once the
        // search has run, show the matching station.
        shadowOf(recognizer).triggerOnResults(results);
        Screen.waitFor(() -> Screen.texts(search.getWindow().getDecorView()).contains("Nordic News"));
        assertEquals("nordic", ((TextView) search.findViewById(R.id.lb_search_text_editor)).getText().toString());
    }

    @Test
    public void suggestionsComeFromTheProviderAndOpenPlayback() throws Exception {
        // Queries the app's suggestion provider the way system search would; each row's intent
        // data joins name, stream URL and logo name with "===".
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.talmetro.radio.DataProvider/search_suggest_query"),
                null, " ?", new String[] {"фм"}, null);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex("suggest_text_1")) + " | " + cursor.getString(cursor.getColumnIndex("suggest_intent_data")));
        }
        cursor.close();
        String data = "Kyiv Beat FM===http://127.0.0.1:8765/kyiv_beat.mp3===logo_kyiv_beat";
        assertEquals(3, rows.size());
        assertTrue(rows.contains("Kyiv Beat FM | " + data));

        // Playback reads the station from the data URI, makes it AppConfig's current station, and
        // starts PlayerService.
        playback(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
        assertEquals("http://127.0.0.1:8765/kyiv_beat.mp3", AppConfig.station.getStreamUrl());
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void suggestionDataOrAChannelWithoutSeparatorOrLogoIsRefused() {
        // The first string has no separator, and the second names a logo the app lacks; both must
        // be refused in the same way.
        for (String data : new String[] {"Kyiv Beat FM", "Kyiv Beat FM===http://127.0.0.1:8765/kyiv_beat.mp3===no_such_logo"}) {
            // Clearing toasts first makes sure the toast that is checked comes from this attempt
            // alone.
            ShadowToast.reset();
            playback(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
            assertEquals("Проблема з відкриттям цієї радіостанції", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // A Station passed directly under "Channel" with an unknown logo is refused as well.
        playback(new Intent().putExtra("Channel", new Station("Kyiv Beat FM", "http://127.0.0.1:8765/kyiv_beat.mp3", "no_such_logo")));
        assertEquals("Проблема з відкриттям цієї радіостанції", ShadowToast.getTextOfLatestToast());
        // None of the three refusals may set the current station or start PlayerService.
        assertEquals(null, AppConfig.station);
        assertEquals(null, shadowOf(app).getNextStartedService());
    }
}

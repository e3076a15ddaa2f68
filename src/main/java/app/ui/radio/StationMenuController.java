/*
 * Builds station and genre rows in code inside a fragment's container view and wires up their
 * touch, click and bookmark handlers. Playing a station stores it in AppConfig.station, optionally
 * restarts PlayerService, records its name in MainActivity.lastPlayedStation and broadcasts a
 * start intent. switchStation walks the current tab's list starting from that recorded name.
 * Bookmarks live in the shared MainActivity.bookmarks map and are rewritten to
 * MainActivity.bookmarksFile as one station name per line. The static stationMap and sequence
 * fields are shared by every instance, and loadBookmarks and loadGenres post the rendering to the
 * main thread.
 */
package app.ui.radio;

import app.model.AppConfig;
import app.model.Station;
import app.storage.StationDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.talmetro.radio.CurrentGenreActivity;
import com.talmetro.radio.MainActivity;
import com.talmetro.radio.PlayerService;
import com.talmetro.radio.R;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationMenuController {
    /**
     * Holds the last map passed to showBookmarks and is shared across instances; switchStation
     * uses it for tab 1, so that tab depends on showBookmarks having run first.
     */
    private static Map stationMap;
    private Context context;
    private Intent playerIntent;

    /**
     * Counts playStation calls across all instances; the post-increment tests 1 on the first call
     * and 5 on the fifth, the first ad point.
     */
    private static int sequence = 1;
    private boolean bookmarksPage;
    /**
     * Pixel size of the whole display, taken from system resources rather than the context's
     * configuration; every row and icon size below is derived from these.
     */
    private int screenHeight;
    private int screenWidth;
    private String theme;

    public StationMenuController(Context context) {
        this.context = context;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;

        // Read once, so a theme change after construction isn't seen by this instance; values
        // other than the dark and light theme strings leave colors unchanged everywhere below.
        theme = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("current_theme", "light");
        playerIntent = new Intent(context, PlayerService.class);
    }

    private void sendCloseSearch() {
        Intent closeSearchIntent = new Intent("closeSearchView");
        this.context.sendBroadcast(closeSearchIntent);
    }

    private void sendHideProgress() {
        Intent hideIntent = new Intent("hideProgressBar");
        this.context.sendBroadcast(hideIntent);
    }

    /**
     * Posting to the main looper lets callers on any thread show a toast.
     */
    private void showToast(String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });
    }

    private void applyRowTouch(RelativeLayout rowLayout) {
        // Returning true for every event consumes the whole gesture, so the row's click only
        // happens through the performClick call on ACTION_UP, wherever the finger is lifted.
        rowLayout.setOnTouchListener((rowView, event) -> {
            switch (event.getAction()) {
                // Sets the pressed color on down; up and cancel restore the row color, while moves
                // fall to default and keep the pressed color.
                case MotionEvent.ACTION_DOWN:
                    if (theme.equals(context.getResources().getString(R.string.dark_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorDarkStationPressed));
                    } else if (theme.equals(context.getResources().getString(R.string.light_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorLightStationPressed));
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    if (theme.equals(context.getResources().getString(R.string.dark_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorDarkStationRow));
                    } else if (theme.equals(context.getResources().getString(R.string.light_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorLightStationRow));
                    }
                    rowView.performClick();
                    return true;

                case MotionEvent.ACTION_CANCEL:
                    if (theme.equals(context.getResources().getString(R.string.dark_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorDarkStationRow));
                        return true;
                    } else if (theme.equals(context.getResources().getString(R.string.light_theme))) {
                        rowLayout.setBackgroundColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorLightStationRow));
                        return true;
                    } else {
                        return true;
                    }

                default:
                    return true;
            }
        });
    }

    /**
     * Stopping first makes the service start anew and pick up the station just stored in
     * AppConfig.station. From API 26 startForegroundService is used, because background apps may
     * not start plain services there. Any failure is printed and swallowed, so startPlayback still
     * goes on to send its broadcast.
     */
    private void restartPlayerService() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                this.context.stopService(playerIntent);
                this.context.startForegroundService(playerIntent);
            } else {
                this.context.stopService(playerIntent);
                this.context.startService(playerIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the map's keys only, one station name per line in the map's
     * iteration order, so a reader must look stations up by name.
     */
    private void saveBookmarks(Map bookmarksList) {
        try {
            FileWriter w = new FileWriter(MainActivity.bookmarksFile);
            Iterator iterator = bookmarksList.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                w.append(key).append("\n");
            }

            w.flush();
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void playStation(Station clickedStation, boolean restartPlayer) {
        // Must be set before startPlayback runs, because startPlayback reads the station's name.
        AppConfig.station = clickedStation;
        // Every fifth station switch also shows an interstitial ad.
        if (sequence++ % 5 == 0) {
            if (MainActivity.interstitialAd != null) {
                // The ad branch always restarts the service, ignoring restartPlayer.
                this.startPlayback(true);
                Intent intent = new Intent("showInterstitialAd");
                this.context.sendBroadcast(intent);
            } else {
                this.startPlayback(restartPlayer);
            }
        } else {
            this.startPlayback(restartPlayer);
        }

    }

    /**
     * command must be prevStation or nextStation, and any other string plays nothing. The
     * neighbour comes from the iteration order of the chosen map's values, not from any sorting.
     */
    public void switchStation(String command) {
        int indexOfCurrentStation = 0;
        List currentStations = null;
        // Tab 0 and any unknown tab both use the main station table.
        switch(MainActivity.currentTabIndex) {
            case 0:
                currentStations = new ArrayList(StationDatabase.stations.values());
                break;
            case 1:
                currentStations = new ArrayList(stationMap.values());
                break;
            case 2:
                currentStations = new ArrayList(MainActivity.bookmarks.values());
                break;
            case 3:
                currentStations = new ArrayList(StationDatabase.ukStations.values());
                break;
            case 4:
                currentStations = new ArrayList(StationDatabase.otherStations.values());
                break;
            default:
                currentStations = new ArrayList(StationDatabase.stations.values());
        }

        // This is the last valid index, not the size, so it is -1 for an empty list.
        int allStationsListSize = currentStations.size() - 1;
        Iterator it = currentStations.iterator();

        // If no station has the last played name, the index stays 0: nextStation then plays the
        // second entry and prevStation plays the first.
        while(it.hasNext()) {
            Station station = (Station)it.next();
            if (station.getName().equals(MainActivity.lastPlayedStation)) {
                indexOfCurrentStation = currentStations.indexOf(station);
                break;
            }
        }

        Station station;
        // No wrap-around: at either end the current station is chosen again, and the name check
        // below skips it. An empty list gives no station.
        if (command.equals("prevStation") && indexOfCurrentStation >= 0 && indexOfCurrentStation <= allStationsListSize) {
            // Example: with five stations and current index 4, nextStation picks index 4 again and
            // prevStation picks index 3.
            station = (Station)currentStations.get(indexOfCurrentStation > 0 ? indexOfCurrentStation - 1 : indexOfCurrentStation);
        } else if (command.equals("nextStation") && indexOfCurrentStation <= allStationsListSize) {
            station = (Station)currentStations.get(indexOfCurrentStation < allStationsListSize ? indexOfCurrentStation + 1 : indexOfCurrentStation);
        } else {
            station = null;
        }

        if (station != null && !station.getName().equals(MainActivity.lastPlayedStation)) {
            this.playStation(station, true);
        }

    }

    /**
     * Renders any name-to-station map, and the fragment's tag decides whether it is treated as the
     * bookmarks page. Each call clears the container and rebuilds every row, and a bookmark click
     * calls it again to redraw.
     */
    public void showBookmarks(Map bookmarksList, View fragmentLayout) {
        // Remembered for switchStation, so the most recently rendered map becomes tab 1's list.
        stationMap = bookmarksList;
        ViewGroup stationLayout = fragmentLayout.findViewById(R.id.container_linearlayout);
        stationLayout.removeAllViews();
        Object tag = fragmentLayout.getTag();
        if (tag != null && tag.toString().equals("bookmarks_page")) {
            this.bookmarksPage = true;
        } else {
            this.bookmarksPage = false;
        }

        if (this.bookmarksPage) {
            TextView textViewEmptyList = fragmentLayout.findViewById(R.id.textview_empty_list);
            textViewEmptyList.setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkStationName));
            // The empty-list text follows the global bookmarks map, not the map being rendered.
            if (MainActivity.bookmarks.isEmpty()) {
                textViewEmptyList.setVisibility(View.VISIBLE);
            } else {
                textViewEmptyList.setVisibility(View.GONE);
            }
        }

        List allStations = new LinkedList(bookmarksList.values());
        // Both icons are decoded once per call and shared by all the rows.
        Bitmap unbookmarkBitmap = BitmapFactory.decodeResource(this.context.getResources(),R.drawable.ic_unbookmard);
        Bitmap bookmarkBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_bookmarked);
        // Portrait 1080x2340 gives 234-pixel rows, 154 by 167 thumbnails and a 108 bookmark icon.
        // Landscape 2340x1080 gives 120-pixel rows and a 108 icon. Below 700 pixels of height, the
        // thumbnail and icon take the full row height.
        int stationItemHeight = this.screenHeight / 10;
        int thumbnailWidth = this.screenWidth / 7;
        int thumbnailHeight = this.screenHeight / 14;
        int bookmarkSize = this.screenWidth / 10;
        // Narrow screens get a relatively larger icon: a width of 800 gives 88 instead of 80.
        if (this.screenWidth < 900) bookmarkSize = this.screenWidth / 9;
        if (this.screenWidth > this.screenHeight) {
            stationItemHeight = this.screenHeight / 9;
            if (this.screenHeight < 700) {
                thumbnailHeight = stationItemHeight;
                bookmarkSize = stationItemHeight;
                thumbnailWidth = stationItemHeight;
            } else {
                bookmarkSize = this.screenHeight / 10;
            }
        }

        Iterator stationIterator = allStations.iterator();
        while(stationIterator.hasNext()) {
            Station clickedStation = (Station)stationIterator.next();
            String stationName = clickedStation.getName();
            // The icon drawable is looked up by name in this package, and an unknown name gives 0.
            int stationImageID = this.context.getResources().getIdentifier(clickedStation.getIconName(), "drawable", this.context.getApplicationInfo().packageName);
            // The icon reflects the global bookmarks map, so rows of any list show their saved
            // state.
            Bitmap currentImgResource = MainActivity.bookmarks.containsKey(clickedStation.getName()) ? bookmarkBitmap : unbookmarkBitmap;
            RelativeLayout stationItemLayout = new RelativeLayout(this.context.getApplicationContext());
            // -1 is MATCH_PARENT, so each row spans the container width.
            LinearLayout.LayoutParams stationItemLayoutParams = new LinearLayout.LayoutParams(-1, stationItemHeight);
            stationItemLayout.setLayoutParams(stationItemLayoutParams);
            stationItemLayout.setClickable(true);
            stationItemLayout.setFocusable(true);
            RelativeLayout.LayoutParams thumbnailLayoutParams = new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight);
            // -1 is RelativeLayout.TRUE for this boolean rule.
            thumbnailLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            thumbnailLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            thumbnailLayoutParams.setMargins(30, 20, 20, 20);
            // Short screens drop the vertical margins so the thumbnail fits the smaller row.
            if (this.screenHeight < 700) thumbnailLayoutParams.setMargins(30, 0, 20, 0);
            ImageView stationThumbnailImageView = new ImageView(this.context.getApplicationContext());
            stationThumbnailImageView.setId(R.id.station_logo_imageview);
            stationThumbnailImageView.setLayoutParams(thumbnailLayoutParams);
            Glide.with(this.context.getApplicationContext()).load(stationImageID).dontAnimate().into(stationThumbnailImageView);
            RelativeLayout.LayoutParams bookmarkImageViewParams = new RelativeLayout.LayoutParams(bookmarkSize, bookmarkSize);
            bookmarkImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bookmarkImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            ImageView bookmarkImageView = new ImageView(this.context);
            bookmarkImageView.setId(R.id.bookmark_imageview);
            bookmarkImageView.setLayoutParams(bookmarkImageViewParams);
            bookmarkImageView.setPadding(0, 0, 25, 0);
            Glide.with(this.context.getApplicationContext()).load(currentImgResource).into(bookmarkImageView);
            bookmarkImageView.setClickable(true);
            bookmarkImageView.setFocusable(true);
            // Toggles based on the station's current membership in the global bookmarks. On the
            // bookmarks page, an unbookmarked station is also removed from the rendered map so its
            // row disappears on redraw. updateBookmark runs before the redraw so the new icons
            // read the updated state.
            bookmarkImageView.setOnClickListener((bookmarkImage) -> {
                if (!MainActivity.bookmarks.containsKey(clickedStation.getName())) {
                    Glide.with(this.context.getApplicationContext()).load(bookmarkBitmap).into(bookmarkImageView);
                    this.showToast(stationName + " додано в закладки");
                    this.updateBookmark(stationName, true);
                } else {
                    Glide.with(this.context.getApplicationContext()).load(unbookmarkBitmap).into(bookmarkImageView);
                    this.showToast(stationName + " видалено із закладок");
                    if (this.bookmarksPage && bookmarksList != null) {
                        bookmarksList.remove(stationName);
                    }

                    this.updateBookmark(stationName, false);
                }

                this.showBookmarks(bookmarksList, fragmentLayout);
            });
            // The text takes what is left after both images plus 40 pixels of margin: 1080 - 108 -
            // 154 - 40 = 778 in the portrait example.
            int linearLayoutWidth = this.screenWidth - bookmarkSize - thumbnailWidth - 40;
            RelativeLayout.LayoutParams stationTextParams = new RelativeLayout.LayoutParams(linearLayoutWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            stationTextParams.addRule(RelativeLayout.RIGHT_OF, stationThumbnailImageView.getId());
            stationTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            LinearLayout stationNameLayout = new LinearLayout(this.context.getApplicationContext());
            stationNameLayout.setOrientation(LinearLayout.VERTICAL);
            stationNameLayout.setLayoutParams(stationTextParams);
            stationNameLayout.setGravity(Gravity.START);
            TextView stationNameTextView = new TextView(this.context.getApplicationContext());
            stationNameTextView.setTypeface(null, Typeface.BOLD);
            stationNameTextView.setGravity(Gravity.START);
            stationNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0F);
            stationNameTextView.setMaxLines(1);
            if (this.theme.equals(this.context.getResources().getString(R.string.dark_theme))) {
                stationNameTextView.setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkStationName));
            } else if (this.theme.equals(this.context.getResources().getString(R.string.light_theme))) {
                stationNameTextView.setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkStationRow));
            }

            stationNameTextView.setText(stationName);
            stationNameLayout.addView(stationNameTextView);
            stationItemLayout.addView(stationThumbnailImageView);
            stationItemLayout.addView(stationNameLayout);
            stationItemLayout.addView(bookmarkImageView);
            View horizontalBar = new View(this.context.getApplicationContext());
            LinearLayout.LayoutParams horizontalBarLayoutParams = new LinearLayout.LayoutParams(-1, 2);
            horizontalBar.setLayoutParams(horizontalBarLayoutParams);
            horizontalBar.setBackgroundColor(ContextCompat.getColor(this.context.getApplicationContext(), R.color.colorLightLine));
            stationLayout.addView(stationItemLayout);
            stationLayout.addView(horizontalBar);
            // A click plays the station with a service restart; applyRowTouch below delivers that
            // click through performClick.
            stationItemLayout.setOnClickListener((stationItem) -> this.playStation(clickedStation, true));
            this.applyRowTouch(stationItemLayout);
        }

    }

    /**
     * Expects genre names mapped to Sets of Station, and skips genres whose set is null. Each row
     * shows the genre name and its station count, and a click opens CurrentGenreActivity with that
     * genre's stations keyed by name.
     */
    public void showGenres(Map stationGenres, View fragmentLayout) {
        LinearLayout stationLayout = fragmentLayout.findViewById(R.id.container_linearlayout);
        stationLayout.removeAllViews();
        int stationTextHeight = this.screenHeight / 14;
        int stationItemHeight = this.screenHeight / 10;
        // Landscape rows are taller, so a height of 1080 gives 135; under 700 pixels the text box
        // takes the full row height.
        if (this.screenWidth > this.screenHeight) {
            stationItemHeight = this.screenHeight / 8;
            if (this.screenHeight < 700) stationTextHeight = stationItemHeight;
        }

        List currentGenres = new ArrayList(stationGenres.keySet());
        Iterator genreIterator = currentGenres.iterator();

        while(true) {
            String currentGenre;
            Set genreStations;
            // The do-while skips null sets, and the method returns once the genres run out.
            do {
                if (!genreIterator.hasNext()) {
                    return;
                }

                currentGenre = (String)genreIterator.next();
                genreStations = (Set)stationGenres.get(currentGenre);
            } while(genreStations == null);

            String currentGenreStationNumber = String.valueOf(genreStations.size());
            HashMap stationsByGenre = new HashMap();

            for (Object o : genreStations) {
                Station station = (Station) o;
                stationsByGenre.put(station.getName(), station);
            }

            // Keeps the first character and lowercases the rest, but only for names longer than
            // two characters: ROCK becomes Rock while FM stays as it is.
            if (currentGenre.length() > 2) {
                currentGenre = currentGenre.substring(0, 1) + currentGenre.substring(1, currentGenre.length()).toLowerCase();
            }

            RelativeLayout genreItemLayout = new RelativeLayout(this.context.getApplicationContext());
            LinearLayout.LayoutParams stationItemParams = new LinearLayout.LayoutParams(-1, stationItemHeight);
            genreItemLayout.setLayoutParams(stationItemParams);
            genreItemLayout.setClickable(true);
            genreItemLayout.setFocusable(true);
            // Both text views share these params and overlap across the full width; gravity puts
            // the name at the start and the count at the end.
            RelativeLayout.LayoutParams stationTextParams = new RelativeLayout.LayoutParams(-1, stationTextHeight);
            stationTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            stationTextParams.setMargins(60, 0, 60, 0);
            TextView genreNameText = new TextView(this.context.getApplicationContext());
            genreNameText.setText(currentGenre);
            genreNameText.setTypeface(null, Typeface.BOLD);
            genreNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0F);
            genreNameText.setGravity(Gravity.START);
            genreNameText.setLayoutParams(stationTextParams);
            if (this.theme.equals(this.context.getResources().getString(R.string.dark_theme))) {
                genreNameText.setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkStationName));
            } else if (this.theme.equals(this.context.getResources().getString(R.string.light_theme))) {
                genreNameText.setTextColor(ContextCompat.getColor(this.context, R.color.colorDarkStationRow));
            }

            // Replaces the START gravity set above.
            genreNameText.setGravity(Gravity.CENTER_VERTICAL);
            TextView genreStationNumberText = new TextView(this.context.getApplicationContext());
            genreStationNumberText.setText(currentGenreStationNumber);
            genreStationNumberText.setTypeface(null, Typeface.BOLD);
            genreStationNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0F);
            genreStationNumberText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            genreStationNumberText.setLayoutParams(stationTextParams);
            genreStationNumberText.setTextColor(ContextCompat.getColor(this.context.getApplicationContext(), R.color.colorGenreCount));
            genreItemLayout.addView(genreNameText);
            genreItemLayout.addView(genreStationNumberText);
            View horizontalBar = new View(this.context.getApplicationContext());
            LinearLayout.LayoutParams horizontalBarLayoutParams = new LinearLayout.LayoutParams(-1, 2);
            horizontalBar.setLayoutParams(horizontalBarLayoutParams);
            horizontalBar.setBackgroundColor(ContextCompat.getColor(this.context.getApplicationContext(), R.color.colorLightLine));
            // A final copy for the click lambda, since currentGenre is reassigned on each pass.
            final String genreTitle =  currentGenre;

            stationLayout.addView(genreItemLayout);
            stationLayout.addView(horizontalBar);
            genreItemLayout.setOnClickListener((genreItem) -> {
                Intent currentGenreActivityIntent = new Intent(this.context.getApplicationContext(), CurrentGenreActivity.class);
                currentGenreActivityIntent.putExtra("currentGenre", genreTitle);
                // The extra carries only this genre's stations, not the whole map.
                currentGenreActivityIntent.putExtra("currentGenreMap", stationsByGenre);
                this.context.startActivity(currentGenreActivityIntent);
            });
            this.applyRowTouch(genreItemLayout);
        }
    }

    /**
     * AppConfig.station must already be set, as playStation does; its name is recorded for
     * switchStation before the start broadcast.
     */
    public void startPlayback(boolean restartPlayerService) {
        if (restartPlayerService) {
            this.restartPlayerService();
        }

        MainActivity.lastPlayedStation = AppConfig.station.getName();
        this.context.sendBroadcast(new Intent("startPlayChannelActivityFromMainActivity"));
    }

    /**
     * true adds the station and false removes it. Adding only works for names found in
     * StationDatabase.stations, and any other name leaves the map unchanged. The file is created
     * if missing and, while the global map exists, rewritten on every call even when nothing
     * changed.
     */
    public void updateBookmark(String stationName, boolean updateType) {
        if (!MainActivity.bookmarksFile.exists()) {
            try {
                MainActivity.bookmarksFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (MainActivity.bookmarks != null) {
            if (updateType) {
                if (StationDatabase.stations.containsKey(stationName)) MainActivity.bookmarks.put(stationName, StationDatabase.stations.get(stationName));
            } else if (MainActivity.bookmarks.containsKey(stationName)) MainActivity.bookmarks.remove(stationName);

            this.saveBookmarks(MainActivity.bookmarks);
        }

    }

    public void loadBookmarks(View fragmentView, Map bookmarksList) {
        this.sendCloseSearch();
        // The background task only posts back to the main thread, so rendering runs there after
        // any pending messages. The hide-progress broadcast is sent even when the map is null, and
        // a null view sends only the close-search broadcast.
        if (fragmentView != null) AsyncTask.execute(() -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (bookmarksList!=null){
                    showBookmarks(bookmarksList, fragmentView);
                }
                this.sendHideProgress();
            });
        });
    }

    public void loadGenres(View fragmentView, Map genresList) {
        this.sendCloseSearch();
        if (fragmentView != null) {
            // Uses the same posting pattern as loadBookmarks, but without the hide-progress
            // broadcast.
            AsyncTask.execute(() -> new Handler(Looper.getMainLooper()).post(() -> {
                if (genresList != null) this.showGenres(genresList, fragmentView);
            }));
        }

    }
}

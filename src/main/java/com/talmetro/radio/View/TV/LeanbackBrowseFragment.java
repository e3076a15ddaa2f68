/*
 * Builds the TV home screen as a browse fragment whose rows are station genres. onViewCreated
 * installs a security provider and hostname rule, wires the search button to SearchActivity, and
 * starts a background task that loads the station database. Only after that task finishes does the
 * UI thread set branding, build rows from StationDatabase.stationsByGenre, set the background and
 * attach the click handler. Clicking a station card opens PlaybackActivityTV with the Station as
 * an extra and a shared-element transition on the card image.
 */
package com.talmetro.radio.View.TV;

import app.model.Genre;
import app.model.Station;

import app.storage.CipherUtil;
import app.storage.StationDatabase;

import presenter.CardPresenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import com.talmetro.radio.R;

import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class LeanbackBrowseFragment extends BrowseSupportFragment {
    /**
     * Captured once at class load, before setupTrustPolicy replaces the default, so the
     * replacement delegates to the platform verifier rather than to itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();
    private StationDatabase database;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTrustPolicy();
        ((BrowseSupportFragment) getFragmentManager().findFragmentById(R.id.browse_fragment)).setOnSearchClickedListener(v -> {
            Intent searchIntent = new Intent(getContext(), SearchActivity.class);
            startActivity(searchIntent);
        });

        // Loading runs in an AsyncTask so database work stays off the UI thread; all screen setup
        // waits for onPostExecute.
        new LoadChannelsTask().execute();
    }

    /**
     * ProviderInstaller errors are only printed, and setup continues with the existing provider.
     * The verifier is set on HttpsURLConnection for the whole process, so it applies to later
     * connections everywhere in the app, not just on this screen.
     */
    private void setupTrustPolicy() {
        try {
            ProviderInstaller.installIfNeeded(getContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> {
            // This one host name is rejected whatever its certificate; every other host goes to
            // the captured platform verifier.
            if (hostname.equalsIgnoreCase("www.sneg.info"))
                return false;
            else return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        });
    }

    /**
     * Runs on the AsyncTask worker thread. The cipher key is set on each call, before the database
     * is obtained. Stations are loaded only once per fragment instance, because later calls find
     * database already set.
     */
    private void initDatabase() {
        //initialize encryption key
        CipherUtil.encryptionKey = getResources().getString(R.string.encryption_key);

        //initialize database
        if (database == null) {
            database = StationDatabase.getInstance(getContext().getApplicationContext());
            database.loadStations(getContext().getApplicationContext());
        }
    }

    private void setupUiElements() {
        // Headers are shown, and Back from the rows returns to them.
        setHeadersState(BrowseSupportFragment.HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBadgeDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_png));

        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), R.color.mainColor));

        setBrandColor(ContextCompat.getColor(getActivity(), R.color.subColor));
    }

    /**
     * Builds one ListRow per genre from the static stationsByGenre map and hands the list to the
     * fragment.
     */
    private void loadRows() {
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        CardPresenter cardPresenter = new CardPresenter();

        // the TOP50 row goes first, the other genres follow
        String mostPopularGenre = Genre.TOP50.toString();
        // TOP50 is removed from the map before the loop below, so it appears once, as the first
        // row. The removal changes the shared static map, so a later loadRows on the same map
        // finds no TOP50 entry.
        if (StationDatabase.stationsByGenre.containsKey(mostPopularGenre)) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            Set<Station> channels = StationDatabase.stationsByGenre.get(mostPopularGenre);
            StationDatabase.stationsByGenre.remove(mostPopularGenre);
            for (Station channel : channels)
                listRowAdapter.add(channel);
            // The TOP50 header gets id 0, and every other genre header uses id 1.
            HeaderItem header = new HeaderItem(0, mostPopularGenre);
            rowsAdapter.add(new ListRow(header, listRowAdapter));
        }

        // The remaining genres follow in the map's key iteration order.
        for (String key : StationDatabase.stationsByGenre.keySet()) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            Set<Station> channels = StationDatabase.stationsByGenre.get(key);
            for (Station channel : channels)
                listRowAdapter.add(channel);
            HeaderItem header = new HeaderItem(1, key);
            rowsAdapter.add(new ListRow(header, listRowAdapter));
        }

        setAdapter(rowsAdapter);
    }

    /**
     * Attaches the BackgroundManager to the activity window and sets a fixed drawable. Without an
     * activity nothing happens, and any exception is printed and ignored so that setup continues.
     */
    private void setupBackground() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                BackgroundManager backgroundManager = BackgroundManager.getInstance(activity);
                backgroundManager.attach(activity.getWindow());
                Drawable backgroundDrawable = getResources().getDrawable(R.drawable.tv_background);

                //get display metrics
                DisplayMetrics metrics = new DisplayMetrics();
                Display display = activity.getWindowManager().getDefaultDisplay();
                display.getMetrics(metrics);

                backgroundManager.setDrawable(backgroundDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupItemClickListener() {
        setOnItemViewClickedListener(new ChannelClickListener());
    }

    private class LoadChannelsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            initDatabase();

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // If either view is missing from the activity layout, the null access is caught and
            // printed, and setup still goes on.
            try {
                // remove loading elements from empty view
                Activity activity = getActivity();
                if (activity != null) {
                    ProgressBar progressBar = activity.findViewById(R.id.progress_bar);
                    TextView textView = activity.findViewById(R.id.progress_bar_text_view);
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // UI setup, rows, background and click listener all wait until the database is loaded.
            // A fragment detached by then has no screen to set up.
            if (getActivity() == null) {return;}
            setupUiElements();

            loadRows();

            setupBackground();

            setupItemClickListener();
        }
    }

    /**
     * Handles a click on a Station card by starting PlaybackActivityTV with the Station as the
     * "Channel" extra. Items of any other type are ignored.
     */
    private final class ChannelClickListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder,
                                  Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            openChannel(viewHolder, item, rowViewHolder, row);
        }

        public void openChannel(Presenter.ViewHolder viewHolder,
                                Object stationObject, RowPresenter.ViewHolder rowViewHolder, Row rowItem) {
            if (stationObject instanceof Station) {
                final Station station = (Station) stationObject;

                Intent intent = new Intent(getActivity(), PlaybackActivityTV.class);
                intent.putExtra("Channel", station);

                // The clicked view must be an ImageCardView. Its main image and the station name
                // form the shared-element pair for the transition.
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ((ImageCardView) viewHolder.view).getMainImageView(), station.getName()).toBundle();
                getActivity().startActivity(intent, bundle);
            }
        }
    }
}

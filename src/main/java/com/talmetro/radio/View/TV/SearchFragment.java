/*
 * Searches stations on the TV by name. Each text change or submit clears the results adapter and
 * refills it with one row of StationDatabase.stations entries whose key contains the query,
 * ignoring case. The fragment is its own result provider. Without the audio permission, voice
 * input goes through an external recognizer started with request code 16, whose result returns in
 * onActivityResult. Clicking a result opens PlaybackActivityTV with that station.
 */
package com.talmetro.radio.View.TV;

import app.storage.StationDatabase;

import app.model.Station;

import presenter.CardPresenter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.talmetro.radio.R;

import java.util.Map;

public class SearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {
    private ArrayObjectAdapter rowsAdapter;

    /**
     * Asks the package manager whether this package holds the permission. It needs an attached
     * activity for the context.
     */
    private boolean hasPermission(final String permission) {
        Context context = getActivity();
        PackageManager pm = context.getPackageManager();
        int permissionRequest = pm.checkPermission(permission, context.getPackageName());
        return permissionRequest == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The adapter is cleared first, so an empty query leaves no rows and shows no toast.
     */
    private void performSearch(String query) {
        rowsAdapter.clear();
        if (!query.isEmpty()) {
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(new CardPresenter());
            //collect stations whose name contains the query
            for (Map.Entry<String, Station> channel : StationDatabase.stations.entrySet()) {
                if (channel.getKey().toLowerCase().contains(query.toLowerCase())) {
                    adapter.add(channel);
                }
            }

            if (adapter.size() > 0) {
                // All matches go under one header, and that row is the only one in rowsAdapter.
                HeaderItem header = new HeaderItem("Ось, що вдалось знайти:");
                rowsAdapter.add(new ListRow(header, adapter));
            } else {
                //inform user about no results
                Toast.makeText(getActivity(), "Нажаль нічого не знайдено", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return rowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        // Runs on every keystroke, so the "nothing found" toast can appear while the user is still
        // typing.
        performSearch(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        performSearch(query);
        return true;
    }

    public void focusSearchField() {
        View root = getView();
        View searchField = root.findViewById(R.id.lb_search_text_editor);
        searchField.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16: speech recognition request
        if (requestCode == 16) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The recognizer result is put into the search field with submit set to true,
                    // which leads to onQueryTextSubmit and a new search.
                    setSearchQuery(data, true);
                    break;
                default:
                    // If recognizer is canceled or failed, keep focus on the search orb
                    if (!hasResults()) {
                        View root = getView();
                        View searchOrb = root.findViewById(R.id.lb_search_bar_speech_orb);
                        searchOrb.requestFocus();
                    }
                    break;
            }
        }
    }

    public boolean hasResults() {
        // rowsAdapter is assigned in onCreate, so this must not be called before that.
        return rowsAdapter.size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ChannelClickListener());

        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // Without the audio permission, speech is recognized through an external activity
            setSpeechRecognitionCallback(() -> {
                try {
                    // The request code 16 matches the check in onActivityResult. A device without
                    // a recognizer only logs the error.
                    startActivityForResult(getRecognizerIntent(), 16);
                } catch (ActivityNotFoundException e) {
                    Log.e("SearchFragment", "Cannot find activity for speech recognizer", e);
                }
            });
        }
    }

    /**
     * Result items are the Map.Entry objects added by performSearch. Their Station value is sent
     * as the "Channel" extra, with the card image as the shared element, and any other item shows
     * an error toast.
     */
    private final class ChannelClickListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder viewHolder,
                                  Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            openChannel(viewHolder, item, rowViewHolder, row);
        }

        public void openChannel(Presenter.ViewHolder viewHolder,
                                Object stationObject, RowPresenter.ViewHolder rowViewHolder, Row rowItem) {
            if (stationObject instanceof Map.Entry) {
                // The unchecked cast relies on performSearch adding only entries of
                // StationDatabase.stations to the results.
                final Station station = ((Map.Entry<String, Station>) stationObject).getValue();

                Intent intent = new Intent(getActivity(), PlaybackActivityTV.class);
                intent.putExtra("Channel", station);

                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        ((ImageCardView) viewHolder.view).getMainImageView(),
                        station.getName()).toBundle();
                getActivity().startActivity(intent, bundle);
            } else {
                Toast.makeText(getActivity(), "Проблема відкриття цієї радіостанції", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * A main-screen tab that lists genres rather than stations. The stations layout, registered as
 * "ByGenreChannelsFragment", is filled by loadGenres from StationDatabase.stationsByGenre.
 */
package fragments;

import android.view.View;

import app.storage.StationDatabase;
import app.ui.radio.StationMenuController;

import com.talmetro.radio.R;

public class ByGenreChannelsFragment extends StationListFragment {
    public ByGenreChannelsFragment() {
        super("ByGenreChannelsFragment", R.layout.fragment_stations);
    }

    @Override
    void load(StationMenuController controller, View view) {
        controller.loadGenres(view, StationDatabase.stationsByGenre);
    }
}

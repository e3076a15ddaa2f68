/*
 * A main-screen tab for StationDatabase.ukStations. It uses the stations layout and is registered
 * in MainActivity.fragmentViews as "UaChannelsFragment" before loading.
 */
package fragments;

import android.view.View;

import app.storage.StationDatabase;
import app.ui.radio.StationMenuController;

import com.talmetro.radio.R;

public class UaChannelsFragment extends StationListFragment {
    public UaChannelsFragment() {
        super("UaChannelsFragment", R.layout.fragment_stations);
    }

    @Override
    void load(StationMenuController controller, View view) {
        controller.loadBookmarks(view, StationDatabase.ukStations);
    }
}

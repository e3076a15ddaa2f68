/*
 * A main-screen tab that lists all of StationDatabase.stations. StationListFragment inflates the
 * stations layout, registers it as "AllChannelsFragmentView", then calls load with it.
 */
package fragments;

import android.view.View;

import app.storage.StationDatabase;
import app.ui.radio.StationMenuController;

import com.talmetro.radio.R;

public class AllChannelsFragment extends StationListFragment {
    public AllChannelsFragment() {
        super("AllChannelsFragmentView", R.layout.fragment_stations);
    }

    @Override
    void load(StationMenuController controller, View view) {
        controller.loadBookmarks(view, StationDatabase.stations);
    }
}

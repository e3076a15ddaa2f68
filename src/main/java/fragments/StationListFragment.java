package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.ui.radio.StationMenuController;

import com.talmetro.radio.MainActivity;

/**
 * A tab of the main screen: registers its view in MainActivity.fragmentViews under its key and
 * fills it with its list.
 */
abstract class StationListFragment extends Fragment {
    private final String viewKey;
    private final int layoutId;

    StationListFragment(String viewKey, int layoutId) {
        this.viewKey = viewKey;
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        MainActivity.fragmentViews.put(viewKey, view);
        load(new StationMenuController(requireContext()), view);
        return view;
    }

    abstract void load(StationMenuController controller, View view);
}

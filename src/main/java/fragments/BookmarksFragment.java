/*
 * A main-screen tab for bookmarks. Its bookmarks layout is registered as "BookmarksFragment" and
 * filled from MainActivity.bookmarks through the same list loader.
 */
package fragments;

import android.view.View;

import app.ui.radio.StationMenuController;

import com.talmetro.radio.MainActivity;
import com.talmetro.radio.R;

public class BookmarksFragment extends StationListFragment {
    public BookmarksFragment() {
        super("BookmarksFragment", R.layout.fragment_bookmarks);
    }

    @Override
    void load(StationMenuController controller, View view) {
        controller.loadBookmarks(view, MainActivity.bookmarks);
    }
}

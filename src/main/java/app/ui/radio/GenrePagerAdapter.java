/*
 * Pager adapter backed by two parallel lists. addFragment appends a fragment and its title
 * together, so page i shows the i-th fragment under the i-th title. The page count comes from the
 * fragment list, and an index outside it throws IndexOutOfBoundsException.
 */
package app.ui.radio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenrePagerAdapter extends FragmentPagerAdapter {
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }

    public void addFragment(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }

    public GenrePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}

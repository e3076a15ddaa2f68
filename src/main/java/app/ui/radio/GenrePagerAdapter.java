package app.ui.radio;

import androidx.fragment.app.F_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.L_2;

import java.util.ArrayList;
import java.util.List;

public class GenrePagerAdapter extends L_2 {
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    @Override
    public int c() {
        return this.fragments.size();
    }

    @Override
    public CharSequence e(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public Fragment q(int i) {
        return (Fragment) this.fragments.get(i);
    }

    /**
     * Fragments and titles live in parallel lists. Adding both together keeps index i pairing a
     * page with its title.
     */
    public void addFragment(Fragment fragment, String str) {
        this.fragments.add(fragment);
        this.titles.add(str);
    }

    public GenrePagerAdapter(F_2 fragmentManager) {
        super(fragmentManager);
    }
}

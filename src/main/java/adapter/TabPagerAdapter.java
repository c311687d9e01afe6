package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fpt.vnexpress.core.model.TabLayoutItem;
import fragment.AuthorFragment;
import fragment.CategoryFragment;
import fragment.PodcastFragment;
import fragment.YourNewsFragment;

import java.util.ArrayList;

/**
 * Pages of the "your list" screen, in tab order: your news, categories, authors, podcasts.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<TabLayoutItem> tabItems = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        tabItems.add(new TabLayoutItem(0, "Của bạn"));
        tabItems.add(new TabLayoutItem(1, "Chuyên mục"));
        tabItems.add(new TabLayoutItem(2, "Tác giả"));
        tabItems.add(new TabLayoutItem(3, "Podcast"));
    }

    public TabLayoutItem getTabItem(int position) {
        return tabItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return YourNewsFragment.newInstance();
            case 1:
                return CategoryFragment.newInstance();
            case 2:
                return AuthorFragment.newInstance();
            default:
                return PodcastFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).title;
    }
}

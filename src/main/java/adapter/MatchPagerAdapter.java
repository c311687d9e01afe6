package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fpt.vnexpress.core.model.TabLayoutItem;
import fragment.LeagueScheduleFragment;
import fragment.ResultsFragment;
import fragment.TeamScheduleFragment;

import java.util.ArrayList;

/**
 * Pages of the football follow screen, in tab order: teams, leagues, and what the reader follows.
 */
public class MatchPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<TabLayoutItem> tabItems = new ArrayList<>();

    public MatchPagerAdapter(FragmentManager fm) {
        super(fm);
        tabItems.add(new TabLayoutItem(0, "Đội bóng"));
        tabItems.add(new TabLayoutItem(1, "Giải đấu"));
        tabItems.add(new TabLayoutItem(2, "Đang theo dõi"));
    }

    public TabLayoutItem getTabItem(int position) {
        return tabItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TeamScheduleFragment.newInstance();
            case 1:
                return LeagueScheduleFragment.newInstance();
            default:
                return ResultsFragment.newInstance();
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

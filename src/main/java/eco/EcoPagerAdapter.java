/*
 * Feeds a ViewPager five pages whose titles come from a fixed tab list built in the constructor.
 * Position 3 gets a web Q&A fragment. Every other position gets a list fragment for the same
 * health category.
 */
package eco;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.home.pages.EcoListFragment;
import app.home.pages.QaWebFragment;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.TabLayoutItem;

import java.util.ArrayList;

/**
 * Pages of the health (ECO) screen, in tab order: the F0 home-care guide, the rapid response
 * teams, patient care news (the health folder's list), questions and answers, and the figures.
 * The guide, teams and figures tabs open their web pages when tapped, so their pages show the
 * patient care list.
 */
public class EcoPagerAdapter extends FragmentStatePagerAdapter {
    private static final int HEALTH_ID = 1003750;

    private final Context context;
    /**
     * Each item's id equals its position. getCount and getPageTitle both read this list, so a tab
     * added here also adds a page. getTabItem throws IndexOutOfBoundsException for a position
     * outside 0 to 4.
     */
    private final ArrayList<TabLayoutItem> tabItems = new ArrayList<>();

    public EcoPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        tabItems.add(new TabLayoutItem(0, "Hướng dẫn F0"));
        tabItems.add(new TabLayoutItem(1, "Tổ phản ứng nhanh"));
        tabItems.add(new TabLayoutItem(2, "Chăm sóc người bệnh"));
        tabItems.add(new TabLayoutItem(3, "Hỏi đáp"));
        tabItems.add(new TabLayoutItem(4, "Số liệu"));
    }

    public TabLayoutItem getTabItem(int position) {
        return tabItems.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 3 is the fourth tab, and it is the only one with a fragment of its own.
        if (position == 3) {
            return QaWebFragment.newInstance(null, null);
        }
        // getCategory may return null. In that case a new Category with the same id and a fixed
        // name is built, so the list still opens. Positions 0, 1, 2 and 4 all end up here.
        Category health = Category.getCategory(context, HEALTH_ID);
        if (health == null) {
            health = Category.newCate(HEALTH_ID, "Sức khỏe");
        }
        return EcoListFragment.newInstance(health, null);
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

/*
 * Builds one top-level page per TabEvent in a static list, so the list is shared across instances
 * and replaced by each new adapter. getItem reads the tab's id and maps four ids to their own
 * fragments. Every other id, 1248 included, gets DefaultFragments. If building a fragment throws,
 * getItem prints the exception and returns a HomeFragment for that position. tabMode reaches only
 * HomeFragment. restoreState drops IllegalStateException raised by the base class.
 */
package pager;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import home.category.DefaultFragments;
import home.category.GamesFragment;
import home.category.HomeFragment;
import home.category.HostTabsFragment;
import home.category.SearchFragment;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.TabEvent;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private BaseActivity activity;
    /**
     * Static: the latest constructor call decides what every instance, getTabs and getCount see.
     */
    private static ArrayList tabs;
    private int tabMode;

    public MainPagerAdapter(FragmentManager fm, BaseActivity activity, int tabMode, ArrayList arrList) {
        super(fm);
        this.activity = activity;
        this.tabMode = tabMode;
        tabs = arrList;
    }

    public static ArrayList getTabs() {
        return tabs;
    }

    @Override
    public Fragment getItem(int pos) {
        // Read outside the try, so a bad position or a null entry throws here before the
        // HomeFragment fallback can apply.
        int tabId = ((TabEvent) tabs.get(pos)).id;
        try {
            // pick the fragment by tab id
            if (tabId == 1234) {
                return HomeFragment.newInstance(pos, tabMode);
            } else if (tabId == 1236) {
                return HostTabsFragment.newInstance();
            } else if (tabId == 1253) {
                return GamesFragment.newInstance();
            } else if (tabId == 1238) {
                return SearchFragment.newInstance("", "");
            } else if (tabId == 1248) {
                return DefaultFragments.newInstance();
            } else {
                return DefaultFragments.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return HomeFragment.newInstance(pos, tabMode);
        }
    }

    public TabEvent getTab(int position) {
        return (TabEvent) tabs.get(position);
    }

    public int getCount() {
        // Unlike CategoryPagerAdapter, this has no null check, so tabs must be set before the
        // pager asks for a count.
        return tabs.size();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException ex) {
        }
    }
}

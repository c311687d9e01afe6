/*
 * Supplies a fragment-state pager with three fixed pages and their tab descriptors. The
 * constructor builds the tab list, and the size of that list sets the page count. getItem maps
 * each position to a newly built fragment. The tab list is held in a static field, so every
 * instance and getTabs share the list from the latest constructor call.
 */
package app.category;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;
import items.EVneTabItem;
import app.ui.base.DrawableResourceIds;

import java.util.ArrayList;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private BaseActivity activity;
    private int sectionId;

    /**
     * Shared by all instances. Each initTabs call replaces it, so getCount, getTab and getTabs
     * reflect the most recently built adapter.
     */
    public static ArrayList tabs;

    public HomePagerAdapter(FragmentManager manager, BaseActivity activity, int sectionId) {
        super(manager);
        this.activity = activity;
        this.sectionId = sectionId;
        initTabs(activity);
    }

    public static ArrayList getTabs() {
        return tabs;
    }

    /**
     * Positions 0 to 2 follow the three tabs in order, and any other position falls back to a home
     * page for section 0. If building a fragment throws, the stack trace is printed and null is
     * returned.
     */
    @Override
    public Fragment getItem(int position) {
        try {
            switch (position) {
                case 0:
                    return HomeFragment.newInstance(position, sectionId);
                case 1:
                    return EVneGoTab.newInstance(Category.newCate(1006583, "Video"), position);
                case 2:
                    return HomeCategoryFragment.newInstance("", "");
                default:
                    return HomeFragment.newInstance(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Night mode is read from the activity field, not the context argument, so the constructor
     * must assign activity before calling this. Both branches add the same ids in the same order;
     * only the home and menu icons differ.
     */
    public void initTabs(Context context) {
        tabs = new ArrayList();
        if (ConfigUtils.isNightMode(activity)) {
            tabs.add(new EVneTabItem(1234, "Trang chủ", DrawableResourceIds.iconHomeNight));
            tabs.add(new EVneTabItem(1236, "vneGO", DrawableResourceIds.iconVneGo));
            tabs.add(new EVneTabItem(1238, "Menu", DrawableResourceIds.iconMenuNight));
        } else {
            tabs.add(new EVneTabItem(1234, "Trang chủ", DrawableResourceIds.iconHome));
            tabs.add(new EVneTabItem(1236, "vneGO", DrawableResourceIds.iconVneGo));
            tabs.add(new EVneTabItem(1238, "Menu", DrawableResourceIds.iconMenu));
        }
    }

    public EVneTabItem getTab(int index) {
        return (EVneTabItem) tabs.get(index);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * An IllegalStateException thrown while restoring saved page state is swallowed, so the pager
     * continues without that state.
     */
    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        try {
            super.restoreState(bundle, classLoader);
        } catch (IllegalStateException ex) {
        }
    }
}

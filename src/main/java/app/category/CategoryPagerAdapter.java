/*
 * Gives a ViewPager one fragment per category in a static list, with FragmentStatePagerAdapter
 * saving fragment state. Category 1003888 gets a TopStoriesFragment, and every other category gets
 * a CategoryFragment built with its position. Fragments are kept in a SparseArray by position when
 * instantiated and removed from it when destroyed.
 */
package app.category;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.model.Category;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so each new adapter replaces the list; getCategories hands the same list to other
     * code.
     */
    public static ArrayList categories;
    private FragmentManager fragmentManager;
    /**
     * Position-to-fragment map, filled in instantiateItem and cleared in destroyItem.
     */
    private SparseArray fragmentCache = new SparseArray();

    public CategoryPagerAdapter(FragmentManager fm, ArrayList list) {
        super(fm);
        fragmentManager = fm;
        categories = list;
    }

    @Override
    public Fragment getItem(int position) {
        Category category = (Category) categories.get(position);

        // The cases for 1004491 and 4000000 build the same fragment as the default.
        switch (category.categoryId){

            case 1003888: {
                return TopStoriesFragment.newInstance();
            }
            case 1004491:{
                return CategoryFragment.newInstance(category, position);
            }
            case 4000000:{
                return CategoryFragment.newInstance(category, position);
            }
            default:
                return CategoryFragment.newInstance(category, position);

        }


    }


    /**
     * Clears the fragment's views, removes the fragment and its cache entry, and then calls the
     * superclass. Exceptions are printed so that the superclass call still runs.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (object instanceof ArticleListFragment) {
                ((ArticleListFragment) object).clearViews();
            }
            fragmentCache.remove(position);
            fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }


    public int getCount() {
        // Reports 0 pages until a list has been given.
        if (categories == null) return 0;
        return categories.size();
    }

    public CharSequence getPageTitle(int position) {
        Category cat = (Category) categories.get(position);

        return cat.cateName;
    }

    /**
     * Returns the category list shared by the pager.
     */
    public static ArrayList getCategories() {
        return categories;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // An IllegalStateException while restoring is swallowed, so the pager starts without the
        // saved fragment state.
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
        }
    }
}

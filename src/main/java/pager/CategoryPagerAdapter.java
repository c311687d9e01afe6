/*
 * Builds one pager page per Category in a list held in a static field, so the list and
 * getCategories are shared by every instance and replaced whenever a new adapter is constructed.
 * getItem chooses a fragment type from the category id and falls back to CategoryFragment.
 * instantiateItem records each page in fragmentCache by position so getFragmentAt can return it.
 * destroyItem drops that entry, clears views on ArticleListFragment pages and removes the fragment
 * before the base class runs. restoreState ignores IllegalStateException from the base class.
 */
package pager;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fragment.PerspectiveFragment;
import app.folder.CategoryFragment;
import app.folder.FastNewsFragment;
import app.folder.FragmentPersonalize;
import folder.HomeFragment;
import fpt.vnexpress.core.model.Category;
import norbeza.follow.NorbeZaTab;
import app.ui.base.ArticleListFragment;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    /**
     * Maps a position to its fragment. instantiateItem fills it and destroyItem empties it, so it
     * holds only pages this adapter currently has instantiated.
     */
    private SparseArray fragmentCache = new SparseArray();
    /**
     * Static, so it is shared by all instances; the latest constructor call decides what every
     * instance and getCategories see.
     */
    public static ArrayList categories;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList arrList) {
        super(fm);
        this.fragmentManager = fm;
        categories = arrList;
    }

    public static ArrayList getCategories() {
        return categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Expects a position below getCount(); getCount returns 0 for a null list, so the pager
        // asks for no items in that case.
        Category category = (Category) categories.get(position);
        // some category ids get a dedicated fragment
        switch (category.categoryId) {
            case 1000000:
                return HomeFragment.newInstance(position);
            case 1003450:
                return PerspectiveFragment.newInstance();
            case 1003834:
                return FastNewsFragment.newInstance(category, null, position);
            case 1004491:
                return CategoryFragment.newInstance(category, position);
            case 1004492:
                return FragmentPersonalize.newInstance(position);
            case 1005838:
                return NorbeZaTab.newInstance();
            case 1005953:
                return FastNewsFragment.newInstance(category, null, position);
            case 4000000:
                return CategoryFragment.newInstance(category, position);
            default:
                return CategoryFragment.newInstance(category, position);
        }
    }

    public Fragment getFragmentAt(int position) {
        // SparseArray.get gives null for a position that is not currently instantiated.
        return (Fragment) fragmentCache.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // clear data before delete
            if (object instanceof ArticleListFragment) {
                ((ArticleListFragment) object).clearViews();
            }

            // Dropped first, so getFragmentAt stops returning this page even if the removal below
            // throws.
            fragmentCache.remove(position);
            fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the base class still handles the page when the steps above
        // threw.
        super.destroyItem(container, position, object);
    }

    public int getCount() {
        if (categories == null) return 0;
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((Category) categories.get(position)).cateName;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // Caches whatever the base class returns, which may be a restored fragment rather than one
        // fresh from getItem.
        fragmentCache.put(position, createdFragment);
        return createdFragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException ex) {
        }
    }
}

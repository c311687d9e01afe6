/*
 * Two-page pager with fixed pages: page 0 is a CategoryListFragment built from both categories,
 * and every other position is a CategorySortFragment. As a FragmentPagerAdapter, it looks up an
 * existing fragment by getItemId, which here is the position. destroyItem does its own removal
 * instead of using the base implementation: it clears views on ArticleListFragment pages and
 * removes the fragment through the activity's support fragment manager, printing any exception.
 */
package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.folder.CategoryListFragment;
import app.folder.CategorySortFragment;
import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;

public class FixedCategoryPagerAdapter extends FragmentPagerAdapter {

    private BaseActivity activity;
    private Category firstCategory;
    private Category secondCategory;

    public FixedCategoryPagerAdapter(FragmentManager fm, BaseActivity activity, Category firstCategory, Category secondCategory) {
        super(fm);
        this.activity = activity;
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
    }

    @Override
    public Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return CategoryListFragment.newInstance(firstCategory, secondCategory);
            default:
                return CategorySortFragment.newInstance();
        }

    }

    public int getCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // With the position as the id, page 0 and page 1 keep stable ids, so the base class can
        // find an already added fragment before it calls getItem.
        return position;
    }

    public void destroyItem(ViewGroup vg, int position, Object object) {
        try {
            // clear data before delete
            if (object instanceof ArticleListFragment) {
                ((ArticleListFragment) object).clearViews();
            }
            // commitAllowingStateLoss lets the removal go ahead even after the activity's state
            // has been saved.
            activity.getSupportFragmentManager().beginTransaction().remove(((Fragment) object)).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

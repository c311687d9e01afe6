/*
 * Single-page pager that shows one FolderFragment built from the two categories and the position,
 * which getCount keeps at 0. getItemId returns the position, giving the page a stable id.
 * destroyItem clears views on ArticleListFragment pages and removes the fragment through the
 * activity's support fragment manager, printing any exception instead of throwing it.
 */
package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.folder.FolderFragment;
import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;

public class SingleCategoryPagerAdapter extends FragmentPagerAdapter {

    private BaseActivity activity;
    private Category firstCategory;
    private Category secondCategory;

    public SingleCategoryPagerAdapter(FragmentManager fm, BaseActivity activity, Category firstCategory, Category secondCategory) {
        super(fm);
        this.activity = activity;
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
    }

    @Override
    public Fragment getItem(int pos) {
        return FolderFragment.newInstance(firstCategory, secondCategory, pos);
    }

    public int getCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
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

/*
 * Supplies a fixed three-page pager for an article's detail screen. Page 0 is a
 * PodcastShowFragment built from the stored article and url, page 1 the show list, and page 2 the
 * tab fragment. FragmentStatePagerAdapter creates the pages on demand. destroyItem lets the base
 * class handle a page first, then clears views on ArticleListFragment pages and removes the
 * fragment through the activity's support fragment manager, printing any exception instead of
 * throwing it.
 */
package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.podcast.PodcastShowFragment;
import app.podcast.PodcastShowListFragment;
import app.podcast.PodcastTabFragment;
import app.ui.base.ArticleListFragment;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;

public class ArticleDetailPagerAdapter extends FragmentStatePagerAdapter {

    private BaseActivity activity;
    private Article article;
    private String url;

    public ArticleDetailPagerAdapter(FragmentManager fm, Article article, String url, BaseActivity activity) {
        super(fm);
        this.activity = activity;
        this.article = article;
        this.url = url;
    }

    @Override
    public Fragment getItem(int pos) {
        // Any position other than 1 or 2, including a negative one, falls through to the
        // PodcastShowFragment page.
        switch (pos) {
            case 1:
                return PodcastShowListFragment.newInstance();
            case 2:
                return PodcastTabFragment.newInstance();
            case 0:
            default:
                return PodcastShowFragment.newInstance(article, url);
        }
    }

    public int getCount() {
        // Has to match the cases in getItem, which cover positions 0 to 2.
        return 3;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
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

package app.deeplink;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.model.Article;

/**
 * Pager adapter of the international article screen: one ArticleDetailFragment per article of a
 * fixed array, removed from the fragment manager when the pager drops it.
 */
public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    private Article[] articles;
    private FragmentManager fragmentManager;

    public ArticlePagerAdapter(ActivityArticleDetailEVnE activity, Article[] articles) {
        super(activity.getSupportFragmentManager());
        this.fragmentManager = activity.getSupportFragmentManager();
        this.articles = articles;
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleDetailFragment.newInstance(articles[position].toJson(), position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            if (object instanceof Fragment) {
                fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        if (articles == null) return 0;
        return articles.length;
    }
}

/*
 * Serves a view pager with one fragment per article, built from the article's JSON and its
 * position. Vaccine articles get a web detail fragment and all others the standard detail host;
 * removal goes through the state-saving base adapter.
 */
package app.detail.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.article.detail.ArticleDetailHost;
import app.webdetail.ArticleDetailFragment;

import fpt.vnexpress.core.base.BaseActivity;

import fpt.vnexpress.core.model.Article;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter {

    protected Article[] articles;
    private FragmentManager fragmentManager;
    private BaseActivity activity;


    public ArticlePagerAdapter(BaseActivity activity, Article[] articles) {
        super(activity.getSupportFragmentManager());
        this.fragmentManager = activity.getSupportFragmentManager();
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public Fragment getItem(int position) {
        // Vaccine articles, checked against the activity, open in ArticleDetailFragment; every
        // other article opens in ArticleDetailHost, both given the article as JSON plus the
        // position.
        Article article = articles[position];
        if(article!=null && article.isVaccineArticle(activity))
            return ArticleDetailFragment.newInstance(article.toJson(),position);
        else
            return ArticleDetailHost.newInstance(article.toJson(),position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        try {
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                // Removes the fragment through the base adapter so its cached entry and saved state
                // are updated; any failure is printed and swallowed so paging carries on.
                super.destroyItem(container, position, fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null array means no pages at all.
        if (articles == null) return 0;
        return articles.length;
    }
}

package app.deeplink;

import androidx.fragment.app.Fragment;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.model.Article;

/**
 * Pager adapter of the international article screen: the detail screen's ArticlePagerAdapter with
 * this package's ArticleDetailFragment on every page.
 */
public class ArticlePagerAdapter extends app.detail.adapter.ArticlePagerAdapter {

    public ArticlePagerAdapter(ActivityArticleDetailEVnE activity, Article[] articles) {
        super(activity, articles);
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleDetailFragment.newInstance(articles[position].toJson(), position);
    }
}

/*
 * ViewPager2 adapter that creates one SummaryFragment per article, passing the article's summary
 * data as JSON together with the position; a null list counts as zero pages.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.summary.SummaryFragment;

import java.util.ArrayList;

public class SummaryPagerAdapter extends FragmentStateAdapter {

    private ArrayList articles;

    public SummaryPagerAdapter(Fragment fragment, ArrayList articles) {
        super(fragment);
        this.articles = articles;
    }

    @Override
    public int getItemCount() {
        if (articles == null) return 0;
        return articles.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // toJson runs each time a page is created, so a recreated page gets the article's summary
        // as it is at that moment.
        return SummaryFragment.newInstance(((Article) (articles.get(position))).getSummaryArticles().toJson(), position);
    }
}

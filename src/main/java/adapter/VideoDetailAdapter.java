package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fragment.VideoItemFragment;

import java.util.ArrayList;

/**
 * Pager of the video detail screen: one page, the video list that starts at the chosen video
 * (setStartPosition) and runs on through the videos after it.
 */
public class VideoDetailAdapter extends FragmentStatePagerAdapter {
    private final Category category;
    private final ArrayList<Article> articles;
    private int startPosition = 0;

    public VideoDetailAdapter(FragmentActivity activity, Category category, ArrayList<Article> articles) {
        super(activity.getSupportFragmentManager());
        this.category = category;
        this.articles = articles != null ? articles : new ArrayList<Article>();
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public Fragment getItem(int position) {
        int start = Math.max(0, Math.min(startPosition, articles.size() - 1));
        return VideoItemFragment.newInstance(category, new ArrayList<>(articles.subList(start, articles.size())));
    }

    @Override
    public int getCount() {
        return articles.isEmpty() ? 0 : 1;
    }
}

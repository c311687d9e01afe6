/*
 * Holds the video list passed to newInstance and shows it through a VideoDetailAdapter, which
 * reports back to this fragment as its EndVideoListener. The articles travel in the arguments as a
 * JSON string of an Article array, and onCreate rebuilds videoArticles from it before onCreateView
 * hands the list to the adapter. The playing video is taken to be the first visible row: saving
 * acts on it, a finished video scrolls to the row after it, and an item tap scrolls to the tapped
 * row.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fo.vnexpress.detail.page.ActivityArticleDetailVideo;
import fpt.vnexpress.core.adapter.VideoDetailAdapter;
import fpt.vnexpress.core.listener.EndVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SavedUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The video list of the video detail screen: the chosen video first, then the ones after it,
 * each played by its item view. The page's root view carries id 1241 and this fragment as tag.
 * It answers the end-of-video screen: save, comment (the screen's comment box), open the comment
 * page, play the next video when one ends, and jump to a tapped video.
 */
public class VideoItemFragment extends Fragment implements EndVideoListener {
    /**
     * Argument keys, written by newInstance and read back by onCreate.
     */
    private static final String ARG_CATEGORY = "6_extra_category";
    private static final String ARG_ARTICLES = "12_extra_data";

    /**
     * Final and filled in place, so the adapter given this list in onCreateView and callers of
     * getVideoArticles all hold the same object.
     */
    private final ArrayList<Article> videoArticles = new ArrayList<>();
    private Category category;
    private RecyclerView recyclerView;

    public static VideoItemFragment newInstance(Category category, ArrayList<Article> articles) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY, category);
        // Stored as a Gson JSON string of an array rather than parcelled. onCreate reads it back
        // as Article[], so three articles go in as a JSON array of three objects and come back as
        // three Article objects.
        args.putString(ARG_ARTICLES, AppUtils.GSON.toJson(articles.toArray()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getParcelable(ARG_CATEGORY);
            // Runs on every create, including when the fragment is recreated, because the
            // arguments are kept with the fragment.
            Article[] articles = AppUtils.GSON.fromJson(getArguments().getString(ARG_ARTICLES), Article[].class);
            videoArticles.clear();
            if (articles != null) videoArticles.addAll(Arrays.asList(articles));
            // the chosen video, first in the list, is the one playing: its row shows undimmed
            videoArticles.get(0).isActived = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(1241);
        root.setTag(this);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The fragment passes itself as the listener, so the item views' end, save and comment
        // events come back to the methods below.
        VideoDetailAdapter adapter = new VideoDetailAdapter(inflater.getContext(), category, videoArticles, this);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    public ArrayList<Article> getVideoArticles() {
        // Returns the live list, not a copy; changes made through it show only after the adapter
        // is notified.
        return videoArticles;
    }

    /**
     * Takes the first visible row as the one playing. It falls back to row 0 when the layout
     * manager is not linear or reports no visible row (-1), as before the first layout. It returns
     * null only when the views are not built or there are no videos.
     */
    private Article currentArticle() {
        if (recyclerView == null || videoArticles.isEmpty()) return null;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int position = manager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
        if (position < 0 || position >= videoArticles.size()) position = 0;
        return videoArticles.get(position);
    }

    @Override
    public void onSaveAction(boolean checkSend) {
        Article article = currentArticle();
        if (article != null && getActivity() != null) {
            SavedUtils.saveArticle(getActivity(), article);
        }
    }

    /**
     * true opens the screen's comment box for the playing video; false is the screen telling the
     * page that the box has closed, which needs nothing more here.
     */
    @Override
    public void onCommentVideo(boolean checkSend) {
        if (checkSend && getActivity() instanceof ActivityArticleDetailVideo) {
            ((ActivityArticleDetailVideo) getActivity()).onClickComment();
        }
    }

    @Override
    public void onOpenCommentPage() {
        onCommentVideo(true);
    }

    /** A video that ends hands over to the next one in the list. */
    @Override
    public void onEnVideo() {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // Example: with rows 0 to 4 and row 2 first visible, next is 3 and the list
            // smooth-scrolls there. When row 4 is first visible, next is 5, which equals the
            // count, so nothing happens. When no row is visible, the -1 gives 0.
            int next = ((LinearLayoutManager) manager).findFirstVisibleItemPosition() + 1;
            if (next < recyclerView.getAdapter().getItemCount()) {
                recyclerView.smoothScrollToPosition(next);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Negative positions are ignored; any other position is passed straight to the smooth
        // scroll.
        if (recyclerView != null && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}

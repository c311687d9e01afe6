/*
 * Fragment that receives a category, a JSON-encoded article and a position through its argument
 * bundle, then inflates a FrameLayout layout. It must be created through newInstance so that
 * onCreate finds the arguments. The article JSON is parsed with the shared Gson into an Article.
 */
package fpt.vnexpress.core.podcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

public class FragmentDetailPodcast extends Fragment {
    private static final String ARG_CATEGORY = "6_extra_category";
    private static final String ARGS_POSITION = "7_extra_position";
    private static final String ARGS_ARTICLES = "5_extra_articles";


    private Category category;
    private Article article;
    private FrameLayout rootview;
    private int position;


    public static FragmentDetailPodcast newInstance(Category category, String list_article, int position) {
        FragmentDetailPodcast fragment = new FragmentDetailPodcast();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY, category);
        args.putString(ARGS_ARTICLES, list_article);
        args.putInt(ARGS_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getParcelable(ARG_CATEGORY);
            position = getArguments().getInt(ARGS_POSITION);
            // The "{}" default is used when the key is absent or holds null, and Gson turns it
            // into an Article with default field values.
            article = AppUtils.GSON.fromJson(getArguments().getString(ARGS_ARTICLES, "{}"), Article.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout root to be a FrameLayout; attachToRoot is false because the
        // fragment manager attaches the returned view.
        rootview = (FrameLayout) inflater.inflate(R.layout.fragment_detail_podcast, container, false);

        return rootview;
    }
}

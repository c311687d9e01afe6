/*
 * Shows a horizontal, snapping strip of up to seven shuffled articles from category 1006405 that
 * have a square autoplay video, and leaves out any article already passed in through setArticle.
 * setArticle stores that exclusion list and, while no adapter exists, calls loadDataBox, which
 * fetches the articles, filters them and then asks for like counts and builds the adapter. The
 * loading overlay is faded out by loadAdapter, or by a 10-second fallback if it is still showing.
 * If the fetch yields nothing usable, the whole box is hidden.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.helper.WrapContentLinearLayoutManager;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxNewsExplainerVneGO extends LinearLayout implements ShowItemListener {

    private Context context;
    private LayoutInflater inflater;

    private RecyclerView mRecyclerView;
    private ViewGroup viewParent;
    private ComponentEvisualHeading headerComponent;
    private ComponentDividerHorizontal lineTop;
    private ComponentDividerHorizontal lineBottom;
    private PodcastAdapterNew adapter;
    /**
     * articles is the filtered list given to the adapter; articlesBuildTop holds the articles to
     * exclude from it, matched by articleId.
     */
    private List<Article> articles, articlesBuildTop;
    /**
     * A comma-separated list of article ids; handleShowDotView considers only entries whose
     * trimmed length is 1 or 2.
     */
    private String listIdShowDotViews;
    private CallBackPodcast callBackPodcast;
    private LinearLayout loadding;

    public BoxNewsExplainerVneGO(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    public void setListShowDotId(String ids) {
        listIdShowDotViews = ids;
    }

    @Override
    public void setArticle(List<Article> articles) {
        // The passed list is the exclusion list, not the displayed one, so the adapter only
        // redraws here; it is never rebuilt from this list.
        articlesBuildTop = articles;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // loadDataBox does nothing once articles or the adapter exist, so repeated calls
            // before the fetch returns can each start a request.
            loadDataBox();
        }
    }

    @Override
    public void setCallBack(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }


    @Override
    public void loadDataFolder(RecyclerView parent, Category category, int position) {
    }

    /**
     * Shows or hides the dot for one article id, and swallows any exception.
     */
    private void handleShowDotView(int articleId, ImageView view) {
        try {
            if (listIdShowDotViews != null && !listIdShowDotViews.trim().equals("")) {
                if (listIdShowDotViews.contains(",")) {
                    String[] arr = listIdShowDotViews.split(",");
                    if (arr != null && arr.length > 0) {
                        // Every entry of valid length sets the visibility, so the last such entry
                        // decides: for "5,12" and id 5, entry 5 shows the dot and entry 12 then
                        // hides it.
                        for (int i = 0; i < arr.length; i++) {
                            String idStr = arr[i];
                            if (idStr != null && idStr.trim().length() > 0 && idStr.trim().length() < 3) {
                                if (idStr.trim().equals(articleId + "")) {
                                    view.setVisibility(VISIBLE);
                                } else {
                                    view.setVisibility(GONE);
                                }
                            }
                        }
                    }
                } else {
                    // With a single id, a match shows the dot, but a non-match leaves the current
                    // visibility as it is.
                    String idStr = listIdShowDotViews;
                    if (idStr != null && idStr.trim().length() > 0 && idStr.trim().length() < 3) {
                        if (idStr.trim().equals(articleId + "")) {
                            view.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                view.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recycler is shown at once, while the overlay fades over 300 ms and only becomes GONE
     * when the fade ends.
     */
    private void hideLoading() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(VISIBLE);
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadding.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadding.startAnimation(animation);
    }

    private void initBoxShow(Context context) {
        // Any exception here is only printed, so later fields such as loadding or lineTop may stay
        // null.
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_recyclerview_horizontal_vnego, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());

            mRecyclerView = findViewById(R.id.rcv_box);
            headerComponent = findViewById(R.id.header);
            headerComponent.setDataComponent(ComponentEvisualHeading.TYPE_STANDARD);
            String catName = "News Explainer";
            // The header title is the name of category 1006405 when that category resolves with a
            // non-blank name; otherwise it is "News Explainer".
            Category category = PodcastUtils.getCategorySubVneGO(context, 1006405);
            if (category != null && category.cateName != null && category.cateName.trim().length() > 0) {
                catName = category.cateName;
            }
            headerComponent.setTextHeader(catName, "");

            lineBottom = findViewById(R.id.line_bottom);
            lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
            lineTop = headerComponent.findViewById(R.id.line_top);
            lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
            LinearLayout.LayoutParams params = (LayoutParams) lineTop.getLayoutParams();
            if (params != null) {
                // Applies the value AppUtils.px2dp returns for 16 as the top margin of the divider
                // inside the header.
                params.topMargin = AppUtils.px2dp(16.0);
            }
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            loadding = findViewById(R.id.loadding);
            // Snaps the first visible item to the start edge after each fling.
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdapter() {
        try {
            // The adapter is created once over the articles list; after that, changes to the same
            // list only need a redraw.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (mRecyclerView == null) {
                    mRecyclerView = findViewById(R.id.rcv_box);
                }
                // The callback is read only here, so setCallBack must run before the first fetch
                // completes for clicks to reach it.
                adapter = new PodcastAdapterNew(context, articles, null, callBackPodcast);
                adapter.setSmallThumbnail(true);
                adapter.setOffBottomView(true);
                adapter.setOffLogoShow(true);
                mRecyclerView.setAdapter(adapter);
            }
            // Runs on both paths, so the overlay fades out whether the adapter was created or just
            // refreshed.
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentDividerHorizontal getLineBottom() {
        return lineBottom;
    }

    public ComponentDividerHorizontal getLineTop() {
        return lineTop;
    }

    public void loadDataBox() {
        if (articles == null && adapter == null) {
            // Fetches up to 50 articles of category 1006405 from offset 0, and only when neither
            // the list nor the adapter exists yet.
            ApiAdapter.getArticlesBuildTopRule1(context, 1006405, 50, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] resultData, String message) throws Exception {
                    if (resultData != null && resultData.length > 0) {
                        if (articles == null) {
                            articles = new ArrayList<>();
                        }
                        List<Article> _articles = new ArrayList<>();
                        for (int i = 0; i < resultData.length; i++) {
                            Article article = resultData[i];
                            boolean hasAdd = false;
                            // Drops any fetched article whose articleId is in articlesBuildTop;
                            // with no exclusion list, every fetched article is a candidate.
                            if (articlesBuildTop != null && articlesBuildTop.size() > 0) {
                                for (int j = 0; j < articlesBuildTop.size(); j++) {
                                    Article article1 = articlesBuildTop.get(j);
                                    if (article1.articleId == article.articleId) {
                                        hasAdd = true;
                                        break;
                                    }
                                }
                                if (!hasAdd) {
                                    _articles.add(article);
                                }
                            } else {
                                _articles.add(article);
                            }
                        }
                        if (_articles.size() > 0) {
                            // Shuffling means each load shows a different random selection of the
                            // candidates.
                            Collections.shuffle(_articles);
                            for (Article article : _articles) {
                                // position is set to the count accepted so far, before the video
                                // check, so a rejected article shares the position of the next
                                // accepted one.
                                article.position = articles.size();
                                article.source = "1006405";
                                Category category = PodcastUtils.getCategorySubVneGO(context, article.originalCate);
                                if (category != null) {
                                    article.category = category;
                                    article.thumb_icon_show = category.thumnailurl;
                                }
                                article.cellTag = new CellTag<>(536);
                                Video video = article.getVideoAutoPlay();
                                // Only articles with a square autoplay video are kept, up to 7.
                                // For example, 50 fetched minus 3 excluded leaves 47 shuffled
                                // candidates, and the first 7 that pass the check are kept.
                                if (articles.size() < 7 && video != null && video.is1x1()) {
                                    articles.add(article);
                                }
                                if (articles.size() >= 7) {
                                    break;
                                }
                            }
                        }
                    }
                    if (articles != null && articles.size() > 0) {
                        // Fallback: if the overlay is still visible 10 seconds later, it is hidden
                        // anyway.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadding.getVisibility() == VISIBLE) {
                                    hideLoading();
                                }
                            }
                        }, 10000);
                        updateNumberLike();
                        loadAdapter();
                    } else {
                        // Nothing usable was fetched, so the whole box is removed from the layout.
                        setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * Requests like counts for the current articles and writes them into count_like before pushing
     * the list to the adapter.
     */
    public void updateNumberLike() {
        try {
            if (articles != null && articles.size() > 0) {
                String listIds = "";
                for (Article article : articles) {
                    // Articles with a cellTag of 538 (or none) are skipped; the rest are joined as
                    // "id-type" pairs, e.g. "1234567-0,2345678-1".
                    if (article.cellTag != null && article.cellTag.id != 538) {
                        if (listIds.equals("")) {
                            listIds += article.articleId + "-" + article.articleType;
                        } else {
                            listIds += "," + article.articleId + "-" + article.articleType;
                        }
                    }
                }
                if(listIds.trim().length() > 0){
                    ApiAdapter.getListNumberReactionPageview(getContext(), listIds, new Callback<String>() {
                        @Override
                        public void onResponse(String resultData, String message) throws Exception {
                            // Responses of 10 characters or fewer are ignored. Otherwise the
                            // response is read as a JSON object mapping article id keys to counts.
                            if (resultData != null && resultData.trim().length() > 10) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultData);
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String articleId = iterator.next();
                                        // Only 7-character numeric keys are matched against
                                        // articleId, and a count is stored only when it is
                                        // numeric.
                                        if (articleId.trim().length() == 7 && AppUtils.isValidNumber(articleId)) {
                                            for (Article article : articles) {
                                                if (article.articleId == Integer.valueOf(articleId)) {
                                                    String countLike = jsonObject.getString(articleId);
                                                    if (countLike != null && countLike.trim().length() > 0 && AppUtils.isValidNumber(countLike)) {
                                                        article.count_like = Integer.valueOf(countLike);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (adapter != null) {
                                        // The adapter is handed the same list after the counts are
                                        // written.
                                        adapter.setChangeData(articles);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

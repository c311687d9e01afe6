/*
 * A vertical podcast list box that inflates its own layout with a vertically scrolling
 * RecyclerView, a heading and a loading overlay. Articles arrive either through setArticle from
 * the ShowItemListener side or through loadDataBox, which fetches them, drops ones already present
 * in articlesBuildTop and keeps at most seven. Both paths end in loadAdapter, which builds or
 * refreshes the PodcastAdapterNew over the shared articles list and fades the loading view out.
 * updateNumberLike then requests reaction counts for the same list and pushes them to the adapter.
 * The callback must be set before the adapter is built, because it is handed to the adapter only
 * at creation.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxRecyclerviewVerticalVneGO extends LinearLayout implements ShowItemListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * articles is the list the adapter displays and the network callbacks write into;
     * articlesBuildTop, when non-null, holds articles whose ids must not appear again in the
     * fetched list.
     */
    private List<Article> articlesBuildTop, articles;
    private PodcastAdapterNew adapter;
    private RecyclerView mRecyclerView;
    /**
     * Comma-separated ids read by handleShowDotView to decide whether a dot indicator is shown.
     */
    private String listIdShowDotViews;
    private ComponentDividerHorizontal lineBottom, lineTop;
    private ComponentEvisualHeading headerComponent;
    private LinearLayout loadding;
    private ViewGroup viewParent;
    private CallBackPodcast callBackPodcast;

    public BoxRecyclerviewVerticalVneGO(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    /**
     * Only tokens of one or two characters after trimming are compared with the id, so longer
     * tokens are ignored. With no ids configured the dot is hidden; in the single-value case a
     * non-matching id leaves the dot's visibility unchanged. Any exception is printed and
     * swallowed.
     */
    private void handleShowDotView(int id, ImageView dot) {
        try {
            if (listIdShowDotViews == null || listIdShowDotViews.trim().equals("")) {
                dot.setVisibility(GONE);
            } else {
                if (listIdShowDotViews.contains(",")) {
                    String[] strs = listIdShowDotViews.split(",");
                    if (strs != null && strs.length > 0) {
                        for (int i = 0; i < strs.length; i++) {
                            String s = strs[i];
                            if (s != null && s.trim().length() > 0 && s.trim().length() < 3) {
                                if (s.trim().equals(id + "")) {
                                    dot.setVisibility(VISIBLE);
                                } else {
                                    dot.setVisibility(GONE);
                                }
                            }
                        }
                    }
                } else {
                    if (listIdShowDotViews != null && listIdShowDotViews.trim().length() > 0 && listIdShowDotViews.trim().length() < 3) {
                        String s = listIdShowDotViews.trim();
                        if (s.trim().equals(id + "")) {
                            dot.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list becomes visible at once while the loading overlay fades for 300 ms. It is set to
     * GONE only in onAnimationEnd, so the fade plays before the overlay stops taking space.
     */
    private void hideLoading() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(VISIBLE);
        }

        Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animFadeOut.setDuration(300);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadding.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        loadding.startAnimation(animFadeOut);
    }

    /**
     * Inflates the layout into this view itself and wires the child views. Because any exception
     * is only printed, fields may stay null, which is why loadAdapter looks the RecyclerView up
     * again.
     */
    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_recyclerview_vnego, this);
            // Forces the box to be at least as wide as the screen.
            setMinimumWidth((int) AppUtils.getScreenWidth());

            mRecyclerView = (RecyclerView) findViewById(R.id.rcv_box);
            loadding = findViewById(R.id.loadding);

            headerComponent = findViewById(R.id.header);
            headerComponent.setDataComponent(ComponentEvisualHeading.TYPE_STANDARD);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            // Tells RecyclerView that adapter content changes do not alter its own size, so it can
            // skip a relayout on updates.
            mRecyclerView.setHasFixedSize(true);
            lineBottom = findViewById(R.id.line_bottom);
            // The top divider lives inside the heading component, so it is looked up there rather
            // than in this layout.
            lineTop = headerComponent.findViewById(R.id.line_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdapter(){
        try {
            // Once an adapter exists it is only notified; setArticle drops it when a different
            // list object arrives, so a new one is built for that list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (mRecyclerView == null) {
                    mRecyclerView = (RecyclerView) findViewById(R.id.rcv_box);
                }
                // The adapter holds this articles list and the callBackPodcast captured now. A
                // later setCallBack replaces only the field, not the callback the existing adapter
                // already holds.
                adapter = new PodcastAdapterNew(context, articles,null, callBackPodcast);
                mRecyclerView.setAdapter(adapter);
            }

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

    /**
     * Fetches only when neither a list nor an adapter exists, so repeated calls after data has
     * arrived, by either path, do not request again.
     */
    public void loadDataBox() {
        if (articles == null && adapter == null) {
            ApiAdapter.getArticlesBuildTopRule1(context, 1006256, 20, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String msgError) throws Exception {
                    if (articles != null && articles.length > 0) {
                        if (BoxRecyclerviewVerticalVneGO.this.articles == null) {
                            BoxRecyclerviewVerticalVneGO.this.articles = new ArrayList<>();
                        }
                        for(int i = 0 ; i < articles.length;i++) {
                            Article a = articles[i];
                            // The position is the list size before adding, so kept articles get
                            // consecutive positions; for example, if the first is kept (0) and the
                            // second is skipped, the third also gets 1.
                            a.position = BoxRecyclerviewVerticalVneGO.this.articles.size();
                            // The category is replaced only when the lookup finds a match;
                            // otherwise the article keeps its own.
                            Category categoryPodcast = PodcastUtils.getCategorySubVneGO(context,a.originalCate);
                            if (categoryPodcast != null) {
                                a.category = categoryPodcast;
                            }
                            // This tag id is not the one excluded in updateNumberLike, so every
                            // fetched article is included in the reaction request.
                            a.cellTag = new CellTag<>(536);
                            // Skip articles already shown in the top list
                            boolean validate = true;
                            if(articlesBuildTop != null && articlesBuildTop.size() > 0){
                                for (Article aBuild: articlesBuildTop) {
                                    if(a.articleId == aBuild.articleId){
                                        validate = false;

                                        break;
                                    }
                                }
                            }

                            if(validate){
                                // Caps the list at seven entries. The check below stops scanning
                                // once seven are held, so of 20 returned articles with two
                                // duplicates, at most nine are examined.
                                if(BoxRecyclerviewVerticalVneGO.this.articles.size() < 7){
                                    BoxRecyclerviewVerticalVneGO.this.articles.add(a);
                                }
                            }
                            if(BoxRecyclerviewVerticalVneGO.this.articles.size() == 7){
                                break;
                            }
                        }
                    }
                    // When nothing survives the filter, or the response is empty, the whole box is
                    // hidden rather than shown empty.
                    if (BoxRecyclerviewVerticalVneGO.this.articles != null && BoxRecyclerviewVerticalVneGO.this.articles.size() > 0) {
                        updateNumberLike();
                        loadAdapter();
                    } else {
                        setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void setArticle(List<Article> articles) {
        // Compares references, not contents: a different list object with the same articles still
        // causes a new adapter, while the same list object keeps the current one.
        if (articles != this.articles) {
            adapter = null;
        }
        this.articles = articles;
        // The adapter is built on the first non-empty list and again for each new list object.
        if (this.adapter == null && this.articles != null && this.articles.size() > 0) {
            loadAdapter();
        }
    }

    @Override
    public void setCallBack(CallBackPodcast callBack) {
        this.callBackPodcast = callBack;
    }

    @Override
    public void loadDataFolder(RecyclerView recyclerView, Category catePodcast, int position) {

    }

    public void setHeaderComponent(String textCateName, String currentCategoryId) {
        headerComponent.setTextHeader(textCateName, currentCategoryId);
    }

    public void setListShowDotId(String listShowReddotCate) {
        listIdShowDotViews = listShowReddotCate;
    }

    /**
     * Builds a request string of articleId-articleType pairs joined by commas. For example, ids
     * 1234567 and 7654321 with types 0 and 2 give "1234567-0,7654321-2". Articles without a cell
     * tag or with tag id 538 are left out, and no request is sent when nothing qualifies.
     */
    public void updateNumberLike() {
        try {
            if (articles != null && articles.size() > 0) {
                String arrId = "";
                for (Article a: articles) {
                    CellTag cell = a.cellTag;
                    if (cell != null) {
                        int id = cell.id;
                        if (id != 538) {
                            if (arrId.equals("")) {
                                arrId = arrId + a.articleId + "-" + a.articleType;
                            } else {
                                arrId = arrId + "," + a.articleId + "-" + a.articleType;
                            }
                        }
                    }
                }
                if (arrId.trim().length() > 0) {
                    ApiAdapter.getListNumberReactionPageview(getContext(), arrId, new Callback<String>() {
                        @Override
                        public void onResponse(String response, String msgError) throws Exception {
                            // Responses of ten characters or fewer are ignored without parsing.
                            if (response != null && response.trim().length() > 10) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    Iterator<String> keys = jsonObject.keys();
                                    while (keys.hasNext()) {
                                        String s = keys.next();
                                        // Only keys of exactly seven characters that pass the
                                        // number check are matched against article ids. Every
                                        // article with that id gets the count, and only when the
                                        // value is also numeric.
                                        if (s.trim().length() == 7 && AppUtils.isValidNumber(s)) {
                                            for (Article a: articles) {
                                                if (a.articleId == Integer.valueOf(s)) {
                                                    String number = jsonObject.getString(s);
                                                    if (number != null && number.trim().length() > 0 && AppUtils.isValidNumber(number)) {
                                                        a.count_like = Integer.valueOf(number);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (adapter != null) {
                                        // The counts are written into the shared list objects
                                        // themselves, so the adapter is handed the same list and
                                        // sees the new values.
                                        adapter.setChangeData(articles);
                                    }
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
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

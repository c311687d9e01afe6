/*
 * Builds a home-feed box that lists vaccine-category articles under a banner, with a toggle that
 * expands extra content and links that open web pages. The constructor inflates the layout,
 * resolves the vaccine category, wires the click handlers, loads the banner and applies the theme.
 * When the feed calls load(), loadData() either reuses the article list given to the constructor
 * or fetches one asynchronously, then hands it to BoxCovidAdapter. The top and bottom margins and
 * divider lines come from the dynamic box config, which checkMarginConfig reads from the entry
 * typed box_vaccine.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.box.BoxCovidAdapter;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BoxVaccineCovidHome extends FrameLayout implements ItemListener {
    /**
     * Category id used both to resolve the Category passed to the adapter and to fetch articles
     * when none were supplied.
     */
    private int categoryVaccineId = 1004692;
    private LayoutInflater inflater;
    private RecyclerView mRecyclerView;
    private LinearLayout ln_box_covid_home, btn_view_more;
    private View lineTop, lineBottom;
    private ImageView logo_vne, logo_vnvc, arrow, imgBackgroundVaccine;
    private TextView text_vaccine;
    private LinearLayout view_content;
    /**
     * Expanded state of view_content. It starts false, so the first tap on view_more expands it.
     */
    private boolean isShowContent = false;
    private boolean isNightMode;
    private Category category;
    /**
     * May be null or empty from the caller. loadData treats both cases as a signal to fetch, and
     * the fetch replaces this field with a new list.
     */
    private ArrayList<Article> listArticle;

    public BoxVaccineCovidHome(Context context, ArrayList<Article> listArticle, Category category) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_vaccine_covid_home, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        // When the id has no category of its own, the code falls back to its top-level parent. A
        // parent id of 0 means there is none, which leaves category null for the adapter.
        this.category = Category.getCategoryFromCategoryID(getContext(), categoryVaccineId);
        if (this.category == null) {
            int parentId = Category.getTopLevelId(getContext(), categoryVaccineId);
            if (parentId != 0) {
                this.category = Category.getCategoryFromCategoryID(getContext(), parentId);
            }
        }
        text_vaccine = findViewById(R.id.text_vaccine);
        arrow = findViewById(R.id.arrow);
        logo_vne = findViewById(R.id.logo_vne);
        logo_vnvc = findViewById(R.id.logo_vnvc);
        view_content = findViewById(R.id.view_content);
        imgBackgroundVaccine = findViewById(R.id.img_background_vaccine);
        lineTop = findViewById(R.id.lineTop);
        lineBottom = findViewById(R.id.lineBottom);
        mRecyclerView = findViewById(R.id.rcv_covid_home);
        ln_box_covid_home = findViewById(R.id.ln_box_covid_home);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        btn_view_more = findViewById(R.id.btn_view_more);
        btn_view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips first, then the view follows it: when expanded the arrow points
                // up and the content shows, otherwise the arrow points down and the content is
                // hidden.
                isShowContent = !isShowContent;
                if(isShowContent) {
                    arrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_up_grey));
                    view_content.setVisibility(VISIBLE);
                } else {
                    arrow.setBackground(getResources().getDrawable(R.drawable.ic_arrow_down_grey));
                    view_content.setVisibility(GONE);
                }
            }
        });
        logo_vne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = null;
                // This logo and the two handlers below act only when the box lives in a
                // BaseActivity; in any other context the tap does nothing.
                if (getContext() instanceof BaseActivity) {
                    activity = (BaseActivity) getContext();
                }
                if (activity != null) {
                    ActivityWebView.show(activity, "https://news.example/");
                }
            }
        });
        logo_vnvc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity activity = null;
                if (getContext() instanceof BaseActivity) {
                    activity = (BaseActivity) getContext();
                }
                if (activity != null) {
                    ActivityWebView.show(activity, "https://vaccine-partner.example/");
                }
            }
        });
        text_vaccine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity mActivity = null;
                if (getContext() instanceof BaseActivity) {
                    mActivity = (BaseActivity) getContext();
                }

                if (mActivity != null) {
                    // ClassUtils chooses the target activity class at tap time, and the page
                    // address travels in the 13_extra_url extra.
                    Intent intent = new Intent(mActivity, ClassUtils.getActivityWebviewVaccine(getContext()));
                    intent.putExtra("13_extra_url", "https://news.example/suc-khoe/vaccine?view=app");
                    mActivity.startActivity(intent);
                }
            }
        });

        // Center crop runs before the rounded corners, so the corners are cut from the cropped
        // image with a radius of AppUtils.px2dp(8).
        Glide.with(getContext()).load(R.drawable.banner_vaccine).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(8))).into(imgBackgroundVaccine);

        // Sets initial margins of 16/12/16/12. loadData later overwrites top and bottom with 12 or
        // 0 depending on config, so only the side margins from here last.
        MarginLayoutParams layoutParams = (LayoutParams) ln_box_covid_home.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(AppUtils.px2dp(16),AppUtils.px2dp(12),AppUtils.px2dp(16),AppUtils.px2dp(12));
        }
        ArialFontUtils.validateFonts(this);
        MerriweatherFontUtils.validateFonts(text_vaccine);
        refreshThem();
    }

    /*
    * đọc cấu hình lề / đường kẻ của box vaccine theo key
    * return: false/true
    * */
    private boolean checkMarginConfig(String config) {
        List<BoxHomeConfig> listBoxHome = null;
        // The config string is parsed anew on every call, and loadData calls this method four
        // times per load.
        String boxAppConfig = DynamicConfig.getBoxAppConfig(getContext());
        if (boxAppConfig != null) {
            BoxHomeConfig[] boxHomeConfigs = AppUtils.GSON.fromJson(boxAppConfig, BoxHomeConfig[].class);
            listBoxHome = new ArrayList<>();
            listBoxHome.addAll(Arrays.asList(boxHomeConfigs));
        }
        if (listBoxHome != null && listBoxHome.size() > 0) {
            for (int i = 0; i < listBoxHome.size(); i++) {
                // Returns from the first box_vaccine entry when the key matches one of the four
                // branches. A key that matches none of them falls through, and the loop goes on to
                // any later box_vaccine entry before ending in false.
                if (listBoxHome.get(i).type.equals("box_vaccine")) {
                    if (config.equals("bottom")) return  listBoxHome.get(i).bottom;
                    else if (config.equals("top")) return listBoxHome.get(i).top;
                    else if (config.equals("top_line")) return listBoxHome.get(i).top_line;
                    else if (config.equals("bottom_line")) return listBoxHome.get(i).bottom_line;
                }
            }
        }
        // False also covers a missing config, an empty array, or no box_vaccine entry.
        return false;
    }

    private void refreshThem() {
        isNightMode = ConfigUtils.isNightMode(getContext());
        // Night mode is re-read on each call, so a theme switch made since construction shows on
        // the next load.
        ln_box_covid_home.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#EDEDED"));
        lineTop.setBackgroundColor(isNightMode ? getContext().getColor(R.color.line_nm) : getContext().getColor(R.color.line));
        lineBottom.setBackgroundColor(isNightMode ? getContext().getColor(R.color.line_nm) : getContext().getColor(R.color.line));
    }

    @Override
    public void load(RecyclerView recyclerView, Object data) {
        // Both arguments are ignored; every load re-applies the theme and re-runs loadData.
        refreshThem();
        loadData();
    }

    public void loadData() {
        try {
            if (listArticle == null || (listArticle != null && listArticle.size() == 0)) {
                // The fetch happens only when no articles were supplied. The call is asynchronous,
                // so the margin and line code below runs before the response arrives.
                ApiAdapter.getCategoryArticles(getContext(), categoryVaccineId, 3, 0, true, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] response, String errorMsg) throws Exception {
                        if (response != null) {
                            listArticle = new ArrayList<>();
                            for (int i = 0; i < response.length; i++) {
                                Article article = response[i];
                                // position is set to the index the article gets in the new list,
                                // for example 0, 1 and 2 for three results.
                                article.position = listArticle.size();
                                listArticle.add(article);
                            }
                            // A non-null but empty response leaves the box visible with no
                            // adapter; only a null response hides it.
                            if (listArticle != null && listArticle.size() > 0) {
                                BoxCovidAdapter boxCovidAdapter = new BoxCovidAdapter(getContext(), listArticle, category, mRecyclerView);
                                mRecyclerView.setAdapter(boxCovidAdapter);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                    }
                });
            } else if (mRecyclerView.getAdapter() == null) {
                mRecyclerView.setAdapter(new BoxCovidAdapter(getContext(), listArticle, category, mRecyclerView));
            }
            FrameLayout.LayoutParams layoutParams = (LayoutParams) ln_box_covid_home.getLayoutParams();
            // Each flag maps to 12 when true and 0 otherwise. For example, top true and bottom
            // false gives AppUtils.px2dp(12) above and 0 below.
            layoutParams.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12 : 0);
            layoutParams.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12 : 0);
            ln_box_covid_home.setLayoutParams(layoutParams);

            // Lines are only ever shown here, never hidden, so a false flag leaves whatever
            // visibility the layout gave them.
            if (checkMarginConfig("top_line")) findViewById(R.id.lineTop).setVisibility(VISIBLE);
            if (checkMarginConfig("bottom_line")) findViewById(R.id.lineBottom).setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

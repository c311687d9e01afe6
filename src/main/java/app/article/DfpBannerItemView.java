/*
 * Builds an ad cell that wraps an existing DfpView under a small icon-and-label row, with a sized
 * placeholder shown until the ad view is attached. The constructor decides whether the banner runs
 * in "inread" mode. In that mode the ad sits in a full-screen-height container inside adFrame. A
 * scroll listener on the host's RecyclerView then moves that container's top margin as the list
 * scrolls. applyDfp moves the DfpView into adFrame (or into the inread container), and refresh
 * only resizes the label text.
 */
package app.article;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.article.box.Refreshable;
import app.article2.ArticleElement;
import app.article2.CellViewHolder;
import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import com.google.android.gms.ads.AdSize;

public class DfpBannerItemView extends FrameLayout implements Refreshable {
    private LinearLayout adRow;
    private FrameLayout adFrame;
    private DfpView dfpView;
    private TextView hintView;
    private TextView tagView;
    /**
     * Field initializers run after the super(...) call, so getContext() here already returns the
     * host activity.
     */
    private LinearLayout inreadContainer = new LinearLayout(getContext());
    private boolean isMainApp;

    /**
     * Running offset in pixels that the scroll listener turns into the inread container's top
     * margin (topMargin = -screenOffset). It starts at the screen height.
     */
    private int screenOffset;
    /**
     * Adapter position of the list row that the inread ad is tied to. It holds -100 until the
     * first scroll event overwrites it.
     */
    private int anchorPosition;
    /**
     * Once true, anchorPosition stops following the last visible row and every later dy is
     * subtracted from screenOffset.
     */
    private boolean isScrollAnchored;
    private boolean isInread;
    private boolean isAnchorVisible;

    public DfpBannerItemView(ArticleDetailFragment host, DfpBanner banner, DfpView dfpView) {
        super(host.getActivity());
        isScrollAnchored = false;
        isInread = false;
        isAnchorVisible = false;

        setMinimumWidth((int) AppUtils.getScreenWidth());
        isMainApp = ConfigUtils.isVnExpressApp(getContext());

        Article article = host.getArticle();
        Category category = null;
        if (article != null) {
            category = Category.getCategoryNew(getContext(), article);
        }
        // With no DfpView the constructor stops before any child view is built. The item stays
        // empty and hintView stays null, which refresh checks for.
        if (dfpView == null) return;

        this.dfpView = dfpView;
        this.anchorPosition = -100;
        this.screenOffset = (int) AppUtils.getScreenHeight();
        this.isScrollAnchored = false;

        LinearLayout layout = new LinearLayout(getContext());
        layout.setId(R.id.zone_ads);
        layout.setOrientation(LinearLayout.VERTICAL);
        adFrame = new FrameLayout(getContext());

        // Row chứa hình + text QC
        adRow = new LinearLayout(getContext());
        adRow.setOrientation(LinearLayout.HORIZONTAL);
        adRow.setGravity(Gravity.CENTER);

        // icon
        ImageView hint = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.px2dp(16), AppUtils.px2dp(16));
        hint.setLayoutParams(layoutParams);
        Glide.with(getContext()).load(R.drawable.ic_icon_advertising).into(hint);

        // text Advertisment
        hintView = new TextView(getContext());
        hintView.setId(R.id.zone_ads);
        hintView.setTextColor(Color.parseColor("#7A7A7A"));
        // Inread mode needs three things: the banner text contains "Inread",
        // AdsUtils.checkAdsInpage allows it for this category, and the location check below
        // passes.
        if (banner != null) {
            if (banner.text.contains("Inread")){
                if (AdsUtils.checkAdsInpage(getContext(), category)) {
                    LocationAuto dataWeather = WidgetUtils.getWeatherLocation(getContext());
                    if (dataWeather != null){
                        String code  = dataWeather.country_code;
                        // A stored location with a null country code or "VN" qualifies. A missing
                        // location also qualifies, through the else branch.
                        if (code == null || code.equals("VN")){
                            isInread = true;
                            attachScrollListener(host.getRecyclerView(),dfpView);
                        }
                    }else {
                        isInread = true;
                        attachScrollListener(host.getRecyclerView(),dfpView);
                    }
                }
            }
        }

        hintView.setText("Advertisment");
        hintView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityWebView.show(host.getActivity(), host.getString(R.string.contact_ads_url));
            }
        });

        adRow.addView(hint);
        adRow.addView(hintView);

        LinearLayout.LayoutParams adRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adRowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        adRowLayoutParams.bottomMargin = AppUtils.px2dp(8);
        layout.addView(adRow, adRowLayoutParams);

        tagView = new TextView(getContext());
        tagView.setTextColor(Color.parseColor("#FFFFFF"));
        tagView.setGravity(Gravity.CENTER_HORIZONTAL);
        tagView.setVisibility(View.GONE);
        tagView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        tagView.setBackgroundResource(R.drawable.background_text_tagcode_ads);
        ImageView placeholderView = new ImageView(getContext());
        layout.addView(adFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // In inread mode the placeholder is given the full screen height, so the cell reserves a
        // whole screen before the ad is attached.
        if (!isInread) {
            adFrame.addView(placeholderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            adFrame.addView(placeholderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) AppUtils.getScreenHeight()));
        }
        dfpView.setPadding(AppUtils.px2dp(1), AppUtils.px2dp(1), AppUtils.px2dp(1), AppUtils.px2dp(1));
        // Only an already loaded DfpView is attached here. Otherwise a caller has to invoke
        // applyDfp later.
        if (dfpView.isLoad()) {
            applyDfp(host.getArticle(), dfpView);
        }
        AdSize adSize = dfpView.getAdSize();
        // Inread forces its own fixed size. A null size from the DfpView falls back to 300x250.
        // Both values are then passed through px2dp.
        if (isInread) adSize = new AdSize(481, 961);
        if (adSize == null) adSize = new AdSize(300, 250);

        int width = AppUtils.px2dp(adSize.getWidth());
        int height = AppUtils.px2dp(adSize.getHeight());
        // An ad wider than the screen takes the screen width and also the full screen height, not
        // a scaled height. For example, a 1200-wide result on a 1080-wide screen becomes 1080 by
        // the screen height.
        if (width > AppUtils.getScreenWidth()) {
            width = (int) AppUtils.getScreenWidth();
            height = (int) AppUtils.getScreenHeight();
        }
        // placeholderView was just added with layout params, so this branch is the one taken.
        if (placeholderView.getLayoutParams() != null) {
            if (!isInread) {
                Glide.with(getContext()).load(DfpBanner.getAssetPlaceHolder(adSize)).into(placeholderView);
            } else {
                // Inread shows a flat colour block instead of a placeholder image, with a
                // translucent white in night mode.
                placeholderView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#29FFFFFF" : "#EDEDED"));
            }
            ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
            ViewGroup.LayoutParams hintParams = adRow.getLayoutParams();
            // The frame, the label row and the placeholder all share the computed width, so the
            // label stays aligned with the ad.
            adFrame.getLayoutParams().width = width;
            hintParams.width = width;
            params.width = width;
            ViewGroup.LayoutParams placeholderParams = placeholderView.getLayoutParams();
            adFrame.getLayoutParams().height = height;
            placeholderParams.height = height;
        } else {
            adFrame.getLayoutParams().width = width;
            adFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        addView(layout, frameLayoutParams);
        FontUtils.validateFonts(this);
    }

    @Override
    public void refresh() {
        try {
            if (hintView != null) {
                if (!isInread) {
                    // The label uses a 12sp base, or 14sp in inread mode, scaled through the app's
                    // font-size setting. Any failure is only logged.
                    TextUtils.setTextSize(hintView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 12f)));
                } else {
                    TextUtils.setTextSize(hintView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public DfpView getDfpView() {
        return dfpView;
    }

    public void applyDfp(Article article, DfpView dfpView) {
        try {
            if (article != null) LogUtils.error("DFP_APPLY", article.title);
            if (dfpView == null) return;
            // A View can have only one parent, so the DfpView is detached from any previous one
            // before being added again.
            if (dfpView.getParent() != null)
                ((ViewGroup) dfpView.getParent()).removeView(dfpView);
            LinearLayout.LayoutParams inreadLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.getScreenHeight());
            inreadLayoutParams.gravity = Gravity.CENTER;
            // The inread container starts one screen height below adFrame's top. The scroll
            // listener later replaces this margin with -screenOffset.
            inreadLayoutParams.topMargin = (int) AppUtils.getScreenHeight();

            LinearLayout.LayoutParams adViewLayoutParams = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            adViewLayoutParams.gravity = Gravity.CENTER;

            // Inread mode nests the DfpView inside inreadContainer. The normal mode adds it
            // directly to adFrame, where it is drawn on top of the placeholder.
            if (this.isInread) {
                if (inreadContainer == null) {
                    inreadContainer = new LinearLayout(getContext());
                }
                if (inreadContainer.getParent() != null) {
                    ((ViewGroup) inreadContainer.getParent()).removeView(inreadContainer);
                }
                this.adFrame.addView(inreadContainer, inreadLayoutParams);
                inreadContainer.addView(dfpView, adViewLayoutParams);
            } else {
                this.adFrame.addView(dfpView, adViewLayoutParams);
            }
            AdsUtils.addHintTestAds(getContext(), adFrame, dfpView, dfpView.getDfpBanner(), article, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachScrollListener(RecyclerView mRecyclerView, DfpView adView) {
        try {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The cast requires the RecyclerView to use a LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Until anchoring, the anchor simply follows the last visible row on each
                    // scroll event.
                    if (!isScrollAnchored) {
                        anchorPosition = layoutManager.findLastVisibleItemPosition();
                    }

                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    CellViewHolder anchorView = (CellViewHolder) recyclerView.findViewHolderForAdapterPosition(anchorPosition);
                    // After anchoring, each scroll of dy pixels shifts the offset by the same
                    // amount.
                    if (isScrollAnchored) {
                        screenOffset -= dy;
                    }

                    if (anchorView != null) {
                        // The container is moved only when the anchor row holds the blank in-read
                        // ad cell. Any other visible row leaves everything unchanged.
                        if (anchorView.getCell() == ArticleElement.blankNodeInReadAd) {

                            isAnchorVisible = true;

                            // The first match subtracts dy here and sets the flag. Later scrolls
                            // subtract dy at the earlier check instead, so each event counts dy
                            // once. With a 2000px screen and dy = 30, screenOffset becomes 1970
                            // and topMargin -1970.
                            if (!isScrollAnchored) {
                                screenOffset -= dy;
                                isScrollAnchored = true;
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inreadContainer.getLayoutParams();
                                // Layout params stay null until applyDfp has added the container,
                                // so earlier scroll events only update the counters.
                                if (layoutParams != null) {
                                    layoutParams.topMargin = -screenOffset;
                                    inreadContainer.requestLayout();
                                }
                            } else {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inreadContainer.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.topMargin = -screenOffset;
                                    inreadContainer.requestLayout();
                                }
                            }
                        }
                    } else {
                        // Scrolled past the anchor: screenOffset becomes minus the screen height,
                        // so topMargin becomes plus one screen height.
                        if (lastVisibleItemPosition > anchorPosition) {
                            isAnchorVisible = false;
                            screenOffset = -(int) AppUtils.getScreenHeight();

                           FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inreadContainer.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.topMargin = -screenOffset;
                                inreadContainer.requestLayout();
                            }
                        } else if (lastVisibleItemPosition < anchorPosition) {
                            isAnchorVisible = false;
                            screenOffset = (int) AppUtils.getScreenHeight();

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inreadContainer.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.topMargin = -screenOffset;
                                inreadContainer.requestLayout();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHintText(DfpBanner dfpBanner) {
        // dfpBanner must be non-null. Only the label text changes.
        if (hintView != null) hintView.setText(dfpBanner.text);
    }
}

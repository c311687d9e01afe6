/*
 * Builds an ad slot for an article list: a row with an icon and a tappable label, then a container
 * that first shows a sized placeholder and later holds the ad view. The constructor decides once
 * whether the slot runs in inread mode. In that mode the container gets a screen-high frame, and a
 * scroll listener is registered on the host's RecyclerView. That listener slides a wrapper around
 * the ad by its top margin, sharing anchorPosition, topOffset and hasScrolled across scroll
 * events. addAdToContainer runs from the constructor when the ad is already loaded and is public,
 * so it can also run later. refresh resizes the label text.
 */
package app.article.box;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;

import app.article.detail.ArticleDetailHost;
import app.article.parse.ArticleElement;
import app.article.parse.ContentViewHolder;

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
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.WidgetUtils;

public class BoxView extends FrameLayout implements Refreshable {
    private TextView labelView, tagCodeView;
    private LinearLayout adRow, inreadContainer;
    private FrameLayout adContainer;
    /**
     * Set only in the constructor; it chooses the placeholder height, the label size and whether
     * the ad is wrapped in inreadContainer.
     */
    private boolean isInread = false;
    private DfpView dfpView;
    /**
     * Adapter position the scroll listener checks for the inline ad; it is re-read on each scroll
     * until hasScrolled becomes true.
     */
    private int anchorPosition;
    /**
     * Pixels the inread wrapper is pushed up, since its top margin is always set to -topOffset; it
     * starts at one screen height.
     */
    private int topOffset;
    /**
     * Becomes true the first time the anchor holds the inline ad; after that anchorPosition stays
     * fixed and every dy is taken off topOffset.
     */
    private boolean hasScrolled = false;
    private boolean isAdVisible = false;

    public BoxView(ArticleDetailHost host, DfpBanner data, DfpView view) {
        super(host.getActivity());
        setMinimumWidth((int) AppUtils.getScreenWidth());
        Article item = host.getArticle();
        // Category stays null when the host has no article; it is only used by the inpage check
        // below.
        Category cat = null;
        if (item != null) {
            cat = Category.getCategoryNew(getContext(), item);
        }
        // Without an ad view nothing else is built, so the box stays an empty frame with only its
        // minimum width.
        if (view == null) return;
        this.dfpView = view;
        // The first onScrolled replaces this anchor with the real last visible position before any
        // lookup uses it.
        this.anchorPosition = -100;
        this.topOffset = (int) AppUtils.getScreenHeight();
        this.hasScrolled = false;
        LinearLayout zoneView = new LinearLayout(getContext());
        zoneView.setId(R.id.zone_ads);
        zoneView.setOrientation(LinearLayout.VERTICAL);

        adContainer = new FrameLayout(getContext());
        adRow = new LinearLayout(getContext());
        adRow.setOrientation(LinearLayout.HORIZONTAL);
        adRow.setGravity(Gravity.CENTER);

        ImageView iconView = new ImageView(getContext());
        iconView.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.px2dp(16), AppUtils.px2dp(16)));
        com.bumptech.glide.Glide.with(getContext()).load(R.drawable.ic_icon_advertising).into(iconView);

        labelView = new TextView(getContext());
        labelView.setId(R.id.zone_ads);
        labelView.setTextColor(Color.parseColor("#7A7A7A"));
        String hintText = "Quảng cáo";
        // Inread mode needs banner text containing Inread or Inpage and a passing inpage check for
        // this category. The location test then keeps it only when no location is known, its
        // country code is null, or the code is "VN".
        if (data != null && (data.text.contains("Inread") || data.text.contains("Inpage")) &&
                AdsUtils.checkAdsInpage(getContext(), cat)) {
            LocationAuto ipMsg = WidgetUtils.getWeatherLocation(getContext());
            if (ipMsg == null || ipMsg.country_code == null || ipMsg.country_code.equals("VN")) {
                isInread = true;
                hintText = "Nội dung tiếp tục dưới quảng cáo";
                // Only inread slots listen to the list, because the listener moves
                // inreadContainer, which only inread mode creates.
                attachScrollListener(host.getRecyclerView(), view);
            }
        }
        labelView.setText(hintText);
        labelView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        // Tapping the label opens the contact-ads URL from string resources in the in-app web
        // view.
        labelView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ActivityWebView.show(host.getActivity(), host.getString(R.string.contact_ads_url));
            }
        });
        adRow.addView(iconView);
        adRow.addView(labelView);
        LinearLayout.LayoutParams paramsAdRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAdRow.gravity = Gravity.CENTER_HORIZONTAL;
        paramsAdRow.bottomMargin = AppUtils.px2dp(8);
        zoneView.addView(adRow, paramsAdRow);

        tagCodeView = new TextView(getContext());
        tagCodeView.setTextColor(Color.parseColor("#FFFFFF"));
        tagCodeView.setGravity(Gravity.CENTER_HORIZONTAL);
        tagCodeView.setVisibility(View.GONE);
        tagCodeView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        tagCodeView.setBackgroundResource(R.drawable.background_text_tagcode_ads);

        ImageView placeHolderView = new ImageView(getContext());

        zoneView.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The placeholder reserves room before the ad loads; in inread mode it is one screen high,
        // so the slot becomes a screen-sized window.
        if (!isInread) {
            adContainer.addView(placeHolderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            adContainer.addView(placeHolderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) AppUtils.getScreenHeight()));
        }


        view.setPadding(AppUtils.px2dp(1), AppUtils.px2dp(1), AppUtils.px2dp(1), AppUtils.px2dp(1));
        // An ad that has already loaded is attached now; the placeholder added before it stays
        // beneath it in the FrameLayout.
        if (view.isLoad()) {
            addAdToContainer(host.getArticle(), view);
        }
        int width, height;
        AdSize size = view.getAdSize();
        // Inread forces a fixed size, and a missing size falls back to 300 by 250; both are
        // converted with px2dp before the comparison with the screen.
        if (isInread) size = new AdSize(481, 961);
        if (size == null) size = new AdSize(300, 250);
        width = AppUtils.px2dp(size.getWidth());
        height = AppUtils.px2dp(size.getHeight());
        // A converted width larger than the screen is replaced by the full screen width and
        // height. Otherwise, banners whose text contains /Article/ take the full width but keep
        // their own converted height.
        if (width > (AppUtils.getScreenWidth())) {
            width = (int) AppUtils.getScreenWidth();
            height = (int) AppUtils.getScreenHeight();
        } else if (data != null && data.text.contains("/Article/")) {
            width = (int) AppUtils.getScreenWidth();
            height = AppUtils.px2dp(size.getHeight());
        }
        // adContainer, the label row and the placeholder get the same width, so the label lines up
        // with the ad.
        if (placeHolderView.getLayoutParams() != null) {
            if (isInread) {
                // Inread placeholders are a flat grey chosen by night mode; other placeholders
                // load an image that DfpBanner picks for the ad size.
                placeHolderView.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#29FFFFFF" : "#EDEDED"));
            } else {
                com.bumptech.glide.Glide.with(getContext()).load(DfpBanner.getAssetPlaceHolder(size)).into(placeHolderView);
            }
            ViewGroup.LayoutParams placeParams = placeHolderView.getLayoutParams();
            adContainer.getLayoutParams().width = width;
            adRow.getLayoutParams().width = width;
            placeParams.width = width;
            placeParams = placeHolderView.getLayoutParams();
            adContainer.getLayoutParams().height = height;
            placeParams.height = height;
        } else {
            adContainer.getLayoutParams().width = width;
            adContainer.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LayoutParams adBannerFrameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adBannerFrameLayoutParams.gravity = Gravity.CENTER;
        addView(zoneView, adBannerFrameLayoutParams);

        // Called last, once the whole view tree under this box exists.
        FontUtils.validateFonts(this);
    }

    /**
     * Returns how many pixels of the last visible list item lie inside the RecyclerView, by
     * comparing the on-screen positions of both. Example: an item with top 1500 and height 600 in
     * a list spanning 0 to 1800 has bottom 2100 > 1800, so the result is 1800 - 1500 = 300; a
     * fully shown item returns its own height. Returns 0 when there is no layout manager, no view
     * at that position, or any exception, such as a layout manager that is not a
     * LinearLayoutManager.
     */
    private int getVisibleRecyclerHeight(RecyclerView recyclerView) {
        try {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (lm == null) return 0;
            int lastVisible = lm.findLastVisibleItemPosition();

            // Nếu visible, tính phần cao visible
            View child = lm.findViewByPosition(lastVisible);
            if (child != null) {
                int[] childLocation = new int[2];
                child.getLocationOnScreen(childLocation);  // tọa độ trên màn hình

                // Lấy tọa độ boundary của RecyclerView
                int[] recyclerLocation = new int[2];
                recyclerView.getLocationOnScreen(recyclerLocation);

                int childBottom = childLocation[1] + child.getHeight();
                int rvBottom = recyclerLocation[1] + recyclerView.getHeight();

                if (childBottom > rvBottom) {
                    // PartiallyVisible
                    int visibleHeight = rvBottom - childLocation[1];
                    return visibleHeight;
                } else {
                    return child.getHeight();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sizes the label from the app's font scaling: 14 sp base in inread mode for the longer hint,
     * 12 sp otherwise; errors are only printed.
     */
    @Override
    public void refresh() {
        try {
            if (labelView != null) {
                if (!isInread) {
                    TextUtils.setTextSize(labelView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 12)));
                } else {
                    TextUtils.setTextSize(labelView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DfpView getDfpView() {
        return this.dfpView;
    }

    /**
     * Puts the ad view into this box and does nothing for a null view. In inread mode the ad goes
     * inside a reused, screen-high inreadContainer so the scroll listener can slide it; otherwise
     * it goes straight into adContainer above the placeholder. Exceptions are printed and
     * swallowed.
     */
    public void addAdToContainer(Article item, DfpView view) {
        if (view == null) return;
        try {
            // A view can have only one parent and addView throws otherwise, so the ad is detached
            // from any earlier parent first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams lpForInreadContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtils.getScreenHeight());
            lpForInreadContainer.gravity = Gravity.CENTER;
            LinearLayout.LayoutParams lpForView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpForView.gravity = Gravity.CENTER;

            // inreadContainer is created once and detached before being re-added, so repeated
            // calls do not throw for a second parent.
            if (isInread) {
                if (inreadContainer == null) {
                    inreadContainer = new LinearLayout(getContext());
                }
                if (inreadContainer.getParent() != null) {
                    ((ViewGroup) inreadContainer.getParent()).removeView(inreadContainer);
                }
                adContainer.addView(inreadContainer, lpForInreadContainer);
                inreadContainer.addView(view, lpForView);
            } else {
                adContainer.addView(view, lpForView);
            }
            AdsUtils.addHintTestAds(getContext(), adContainer, view, view.getDfpBanner(), item, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a listener that keeps the inread ad fixed on screen while the list scrolls past its
     * slot.
     */
    public void attachScrollListener(RecyclerView recyclerView, DfpView view) {
        try {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Until the inline ad has been seen at the anchor, the anchor is re-read on
                    // every scroll as the last visible position.
                    if (!hasScrolled) {
                        anchorPosition = lm.findLastVisibleItemPosition();

                    }

                    int lastVisible = lm.findLastVisibleItemPosition();
                    // Lấy ContentViewHolder tại vị trí anchorPosition (NativeAdElement)
                    ContentViewHolder anchor = (ContentViewHolder) recyclerView.findViewHolderForAdapterPosition(anchorPosition);
                    // After the first match, each scroll takes dy off topOffset. Because the
                    // margin is -topOffset, the wrapper moves down by dy while the box moves up by
                    // dy, so the ad holds its place. Example: topOffset 1970 and dy 100 give 1870,
                    // and the margin moves from -1970 to -1870.
                    if (hasScrolled) {
                        topOffset = topOffset - dy;
                    }
                    if (anchor != null) {
                        if (anchor.getItem() == ArticleElement.inlineAd) {
                            isAdVisible = true;
                            if (!hasScrolled) {
                                // RecyclerView sends a zero dy after a layout change; in that case
                                // the start offset is first lowered by the visible height of the
                                // last item. Example: screen height 2000 with 300 px showing gives
                                // 1700.
                                if (dy == 0) {
                                    int height = getVisibleRecyclerHeight(recyclerView);
                                    topOffset -= height;
                                }
                                // Example of a first drag: screen height 2000 and dy 30 give
                                // topOffset 1970, so the top margin becomes -1970.
                                topOffset -= dy;
                                hasScrolled = true;
                                LayoutParams params = inreadContainer == null ? null : (LayoutParams) inreadContainer.getLayoutParams();
                                if (params != null) {
                                    params.topMargin = -topOffset;
                                    inreadContainer.requestLayout();
                                }
                            } else { //Multiple scroll
                                LayoutParams params = inreadContainer == null ? null : (LayoutParams) inreadContainer.getLayoutParams();
                                if (params != null) {
                                    params.topMargin = -topOffset;
                                    inreadContainer.requestLayout();
                                }
                            }
                        }
                    } else {
                        // With the anchor off screen, the wrapper is parked a full screen height
                        // away. Its margin becomes +screen height once the list has moved past the
                        // anchor and -screen height while the anchor is still ahead; equal
                        // positions keep the current offset.
                        if (lastVisible > anchorPosition) {
                            topOffset = -(int) AppUtils.getScreenHeight();
                        } else if (lastVisible < anchorPosition) {
                            topOffset = (int) AppUtils.getScreenHeight();
                        }
                        LayoutParams params = inreadContainer == null ? null : (LayoutParams) inreadContainer.getLayoutParams();
                        if (params != null) {
                            params.topMargin = -topOffset;
                            inreadContainer.requestLayout();

                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the label with the banner's own text; data must not be null whenever the label
     * exists.
     */
    public void setHintText(DfpBanner data) {
        if (labelView != null)
            labelView.setText(data.text);
    }
}

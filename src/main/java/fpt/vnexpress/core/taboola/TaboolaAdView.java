/*
 * Builds an ad slot entirely in code: a centered header row with an ad icon and a tappable label,
 * above a container that first holds a 320-wide placeholder image. loadAdTaboola later adds a
 * Taboola classic thumbnails unit for an article into that same container and starts fetching it.
 * If the unit reports a large size, the container height is capped. The context must be a
 * BaseActivity for the label's click to work.
 */
package fpt.vnexpress.core.taboola;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.taboola.android.TBLClassicUnit;
import com.taboola.android.Taboola;
import com.taboola.android.listeners.TBLClassicListener;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class TaboolaAdView extends FrameLayout {
    private LinearLayout topView;
    private LinearLayout dfpContainer;
    /**
     * Holds the placeholder and, after loadAdTaboola, the Taboola unit; onResize may shrink its
     * height.
     */
    private FrameLayout adContainer;

    private TextView hintView, tag_code;

    public TaboolaAdView(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        // Gives the view a fixed id and a minimum width equal to the screen width, so the slot is
        // at least screen-wide before any content loads.
        setId(R.id.taboola_ad_id);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(R.id.zone_ads);
        parent.setOrientation(LinearLayout.VERTICAL);

        adContainer = new FrameLayout(getContext());

        // region Init views
        topView = new LinearLayout(getContext());
        topView.setOrientation(LinearLayout.HORIZONTAL);
        topView.setGravity(Gravity.CENTER);

        ImageView icon_ad = new ImageView(getContext());
        // The icon is 16 by 16 after conversion through AppUtils.px2dp.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppUtils.px2dp(16), AppUtils.px2dp(16));
        icon_ad.setLayoutParams(iconParams);
        Glide.with(getContext()).load(R.drawable.ic_icon_advertising).into(icon_ad);

        //title quảng cáo
        hintView = new TextView(getContext());
        hintView.setId(R.id.zone_ads);
        hintView.setTextColor(Color.parseColor("#7A7A7A"));
        // The label text depends on which app the config reports: the Vietnamese word inside the
        // VnExpress app, English otherwise.
        String adStr = ConfigUtils.isVnExpressApp(context) ? "Quảng cáo" : "Advertisment";
        hintView.setText(adStr);
        hintView.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
        hintView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the construction context to BaseActivity, so tapping the label throws
                // ClassCastException when the view was created with any other context.
                ActivityWebView.show((BaseActivity) context, context.getString(R.string.contact_ads_url));
            }
        });

        topView.addView(icon_ad);
        topView.addView(hintView);

        // The header row spans the full width, with 16 above and 8 below, both passed through
        // px2dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = AppUtils.px2dp(16);
        params.bottomMargin = AppUtils.px2dp(8);
        parent.addView(topView, params); // Add title view

        ImageView ivPlaceHolar = new ImageView(getContext());
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(AppUtils.px2dp(320), ViewGroup.LayoutParams.WRAP_CONTENT);
        ivParams.gravity = Gravity.CENTER;
        ivPlaceHolar.setLayoutParams(ivParams);
        // The container is added after the header in the vertical parent, so the ad always sits
        // below the label.
        parent.addView(adContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // Add ads view

        adContainer.addView(ivPlaceHolar);
        // A placeholder asset sized for 320 by 480 is shown until the Taboola unit arrives; the
        // unit is later added next to it in the same container.
        Glide.with(getContext()).load(DfpBanner.getAssetPlaceHolderNonAdSize(320, 480)).into(ivPlaceHolar);

        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        parentParams.gravity = Gravity.CENTER;
        addView(parent, parentParams);

        // Called last so that it sees the fully assembled view tree.
        FontUtils.validateFonts(this);
    }

    //CREATE LOAD API
    public void loadAdTaboola(Article articleItem) {
        // Requests a page keyed by the article's shareUrl with page type article, then builds one
        // unit for the Below Article Thumbnails placement in thumbnails-below mode. Any exception,
        // such as one from a null article, is printed and swallowed, leaving only the placeholder
        // in the container. Each call adds another unit, so calling twice stacks two.
        try {

            TBLClassicUnit taboolaClassicAd = Taboola.getClassicPage(
                            articleItem.shareUrl, "article")
                    .build(getContext(),
                            "Below Article Thumbnails",
                            "thumbnails-below",
                            1,
                            new TBLClassicListener() {

                                // Every callback except onResize only delegates to the default
                                // listener behaviour.
                                @Override
                                public void onAdReceiveSuccess() {
                                    super.onAdReceiveSuccess();
                                }

                                @Override
                                public boolean onItemClick(String placementName, String itemId, String clickUrl, boolean isOrganic, String customData) {
                                    return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData);
                                }

                                @Override
                                public void onAdReceiveFail(String error) {
                                    super.onAdReceiveFail(error);
                                }

                                @Override
                                public void onUpdateContentCompleted() {
                                    super.onUpdateContentCompleted();
                                }

                                @Override
                                public void onEvent(int actionType, String data) {
                                    super.onEvent(actionType, data);
                                }

                                @Override
                                public void onResize(int height) {
                                    super.onResize(height);
                                    // Caps the container when the unit reports a height above 610.
                                    // For example, 800 sets the container's layout height to
                                    // px2dp(600), while 500 leaves it at wrap content. A failure
                                    // here, such as missing layout params, is ignored so this step
                                    // cannot throw into the SDK.
                                    if (height > 610) {
                                        try {
                                            adContainer.getLayoutParams().height = AppUtils.px2dp(600);
                                        } catch (Exception ignored) {
                                        }
                                    }

                                }


                                @Override
                                public void onTaboolaWidgetOnTop() {
                                    super.onTaboolaWidgetOnTop();
                                }
                            });

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The unit gets 20 on each side, 8 on top and 16 below, centered horizontally, all
            // converted via px2dp.
            params.leftMargin = params.rightMargin = AppUtils.px2dp(20);
            params.bottomMargin = AppUtils.px2dp(16);
            params.topMargin = AppUtils.px2dp(8);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            FrameLayout taboolaContainer = adContainer;
            // The unit is attached to the container before fetchContent is called to load its
            // content.
            taboolaContainer.addView(taboolaClassicAd, params);
            taboolaClassicAd.fetchContent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each constructor builds the same child views through initialize; attrs and style values
     * reach only the FrameLayout superclass.
     */
    public TaboolaAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TaboolaAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);

    }

    public TaboolaAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
}

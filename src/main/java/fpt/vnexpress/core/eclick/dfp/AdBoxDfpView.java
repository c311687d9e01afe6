/*
 * Frames one ad slot in a list. The constructors build a vertical stack: a label row, a fixed-size
 * ad container with a size-matched placeholder image and a hidden tag-code text, and a divider
 * line, all sized from the given DfpView's AdSize (300x250 when absent). Each loadAdDfp* method
 * picks a DfpBanner from DfpCore by the article's position (or type) and creates a fresh DfpView
 * whose onAdLoaded callback calls applyAdView to move that view into the container over the
 * placeholder. applyAdView relies on topView, adContainer and tag_code, which only the
 * constructors assign, so a box built with a null DfpView never shows an ad.
 */
package fpt.vnexpress.core.eclick.dfp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class AdBoxDfpView extends FrameLayout {

    /**
     * Field initialisers run after the super(context) call, so getContext() already returns the
     * constructor's context here.
     */
    final ImageView placeHolderView = new ImageView(getContext());
    /**
     * Owned by the first constructor, which adds it to the layout; getLineBottom and setShowLine
     * always act on this instance.
     */
    final View lineBottom = new View(getContext());
    private LinearLayout topView;
    private FrameLayout adContainer;
    private TextView tag_code;
    private TextView hintView;

    public AdBoxDfpView(Context context, final DfpView dfpView) {
        super(context);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        ConfigUtils.isNightMode(context);
        // With no DfpView the box stays an empty FrameLayout, and topView, adContainer, tag_code
        // and hintView remain null.
        if (dfpView == null) return;

        LinearLayout mainContainer = new LinearLayout(getContext());
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setId(R.id.zone_ads);
        topView = new LinearLayout(getContext());
        topView.setId(R.id.zone_ads);
        topView.setOrientation(LinearLayout.HORIZONTAL);
        topView.setGravity(Gravity.CENTER);
        ImageView iconView = new ImageView(getContext());
        // The advertising icon is fixed at px2dp(16) square and sits to the left of the label.
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                AppUtils.px2dp(16),
                AppUtils.px2dp(16)
        ));
        Glide.with(getContext()).load(R.drawable.ic_icon_advertising).into(iconView);
        hintView = new TextView(getContext());
        hintView.setId(R.id.zone_ads);
        hintView.setTextColor(Color.parseColor("#7A7A7A"));
        // The label text depends only on which app is running; setHintText can later replace it
        // with banner text.
        hintView.setText(ConfigUtils.isVnExpressApp(context) ? "Quảng cáo" : "Advertisment");
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setPadding(AppUtils.px2dp(10),0,AppUtils.px2dp(10), 0);

        // Setting a listener, even one with an empty body, makes the label clickable, so touches
        // on it are consumed by the label and not passed to parent views.
        hintView.setOnClickListener(v -> {
        });
        LinearLayout.LayoutParams hintViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintViewLayoutParams.gravity = Gravity.CENTER;
        topView.addView(iconView);
        topView.addView(hintView, hintViewLayoutParams);
        LinearLayout.LayoutParams topViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topViewLayoutParams.gravity = Gravity.CENTER ;
        topViewLayoutParams.bottomMargin = AppUtils.px2dp(8);
        // topView must be added before applyAdView can run below, because applyAdView writes to
        // topView.getLayoutParams(), which is null until the view has a parent.
        mainContainer.addView(topView, topViewLayoutParams);

        adContainer = new FrameLayout(getContext());
        // FIT_XY stretches the placeholder to the container's exact size, which is set from the ad
        // size further down.
        placeHolderView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first, so an ad view added later by applyAdView is drawn on top of it in the
        // FrameLayout. addView without params also assigns the default layout params that are read
        // below.
        adContainer.addView(placeHolderView);

        tag_code = new TextView(getContext());
        tag_code.setTextColor(Color.parseColor("#FFFFFF"));

        tag_code.setGravity(Gravity.CENTER_HORIZONTAL);
        // Stays hidden until addShowTagcodeTest fills it, and only becomes part of the layout when
        // applyAdView adds it to adContainer.
        tag_code.setVisibility(View.GONE);
        tag_code.setPadding(AppUtils.px2dp(10),0,AppUtils.px2dp(10), 0);
        tag_code.setBackgroundResource(R.drawable.background_text_tagcode_ads);

        LinearLayout.LayoutParams adContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainerLayoutParams.gravity = Gravity.CENTER ;
        mainContainer.addView(adContainer, adContainerLayoutParams);
        // A DfpView that already finished loading is placed at once; otherwise the box shows only
        // the placeholder until a load method's onAdLoaded callback calls applyAdView.
        if (dfpView.isLoad()) {
            applyAdView(dfpView);
        }

        AdSize adSize = dfpView.getAdSize();
        // A missing size falls back to a 300x250 box, so the placeholder and container always get
        // concrete dimensions.
        if (adSize == null) adSize = new AdSize(300, 250);
        // The placeholder image is selected by DfpBanner from the ad size, so the reserved space
        // matches the expected ad shape.
        Glide.with(getContext()).load(DfpBanner.getAssetPlaceHolder(adSize)).into(placeHolderView);
        ViewGroup.LayoutParams lpZoneHolder = placeHolderView.getLayoutParams();
        ViewGroup.LayoutParams lpZoneInnerTop = topView.getLayoutParams();
        ViewGroup.LayoutParams lpAdContainer = adContainer.getLayoutParams();
        // Chained assignment gives the container, label row and placeholder the same width. For a
        // 300x250 size, all three get px2dp(300). This also overwrites any width applyAdView set
        // on topView above, with the same value when the DfpView has a size.
        lpAdContainer.width = lpZoneInnerTop.width = lpZoneHolder.width = AppUtils.px2dp(adSize.getWidth());
        // The container height is fixed to px2dp(adSize height), for example px2dp(250) for the
        // default size. The space stays reserved whether or not the ad ever loads.
        placeHolderView.getLayoutParams().height = adContainer.getLayoutParams().height = AppUtils.px2dp(adSize.getHeight());
        // The divider colour is read once, at construction, from the night-mode setting; a later
        // theme change does not recolour it.
        lineBottom.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ? R.color.line_nm : R.color.line));
        LinearLayout.LayoutParams viewLineBottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        viewLineBottomLayoutParams.gravity = Gravity.BOTTOM;
        viewLineBottomLayoutParams.topMargin = AppUtils.px2dp(16);
        // The divider is inset px2dp(20) on both sides and sits px2dp(16) below the ad container.
        viewLineBottomLayoutParams.leftMargin = viewLineBottomLayoutParams.rightMargin = AppUtils.px2dp(20);
        mainContainer.addView(lineBottom, viewLineBottomLayoutParams);
        LayoutParams mainContainerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainContainerLayoutParams.gravity = Gravity.CENTER;
        addView(mainContainer, mainContainerLayoutParams);
        // Called last, once every child view has been created and attached.
        FontUtils.validateFonts(this);
    }

    /**
     * Does nothing unless the tag-code setting is on and both dfpAd and tag_code exist. The label
     * shows the banner text followed by "Xem thêm", and tapping it opens a dialog with the longer
     * targeting text from getTextHint. Any exception is printed and swallowed, so a failure here
     * never stops the ad load that follows it.
     */
    private void addShowTagcodeTest(int categoryId, DfpBanner dfpAd) {
        try {
            if (ConfigUtils.isShowTagCodeGoogle(getContext()) && dfpAd != null && tag_code != null) {
                // Computed once, when the label is set up, so the dialog shows the targeting
                // values as they were at this moment, not at tap time.
                String text_hint = getTextHint(dfpAd.text, categoryId);
                // Html.fromHtml turns the <br> tags into line breaks, so the banner text and "Xem
                // thêm" appear on separate lines.
                tag_code.setText(Html.fromHtml(dfpAd.text+"<br><br>Xem thêm", Html.FROM_HTML_MODE_LEGACY));
                tag_code.setVisibility(View.VISIBLE);
                tag_code.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext(), R.style.AlertDialogThemeLight);
                        builder.setMessage(Html.fromHtml(text_hint))
                                .setPositiveButton(Html.fromHtml("Close"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        Dialog alertDialog = builder.create();
                        // Touching outside the dialog closes it as well, in addition to the Close
                        // button.
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an HTML string by appending "key: value<br>" pairs after the banner text. For
     * category 1001 with no logged-in user, the tail reads "category: 1001<br>islogin: 0<br>ismy:
     * 0<br>myvneid: <br>" before the screen sizes.
     */
    private String getTextHint(String text, int categoryId) {
        String text_hint = text;
        text_hint += "<br>Targetting:<br>";
        // The user is looked up once, and islogin, ismy and myvneid below all come from this
        // single null check, so they always agree with each other.
        User user = MyVnExpress.getUser(getContext());
        text_hint += "mysegment: " + CommonUtils.getListSegment(getContext()) + "<br>";
        // bf is always reported as 0; no value is read for it.
        text_hint += "bf: " + 0 + "<br>";
        text_hint += "cpd: " + ConfigUtils.getCountCpdAdvertisement(getContext()) + "<br>";
        text_hint += "category: " + categoryId + "<br>";
        text_hint += "islogin: " + ((user != null) ? "1" : "0") + "<br>";
        text_hint += "ismy: " + ((user != null) ? "1" : "0") + "<br>";
        text_hint += "myvneid: " + ((user != null) ? (user.id + "") : "") + "<br>";
        text_hint += "screen_height: " + AppUtils.getScreenHeight() + "<br>";
        text_hint += "screen_width: " + AppUtils.getScreenWidth() + "<br>";
        // The full string is also written to the log at error level each time a tag-code label is
        // set up.
        LogUtils.error("getTextHint", text_hint);
        return text_hint;
    }

    /**
     * Moves a loaded DfpView into this box's ad container. A null DfpView is ignored. Everything
     * else runs in a try block whose exceptions are printed and swallowed, so a failed move leaves
     * the placeholder visible.
     */
    public void applyAdView(DfpView dfpView) {
        if (dfpView == null) return;
        try {
            // An Android view can have only one parent, so a DfpView still attached elsewhere,
            // such as a previous box, is detached first. Otherwise addView would throw.
            if (dfpView.getParent() != null) {
                ((ViewGroup)dfpView.getParent()).removeView(dfpView);
            }

            adContainer.addView(dfpView);
            if (dfpView.getAdSize() != null) {
                // Keeps the label row the same width as the ad, taken from the same
                // getAdSize().getWidth() value the constructor used for the placeholder.
                topView.getLayoutParams().width = AppUtils.px2dp(dfpView.getAdSize().getWidth());
            }

            // The tag-code text is attached under the same setting that addShowTagcodeTest checks,
            // and only when the DfpView carries a banner. It stays GONE unless addShowTagcodeTest
            // has filled it.
            if (ConfigUtils.isShowTagCodeGoogle(getContext()) && dfpView.getDfpBanner() != null) {
                LinearLayout.LayoutParams layoutTag = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutTag.gravity = Gravity.CENTER;
                layoutTag.topMargin = AppUtils.px2dp(12);
                if (tag_code != null) {
                    adContainer.addView(tag_code, layoutTag);
                }
            }
        } catch (Exception ignored) {ignored.printStackTrace();}
    }

    public View getLineBottom() {
        return lineBottom;
    }

    /**
     * The synchronized lock covers only starting the thread; the DfpCore lookup and the ad request
     * run later on the new thread without holding it.
     */
    public synchronized void loadAdDfp(Context context, Category category, Article article) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DfpCore dfp = DfpCore.getInstance(context);
                if (dfp != null) {
                    DfpBanner dfpAd = null;
                    // Picks one of six slots by list position: below 8 → one, 8–19 → two, 20–29 →
                    // three, 30–43 → four, 44–53 → five, 54 and above → six. For example, position
                    // 25 gets getLargeThreeAd. Negative positions fall into the first slot.
                    if ((article.position < 8)) {
                        dfpAd = dfp.getLargeOneAd(category.categoryId);
                    } else if (article.position >= 8 && article.position < 20) {
                        dfpAd = dfp.getLargeTwoAd(category.categoryId);
                    } else if (article.position >= 20 && article.position < 30) {
                        dfpAd = dfp.getLargeThreeAd(category.categoryId);
                    } else if (article.position >= 30 && article.position < 44) {
                        dfpAd = dfp.getLargeFourAd(category.categoryId);
                    } else if (article.position >= 44 && article.position < 54) {
                        dfpAd = dfp.getLargeFiveAd(category.categoryId);
                    } else if (article.position >= 54) {
                        dfpAd = dfp.getLargeSixAd(category.categoryId);
                    }
                    // The branches above cover every position, so dfpAd is null only when DfpCore
                    // returns no banner for that slot and category, in which case the box keeps
                    // its placeholder.
                    if (dfpAd != null) {
                        DfpView dfpView = new DfpView(context);
                        // The listener is attached before loadAdListArticle starts the request, so
                        // the onAdLoaded callback that moves the view into this box is not missed.
                        dfpView.getAdView().setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdLoaded() {
                                dfpView.setLoad(true);
                                applyAdView(dfpView);
                            }
                        });
                        DfpBanner finalDfpAd = dfpAd;
                        // Prepares the tag-code label before the request starts; applyAdView then
                        // adds it to the container once the ad loads.
                        addShowTagcodeTest(category.categoryId, finalDfpAd);
                        dfpView.loadAdListArticle(finalDfpAd, dfpAd.getRandomSize(), category.categoryId);
                    }
                }
            }
        }).start();
    }

    /**
     * Same flow as loadAdDfp but uses the DfpCore from getInstanceEVnE, with narrower position
     * bands.
     */
    public synchronized void loadAdDfpEVnE(Context context, Category category, Article article) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DfpCore dfp = DfpCore.getInstanceEVnE(context);
                if (dfp != null) {
                    DfpBanner dfpAd = null;
                    // Six slots in bands of five: below 5 → one, 5–9 → two, 10–14 → three, 15–19 →
                    // four, 20–24 → five, 25 and above → six. For example, position 12 gets
                    // getLargeThreeAd.
                    if ((article.position < 5)) {
                        dfpAd = dfp.getLargeOneAd(category.categoryId);
                    } else if (article.position >= 5 && article.position < 10) {
                        dfpAd = dfp.getLargeTwoAd(category.categoryId);
                    } else if (article.position >= 10 && article.position < 15) {
                        dfpAd = dfp.getLargeThreeAd(category.categoryId);
                    } else if (article.position >= 15 && article.position < 20) {
                        dfpAd = dfp.getLargeFourAd(category.categoryId);
                    } else if (article.position >= 20 && article.position < 25) {
                        dfpAd = dfp.getLargeFiveAd(category.categoryId);
                    } else if (article.position >= 25) {
                        dfpAd = dfp.getLargeSixAd(category.categoryId);
                    }
                    if (dfpAd != null) {
                        DfpView dfpView = new DfpView(context);
                        dfpView.getAdView().setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdLoaded() {
                                dfpView.setLoad(true);
                                applyAdView(dfpView);
                            }
                        });
                        DfpBanner finalDfpAd = dfpAd;
                        addShowTagcodeTest(category.categoryId, finalDfpAd);
                        dfpView.loadAdListArticle(finalDfpAd, dfpAd.getRandomSize(), category.categoryId);
                    }
                }
            }
        }).start();
    }

    /**
     * Same flow as loadAdDfp with the wider bands used on the home list.
     */
    public synchronized void loadAdDfpHome(Context context, Category category, Article article) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DfpCore dfp = DfpCore.getInstance(context);
                if (dfp != null) {
                    DfpBanner dfpAd = null;
                    // Bands: below 16 → one, 16–33 → two, 34–49 → three, 50–61 → four, 62–69 →
                    // five, 70 and above → six. For example, position 40 gets getLargeThreeAd.
                    if ((article.position < 16)) {
                        dfpAd = dfp.getLargeOneAd(category.categoryId);
                    } else if (article.position >= 16 && article.position < 34) {
                        dfpAd = dfp.getLargeTwoAd(category.categoryId);
                    } else if (article.position >= 34 && article.position < 50) {
                        dfpAd = dfp.getLargeThreeAd(category.categoryId);
                    } else if (article.position >= 50 && article.position < 62) {
                        dfpAd = dfp.getLargeFourAd(category.categoryId);
                    } else if (article.position >= 62 && article.position < 70) {
                        dfpAd = dfp.getLargeFiveAd(category.categoryId);
                    } else if (article.position >= 70) {
                        dfpAd = dfp.getLargeSixAd(category.categoryId);
                    }
                    if (dfpAd != null) {
                        new StringBuilder().append(dfpAd.text).append(" position=").append(article.position);
                        DfpView dfpView = new DfpView(context);
                        dfpView.getAdView().setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdLoaded() {
                                dfpView.setLoad(true);
                                applyAdView(dfpView);
                            }
                        });
                        DfpBanner finalDfpAd = dfpAd;
                        addShowTagcodeTest(category.categoryId, finalDfpAd);
                        dfpView.loadAdListArticle(finalDfpAd, dfpAd.getRandomSize(), category.categoryId);
                    }
                }
            }
        }).start();
    }

    /**
     * Unlike loadAdDfp, the DfpCore lookup and banner choice happen on the caller's thread, only
     * loadAdListArticle runs on a new thread, and no tag-code label is prepared.
     */
    public void loadAdDfpOld(Context context, Category category, Article article) {
        DfpCore dfp = DfpCore.getInstance(context);
        if (dfp == null) return;
        DfpBanner dfpAd = null;
        // Bands: below 8 → one, 8–15 → two, 16–25 → three, 26–41 → four, 42–51 → five, 52 and
        // above → six. For example, position 30 gets getLargeFourAd.
        if ((article.position < 8)) {
            dfpAd = dfp.getLargeOneAd(category.categoryId);
        } else if ((article.position >= 8) && (article.position < 16)) {
            dfpAd = dfp.getLargeTwoAd(category.categoryId);
        } else if ((article.position >= 16) && (article.position < 26)) {
            dfpAd = dfp.getLargeThreeAd(category.categoryId);
        } else if ((article.position >= 26) && (article.position < 42)) {
            dfpAd = dfp.getLargeFourAd(category.categoryId);
        } else if ((article.position >= 42) && (article.position < 52)) {
            dfpAd = dfp.getLargeFiveAd(category.categoryId);
        } else if ((article.position >= 52)) {
            dfpAd = dfp.getLargeSixAd(category.categoryId);
        }
        if (dfpAd != null) {
            DfpView dfpView = new DfpView(context);
            dfpView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {
                    dfpView.setLoad(true);
                    applyAdView(dfpView);
                }
            });
            // dfpAd is reassigned above, so it is not effectively final; the Runnable needs this
            // final copy to capture it.
            DfpBanner finalDfpAd = dfpAd;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dfpView.loadAdListArticle(finalDfpAd, finalDfpAd.getRandomSize(), category.categoryId);
                }
            }).start();
        }
    }

    /**
     * Chooses the slot by articleType first. Type 0 falls back to position bands; types 1, 2 and 3
     * map directly to slots one, two and three. Any other type gets no ad, and the box keeps its
     * placeholder.
     */
    public void loadAdDfpPodcast(Context context, int categoryId, Article article, String subExtra, Article mCurrentArticle) {
        DfpCore dfp = DfpCore.getInstance(context);
        if (dfp == null) return;
        DfpBanner dfpAd = null;
        if (article.articleType == 0) {
            // Position bands for type 0: below 5 → one, 5–12 → two, everything else → three. For
            // example, position 13 gets getLargeThreeAd.
            if (article.position < 5) {
                dfpAd = dfp.getLargeOneAd(categoryId);
            } else if (article.position >= 5 && article.position < 13) {
                dfpAd = dfp.getLargeTwoAd(categoryId);
            } else {
                dfpAd = dfp.getLargeThreeAd(categoryId);
            }
        } else if (article.articleType == 1) {
            dfpAd = dfp.getLargeOneAd(categoryId);
        } else if (article.articleType == 2) {
            dfpAd = dfp.getLargeTwoAd(categoryId);
        } else if (article.articleType == 3) {
            dfpAd = dfp.getLargeThreeAd(categoryId);
        }
        if (dfpAd != null) {
            DfpView dfpView = new DfpView(context);
            dfpView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    dfpView.setLoad(true);
                    applyAdView(dfpView);
                }
            });
            addShowTagcodeTest(categoryId, dfpAd);
            // The request is only issued when the context is a BaseActivity. In any other context
            // the listener is attached but no load ever starts.
            BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
            if (baseActivity != null) {
                DfpBanner finalDfpAd = dfpAd;
                // post() queues the load on this view's UI-thread message queue, so it runs after
                // the current work on that thread finishes. That work includes the tag-code setup
                // just above.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dfpView.loadAdsPodcast(finalDfpAd, finalDfpAd.getRandomSize(), subExtra, mCurrentArticle);
                    }
                });
            }

        }
    }

    /**
     * Uses the same position bands as loadAdDfpOld, forwards isSubFolder and subCategoryId to the
     * sub-folder request, and prepares no tag-code label.
     */
    public void loadAdDfpSubFolder(Context context, Category category, Article article, boolean isSubFolder, int subCategoryId) {
        DfpCore dfp = DfpCore.getInstance(context);
        if (dfp == null) return;
        DfpBanner dfpAd = null;
        if ((article.position < 8)) {
            dfpAd = dfp.getLargeOneAd(category.categoryId);
        } else if ((article.position >= 8) && (article.position < 16)) {
            dfpAd = dfp.getLargeTwoAd(category.categoryId);
        } else if ((article.position >= 16) && (article.position < 26)) {
            dfpAd = dfp.getLargeThreeAd(category.categoryId);
        } else if ((article.position >= 26) && (article.position < 42)) {
            dfpAd = dfp.getLargeFourAd(category.categoryId);
        } else if ((article.position >= 42) && (article.position < 52)) {
            dfpAd = dfp.getLargeFiveAd(category.categoryId);
        } else if ((article.position >= 52)) {
            dfpAd = dfp.getLargeSixAd(category.categoryId);
        }
        if (dfpAd != null) {
            DfpView dfpView = new DfpView(context);
            dfpView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdLoaded() {
                    dfpView.setLoad(true);
                    applyAdView(dfpView);
                }
            });
            // As in loadAdDfpPodcast, only a BaseActivity context triggers the request; otherwise
            // the placeholder stays.
            BaseActivity baseActivity = context instanceof BaseActivity ? (BaseActivity) context : null;
            if (baseActivity != null) {
                DfpBanner finalDfpAd = dfpAd;
                post(new Runnable() {
                    @Override
                    public void run() {
                        dfpView.loadAdListSubFolderArticle(finalDfpAd, finalDfpAd.getRandomSize(), isSubFolder, subCategoryId);
                    }
                });
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
     * without a leading '#' or with the wrong length.
     */
    public void setBackgroundColor(String hexColor) {
        setBackgroundColor(Color.parseColor(hexColor));
    }

    /**
     * Replaces the label text with the banner's text. dfpBanner must not be null when the label
     * exists; nothing happens for a box built without a DfpView.
     */
    public void setHintText(DfpBanner dfpBanner) {
        if (hintView != null) {
            hintView.setText(dfpBanner.text);
        }
    }

    /**
     * A false argument sets the divider to INVISIBLE, not GONE, so its 1-pixel height and margins
     * still take up space in the stack.
     */
    public void setShowLine(boolean isShow) {
        if (lineBottom != null && isShow) {
            lineBottom.setVisibility(VISIBLE);
        } else {
            lineBottom.setVisibility(INVISIBLE);
        }
    }

    // Variant without the advertising icon; the bottom line is a separate uncoloured view.
    public AdBoxDfpView(Context context, final DfpView dfpView, boolean simpleLayout) {
        // Builds the same stack as the first constructor with these differences: the label fills
        // the row width with no row gravity, the divider is inset px2dp(12) instead of px2dp(20),
        // and the divider is created locally. Because the lineBottom field is never added here,
        // getLineBottom and setShowLine act on a view that is not part of this layout.
        super(context);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        ConfigUtils.isNightMode(context);
        if (dfpView == null) return;

        LinearLayout mainContainer = new LinearLayout(getContext());
        mainContainer.setOrientation(LinearLayout.VERTICAL);
        mainContainer.setId(R.id.zone_ads);
        topView = new LinearLayout(getContext());
        topView.setId(R.id.zone_ads);
        topView.setOrientation(LinearLayout.HORIZONTAL);
        hintView = new TextView(getContext());
        hintView.setId(R.id.zone_ads);
        hintView.setTextColor(Color.parseColor("#7A7A7A"));
        hintView.setText(ConfigUtils.isVnExpressApp(context) ? "Quảng cáo" : "Advertisment");
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setPadding(AppUtils.px2dp(10),0,AppUtils.px2dp(10), 0);

        hintView.setOnClickListener(v -> {
        });
        LinearLayout.LayoutParams hintViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintViewLayoutParams.gravity = Gravity.CENTER;
        topView.addView(hintView, hintViewLayoutParams);
        LinearLayout.LayoutParams topViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topViewLayoutParams.gravity = Gravity.CENTER ;
        topViewLayoutParams.bottomMargin = AppUtils.px2dp(8);
        mainContainer.addView(topView, topViewLayoutParams);

        adContainer = new FrameLayout(getContext());
        placeHolderView.setScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.addView(placeHolderView);

        tag_code = new TextView(getContext());
        tag_code.setTextColor(Color.parseColor("#FFFFFF"));

        tag_code.setGravity(Gravity.CENTER_HORIZONTAL);
        tag_code.setPadding(AppUtils.px2dp(10),0,AppUtils.px2dp(10), 0);
        tag_code.setVisibility(View.GONE);
        tag_code.setBackgroundResource(R.drawable.background_text_tagcode_ads);

        LinearLayout.LayoutParams adContainerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainerLayoutParams.gravity = Gravity.CENTER ;
        mainContainer.addView(adContainer, adContainerLayoutParams);
        // As in the first constructor, an already-loaded DfpView is placed before the sizing
        // below, which then sets topView's width again from the same ad size.
        if (dfpView.isLoad()) {
            applyAdView(dfpView);
        }

        AdSize adSize = dfpView.getAdSize();
        if (adSize == null) adSize = new AdSize(300, 250);
        Glide.with(getContext()).load(DfpBanner.getAssetPlaceHolder(adSize)).into(placeHolderView);
        ViewGroup.LayoutParams lpZoneHolder = placeHolderView.getLayoutParams();
        ViewGroup.LayoutParams lpZoneInnerTop = topView.getLayoutParams();
        ViewGroup.LayoutParams lpAdContainer = adContainer.getLayoutParams();
        // Same sizing as the first constructor: for the 300x250 default, the container, label row
        // and placeholder are px2dp(300) wide, and the container and placeholder are px2dp(250)
        // tall.
        lpAdContainer.width = lpZoneInnerTop.width = lpZoneHolder.width = AppUtils.px2dp(adSize.getWidth());
        placeHolderView.getLayoutParams().height = adContainer.getLayoutParams().height = AppUtils.px2dp(adSize.getHeight());
        // No background colour is set, so this divider takes no night-mode colour and is drawn
        // with whatever default a plain View has.
        View viewLine = new View(getContext());
        LinearLayout.LayoutParams viewLineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        viewLineLayoutParams.gravity = Gravity.BOTTOM;
        viewLineLayoutParams.topMargin = AppUtils.px2dp(16);
        viewLineLayoutParams.leftMargin = viewLineLayoutParams.rightMargin = AppUtils.px2dp(12);
        mainContainer.addView(viewLine, viewLineLayoutParams);
        LayoutParams mainContainerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainContainerLayoutParams.gravity = Gravity.CENTER;
        addView(mainContainer, mainContainerLayoutParams);
        FontUtils.validateFonts(this);
    }
}

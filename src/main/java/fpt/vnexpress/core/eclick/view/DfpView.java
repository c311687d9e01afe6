/*
 * Hosts one Google Ad Manager banner view inside a FrameLayout and builds targeted ad requests for
 * it. Each load method first checks guard state: the load flag, the current and previously applied
 * banners, and whether the ad view already has a unit id. It then stores the banner and size in
 * fields shared by all methods and posts a Runnable to the hosting Activity's UI thread. That
 * Runnable picks the ad sizes, sets the unit id from the banner, and sends a request whose custom
 * targeting covers the user, the screen, a cpd count, and optionally an article or a category.
 * After destroy() the ad view is null, so any Runnable that runs later skips loading.
 */
package fpt.vnexpress.core.eclick.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class DfpView extends FrameLayout {
    /**
     * The only child ad view, created in initialize and cleared by destroy. Every posted Runnable
     * checks it for null when it runs, not when it is posted, because destroy can run in between.
     */
    private AdManagerAdView adView;
    /**
     * Size last recorded for this view. loadAd may replace it with a size derived from the banner
     * text. The list, sub-folder, podcast and sticky methods store whatever size they receive,
     * including null.
     */
    private AdSize adSize;
    /**
     * Banner currently being served. While it is non-null, loadAdListArticle,
     * loadAdListSubFolderArticle, loadAdsPodcast and loadAdsSticky all return at once. Each of
     * them therefore loads at most once until destroy or setDfpBannerAds(null) clears it.
     */
    private DfpBanner dfpAd;
    /**
     * Banner that loadAd last applied. loadAd compares it by reference (==), not equals, so only
     * the very same object is rejected as a repeat.
     */
    private DfpBanner old_dfpAd;
    /**
     * Not changed inside this class except through setLoad. While true, loadAd returns
     * immediately, and loadAdsTopBanner returns unless its reload flag is set.
     */
    private boolean load = false;
    /**
     * Never read by the load methods; callers record and query it through setError and isError.
     */
    private boolean error = false;//khi load quang cáo bị lỗi - > Trué , load thành công -> false

    /**
     * Every constructor delegates to initialize, so a view inflated from XML and one built in code
     * get the same child ad view, id and minimum width.
     */
    public DfpView(Context context) {
        super(context);
        initialize(context);
    }

    public DfpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DfpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void checkTouchMode(View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                checkTouchMode(viewGroup.getChildAt(i));
            }
        }
    }

    // Categories under the first eco category map to a fixed category id
    private int getOriginalCate(int articleCateId) {
        // Only the first entry of the eco category config is searched, through its direct children
        // and their children. The inner break leaves only the inner loop, but the result is
        // unchanged because cateId is only ever set to the same fixed value.
        ArrayList<Category> list = DynamicConfig.getEcoCategoriesConfig(getContext());
        int cateId = 0;
        if (list != null && list.size() > 0 && list.get(0).children != null && list.get(0).children.length > 0) {
            Category[] categoryChildrenArray = list.get(0).children;
            for (int i = 0; i < categoryChildrenArray.length; i++) {
                Category cateChild = categoryChildrenArray[i];
                if (cateChild.categoryId == articleCateId) {
                    cateId = 1005023;
                    break;
                } else if (cateChild.children != null && cateChild.children.length > 0) {
                    for (int j = 0; j < categoryChildrenArray[i].children.length; j++) {
                        if (categoryChildrenArray[i].children[j].categoryId == articleCateId) {
                            cateId = 1005023;
                            break;
                        }
                    }
                }
            }
        }
        // Zero marks "no match". For example, an articleCateId of 42 found nowhere in the tree
        // comes back as 42, while a match anywhere in the two levels returns the fixed id.
        return cateId != 0 ? cateId : articleCateId;
    }

    /**
     * Adds the child AdManagerAdView centered, at full width and wrap-content height, then gives
     * this container the shared dfp resource id.
     */
    private void initialize(Context context) {
        adView = new AdManagerAdView(context);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER;
        addView(adView, layoutParams);
        setId(R.id.dfp_id_ad);
        checkTouchMode(this);
        // The screen width from AppUtils is truncated to int. The container then keeps full width
        // even before an ad has filled it.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        // Starting from null means the first loadAd call can never be rejected as a repeat of a
        // previous banner.
        old_dfpAd = null;
    }

    /**
     * Destroys the ad view, detaches it and clears adView, adSize and dfpAd. load, error and
     * old_dfpAd keep their values. Clearing dfpAd lets the once-only load methods run again, but
     * their Runnables then find adView null and load nothing.
     */
    public void destroy() {
        adSize = null;
        this.dfpAd = null;
        if (adView != null) {
            adView.destroy();
            removeView(adView);
            adView = null;
        }
    }

    /**
     * Null before any load that supplies a size, after destroy, or after a load method was given a
     * null size.
     */
    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Returns null after destroy; callers must check before using it.
     */
    public AdManagerAdView getAdView() {
        return adView;
    }

    public DfpBanner getDfpBanner() {
        return this.dfpAd;
    }

    public boolean isError() {
        return error;
    }

    public boolean isLoad() {
        return load;
    }

    /**
     * Loads an article-page ad. It returns without effect if load is set, if the ad view already
     * has a unit id, or if dfpBanner is the same object loadAd last applied. Otherwise it stores
     * the banner, and the size when it is non-null, then posts the sizing, unit id and request
     * work to the UI thread. Any exception thrown on the calling thread is printed and swallowed.
     */
    public void loadAd(final DfpBanner dfpBanner, AdSize adSize, final Article article) {
        try {

            if (load) {
                return;
            }

            // An AdManagerAdView accepts its ad unit id only once, so a view that already carries
            // one is left untouched here.
            if (this.adView != null && this.adView.getAdUnitId() != null) {
                return;
            }
            if (old_dfpAd != null && old_dfpAd == dfpBanner) {
                return;
            }
            this.dfpAd = dfpBanner;
            if (adSize != null) {
                this.adSize = adSize;
            }
            // A null dfpBanner makes this dereference throw. dfpAd has already been replaced by
            // then, and the outer catch prints the error without posting anything.
            LogUtils.error("TEST_QC_DFPVIEW_LOADAD", this.dfpAd.text);


            // Computed on the calling thread before posting and captured for the Runnable, so it
            // reflects the state at call time.
            final boolean isAdsInpage = AdsUtils.checkAdsInpage(getContext(), dfpAd.text);
            // When the context is not an Activity, nothing is posted and no ad loads, even though
            // dfpAd and adSize have already been updated.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These checks read the dfpAd field when the Runnable runs, not the
                        // dfpBanner argument. A setDfpBannerAds call made in between therefore
                        // changes which banner is used. A null article or a blank text skips the
                        // whole request.
                        if (adView != null && dfpAd != null && dfpAd.text != null && !dfpAd.text.trim().equals("") && article != null) {

                            // Text containing "/Inread/" or "/Inpage/" with isAdsInpage true
                            // stores 481x961 and offers fluid, 300x600 and 320x640. If isAdsInpage
                            // is false, the same text falls through to the later checks. Text
                            // containing "/Article/" stores screen width x 250 and offers fluid
                            // and 300x250. Any other text offers only the stored size, defaulting
                            // to 300x250 when none was set.
                            if ((dfpAd.text.contains("/Inread/") || dfpAd.text.contains("/Inpage/")) && isAdsInpage) {
                                DfpView.this.adSize = new AdSize(481, 961);
                                adView.setAdSizes(AdSize.FLUID, new AdSize(300, 600), new AdSize(320, 640));
                            } else if (dfpAd.text.contains("/Article/")) {
                                DfpView.this.adSize = new AdSize((int) AppUtils.getScreenWidth(), 250);
                                adView.setAdSizes(AdSize.FLUID, new AdSize(300, 250));
                            } else {
                                if (DfpView.this.adSize == null) {
                                    DfpView.this.adSize = new AdSize(300, 250);
                                }
                                adView.setAdSizes(DfpView.this.adSize);
                            }
                            // Recorded as soon as sizes are set, so later loadAd calls with this
                            // same banner object return early even if no request is sent below.
                            old_dfpAd = dfpAd;
                            // Set ad unit id
                            if (adView.getAdUnitId() == null) {
                                // The banner's getTag supplies the unit id; it is assigned only
                                // when the ad view has none yet.
                                adView.setAdUnitId(dfpAd.getTag());
                            }

                            //Parent category convert to String[]
                            String[] liston = null;
                            // Each parent category id becomes a string through concatenation. For
                            // example, parents {10, 25} become ["10", "25"]. The list goes out
                            // under the liston key only when it is non-empty.
                            if (article.list_Cates_parent != null) {
                                liston = new String[article.list_Cates_parent.length];
                                for (int i = 0; i < article.list_Cates_parent.length; i++) {
                                    liston[i] = article.list_Cates_parent[i] + "";
                                }
                            }

                            //MIC
                            String s_bsf = "";
                            String s_kwd = "";
                            String s_tax = "";
                            // tax_kw_safe is parsed only when it contains a brace. brand_safe,
                            // keyword and taxonomy_iab are read from its "data" object. For
                            // example, {"data":{"keyword":"x"}} yields kwd "x" with bsf and tax
                            // left "". A parse failure is printed and leaves all three empty.
                            if (article.tax_kw_safe != null && article.tax_kw_safe.trim().contains("{")) {
                                try {
                                    JSONObject s_mic = new JSONObject(article.tax_kw_safe);
                                    if (s_mic.has("data")) {
                                        JSONObject data = s_mic.getJSONObject("data");
                                        if (data != null) {
                                            s_bsf = data.has("brand_safe") ? data.getString("brand_safe") : "";
                                            s_kwd = data.has("keyword") ? data.getString("keyword") : "";
                                            s_tax = data.has("taxonomy_iab") ? data.getString("taxonomy_iab") : "";
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A null user sends islogin and ismy as "0" and myvneid as empty. A
                            // logged-in user sends "1" for both and the user id as myvneid.
                            User user = MyVnExpress.getUser(getContext());
                            // bf is always "0", and cpd is the count ConfigUtils reports at this
                            // moment. category is empty when originalCate is 0; otherwise it is
                            // the id SpecialCategory.getCateIdECO maps it to. Screen sizes come
                            // from AppUtils as their string form.
                            AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("article", (article != null ? "" + article.articleId : ""))
                                    .addCustomTargeting("article_type", (article != null ? "" + article.articleType : ""))
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("bsf", s_bsf) //MIC
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()))
                                    .addCustomTargeting("category", (article != null && article.originalCate != 0 ? "" + SpecialCategory.getCateIdECO(getContext(), article.originalCate) : ""))
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("kwd", s_kwd)//MIC
                                    .addCustomTargeting("tax", s_tax)//MIC
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("topic", article.getTopicIds()); //MIC
                            if (liston != null && liston.length > 0) {
                                // liston is a multi-value key, so the array is wrapped as a list
                                // rather than joined into one string.
                                adRequest.addCustomTargeting("liston", Arrays.asList(liston));
                            }

                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                // In debug builds these test device ids are set through
                                // MobileAds.setRequestConfiguration. That setting is process-wide,
                                // so it applies to every later ad request in the app, not just
                                // this view's.
                                List<String> testDeviceIds = Arrays.asList("EB8CA068FA55C692C5F790D04F98813C");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region

                            if (adView.getAdUnitId() != null) {
                                // Skips the request if the ad view still has no unit id after the
                                // step above.
                                adView.loadAd(adRequest.build());
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown before posting reach this catch. Anything thrown inside the
            // Runnable happens later on the UI thread, outside this try.
            e.printStackTrace();
        }
    }

    /**
     * Loads a listing-page ad. It proceeds only when dfpAd is null, then stores the banner and
     * size. On the UI thread it sets exactly the given size, takes the unit id from getTag, and
     * sends user, screen, cpd and category targeting but no article keys.
     */
    public void loadAdListArticle(final DfpBanner dfpBanner, final AdSize adSize, final int catId) {
        try {
            if (dfpAd != null) {
                return;
            }
            this.dfpAd = dfpBanner;
            this.adSize = adSize;
            LogUtils.error("TEST_QC_DFPVIEW_LIST", this.dfpAd.text);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null) {
                            // Uses the adSize parameter captured by the Runnable, not the field,
                            // so a setAdSize call made after posting does not affect this request.
                            adView.setAdSizes(adSize);
                            adView.setAdUnitId(dfpAd.getTag());

                            User user = MyVnExpress.getUser(getContext());
                            AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()))
                                    .addCustomTargeting("category", "" + catId);
                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                List<String> testDeviceIds = Arrays.asList("EB8CA068FA55C692C5F790D04F98813C");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region
                            adView.loadAd(adRequest.build());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as loadAdListArticle, except the category key depends on the
     * sub-folder arguments. Only the first call while dfpAd is null does anything; the banner and
     * size are stored before posting.
     */
    public void loadAdListSubFolderArticle(final DfpBanner banner, final AdSize adSize, final boolean isSubFolder, final int subFolderId) {
        try {
            if (dfpAd != null) {
                return;
            }
            this.dfpAd = banner;
            this.adSize = adSize;
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        if (adView != null) {
                            adView.setAdSizes(adSize);
                            adView.setAdUnitId(dfpAd.getTag());

                            User user = MyVnExpress.getUser(getContext());
                            AdManagerAdRequest.Builder adRequest = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()));
                            // category is sent only for a real sub-folder. For example, (true, 12)
                            // sends "12", while (true, 0) or (false, 12) send no category key at
                            // all.
                            if (isSubFolder && subFolderId != 0) {
                                adRequest.addCustomTargeting("category", "" + subFolderId);
                            }

                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                // This list differs from the one loadAd uses. Because the
                                // configuration is global, whichever load runs last in a debug
                                // build decides which devices are treated as test devices.
                                List<String> testDeviceIds = Arrays.asList("0D9BF93CC49597BDA587190A0A434840", "6A8367DA605A76853ACF62A93830A882", "73B9EE7BD16452C62A308F2E5E7713D4");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region
                            adView.loadAd(adRequest.build());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a podcast ad. It proceeds only when dfpAd is null, rewrites the banner text, and
     * stores the banner and size. On the UI thread it sets the given size and the unit id from the
     * rewritten banner's tag. It sends the base targeting, plus article targeting when an article
     * is given. A null suffix is appended as the text "null" by string concatenation.
     */
    public void loadAdsPodcast(final DfpBanner ads, final AdSize adSize, final String suffix, final Article article) {
        try {
            if (dfpAd != null) {
                return;
            }
            // Both suffixes are removed wherever they appear and the given suffix is appended; for example
            // "a.detail" with suffix "/p" becomes "a/p". The passed banner object itself is changed, so
            // its caller sees the new text.
            String banner = ads.text;
            if (banner.contains(".detail")) {
                banner = banner.replace(".detail", "");
            }
            if (banner.contains(".folder")) {
                banner = banner.replace(".folder", "");
            }
            String newText = banner + suffix;
            // The text is only left as is when both the stripped text and suffix are empty.
            if (!newText.equals("")) {
                ads.text = newText;
            }
            // The banner is stored even when its text stayed unchanged.
            this.dfpAd = ads;

            this.adSize = adSize;
            LogUtils.error("DfpBanner1", ads.text);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        // This Runnable checks both dfpAd and adView.
                        if (dfpAd != null && adView != null) {
                            // The adSize parameter is used as given; no size is derived from the
                            // banner text here, unlike loadAd.
                            adView.setAdSizes(adSize);
                            adView.setAdUnitId(dfpAd.getTag());
                            //User
                            User user = MyVnExpress.getUser(getContext());

                            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()));
                            //Article
                            if (article != null) {
                                String[] liston = null;
                                if (article != null && article.list_Cates_parent != null) {
                                    liston = new String[article.list_Cates_parent.length];
                                    for (int i = 0; i < article.list_Cates_parent.length; i++) {
                                        liston[i] = article.list_Cates_parent[i] + "";
                                    }
                                }
                                String s_bsf = "";
                                String s_kwd = "";
                                String s_tax = "";
                                // Same brace check and "data" lookup as in loadAd. A malformed
                                // JSON string is printed and leaves bsf, kwd and tax empty.
                                if (article.tax_kw_safe != null && article.tax_kw_safe.trim().contains("{")) {
                                    try {
                                        JSONObject s_mic = new JSONObject(article.tax_kw_safe);
                                        if (s_mic.has("data")) {
                                            JSONObject data = s_mic.getJSONObject("data");
                                            if (data != null) {
                                                s_bsf = data.has("brand_safe") ? data.getString("brand_safe") : "";
                                                s_kwd = data.has("keyword") ? data.getString("keyword") : "";
                                                s_tax = data.has("taxonomy_iab") ? data.getString("taxonomy_iab") : "";
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                builder.addCustomTargeting("article", (article != null ? "" + article.articleId : ""));
                                builder.addCustomTargeting("article_type", (article != null ? "" + article.articleType : ""));
                                builder.addCustomTargeting("bsf", s_bsf); //MIC
                                builder.addCustomTargeting("category", (article != null && article.originalCate != 0 ? "" + SpecialCategory.getCateIdECO(getContext(), article.originalCate) : ""));

                                builder.addCustomTargeting("kwd", s_kwd);//MIC
                                builder.addCustomTargeting("tax", s_tax);//MIC
                                builder.addCustomTargeting("topic", article.getTopicIds());
                                if (liston != null && liston.length > 0)
                                    builder.addCustomTargeting("liston", Arrays.asList(liston));
                            }

                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                List<String> testDeviceIds = Arrays.asList("0D9BF93CC49597BDA587190A0A434840", "6A8367DA605A76853ACF62A93830A882", "73B9EE7BD16452C62A308F2E5E7713D4");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region
                            adView.loadAd(builder.build());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a sticky ad without rewriting the banner text. It proceeds only when dfpAd is null,
     * stores the banner and size, then on the UI thread sets the given size and the unit id from
     * getTag. It sends base targeting plus either article keys or, with no article, catId as the
     * category.
     */
    public void loadAdsSticky(final DfpBanner ads, final AdSize adSize, final int catId, final Article article) {
        try {
            if (dfpAd != null) {
                return;
            }
            this.dfpAd = ads;
            this.adSize = adSize;
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        if (adView != null) {
                            adView.setAdSizes(adSize);
                            // The unit id is set here without checking for an existing one, unlike
                            // loadAd and loadAdsTopBanner.
                            adView.setAdUnitId(dfpAd.getTag());
                            //User
                            User user = MyVnExpress.getUser(getContext());

                            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()));
                            //Article
                            if (article != null) {
                                String[] liston = null;
                                if (article != null && article.list_Cates_parent != null) {
                                    liston = new String[article.list_Cates_parent.length];
                                    for (int i = 0; i < article.list_Cates_parent.length; i++) {
                                        liston[i] = article.list_Cates_parent[i] + "";
                                    }
                                }
                                String s_bsf = "";
                                String s_kwd = "";
                                String s_tax = "";
                                if (article.tax_kw_safe != null && article.tax_kw_safe.trim().contains("{")) {
                                    try {
                                        JSONObject s_mic = new JSONObject(article.tax_kw_safe);
                                        if (s_mic.has("data")) {
                                            JSONObject data = s_mic.getJSONObject("data");
                                            if (data != null) {
                                                s_bsf = data.has("brand_safe") ? data.getString("brand_safe") : "";
                                                s_kwd = data.has("keyword") ? data.getString("keyword") : "";
                                                s_tax = data.has("taxonomy_iab") ? data.getString("taxonomy_iab") : "";
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                builder.addCustomTargeting("article", (article != null ? "" + article.articleId : ""));
                                builder.addCustomTargeting("article_type", (article != null ? "" + article.articleType : ""));
                                builder.addCustomTargeting("bsf", s_bsf); //MIC
                                builder.addCustomTargeting("category", (article != null && article.originalCate != 0 ? "" + SpecialCategory.getCateIdECO(getContext(), article.originalCate) : ""));

                                builder.addCustomTargeting("kwd", s_kwd);//MIC
                                builder.addCustomTargeting("tax", s_tax);//MIC
                                builder.addCustomTargeting("topic", article.getTopicIds());
                                if (liston != null && liston.length > 0)
                                    builder.addCustomTargeting("liston", Arrays.asList(liston));
                            } else {
                                // Without an article the category falls back to catId, so the
                                // request still carries a category. For example, catId 1001 is
                                // sent as "1001".
                                builder.addCustomTargeting("category", "" + catId);
                            }

                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                // This is a third, separate test device list. As a global setting,
                                // it replaces whichever list an earlier debug load installed.
                                List<String> testDeviceIds = Arrays.asList("C8BE2B0F0668FB547BDDF234844B1D3C");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region
                            adView.loadAd(builder.build());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Equivalent to a first-time load: reload is false, so the load flag is honoured and the given
     * banner and size are stored.
     */
    public void loadAdsTopBanner(final DfpBanner ads, AdSize adSize, Article article, int catId) {
        loadAdsTopBanner(ads, adSize, article, catId, false);
    }

    /**
     * Loads the top banner. It returns when load is set unless reload is true, and always returns
     * when the view already has a unit id, reload included. A reload keeps the previously stored
     * dfpAd and adSize and ignores the ads and adSize arguments. The ad sizes offered are fixed
     * and do not depend on adSize.
     */
    public void loadAdsTopBanner(final DfpBanner ads, AdSize adSize, final Article article, final int catId, final boolean reload) {
        try {
            if (load && !reload) {
                return;
            }
            if (this.adView != null && this.adView.getAdUnitId() != null) {
                return;
            }

            if (!reload) {
                this.dfpAd = ads;
                this.adSize = adSize;
            }
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or blank banner text stops the Runnable before anything is
                        // configured.
                        if (adView != null && dfpAd.text != null) {
                            if (dfpAd.text.trim().equals("")) {
                                return;
                            }
                            // With an article, ".detail" is appended unless the text already ends
                            // in "Home" or ".detail"; without one, ".folder" is appended under the
                            // same rule. For example, "X/Top" becomes "X/Top.detail" and "X/Home"
                            // stays as is. Only the local string changes, never dfpAd.text, unlike
                            // loadAdsPodcast.
                            if (!reload || adView.getAdUnitId() == null) {
                                String banner = dfpAd.text;
                                //gán .detail hoặc folder
                                if (article != null) {
                                    if (!dfpAd.text.endsWith("Home") && !dfpAd.text.endsWith(".detail")) {
                                        banner = banner + ".detail";
                                    }
                                } else {
                                    if (!dfpAd.text.endsWith("Home") && !dfpAd.text.endsWith(".folder")) {
                                        banner = banner + ".folder";
                                    }
                                }

                                LogUtils.error("TEST_QC_DFPVIEW_LIST", banner);
                                // Offered sizes are always fluid, 414x207 and 360x207, whatever
                                // adSize was passed or stored.
                                adView.setAdSizes(AdSize.FLUID, new AdSize(414, 207), new AdSize(360, 207));

                                // Set ad unit id
                                if (adView.getAdUnitId() == null) {
                                    // The suffixed string, not getTag, becomes the unit id here,
                                    // and only when the view has none.
                                    adView.setAdUnitId(banner);
                                }
                            }

                            //User
                            User user = MyVnExpress.getUser(getContext());
                            AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder()
                                    .addCustomTargeting("mysegment", CommonUtils.getListSegment(getContext()))
                                    .addCustomTargeting("bf", "0")
                                    .addCustomTargeting("islogin", (user != null ? "1" : "0"))
                                    .addCustomTargeting("ismy", (user != null ? "1" : "0"))
                                    .addCustomTargeting("myvneid", (user != null ? user.id + "" : ""))
                                    .addCustomTargeting("screen_height", AppUtils.getScreenHeight() + "")
                                    .addCustomTargeting("screen_width", AppUtils.getScreenWidth() + "")
                                    .addCustomTargeting("cpd", "" + ConfigUtils.getCountCpdAdvertisement(getContext()));
                            //Article
                            if (article != null) {
                                String[] liston = null;
                                if (article != null && article.list_Cates_parent != null) {
                                    liston = new String[article.list_Cates_parent.length];
                                    for (int i = 0; i < article.list_Cates_parent.length; i++) {
                                        liston[i] = article.list_Cates_parent[i] + "";
                                    }
                                }
                                String s_bsf = "";
                                String s_kwd = "";
                                String s_tax = "";
                                if (article.tax_kw_safe != null && article.tax_kw_safe.trim().contains("{")) {
                                    try {
                                        JSONObject s_mic = new JSONObject(article.tax_kw_safe);
                                        if (s_mic.has("data")) {
                                            JSONObject data = s_mic.getJSONObject("data");
                                            if (data != null) {
                                                s_bsf = data.has("brand_safe") ? data.getString("brand_safe") : "";
                                                s_kwd = data.has("keyword") ? data.getString("keyword") : "";
                                                s_tax = data.has("taxonomy_iab") ? data.getString("taxonomy_iab") : "";
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                builder.addCustomTargeting("article", (article != null ? "" + article.articleId : ""));
                                builder.addCustomTargeting("article_type", (article != null ? "" + article.articleType : ""));
                                builder.addCustomTargeting("bsf", s_bsf); //MIC
                                builder.addCustomTargeting("category", (article != null && article.originalCate != 0 ? "" + SpecialCategory.getCateIdECO(getContext(), article.originalCate) : ""));

                                builder.addCustomTargeting("kwd", s_kwd);//MIC
                                builder.addCustomTargeting("tax", s_tax);//MIC
                                builder.addCustomTargeting("topic", article.getTopicIds());
                                if (liston != null && liston.length > 0)
                                    builder.addCustomTargeting("liston", Arrays.asList(liston));
                            } else {
                                builder.addCustomTargeting("category", "" + catId);
                            }

                            //region ADD DEVICE_TEST_ID
                            if (AppUtils.isDebugMode()) {
                                // Same process-wide debug test device configuration as in the
                                // other load methods; the last one to run wins.
                                List<String> testDeviceIds = Arrays.asList("0D9BF93CC49597BDA587190A0A434840", "6A8367DA605A76853ACF62A93830A882", "73B9EE7BD16452C62A308F2E5E7713D4");
                                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                                MobileAds.setRequestConfiguration(configuration);
                            }
                            //end region
                            adView.loadAd(builder.build());
                        }
                    }
                });
            }
        } catch (Exception e) {
            // As in the other load methods, only exceptions raised before posting are caught here.
            e.printStackTrace();
        }
    }

    /**
     * Requires dfpAd to be non-null, because getRandomSize is called on it before loadAd's try
     * block starts. All of loadAd's guards then apply: nothing happens if load is set, the view
     * already has a unit id, or dfpAd is the banner loadAd last applied.
     */
    public void reload(Article article) {
        loadAd(dfpAd, dfpAd.getRandomSize(), article);
    }

    /**
     * Changes only the field, which loadAd and a loadAdsTopBanner reload read. The list,
     * sub-folder, podcast and sticky Runnables use their captured size parameter instead.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Setting null re-enables the once-only load methods, and setting a banner blocks them.
     * loadAd's Runnable also reads this field when it runs.
     */
    public void setDfpBannerAds(DfpBanner dfpBannerAds) {
        this.dfpAd = dfpBannerAds;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    /**
     * true blocks loadAd and non-reload loadAdsTopBanner calls. The other load methods ignore this
     * flag.
     */
    public void setLoad(boolean load) {
        this.load = load;
    }

}

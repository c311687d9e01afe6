/*
 * Decides whether an ad slot may be shown and shows the ad tag of a slot on screen for checking.
 * The checks read JSON arrays and objects that the save methods store in one private
 * SharedPreferences file: an include list, an exclude list, an inpage list, a config object read
 * by checkInsertAdsTaboola and a masthead flag. The save methods must run before the checks give
 * anything but their defaults, because each getter returns an empty string when nothing is stored.
 * addHintTestAds adds the tag overlay to a layout and hooks the ad view's listener. getTextHint
 * builds the HTML targeting summary that a tap on the overlay opens in a dialog.
 */
package fpt.vnexpress.core.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AdsUtils {
    /**
     * Name of the SharedPreferences file that holds every entry below. The other constants are the
     * keys inside it.
     */
    private static final String KEY_DATA_ROOT_ADS = "key_data_root_ads";
    private static final String KEY_INCLUDE_ADS = "key_include_ads";
    private static final String KEY_EXCLUDE_ADS = "key_exclude_ads";
    private static final String KEY_TABOOLA_ADS = "key_taboola_ads";
    private static final String KEY_INPAGE_ADS = "key_inpage_ads";
    private static final String KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD = "key_load_data_config_ads_masthead";


    /**
     * Returns true when the stored inpage list holds either of two fixed ad-unit paths, whatever
     * dfpId is, or holds an entry equal to the trimmed dfpId. Only dfpId is trimmed for that
     * comparison; list entries are compared as stored. Any parse failure is logged and gives
     * false.
     */
    public static boolean checkAdsInpage(Context context, String dfpId) {
        boolean checkInpage = false;
        try {
            String json = getInpageAds(context);
            // A stored value of four or fewer trimmed characters, such as "[]" or "[\"\"]", is
            // treated as no list, so the method returns false without parsing.
            if (json == null || json.trim().equals("") || json.trim().length() <= 4)
                return checkInpage;
            String[] inpageFilter = AppUtils.GSON.fromJson(json, String[].class);
            if (inpageFilter != null && inpageFilter.length > 0) {
                for (int s = 0; s < inpageFilter.length; s++) {
                    if (inpageFilter[s].trim().equals("/27973503/Vnexpress/App/Inread/") || inpageFilter[s].trim().equals("/27973503/Vnexpress/App/Inpage/")) {
                        return true;
                    }
                    if (dfpId != null && dfpId.trim().equals(inpageFilter[s])) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkInpage;
    }

    /**
     * Returns true only when the stored JSON object has an integer field "article" equal to 1.
     * With nothing saved the getter returns "", the JSONObject constructor throws on it, and the
     * catch turns that into false.
     */
    public static boolean checkInsertAdsTaboola(Context context) {
        boolean checkInsert = false;
        try {
            String json = getTaboolaAds(context);
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("article")) {
                    int article = jsonObject.getInt("article");
                    if (article == 1) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkInsert;
    }


    /**
     * Uses exact matching, unlike checkInsertAds, which matches substrings: a null or blank key is
     * allowed, and a key is blocked only when its trimmed form equals a trimmed include entry. The
     * isDetail argument plays no part in the result.
     */
    public static boolean checkInsertNativeAds(Context context, String key, boolean isDetail) {
        boolean checkIncludes = true;
        try {
            if (key == null || key.trim().equals(""))
                return true;
            String jsonInclude = getIncludeAds(context);
            if (jsonInclude != null && !jsonInclude.trim().equals("") && jsonInclude.trim().length() > 4) {
                String[] includeFilter = AppUtils.GSON.fromJson(jsonInclude, String[].class);
                if (includeFilter != null && includeFilter.length > 0) {
                    for (String aKeyInclude : includeFilter) {
                        if (key.trim().equals(aKeyInclude.trim())) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkIncludes;
    }

    public static boolean checkInsertAds(Context context, String key, boolean isDetail) {
        return checkInsertAds(context, key, isDetail, true);
    }

    /**
     * Gets the result in three steps: it appends a page suffix, lower-cases the key and then
     * filters it against the stored include and exclude lists. True means the ad may be inserted,
     * and any exception gives false.
     */
    public static boolean checkInsertAds(Context context, String key, boolean isDetail, boolean addFilter) {
        boolean checkIncludes = false;
        try {
            // The "Home" test runs before lower-casing and is case-sensitive. For example,
            // isDetail=true turns "Banner_Top" into "Banner_Top.detail", while a key already
            // containing ".detail" or "Home" is left as it is.
            if (addFilter && !key.contains("Home")) {
                if (isDetail) {
                    if (!key.contains(".detail")) {
                        key += ".detail";
                    }
                } else {
                    if (!key.contains(".folder")) {
                        key += ".folder";
                    }
                }
            }
            if (key == null || key.trim().equals(""))
                return false;
            // Include and exclude entries are lower-cased too, so matching ignores case. An entry
            // only needs to appear somewhere inside the key.
            key = key.toLowerCase();
            String jsonInclude = getIncludeAds(context);
            if (jsonInclude != null && !jsonInclude.trim().equals("") && jsonInclude.trim().length() > 4) {
                Gson gson = AppUtils.GSON;
                String[] includeFilter = gson.fromJson(jsonInclude, String[].class);
                if (includeFilter != null && includeFilter.length > 0) {
                    String jsonExclude = getExcludeAds(context);
                    String[] excludeFilter = null;
                    if (jsonExclude != null && !jsonExclude.trim().equals("") && jsonExclude.trim().length() > 4) {
                        excludeFilter = gson.fromJson(jsonExclude, String[].class);
                    }
                    // A matching include entry blocks the ad, unless an exclude entry matches as well
                    includeLoop:
                    for (String aKeyInclude : includeFilter) {
                        // Traced example: key "banner_top.detail" with include ["top"] and no
                        // exclude list returns false. Adding exclude ["banner"] breaks out of the
                        // whole include loop, so no further include entries are tried and the
                        // method returns true.
                        if (key.contains(aKeyInclude.trim().toLowerCase())) {
                            if (excludeFilter != null && excludeFilter.length > 0) {
                                for (String aKeyExclude : excludeFilter) {
                                    if (key.toLowerCase().contains(aKeyExclude.toLowerCase())) {
                                        break includeLoop;
                                    }
                                }
                            }
                            return checkIncludes;
                        }
                    }
                }
            } else {
                // The masthead gate applies only when no usable include list is stored. A
                // lower-cased key containing "masthead" stays blocked until
                // setLoadDataConfigMasthead(context, true) has stored the flag.
                if (key.contains("masthead")) {
                    if (!isLoadDataConfigMasthead(context)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns "" when nothing has been saved. Callers treat that, and any value of four or fewer
     * characters, as an empty list.
     */
    public static String getExcludeAds(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(KEY_EXCLUDE_ADS, "");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_DATA_ROOT_ADS, Context.MODE_PRIVATE);
    }

    public static String getIncludeAds(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(KEY_INCLUDE_ADS, "");
    }

    public static String getTaboolaAds(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(KEY_TABOOLA_ADS, "");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * check made straight after saving therefore already sees the new list.
     */
    public static void saveExcludeAds(Context context, String excludeAds) {
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            prefs.edit().putString(KEY_EXCLUDE_ADS, excludeAds).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveIncludeAds(Context context, String includeAds) {
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            prefs.edit().putString(KEY_INCLUDE_ADS, includeAds).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveTaboolaAds(Context context, String data) {
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            prefs.edit().putString(KEY_TABOOLA_ADS, data).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the in-read banner for the category's id and checks its tag text. With no core,
     * category or banner it checks "" instead, which can still return true when the stored list
     * contains one of the fixed paths.
     */
    public static boolean checkAdsInpage(Context context, Category category) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        DfpBanner dfpBanner = null;
        if (dfpCore != null && category != null) {
            dfpBanner = dfpCore.getInReadOneAd(category.categoryId);
        }
        if (dfpBanner != null) {
            return AdsUtils.checkAdsInpage(context, dfpBanner.text);
        } else {
            return AdsUtils.checkAdsInpage(context, "");
        }
    }

    /**
     * add Banner ads Test (Show Tag từ Google)
     */
    public static void addHintTestAds(final Context context,
                                      FrameLayout layoutText,
                                      DfpView adsview,
                                      DfpBanner dfpBanner,
                                      final Article article,
                                      final Category category,
                                      final Runnable reloadAds) {
        // Runs only when ConfigUtils.isShowTagCodeGoogle is on and a banner is given. It then adds
        // two views to layoutText: a centred tag label that opens the targeting dialog, and a
        // bottom-right status button that reruns reloadAds.
        try {
            if (ConfigUtils.isShowTagCodeGoogle(context)) {
                if (dfpBanner != null) {
                    final TextView text_ads = new TextView(context);
                    text_ads.setTextColor(Color.parseColor("#FFFFFF"));
                    text_ads.setGravity(Gravity.CENTER_HORIZONTAL);
                    // The label stays hidden until its text has been set below.
                    text_ads.setVisibility(View.GONE);
                    text_ads.setPadding(AppUtils.px2dp(10), 0, AppUtils.px2dp(10), 0);
                    text_ads.setBackgroundResource(R.drawable.background_text_tagcode_ads);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    int margin = AppUtils.px2dp(12);
                    params.rightMargin = params.leftMargin = params.topMargin = margin;
                    layoutText.addView(text_ads, params);
                    String tagOld = dfpBanner.text;
                    // The shown tag gets the same page suffix that checkInsertAds adds. With an
                    // article, ".folder" is stripped (String.replace removes every occurrence), so
                    // "/x/Sport.folder" becomes "/x/Sport.detail". The suffix is skipped for tags
                    // ending in "Home" or ".detail", or containing the
                    // CommonUtils.getTagCodeGoogleAdmob() text. Without an article, ".folder" is
                    // appended unless the tag ends in "Home" or ".folder".
                    if (article != null) {
                        if (tagOld.endsWith(".folder")) {
                            tagOld = tagOld.replace(".folder", "");
                        }

                        if (!tagOld.endsWith("Home") && !tagOld.endsWith(".detail") && !tagOld.contains(CommonUtils.getTagCodeGoogleAdmob())) {
                            tagOld += ".detail";
                        }
                    } else {
                        if (!tagOld.endsWith("Home") && !tagOld.endsWith(".folder")) {
                            tagOld += ".folder";
                        }
                    }
                    String tag = tagOld;
                    // The HTML line breaks put the link text two lines below the tag, which is why
                    // the label is rendered through Html.fromHtml.
                    tag += "<br><br>" + "Xem thêm";
                    text_ads.setText(Html.fromHtml(tag, Html.FROM_HTML_MODE_LEGACY));
                    text_ads.setVisibility(View.VISIBLE);
                    // The listener needs an effectively final copy of the adjusted tag so that the
                    // dialog shows the same text as the label.
                    final String finalTagOld = tagOld;
                    text_ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The summary is rebuilt on each tap, so login state and segments are
                            // current when the dialog opens. A tap outside the dialog or on the
                            // Close button dismisses it.
                            String text = getTextHint(context, article, category, finalTagOld);
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogThemeLight);
                            builder.setMessage(Html.fromHtml(text)).setPositiveButton(Html.fromHtml("Close"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            final Dialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    });
                    final TextView text_ads1 = new TextView(context);
                    text_ads1.setTextColor(Color.parseColor("#FFFFFF"));
                    text_ads1.setText("" + "Loading...");
                    text_ads1.setGravity(Gravity.CENTER_HORIZONTAL);
                    text_ads1.setVisibility(View.VISIBLE);
                    text_ads1.setPadding(AppUtils.px2dp(10), AppUtils.px2dp(10), AppUtils.px2dp(10), AppUtils.px2dp(10));
                    text_ads1.setBackgroundResource(R.drawable.background_text_tagcode_ads);
                    final FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
                    params1.rightMargin = params1.bottomMargin = params1.topMargin = AppUtils.px2dp(12);
                    layoutText.addView(text_ads1, params1);
                    // Tapping resets the button to "Loading..." before reloadAds runs; the
                    // listener below updates it when the ad view reports back.
                    text_ads1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            text_ads1.setTextColor(Color.parseColor("#FFFFFF"));
                            text_ads1.setText("Loading...");
                            if (reloadAds != null) {
                                reloadAds.run();
                            }
                        }
                    });

                    // An ad view holds a single listener, so this call replaces any listener set
                    // on the view before. Calling this method again for the same view keeps only
                    // the newest overlay's listener.
                    adsview.getAdView().setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            text_ads1.setTextColor(Color.parseColor("#009933"));
                            text_ads1.setText("Load success");
                        }

                        @Override

                        public void onAdLoaded() {
                            LogUtils.error("setAdListener", "onAdLoaded_dfpview");
                            text_ads1.setTextColor(Color.parseColor("#009933"));
                            text_ads1.setText("Load success");
                            // Marks the wrapping DfpView as loaded once the ad has arrived.
                            adsview.setLoad(true);
                            super.onAdLoaded();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an HTML string of name: value lines, each joined with "<br>", for the targeting
     * dialog. An article gives the full set, including article, type, keyword, taxonomy and topic
     * fields; without one, only the user, screen and category fields are listed, under the key
     * given.
     */
    public static String getTextHint(Context context, Article article, Category categoryT, String key) {
        String text = "";
        if (article != null) {
            text = key + "<br>" + "<b>" + "Targetting:" + "</b>";
            text += "<br>";
            String[] listCates = null;
            // Converts the parent category ids to strings so that Arrays.asList prints them as,
            // for example, "[12, 34]". Without parents the line prints "null".
            if (article.list_Cates_parent != null) {
                listCates = new String[article.list_Cates_parent.length];
                for (int i = 0; i < article.list_Cates_parent.length; i++) {
                    listCates[i] = article.list_Cates_parent[i] + "";
                }
            }
            String tax_iab = "";
            String brand_safe = "";
            String kwd = "";
            // tax_kw_safe is parsed only when it contains "{". Its "data" object supplies
            // brand_safe, keyword and taxonomy_iab, and any field that is missing or fails to
            // parse stays an empty string.
            if (article.tax_kw_safe != null && article.tax_kw_safe.trim().contains("{")) {
                try {
                    JSONObject jsonObject = new JSONObject(article.tax_kw_safe);
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            if (data.has("brand_safe")) {
                                brand_safe = data.getString("brand_safe");
                            }
                            if (data.has("keyword")) {
                                kwd = data.getString("keyword");
                            }
                            if (data.has("taxonomy_iab")) {
                                tax_iab = data.getString("taxonomy_iab");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            User user = MyVnExpress.getUser(context);
            text += "article" + ": " + article.articleId + "<br>";
            text += "article_type" + ": " + article.articleType + "<br>";
            text += "mysegment" + ": " + CommonUtils.getListSegment(context) + "<br>";
            // "bf" is always listed as 0 in both branches.
            text += "bf" + ": " + 0 + "<br>";
            text += "bsf" + ": " + brand_safe + "<br>";
            text += "kwd" + ": " + kwd + "<br>";
            text += "tax" + ": " + tax_iab + "<br>";
            text += "cpd" + ": " + ConfigUtils.getCountCpdAdvertisement(context) + "<br>";
            // An originalCate of 0 means no category, giving an empty value. Otherwise the id is
            // mapped through SpecialCategory.getCateIdECO before it is shown.
            String categoryID = (article.originalCate != 0 ? "" + SpecialCategory.getCateIdECO(context, article.originalCate) : "");
            text += "category" + ": " + categoryID + "<br>";
            // islogin and ismy both depend only on whether a user is logged in, so they are always
            // equal.
            text += "islogin" + ": " + (user != null ? "1" : "0") + "<br>";
            text += "ismy" + ": " + (user != null ? "1" : "0") + "<br>";
            text += "liston" + ": " + (listCates != null ? Arrays.asList(listCates) : null) + "<br>";
            text += "myvneid" + ": " + (user != null ? "" + user.id : "") + "<br>";
            text += "screen_height" + ": " + AppUtils.getScreenHeight() + "<br>";
            text += "screen_width" + ": " + AppUtils.getScreenWidth() + "<br>";
            text += "topic" + ": " + article.getTopicIds();
        } else {
            // Without an article, the category comes straight from categoryT, and the finished
            // text is also written to the error log.
            text = key + "<br>" + "Targetting:";
            text += "<br>";
            User user = MyVnExpress.getUser(context);
            text += "mysegment" + ": " + CommonUtils.getListSegment(context) + "<br>";
            text += "bf" + ": " + 0 + "<br>";
            text += "cpd" + ": " + ConfigUtils.getCountCpdAdvertisement(context) + "<br>";
            String categoryID = (categoryT != null ? categoryT.categoryId + "" : "");
            text += "category" + ": " + categoryID + "<br>";
            text += "islogin" + ": " + (user != null ? "1" : "0") + "<br>";
            text += "ismy" + ": " + (user != null ? "1" : "0") + "<br>";
            text += "myvneid" + ": " + (user != null ? "" + user.id : "") + "<br>";
            text += "screen_height" + ": " + AppUtils.getScreenHeight() + "<br>";
            text += "screen_width" + ": " + AppUtils.getScreenWidth() + "<br>";
            LogUtils.error("getTextHint", text);
        }
        return text;
    }

    public static String getInpageAds(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(KEY_INPAGE_ADS, "");
    }

    public static void saveInpageAds(Context context, String inpage_ads) {
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            prefs.edit().putString(KEY_INPAGE_ADS, inpage_ads).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false, so masthead keys are blocked by checkInsertAds until the flag has been
     * saved as true.
     */
    public static boolean isLoadDataConfigMasthead(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD, false);
    }

    public static void setLoadDataConfigMasthead(Context context, boolean isLoadDataConfigMasthead) {
        try {
            SharedPreferences prefs = getSharedPreferences(context);
            prefs.edit().putBoolean(KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD, isLoadDataConfigMasthead).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

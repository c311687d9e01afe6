/*
 * Inserts ad placeholder items into article feed lists and starts loading banner ads into DfpView
 * containers. Each insert method takes the caller's ArrayList, returns early when offline (and, in
 * several methods, for category 1003967), reads ad settings from DynamicConfig and AdsUtils, then
 * walks the list. As it walks, it inserts BannerType or DfpBanner items at fixed slot positions,
 * and those slots move later past cells whose CellTag id is on that method's skip list. Every
 * insert method returns the list it was given, changed in place, except that a null list that
 * reaches the null check comes back as a new empty list. The load methods pick a DfpBanner by slot
 * index or by the current activity, attach an AdListener that marks the view as loaded, and then
 * run the load on a new thread or on the UI thread; the private Runnable classes carry that
 * threaded work.
 */
package fpt.vnexpress.core.eclick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ZoneConfig;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Holds only static methods and private Runnable classes, with no static fields, so no state
 * carries between calls; each call rereads network state, location and config.
 */
public class AdUtilsHome {


    /**
     * Inserts native BannerType items after about every eighth counted article, cycling through
     * the zone's banner ids. It is the only insert method here that neither parses the include
     * list nor reads a DfpCore.
     */
    public static ArrayList<Article> insertAds(Context context, int categoryId,
                                               ArrayList<Article> articlesInsert) {

        // This check comes before the null check, so a null list passed with a matching category
        // is returned as null rather than as an empty list.
        if (categoryId == 1003967 || Category.isListOnVideo(context, categoryId)) {
            return articlesInsert;
        }
        // Going offline also returns the list as given, which may be null, because this check too
        // runs before the null check.
        if (!AppUtils.isNetworkAvailable(context)) {
            return articlesInsert;
        }
        if (articlesInsert == null) {
            return new ArrayList<>();
        }
        ZoneConfig zoneConfig;

        // The weather widget's saved location decides which zone config is used.
        LocationAuto localtionAuto = WidgetUtils.getWeatherLocation(context);

        // An unknown location, or one with no country code, counts as "VN"; only a known code
        // other than "VN" switches to the other config.
        boolean isVietNam = true;

        if (localtionAuto != null && localtionAuto.country_code != null
                && !localtionAuto.country_code.equals("VN")) {
            isVietNam = false;
        }

        // Inside "VN", the zone config is normally used and the test-native-ads flag switches to
        // getZoneOVConfig. Outside "VN", getZoneOVConfig is always used.
        if (isVietNam) {
            if (ConfigUtils.isShowTestNativeAds(context)) {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            } else {
                zoneConfig = DynamicConfig.getZoneConfig(context);
            }
        } else {
            zoneConfig = DynamicConfig.getZoneOVConfig(context);
        }
        if (zoneConfig == null) {
            return articlesInsert;
        }
        // Banner ids are listed per category. A null or empty array means this category gets no
        // native items and the list is returned unchanged.
        int[] listAds = zoneConfig.getListBannerIds(categoryId);
        if (listAds == null || listAds.length == 0) {
            return articlesInsert;
        }
        // Index of the next banner id to use. It wraps back to 0 after the last id, so it always
        // stays within listAds.
        int iInsert = 0;
        if (categoryId == 1000000) { // trang chính

            int count = 0;
            // The loop rereads size() on each pass because insertions grow the list while it is
            // being walked.
            for (int i = 0; i < articlesInsert.size(); i++) {

                CellTag cellTag;
                cellTag = articlesInsert.get(i).cellTag;
                if (cellTag != null) {
                    // Cells with these tag ids are neither counted nor used as insertion points,
                    // so they do not push the next ad closer.
                    if (cellTag.id == 402
                            || cellTag.id == 411
                            || cellTag.id == 403
                            || cellTag.id == 422) {
                        continue;
                    }
                }
                count++;
                // The ninth counted item gets a banner inserted in front of it. With no skipped
                // tags, banners land at indices 8, 17, 26 and so on, because each inserted banner
                // pushes the counted article forward by one. That article is then visited and
                // counted again, so eight articles separate consecutive banners.
                if (count % 9 == 0) {
                    cellTag = articlesInsert.get(i).cellTag;
                    // Without braces, only the insertion is guarded. iInsert below still advances
                    // when the item carries tag 3456789, so that banner id is passed over rather
                    // than kept for the next slot.
                    if (cellTag == null || cellTag.id != 3456789)
                        if (iInsert < listAds.length) {
                            // Count only reaches 9 once i is at least 8, so this test always
                            // passes in this loop. The item just above the new banner loses its
                            // divider.
                            if ((i - 1) > 0) {
                                articlesInsert.get(i - 1).divider = false;
                            }
                            // The banner goes at index i, in front of the triggering article. The
                            // loop index has already passed it, so the banner itself is never
                            // counted.
                            articlesInsert.add(i, new BannerType(listAds[iInsert]).getArticle());
                        }
                    iInsert++;
                    if (iInsert == listAds.length) {
                        iInsert = 0;
                    }
                }

            }

        } else {

            // The other categories skip only tags 411 and 422, so cells tagged 402 or 403 count
            // toward the nine here.
            int count = 0;
            for (int i = 0; i < articlesInsert.size(); i++) {

                CellTag cellTag = articlesInsert.get(i).cellTag;
                if (cellTag != null) {
                    if (cellTag.id == 411
                            || cellTag.id == 422)
                        continue;

                }
                count++;
                if (count % 9 == 0) {
                    cellTag = articlesInsert.get(i).cellTag;
                    // Unlike the home branch, there is no iInsert < length check, and none is
                    // needed: the wrap below keeps iInsert in range.
                    if (cellTag == null || cellTag.id != 3456789) {
                        if ((i - 1) > 0) {
                            articlesInsert.get(i - 1).divider = false;
                        }
                        articlesInsert.add(i, new BannerType(listAds[iInsert]).getArticle());
                    }
                    iInsert++;
                    if (iInsert == listAds.length) {
                        iInsert = 0;
                    }
                }
            }
        }
        return articlesInsert;
    }

    /**
     * Places large DfpBanner items and native BannerType items into one list at alternating slot
     * indexes, five apart. Both kinds are shifted by skipped cells and spaced by a minimum gap
     * from the previous ad of the same kind. Only categoryIdOriginal decides the category used for
     * config lookups.
     */
    public static ArrayList<Article> insertAdsDfp(Context context, int categoryId, int categoryIdOriginal,
                                                  ArrayList<Article> articlesInsert) {
        try {
            if (categoryIdOriginal == 1003967) {
                return articlesInsert;
            }
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }
            ZoneConfig zoneConfig;
            LocationAuto localtionAuto = WidgetUtils.getWeatherLocation(context);
            boolean isVietNam = true;
            if (localtionAuto != null && localtionAuto.country_code != null
                    && !localtionAuto.country_code.equals("VN")) {
                isVietNam = false;
            }
            if (isVietNam) {
                if (ConfigUtils.isShowTestNativeAds(context)) {
                    zoneConfig = DynamicConfig.getZoneOVConfig(context);
                } else {
                    zoneConfig = DynamicConfig.getZoneConfig(context);
                }
            } else {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            }

            // DfpCore supplies the large ad for each of the six slots. Without it, neither large
            // nor native items are inserted.
            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) {
                return articlesInsert;
            }

            // listAds may be null or empty; that only disables the native slots, and large ads are
            // still placed.
            int[] listAds = zoneConfig.getListBannerIds(categoryIdOriginal);
            boolean includeAds = false;
            // The include list is stored as a JSON array string. It enables the includeAds path
            // only if its trimmed length exceeds 4 and it parses to a non-empty String[]; the
            // entries themselves are not read here. A parse error jumps to the catch before
            // anything is inserted.
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }

            // indexAdsDfpLatest and indexAdsLatest hold the list index of the last large and last
            // native insert. Zero means none yet, and every insert is at j + 1 >= 1, so any later
            // value is non-zero.
            int iInsert = 0;
            int indexAdsDfpLatest = 0;
            int indexAdsLatest = 0;
            // countPlus grows by one for each skipped cell (and, on the non-include path, for each
            // large ad inserted), moving every later slot one index further down.
            int countPlus = 0;

            for (int j = 0; j < articlesInsert.size(); j++) {

                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    // Tagged cells on this list are stepped over and bump countPlus. For example,
                    // one skipped cell at index 1 moves the first large slot from j = 2 to j = 3.
                    if (cellTag.id == 402
                            || cellTag.id == 411
                            || cellTag.id == 403
                            || cellTag.id == 422
                            || cellTag.id == 551
                            || cellTag.id == 415
                            || cellTag.id == 416
                            || cellTag.id == 436
                            || cellTag.id == 441
                            || cellTag.id == 448
                            || cellTag.id == 469
                            || cellTag.id == 449
                            || cellTag.id == 470
                            || cellTag.id == 3456789
                            || cellTag.id == 516
                            || cellTag.id == 522
                            || cellTag.id == 424) {
                        countPlus++;
                        continue;
                    }
                }

                // Large slots are indices 2, 12, 22, 32, 42 and 52 after the countPlus shift,
                // matched in order to the first through sixth large ads.
                if (j == (2 + countPlus) || j == (12 + countPlus) || j == (22 + countPlus)
                        || j == (32 + countPlus) || j == (42 + countPlus) || j == (52 + countPlus)) {

                    // A large ad is only placed more than 5 indices after the previous one. For
                    // example, with the last one inserted at 3, j = 8 fails (8 − 3 = 5) and j = 9
                    // passes.
                    if (indexAdsDfpLatest == 0 || (indexAdsDfpLatest > 0 && (j - indexAdsDfpLatest > 5))) {
                        DfpBanner adDfpLarge = null;
                        // Each slot maps to its own DfpCore accessor. A slot whose ad is null
                        // leaves adDfpLarge null, and nothing is inserted there.
                        if (j == (2 + countPlus) && dfpCore.getLargeOneAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeOneAd(categoryIdOriginal);

                        } else if (j == (12 + countPlus) && dfpCore.getLargeTwoAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeTwoAd(categoryIdOriginal);

                        } else if (j == (22 + countPlus) && dfpCore.getLargeThreeAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeThreeAd(categoryIdOriginal);

                        } else if (j == (32 + countPlus) && dfpCore.getLargeFourAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeFourAd(categoryIdOriginal);

                        } else if (j == (42 + countPlus) && dfpCore.getLargeFiveAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeFiveAd(categoryIdOriginal);

                        } else if (j == (52 + countPlus) && dfpCore.getLargeSixAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeSixAd(categoryIdOriginal);

                        }

                        // The global switch in ConfigUtils can turn off every large ad, even when
                        // DfpCore has one for the slot.
                        if (adDfpLarge != null && !ConfigUtils.isOffAdsGoogle(context)) {

                            if (includeAds) {

                                // The getter for the matched slot returned non-null just above, so
                                // reading its text here cannot hit a null banner.
                                String dfpId = "";
                                if (j == (2 + countPlus)) {
                                    dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                                } else if (j == (12 + countPlus)) {
                                    dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                                } else if (j == (22 + countPlus)) {
                                    dfpId = dfpCore.getLargeThreeAd(categoryIdOriginal).text;

                                } else if (j == (32 + countPlus)) {
                                    dfpId = dfpCore.getLargeFourAd(categoryIdOriginal).text;

                                } else if (j == (42 + countPlus)) {
                                    dfpId = dfpCore.getLargeFiveAd(categoryIdOriginal).text;

                                } else if (j == (52 + countPlus)) {
                                    dfpId = dfpCore.getLargeSixAd(categoryIdOriginal).text;

                                }


                                // On the include path, AdsUtils.checkInsertAds must approve the
                                // slot's text id before anything is added.
                                if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                    // Nothing is inserted after a cell tagged 424.
                                    if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {

                                        // The large item goes right after the current cell. Its
                                        // position field records the index it was inserted at,
                                        // which later inserts may shift.
                                        int indexInsert = j + 1;
                                        articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(indexInsert).position = indexInsert;
                                        articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                        articlesInsert.get(indexInsert).divider = true;
                                        // This path leaves countPlus unchanged, so later slots are
                                        // not pushed down by this insert, unlike the path below.
                                        indexAdsDfpLatest = indexInsert;
                                    }
                                }

                            } else {
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    int indexInsert = j + 1;
                                    articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                    articlesInsert.get(indexInsert).position = indexInsert;
                                    articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                    articlesInsert.get(indexInsert).divider = true;
                                    indexAdsDfpLatest = indexInsert;
                                    // Only the non-include path adds one to countPlus, so each
                                    // large ad it inserts pushes every later slot one index
                                    // further.
                                    countPlus += 1;
                                }
                            }
                        }

                    }

                }

                // Native slots are indices 7, 17, 27, 37 and 47 after the shift, five past each
                // large slot.
                if (j == 7 + countPlus
                        || j == 17 + countPlus
                        || j == 27 + countPlus
                        || j == 37 + countPlus
                        || j == 47 + countPlus
                ) {

                    if (listAds != null && listAds.length != 0) {
                        if (iInsert < listAds.length) {
                            // A native ad needs more than 5 indices of gap from the last native
                            // insert. iInsert < length always holds because of the wrap below.
                            if (indexAdsLatest == 0 || (indexAdsLatest > 0 && (j - indexAdsLatest > 5))) {
                                // checkInsertNativeAds decides, per banner id, whether this native
                                // ad may be shown.
                                if (AdsUtils.checkInsertNativeAds(context, String.valueOf(listAds[iInsert]), false)) {
                                    cellTag = articlesInsert.get(j).cellTag;
                                    if (cellTag == null || cellTag.id != 3456789) {
                                        if (j > 0) {
                                            // The cell above the native item loses its divider.
                                            // The j > 0 test guards index 0, though native slots
                                            // start at 7.
                                            articlesInsert.get(j).divider = false;
                                        }
                                        int indexAdd = j + 1;
                                        indexAdsLatest = indexAdd;
                                        articlesInsert.add(indexAdd, new BannerType(listAds[iInsert]).getArticle());
                                    }
                                }
                                // The banner id advances whenever the gap check passes, even if
                                // the native check failed or the cell carried tag 3456789, so a
                                // rejected id is not retried at the next slot.
                                iInsert++;
                                if (iInsert == listAds.length) {
                                    iInsert = 0;
                                }
                            }

                        }

                    }
                }
            }

            return articlesInsert;
        } catch (Exception ex) {
            // Any exception ends the walk early. The list is returned with whatever ads were
            // already inserted.
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * A variant of insertAdsDfp with its own skip list and a country-dependent first slot. In "VN"
     * the first large slot is at 2 and the first native slot at 7; elsewhere the two swap. Later
     * large slots are 17, 27, 37, 47 and 52, and later native slots are 12, 22, 32 and 42. No
     * insert here changes countPlus.
     */
    public static ArrayList<Article> insertAdsDfpHome(Context context, int categoryId, int categoryIdOriginal,
                                                      ArrayList<Article> articlesInsert) {
        try {
            if (categoryIdOriginal == 1003967) {
                return articlesInsert;
            }
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            ZoneConfig zoneConfig;
            LocationAuto localtionAuto = WidgetUtils.getWeatherLocation(context);
            boolean isVietNam = true;
            if (localtionAuto != null && localtionAuto.country_code != null
                    && !localtionAuto.country_code.equals("VN")) {
                isVietNam = false;
            }
            if (isVietNam) {
                if (ConfigUtils.isShowTestNativeAds(context)) {
                    zoneConfig = DynamicConfig.getZoneOVConfig(context);
                } else {
                    zoneConfig = DynamicConfig.getZoneConfig(context);
                }
            } else {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) {
                return articlesInsert;
            }

            int[] listAds = zoneConfig.getListBannerIds(categoryIdOriginal);
            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }


            int iInsert = 0;
            int indexAdsDfpLatest = 0;
            int indexAdsLatest = 0;
            int countPlus = 0;

            for (int j = 0; j < articlesInsert.size(); j++) {
                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    // This skip list adds 530, 523 and 471 and drops 415, 416, 441, 516 and 522
                    // compared with insertAdsDfp. Tag 402 appears twice, which changes nothing.
                    if (cellTag.id == 402
                            || cellTag.id == 411
                            || cellTag.id == 403
                            || cellTag.id == 422
                            || cellTag.id == 551
                            || cellTag.id == 436
                            || cellTag.id == 530
                            || cellTag.id == 448
                            || cellTag.id == 523
                            || cellTag.id == 469
                            || cellTag.id == 470
                            || cellTag.id == 449
                            || cellTag.id == 402
                            || cellTag.id == 471
                            || cellTag.id == 3456789
                            || cellTag.id == 424) {
                        countPlus++;
                        continue;
                    }
                }


                // the first large ad comes before the first native ad in Vietnam, after it elsewhere
                int firstLargeSlot = 2 + countPlus;
                // Outside "VN" the first large slot moves to 7 + countPlus, the slot that native
                // ads take in "VN".
                if (!isVietNam) {
                    firstLargeSlot = 7 + countPlus;
                }
                // The last two large slots are only five apart. If the fifth went in at index 48,
                // then j = 52 gives 52 − 48 = 4, which fails the gap check, so the sixth slot only
                // fills when the fifth did not.
                if (j == firstLargeSlot
                        || j == 17 + countPlus
                        || j == 27 + countPlus
                        || j == 37 + countPlus
                        || j == 47 + countPlus
                        || j == 52 + countPlus
                ) {

                    if (indexAdsDfpLatest == 0 || (indexAdsDfpLatest > 0 && (j - indexAdsDfpLatest > 5))) {
                        DfpBanner adDfpLarge = null;
                        // The first large ad is looked up only at the country's first slot. In
                        // "VN" the index 7 + countPlus is not a large slot at all, because
                        // firstLargeSlot there is 2 + countPlus.
                        if (!isVietNam) {
                            if (j == (7 + countPlus) && dfpCore.getLargeOneAd(categoryIdOriginal) != null) {
                                adDfpLarge = dfpCore.getLargeOneAd(categoryIdOriginal);

                            }
                        } else {
                            if (j == (2 + countPlus) && dfpCore.getLargeOneAd(categoryIdOriginal) != null) {
                                adDfpLarge = dfpCore.getLargeOneAd(categoryIdOriginal);

                            }
                        }


                        // This chain is a separate if, not an else of the one above. That works
                        // because the slot indices are distinct, so at most one assignment fires.
                        if (j == (17 + countPlus) && dfpCore.getLargeTwoAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeTwoAd(categoryIdOriginal);

                        } else if (j == (27 + countPlus) && dfpCore.getLargeThreeAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeThreeAd(categoryIdOriginal);

                        } else if (j == (37 + countPlus) && dfpCore.getLargeFourAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeFourAd(categoryIdOriginal);

                        } else if (j == (47 + countPlus) && dfpCore.getLargeFiveAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeFiveAd(categoryIdOriginal);

                        } else if (j == (52 + countPlus) && dfpCore.getLargeSixAd(categoryIdOriginal) != null) {
                            adDfpLarge = dfpCore.getLargeSixAd(categoryIdOriginal);

                        }

                        if (adDfpLarge != null && !ConfigUtils.isOffAdsGoogle(context)) {

                            if (includeAds) {

                                String dfpId = "";

                                // dfpId is built the same way as adDfpLarge, so on the include
                                // path it always belongs to the same, non-null slot ad.
                                if (!isVietNam) {
                                    if (j == (7 + countPlus)) {
                                        dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                                    }
                                } else {
                                    if (j == (2 + countPlus)) {
                                        dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                                    }
                                }


                                if (j == (17 + countPlus)) {
                                    dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                                } else if (j == (27 + countPlus)) {
                                    dfpId = dfpCore.getLargeThreeAd(categoryIdOriginal).text;

                                } else if (j == (37 + countPlus)) {
                                    dfpId = dfpCore.getLargeFourAd(categoryIdOriginal).text;

                                } else if (j == (47 + countPlus)) {
                                    dfpId = dfpCore.getLargeFiveAd(categoryIdOriginal).text;

                                } else if (j == (52 + countPlus)) {
                                    dfpId = dfpCore.getLargeSixAd(categoryIdOriginal).text;

                                }


                                if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                    if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {

                                        int indexInsert = j + 1;
                                        articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(indexInsert).position = indexInsert;
                                        articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                        articlesInsert.get(indexInsert).divider = true;
                                        indexAdsDfpLatest = indexInsert;
                                    }
                                }

                            } else {
                                // Neither path adds to countPlus here, so slots move only with
                                // skipped cells, not with inserted ads.
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    int indexInsert = j + 1;
                                    articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                    articlesInsert.get(indexInsert).position = indexInsert;
                                    articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                    articlesInsert.get(indexInsert).divider = true;
                                    indexAdsDfpLatest = indexInsert;
                                }
                            }
                        }
                    }
                }

                // In "VN" native ads start at 7 + countPlus; elsewhere they start at 2 +
                // countPlus, in front of the first large ad.
                int firstNativeSlot = 7 + countPlus;
                if (!isVietNam) {
                    firstNativeSlot = 2 + countPlus;
                }
                if (j == firstNativeSlot || j == (12 + countPlus) || j == (22 + countPlus)
                        || j == (32 + countPlus) || j == (42 + countPlus)) {

                    if (listAds != null && listAds.length != 0) {
                        if (iInsert < listAds.length) {
                            // Native spacing here allows a gap of exactly 5 (>= 5), while the
                            // large check above needs more than 5.
                            if (indexAdsLatest == 0 || (indexAdsLatest > 0 && (j - indexAdsLatest >= 5))) {
                                if (AdsUtils.checkInsertNativeAds(context, String.valueOf(listAds[iInsert]), false)) {
                                    cellTag = articlesInsert.get(j).cellTag;
                                    if (cellTag == null || cellTag.id != 3456789) {
                                        if (j > 0) {
                                            articlesInsert.get(j).divider = false;
                                        }
                                        int indexAdd = j + 1;
                                        indexAdsLatest = indexAdd;
                                        // The native item follows the current cell, whose divider
                                        // was turned off, and its index becomes the reference for
                                        // the next gap check.
                                        articlesInsert.add(indexAdd, new BannerType(listAds[iInsert]).getArticle());
                                    }

                                }
                                iInsert++;
                                if (iInsert == listAds.length) {
                                    iInsert = 0;
                                }
                            }

                        }

                    }
                }
            }

            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }


    /**
     * Places large and native items by counting non-skipped items in position rather than by list
     * index. There is no minimum-gap check; instead, every insert adds one to countPlus.
     */
    public static ArrayList<Article> insertAdsDfpOld(Context context, int categoryId, int categoryIdOriginal,
                                                     ArrayList<Article> articlesInsert) {
        try {
            if (categoryIdOriginal == 1003967) {
                return articlesInsert;
            }
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }
            ZoneConfig zoneConfig;
            LocationAuto localtionAuto = WidgetUtils.getWeatherLocation(context);
            boolean isVietNam = true;
            if (localtionAuto != null && localtionAuto.country_code != null
                    && !localtionAuto.country_code.equals("VN")) {
                isVietNam = false;
            }
            if (isVietNam) {
                if (ConfigUtils.isShowTestNativeAds(context)) {
                    zoneConfig = DynamicConfig.getZoneOVConfig(context);
                } else {
                    zoneConfig = DynamicConfig.getZoneConfig(context);
                }
            } else {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) {
                return articlesInsert;
            }

            int[] listAds = zoneConfig.getListBannerIds(categoryIdOriginal);
            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }


            int iInsert = 0;
            // position starts at 1 and counts only items that pass the skip list, so position 3 is
            // the third counted item.
            int position = 1;
            int countPlus = 0;
            for (int j = 0; j < articlesInsert.size(); j++) {
                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    if (cellTag.id == 402
                            || cellTag.id == 411
                            || cellTag.id == 403
                            || cellTag.id == 422
                            || cellTag.id == 415
                            || cellTag.id == 416
                            || cellTag.id == 436
                            || cellTag.id == 441
                            || cellTag.id == 448
                            || cellTag.id == 469
                            || cellTag.id == 449
                            || cellTag.id == 470) {
                        // Skipped cells advance neither position nor countPlus, so they simply do
                        // not count, unlike the index-based methods where they shift the slots.
                        continue;
                    }
                }


                // Large slots are counted positions 3, 13, 23, 33, 43 and 53 plus countPlus,
                // matched in order to the first through sixth large ads.
                if (position == 3 + countPlus
                        || position == 13 + countPlus
                        || position == 23 + countPlus
                        || position == 33 + countPlus
                        || position == 43 + countPlus
                        || position == 53 + countPlus
                ) {


                    // No gap check exists here; spacing comes only from the fixed positions.
                    DfpBanner adDfpLarge = null;

                    if (position == (3 + countPlus) && dfpCore.getLargeOneAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeOneAd(categoryIdOriginal);

                    } else if (position == (13 + countPlus) && dfpCore.getLargeTwoAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeTwoAd(categoryIdOriginal);

                    } else if (position == (23 + countPlus) && dfpCore.getLargeThreeAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeThreeAd(categoryIdOriginal);

                    } else if (position == (33 + countPlus) && dfpCore.getLargeFourAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeFourAd(categoryIdOriginal);

                    } else if (position == (43 + countPlus) && dfpCore.getLargeFiveAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeFiveAd(categoryIdOriginal);

                    } else if (position == (53 + countPlus) && dfpCore.getLargeSixAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeSixAd(categoryIdOriginal);

                    }


                    if (adDfpLarge != null && !ConfigUtils.isOffAdsGoogle(context)) {

                        if (includeAds) {

                            String dfpId = "";

                            if (position == (3 + countPlus)) {
                                dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                            } else if (position == (13 + countPlus)) {
                                dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                            } else if (position == (23 + countPlus)) {
                                dfpId = dfpCore.getLargeThreeAd(categoryIdOriginal).text;

                            } else if (position == (33 + countPlus)) {
                                dfpId = dfpCore.getLargeFourAd(categoryIdOriginal).text;

                            } else if (position == (43 + countPlus)) {
                                dfpId = dfpCore.getLargeFiveAd(categoryIdOriginal).text;

                            } else if (position == (53 + countPlus)) {
                                dfpId = dfpCore.getLargeSixAd(categoryIdOriginal).text;

                            }

                            // On the include path, checkInsertAds decides for the slot's text id.
                            // countPlus only grows when an item is actually inserted.
                            if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    int indexInsert = j + 1;
                                    articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                    articlesInsert.get(indexInsert).position = indexInsert;
                                    articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                    articlesInsert.get(indexInsert).divider = true;
                                    // The inserted item is visited next and, unless its tag is on
                                    // the skip list, raises position by one. Adding one to
                                    // countPlus cancels that, so slots stay counted in articles.
                                    // For example, after a large ad follows the third article, the
                                    // native slot at 8 + 1 falls on the eighth article.
                                    countPlus += 1;
                                }
                            }
                        } else {
                            if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                int indexInsert = j + 1;
                                articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                articlesInsert.get(indexInsert).position = indexInsert;
                                articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                articlesInsert.get(indexInsert).divider = true;
                                // Same offset as on the include path, so both paths count slots in
                                // articles.
                                countPlus += 1;
                            }
                        }
                    }

                }

                //8 = 3+5, 18 = 13+5, 28 = 23+5, 38 = 33+5, 48 = 43+5,
                if (position == 8 + countPlus
                        || position == 18 + countPlus
                        || position == 28 + countPlus
                        || position == 38 + countPlus
                        || position == 48 + countPlus
                ) {

                    if (listAds != null && listAds.length != 0) {
                        if (iInsert < listAds.length) {
                            // Native ads are checked per banner id with checkInsertNativeAds, and
                            // no gap check is applied.
                            if (AdsUtils.checkInsertNativeAds(context, String.valueOf(listAds[iInsert]), false)) {
                                cellTag = articlesInsert.get(j).cellTag;
                                if (cellTag == null || cellTag.id != 3456789) {
                                    if (j > 0) {
                                        articlesInsert.get(j).divider = false;
                                    }
                                    int indexAdd = j + 1;
                                    articlesInsert.add(indexAdd, new BannerType(listAds[iInsert]).getArticle());
                                    // The native item also takes one count when visited, so
                                    // countPlus grows to keep later slots aligned with articles.
                                    countPlus += 1;
                                }

                            }
                            // The banner id advances even when the native check fails or the cell
                            // carries tag 3456789.
                            iInsert++;
                            if (iInsert == listAds.length) {
                                iInsert = 0;
                            }
                        }

                    }
                }
                // Only items that passed the skip list reach this increment.
                position += 1;
            }

            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * Places only large DfpBanner items, using counted positions, with no zone config, no location
     * check and no native ads.
     */
    public static ArrayList<Article> insertAdsDfpSpecial(Context context, int categoryIdOriginal,
                                                         ArrayList<Article> articlesInsert) {
        try {
            if (categoryIdOriginal == 1003967) {
                return articlesInsert;
            }
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) {
                return articlesInsert;
            }

            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }


            int position = 1;
            int countPlus = 0;
            for (int j = 0; j < articlesInsert.size(); j++) {
                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    // This skip list includes 401, which no other method here skips.
                    if (cellTag.id == 402
                            || cellTag.id == 411
                            || cellTag.id == 403
                            || cellTag.id == 422
                            || cellTag.id == 401
                            || cellTag.id == 415
                            || cellTag.id == 416) {
                        continue;
                    }
                }


                // Positions 3, 8, 18, 28, 38 and 48 plus countPlus map in order to the first
                // through sixth large ads. The second slot sits five after the first, and the rest
                // are ten apart.
                if (position == 3 + countPlus
                        || position == 8 + countPlus
                        || position == 18 + countPlus
                        || position == 28 + countPlus
                        || position == 38 + countPlus
                        || position == 48 + countPlus
                ) {


                    DfpBanner adDfpLarge = null;

                    if (position == (3 + countPlus) && dfpCore.getLargeOneAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeOneAd(categoryIdOriginal);

                    } else if (position == (8 + countPlus) && dfpCore.getLargeTwoAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeTwoAd(categoryIdOriginal);

                    } else if (position == (18 + countPlus) && dfpCore.getLargeThreeAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeThreeAd(categoryIdOriginal);

                    } else if (position == (28 + countPlus) && dfpCore.getLargeFourAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeFourAd(categoryIdOriginal);

                    } else if (position == (38 + countPlus) && dfpCore.getLargeFiveAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeFiveAd(categoryIdOriginal);

                    } else if (position == (48 + countPlus) && dfpCore.getLargeSixAd(categoryIdOriginal) != null) {
                        adDfpLarge = dfpCore.getLargeSixAd(categoryIdOriginal);

                    }


                    if (adDfpLarge != null && !ConfigUtils.isOffAdsGoogle(context)) {

                        if (includeAds) {

                            String dfpId = "";

                            if (position == (3 + countPlus)) {
                                dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                            } else if (position == (8 + countPlus)) {
                                dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                            } else if (position == (18 + countPlus)) {
                                dfpId = dfpCore.getLargeThreeAd(categoryIdOriginal).text;

                            } else if (position == (28 + countPlus)) {
                                dfpId = dfpCore.getLargeFourAd(categoryIdOriginal).text;

                            } else if (position == (38 + countPlus)) {
                                dfpId = dfpCore.getLargeFiveAd(categoryIdOriginal).text;

                            } else if (position == (48 + countPlus)) {
                                dfpId = dfpCore.getLargeSixAd(categoryIdOriginal).text;

                            }

                            if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    int indexInsert = j + 1;
                                    articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                    articlesInsert.get(indexInsert).position = indexInsert;
                                    articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                    articlesInsert.get(indexInsert).divider = true;
                                    // Both paths add one to countPlus so that the visit to the
                                    // inserted item does not shift later positions, as in
                                    // insertAdsDfpOld.
                                    countPlus += 1;
                                }
                            }
                        } else {
                            if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                int indexInsert = j + 1;
                                articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                articlesInsert.get(indexInsert).position = indexInsert;
                                articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                articlesInsert.get(indexInsert).divider = true;
                                countPlus += 1;
                            }
                        }
                    }

                }
                position += 1;
            }

            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * Places up to two large items, at counted positions 3 and 9, and only on the include path.
     * With no include list, nothing is inserted. There is no category or DfpCore null check before
     * use.
     */
    public static ArrayList<Article> insertAdsDiscover(Context context, int categoryIdOriginal,
                                                       ArrayList<Article> articlesInsert) {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);

            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }

            int position = 1;
            int countPlus = 0;
            for (int j = 0; j < articlesInsert.size(); j++) {
                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    // Cells tagged 538 or 531 do not count toward positions.
                    if (cellTag.id == 538 || cellTag.id == 531) {
                        continue;
                    }
                }


                // Position 3 uses the first large ad and position 9 the second, each shifted by
                // the items already inserted.
                if (position == 3 + countPlus || position == 9 + countPlus) {

                    if (!ConfigUtils.isOffAdsGoogle(context)) {

                        // There is no else branch, so this method inserts nothing unless the
                        // include list parsed to a non-empty array.
                        if (includeAds) {

                            String dfpId = "";

                            if (position == (3 + countPlus)) {
                                dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                            } else if (position == (9 + countPlus)) {
                                dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                            }


                            if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    // When the current cell is last, the ad is appended at the end
                                    // and only its position is set; originalCate and divider are
                                    // left as the new item has them.
                                    if (j == articlesInsert.size() - 1) {
                                        articlesInsert.add(j + 1, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(j + 1).position = j + 1;
                                    } else {
                                        int indexInsert = j + 1;
                                        articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(indexInsert).position = indexInsert;
                                        articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                        articlesInsert.get(indexInsert).divider = true;
                                    }
                                    // countPlus grows after either kind of insert, so the visit to
                                    // the new item does not shift the next position.
                                    countPlus += 1;
                                }
                            }
                        }
                    }

                }
                position += 1;
            }

            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * Appends at most one large item to the end of the list. articleType chooses which large ad id
     * is checked, and the result is marked as belonging to an article detail.
     */
    public static ArrayList<Article> insertAdsLarge(Context context, int categoryIdOriginal,
                                                    ArrayList<Article> articlesInsert, int articleType,
                                                    boolean isPodcast) {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);

            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }


            // Nothing is appended if Google ads are switched off or the include list is empty or
            // unparsable.
            if (!ConfigUtils.isOffAdsGoogle(context) && (includeAds)) {

                String dfpId = "";
                // Types 1, 2 and 3 map to the first, second and third large ads. For any other
                // type the id passed to checkInsertAds stays an empty string.
                if (articleType == 1) {
                    dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                } else if (articleType == 2) {
                    dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                } else if (articleType == 3) {
                    dfpId = dfpCore.getLargeThreeAd(categoryIdOriginal).text;
                }


                if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                    Article article = new DfpBanner().getArticleListFolder(categoryIdOriginal);
                    // The item records its index (the size before the add, which is the index it
                    // takes), the articleType that chose it, and the detail flag.
                    if (article != null) {
                        article.position = articlesInsert.size();
                        article.articleType = articleType;
                        article.isArticleDetail = true;
                        articlesInsert.add(article);
                    }
                }
            }


            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * Inserts a large item after raw index 2, using the first large ad, and one after the current
     * last item, using the second. No cells are skipped.
     */
    public static ArrayList<Article> insertAdsPodcast(Context context, int categoryIdOriginal,
                                                      ArrayList<Article> articlesInsert) {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);

            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }


            for (int i = 0; i < articlesInsert.size(); i++) {

                // size() is reread each pass, so after the insert at index 3 the "last" slot is
                // the current end of the grown list.
                if (i == 2 || i == articlesInsert.size() - 1) {

                    if (!ConfigUtils.isOffAdsGoogle(context) && includeAds) {


                        String dfpId = "";
                        // When the list has exactly three items, index 2 is also the last one. The
                        // first large ad is then chosen, and the item is appended by the branch
                        // below.
                        if (i == 2) {
                            dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                        } else if (i == articlesInsert.size() - 1) {
                            dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;
                        }


                        if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                            if (articlesInsert.get(i).cellTag == null || articlesInsert.get(i).cellTag.id != 424) {
                                // Appending at the end sets no position, originalCate or divider
                                // fields; a middle insert sets all three.
                                if (i == articlesInsert.size() - 1) {
                                    articlesInsert.add(i + 1, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                } else {
                                    int indexInsert = i + 1;
                                    articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                    articlesInsert.get(indexInsert).position = indexInsert;
                                    articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                    articlesInsert.get(indexInsert).divider = true;
                                }
                            }
                        }

                    }

                }
            }


            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }

    /**
     * Like insertAdsDiscover but with its own skip tags and counted positions 3 and 8. It inserts
     * only on the include path.
     */
    public static ArrayList<Article> insertAdsSubPodcast(Context context, int categoryIdOriginal,
                                                         ArrayList<Article> articlesInsert) {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                return articlesInsert;
            }
            if (articlesInsert == null) {
                return new ArrayList<>();
            }

            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);

            boolean includeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] contentList = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (contentList != null && contentList.length > 0) {
                    includeAds = true;
                }
            }

            int position = 1;
            int countPlus = 0;
            for (int j = 0; j < articlesInsert.size(); j++) {
                CellTag cellTag = articlesInsert.get(j).cellTag;
                if (cellTag != null) {
                    // Cells tagged 533 or 458 do not count toward positions.
                    if (cellTag.id == 533
                            || cellTag.id == 458) {
                        continue;
                    }
                }


                if (position == 3 + countPlus
                        || position == 8 + countPlus

                ) {

                    if (!ConfigUtils.isOffAdsGoogle(context)) {

                        if (includeAds) {

                            String dfpId = "";

                            if (position == (3 + countPlus)) {
                                dfpId = dfpCore.getLargeOneAd(categoryIdOriginal).text;

                            } else if (position == (8 + countPlus)) {
                                dfpId = dfpCore.getLargeTwoAd(categoryIdOriginal).text;

                            }

                            if (AdsUtils.checkInsertAds(context, dfpId, false)) {
                                if (articlesInsert.get(j).cellTag == null || articlesInsert.get(j).cellTag.id != 424) {
                                    if (j == articlesInsert.size() - 1) {
                                        articlesInsert.add(j + 1, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(j + 1).position = j + 1;
                                    } else {
                                        int indexInsert = j + 1;
                                        articlesInsert.add(indexInsert, new DfpBanner().getArticleListFolder(categoryIdOriginal));
                                        articlesInsert.get(indexInsert).position = indexInsert;
                                        articlesInsert.get(indexInsert).originalCate = categoryIdOriginal;
                                        articlesInsert.get(indexInsert).divider = true;
                                    }
                                    // Adding one to countPlus keeps the second slot counted in
                                    // non-skipped original items despite the newly inserted one.
                                    countPlus += 1;
                                }
                            }
                        }
                    }

                }
                position += 1;
            }

            return articlesInsert;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return articlesInsert;
    }


    /**
     * Loads a sticky ad into dfpView and puts that view into the activity's sticky container,
     * replacing any previous sticky DfpView and optionally adding a text label with the ad's text.
     */
    public static void loadAdsSticky(Context context, int categoryId, int value, DfpView dfpView, Article articleInsert) {
        BaseActivity baseActivity = null;
        // Only a BaseActivity context does anything; any other context returns without loading.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (baseActivity != null) {
            // The sticky ad comes from DfpCore.getInstance, not from DynamicConfig.getDfpConfig as
            // in the insert methods.
            DfpCore dfpCore = DfpCore.getInstance(context);
            if (dfpCore != null) {
                DfpBanner adDfp = null;
                // The main activity uses the home sticky ad, the detail and podcast detail
                // activities share the detail one, and the web view activity uses the games one.
                // Any other activity leaves adDfp null, so nothing happens.
                if (baseActivity.getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)) {
                    adDfp = dfpCore.getStickyAdsHome(categoryId);
                } else if (baseActivity.getCurrentActivityName().equals(ActivityType.DETAIL_ACTIVITY)
                        || baseActivity.getCurrentActivityName().equals(ActivityType.PODCAST_DETAIL_ACTIVITY)) {
                    adDfp = dfpCore.getStickyAdsDetail(categoryId);
                } else if (baseActivity.getCurrentActivityName().equals(ActivityType.WEBVIEW_ACTIVITY)) {
                    adDfp = dfpCore.getStickyAdsGames(categoryId);
                }
                if (adDfp != null) {
                    // The anonymous Runnable needs a final reference, so the chosen banner is
                    // copied here.
                    final DfpBanner finalAdDfp = adDfp;
                    // The listener is set before the load is started, so an early load still marks
                    // the view as loaded.
                    dfpView.getAdView().setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            dfpView.setLoad(true);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });
                    // Activity.runOnUiThread runs the load at once when already on the UI thread,
                    // otherwise it posts the load. Either way, the view insertion below does not
                    // wait for it.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dfpView.loadAdsSticky(finalAdDfp, finalAdDfp.getRandomSize(), categoryId, articleInsert);
                        }
                    });

                    // The sticky container must hold a FrameLayout with id ad_view; if it does
                    // not, the new view is loaded but never attached.
                    if (baseActivity.getStickyAdsView() != null) {
                        if (baseActivity.getStickyAdsView().findViewById(R.id.ad_view) != null) {
                            FrameLayout adVieww = baseActivity.getStickyAdsView().findViewById(R.id.ad_view);

                            if (adVieww != null) {
                                DfpView adViewRemove = adVieww.findViewById(R.id.dfp_id_ad);
                                if (adViewRemove != null) {
                                    // The old view's listener is cleared first, so a late callback
                                    // cannot mark the removed view as loaded. Its ad is destroyed
                                    // before the view leaves the container.
                                    adViewRemove.getAdView().setAdListener(null);
                                    adViewRemove.removeAllViews();
                                    adViewRemove.getAdView();
                                    adViewRemove.getAdView().destroy();
                                    adVieww.removeView(adViewRemove);
                                }
                                // dfpView must not already have a parent; Android's addView throws
                                // if it does.
                                adVieww.addView(dfpView);

                                // The label is only added when the tag-code flag is on and dfpView
                                // already holds a banner. It shows that banner's text over the ad
                                // view.
                                if (ConfigUtils.isShowTagCodeGoogle(context)) {
                                    if (dfpView.getDfpBanner() != null) {
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(40f));
                                        lp.gravity = Gravity.CENTER;
                                        lp.topMargin = AppUtils.px2dp(12f);
                                        TextView txtAds = new TextView(context);
                                        txtAds.setTextColor(Color.parseColor("#FFFFFF"));
                                        txtAds.setGravity(Gravity.CENTER_HORIZONTAL);
                                        txtAds.setPadding(AppUtils.px2dp(10f), 0,
                                                AppUtils.px2dp(10f), 0);
                                        txtAds.setVisibility(View.GONE);
                                        txtAds.setBackgroundResource(R.drawable.background_text_tagcode_ads);

                                        adVieww.addView(txtAds, lp);
                                        // The text is set before the label is made visible.
                                        txtAds.setText(dfpView.getDfpBanner().text);
                                        txtAds.setVisibility(View.VISIBLE);
                                    }


                                }
                            }
                        }

                    }


                }
            }
        }
    }

    /**
     * Chooses one of six large ads by index (0 to 5 mapping to the first through sixth) and loads
     * it into dfpView on a new background thread. Any other index, or a missing ad, does nothing.
     */
    public static void preLoadAdDfp(Context context, int categoryId, int index, DfpView dfpView) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        if (dfpCore != null) {
            DfpBanner adDfp = null;
            if (index == 0) {
                adDfp = dfpCore.getLargeOneAd(categoryId);
            } else if (index == 1) {
                adDfp = dfpCore.getLargeTwoAd(categoryId);
            } else if (index == 2) {
                adDfp = dfpCore.getLargeThreeAd(categoryId);
            } else if (index == 3) {
                adDfp = dfpCore.getLargeFourAd(categoryId);
            } else if (index == 4) {
                adDfp = dfpCore.getLargeFiveAd(categoryId);
            } else if (index == 5) {
                adDfp = dfpCore.getLargeSixAd(categoryId);
            }

            if (adDfp != null) {
                // The listener goes on before the thread starts, so the loaded flag is set even if
                // the load completes quickly.
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        dfpView.setLoad(true);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // Each call starts a separate thread; nothing here joins it or reuses it.
                Thread thread = new Thread(new LoadDfp(dfpView, adDfp, categoryId));
                thread.start();
            }
        }
    }

    /**
     * Same slot selection as preLoadAdDfp, but it runs the sub-folder load and passes isSubFolder
     * and subCategoryId through, instead of the category.
     */
    public static void preLoadAdDfpSubFolder(Context context, int categoryId, int index, DfpView dfpView, boolean isSubFolder, int subCategoryId) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        if (dfpCore != null) {
            DfpBanner adDfp = null;
            if (index == 0) {
                adDfp = dfpCore.getLargeOneAd(categoryId);
            } else if (index == 1) {
                adDfp = dfpCore.getLargeTwoAd(categoryId);
            } else if (index == 2) {
                adDfp = dfpCore.getLargeThreeAd(categoryId);
            } else if (index == 3) {
                adDfp = dfpCore.getLargeFourAd(categoryId);
            } else if (index == 4) {
                adDfp = dfpCore.getLargeFiveAd(categoryId);
            } else if (index == 5) {
                adDfp = dfpCore.getLargeSixAd(categoryId);
            }

            if (adDfp != null) {
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        dfpView.setLoad(true);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // The DfpView receives the sub-folder arguments; categoryId was only used to pick
                // the ad.
                Thread thread = new Thread(new LoadDfpSubFolder(dfpView, adDfp, isSubFolder, subCategoryId));
                thread.start();
            }
        }
    }

    /**
     * Starts a top-banner load for a banner the caller already chose. No DfpCore lookup happens
     * and no AdListener is set here. A null banner does nothing.
     */
    public static void preLoadAdsTopBanner(Context context, DfpBanner adDfp, DfpView dfpView, Article article, int categoryId) {
        if (adDfp != null) {

            Thread thread = new Thread(new LoadDfpTopBanner(dfpView, adDfp, article, categoryId));
            thread.start();

        }
    }

    /**
     * Runnable for preLoadAdDfp. Its run method loads a list-article ad into the referenced view
     * using a random size from the banner.
     */
    private static class LoadDfp implements Runnable {
        /**
         * The view and banner are held through untyped WeakReferences and cast back in run, so
         * this Runnable does not keep them reachable by itself.
         */
        private WeakReference mDfpView;
        private WeakReference mDfpAd;
        private int mCategoryId;

        public LoadDfp(DfpView dfpView, DfpBanner dfpAd, int categoryId) {
            mDfpView = new WeakReference(dfpView);
            mDfpAd = new WeakReference(dfpAd);
            mCategoryId = categoryId;
        }

        /**
         * Both references are read when the thread runs, not when the Runnable is built.
         */
        @Override
        public void run() {
            ((DfpView) mDfpView.get()).loadAdListArticle(((DfpBanner) mDfpAd.get()), ((DfpBanner) mDfpAd.get()).getRandomSize(), mCategoryId);
        }
    }

    /**
     * Runnable for preLoadAdDfpSubFolder, which forwards the sub-folder flag and sub-category id
     * to the view's sub-folder load.
     */
    private static class LoadDfpSubFolder implements Runnable {
        private WeakReference mDfpView;
        private WeakReference mDfpAd;
        /**
         * Its initial false is always overwritten by the constructor.
         */
        private boolean isSubFolder = false;
        private int subCategoryId;

        public LoadDfpSubFolder(DfpView dfpView, DfpBanner dfpAd, boolean isSubFolder, int subCategoryId) {
            mDfpView = new WeakReference(dfpView);
            mDfpAd = new WeakReference(dfpAd);
            this.isSubFolder = isSubFolder;
            this.subCategoryId = subCategoryId;
        }


        /**
         * As in LoadDfp, the view and banner are taken from their weak references at run time, and
         * getRandomSize is read from the same banner.
         */
        @Override
        public void run() {
            ((DfpView) mDfpView.get()).loadAdListSubFolderArticle(((DfpBanner) mDfpAd.get()), ((DfpBanner) mDfpAd.get()).getRandomSize(), isSubFolder, subCategoryId);
        }
    }

    /**
     * Runnable for preLoadAdsTopBanner, which passes the article and category through to the
     * view's top-banner load.
     */
    private static class LoadDfpTopBanner implements Runnable {
        private WeakReference mDfpView;
        private WeakReference mDfpAd;
        /**
         * Unlike the view and banner, the article is held by a normal reference for as long as the
         * Runnable exists.
         */
        private Article mArticle;
        private int mCategoryId;

        public LoadDfpTopBanner(DfpView dfpView, DfpBanner dfpAd, Article article, int categoryId) {
            mDfpView = new WeakReference(dfpView);
            mDfpAd = new WeakReference(dfpAd);
            mArticle = article;
            mCategoryId = categoryId;
        }

        /**
         * The banner reference is read twice, once for the banner itself and once for its random
         * size.
         */
        @Override
        public void run() {
            ((DfpView) mDfpView.get()).loadAdsTopBanner(((DfpBanner) mDfpAd.get()), ((DfpBanner) mDfpAd.get()).getRandomSize(), mArticle, mCategoryId);
        }
    }
}

/*
 * Inserts ad entries into article lists and starts ad loads into DfpView instances. The four
 * insert methods change the given list in place. Each skips cells whose tag id is in its own set,
 * counts the other cells, and at fixed counts adds a banner from DfpBanner.getArticleListFolder
 * right after the current item. That insert depends on network state, a configured DfpCore slot,
 * the Google-ads-off flag and an optional include list. insertAdsDfpHome and insertAdsDfpOld also
 * add native BannerType entries from the zone config's banner ids. loadAdsStickyEVnE swaps a
 * DfpView into the activity's sticky container, and the preLoad methods hand a view and banner to
 * Runnables started on new threads.
 */
package fpt.vnexpress.core.International.AdEVnE;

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

/**
 * Holds only static methods and private Runnable classes, with no shared fields, so calls do not
 * depend on one another's order.
 */
public class AdEVnEUtils {

    /**
     * Adds up to six large banners at untagged positions 2, 7, 12, 17, 22 and 27, reading slots
     * one to six from the DfpCore EVnE instance. It returns the same list it was given, changed in
     * place.
     */
    public static ArrayList<Article> insertAdsDfp(Context context, int index, int originalCate, ArrayList<Article> articles) {
        try {
            // This check runs before the null check, so when offline a null list comes back as
            // null rather than as an empty list.
            if (!AppUtils.isNetworkAvailable(context)) {
                return articles;
            }
            if (articles == null) {
                return new ArrayList<>();
            }
            // If there is no EVnE DfpCore instance, the list is returned untouched and nothing is
            // inserted.
            DfpCore dfpCore = DfpCore.getInstanceEVnE(context);
            if (dfpCore == null) return articles;
            boolean checkIncludeAds = false;
            // The include list is only used when its trimmed text is longer than 4 characters and
            // parses as a non-empty JSON string array. A parse failure throws into the catch
            // below, and the list is returned as it stands.
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] banners = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (banners != null && banners.length > 0) {
                    checkIncludeAds = true;
                }
            }
            // location counts the cells skipped so far, so i - location is the item's index among
            // the cells that were not skipped.
            int location = 0;
            for (int i = 0; i < articles.size(); i++) {
                CellTag cellTag = articles.get(i).cellTag;
                // Cells with one of these tag ids are never ad anchors and do not count toward the
                // slot positions.
                if (cellTag != null &&
                        (cellTag.id == 411 ||
                                cellTag.id == 422 ||
                                cellTag.id == 3456789 ||
                                cellTag.id == 516 ||
                                cellTag.id == 424)) {
                    location++;
                    continue;
                }
                // Example with no skipped cells: i = 2 gives position 2, so a banner goes at index
                // 3. The next pass reaches that banner at i = 3 with position 3, so on this path
                // the banner itself counts toward the next slot at position 7.
                int position = i - location;
                if (position == 2
                        || position == 7
                        || position == 12
                        || position == 17
                        || position == 22
                        || position == 27) {
                    // Each slot position only qualifies when DfpCore has a large ad configured for
                    // that slot and category. For example, position 12 needs
                    // getLargeThreeAd(originalCate) to be non-null.
                    boolean canInsertAds = (position == 2 && dfpCore.getLargeOneAd(originalCate) != null)
                            || (position == 7 && dfpCore.getLargeTwoAd(originalCate) != null)
                            || (position == 12 && dfpCore.getLargeThreeAd(originalCate) != null)
                            || (position == 17 && dfpCore.getLargeFourAd(originalCate) != null)
                            || (position == 22 && dfpCore.getLargeFiveAd(originalCate) != null)
                            || (position == 27 && dfpCore.getLargeSixAd(originalCate) != null);
                    // The Google-ads-off flag turns off every large-banner insert, whatever the
                    // slot configuration says.
                    if (canInsertAds && !ConfigUtils.isOffAdsGoogle(context)) {
                        // With an include list present, the slot's ad unit id (the banner's text)
                        // must pass AdsUtils.checkInsertAds. Without one, the banner is inserted
                        // with no per-unit check.
                        if (checkIncludeAds) {
                            String adUnitID = "";
                            if (position == 2) {
                                adUnitID = dfpCore.getLargeOneAd(originalCate).text;
                            } else if (position == 7) {
                                adUnitID = dfpCore.getLargeTwoAd(originalCate).text;
                            } else if (position == 12) {
                                adUnitID = dfpCore.getLargeThreeAd(originalCate).text;
                            } else if (position == 17) {
                                adUnitID = dfpCore.getLargeFourAd(originalCate).text;
                            } else if (position == 22) {
                                adUnitID = dfpCore.getLargeFiveAd(originalCate).text;
                            } else if (position == 27) {
                                adUnitID = dfpCore.getLargeSixAd(originalCate).text;
                            }
                            // A cell tagged 424 never gets a banner after it, even when the ad
                            // unit passes the check.
                            if (AdsUtils.checkInsertAds(context, adUnitID, false) && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424)) {
                                // The banner goes directly after the current item. Because the
                                // list grows, the loop's size check picks up the new entry and
                                // visits it on the next pass.
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                // position records the banner's list index at the moment it is
                                // inserted. Any later insert earlier in the list does not update
                                // it.
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                            }
                        } else {
                            if (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424) {
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                                // Only this branch raises location after an insert, which pulls
                                // the untagged count back by one when the loop reaches the banner
                                // at i + 1.
                                location++;
                            }
                        }
                    }
                }
            }
            return articles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }


    /**
     * Adds large banners where the index among untagged cells is 7, 17, 27, 37, 47 or 52, and
     * native banners where it is 2, 12, 22, 32 or 42. Each kind is spaced more than five list
     * entries after the previous one of the same kind.
     */
    public static ArrayList<Article> insertAdsDfpHome(Context context, int index, int originalCate, ArrayList<Article> articles) {
        try {
            // Category 1003967 is returned unchanged, before any network or null check.
            if (originalCate == 1003967) return articles;
            if (!AppUtils.isNetworkAvailable(context)) {
                return articles;
            }
            if (articles == null) {
                return new ArrayList<>();
            }
            // The zone config comes from getZoneConfig when the weather location is unknown, has
            // no country code, or is "VN", and the test-native-ads flag is off. Every other case
            // uses getZoneOVConfig.
            LocationAuto locationAuto = WidgetUtils.getWeatherLocation(context);
            ZoneConfig zoneConfig;
            if ((locationAuto == null
                    || locationAuto.country_code == null
                    || locationAuto.country_code.equals("VN"))
                    && !ConfigUtils.isShowTestNativeAds(context)) {
                zoneConfig = DynamicConfig.getZoneConfig(context);
            } else {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            }
            // Large-banner slots here come from DynamicConfig's DfpCore, not from the EVnE
            // instance that insertAdsDfp uses.
            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) return articles;
            // Native banner ids for this category. A null or empty array disables native inserts,
            // but large banners still go in.
            int[] listBannerIds = zoneConfig.getListBannerIds(originalCate);
            boolean checkIncludeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] banners = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (banners != null && banners.length > 0) {
                    checkIncludeAds = true;
                }
            }
            // locationBanner is the next index into listBannerIds. The two last* values hold the
            // list index of the most recent large or native insert, and 0 means none yet.
            int location = 0;
            int locationBanner = 0;
            int lastLocationAds = 0;
            int lastLocationNativeAds = 0;
            for (int i = 0; i < articles.size(); i++) {
                CellTag cellTag = articles.get(i).cellTag;
                // This skip set is longer than insertAdsDfp's and includes 424, so 424 cells never
                // become anchors here.
                if (cellTag != null &&
                        (cellTag.id == 402
                                || cellTag.id == 411
                                || cellTag.id == 403
                                || cellTag.id == 422
                                || cellTag.id == 401
                                || cellTag.id == 415
                                || cellTag.id == 416
                                || cellTag.id == 436
                                || cellTag.id == 441
                                || cellTag.id == 448
                                || cellTag.id == 469
                                || cellTag.id == 470
                                || cellTag.id == 449
                                || cellTag.id == 3456789
                                || cellTag.id == 424
                        )) {
                    location++;
                    continue;
                }
                // Slots compare i against location plus an offset, which is the same as i -
                // location equalling that offset. Inserted banners are not added to location.
                int position = location + 7;
                if (i == position
                        || i == location + 17
                        || i == location + 27
                        || i == location + 37
                        || i == location + 47
                        || i == location + 52) {

                    // Example: a banner inserted at index 8 sets lastLocationAds to 8. A candidate
                    // at i = 17 is 9 entries later, so 9 > 5 allows it. A candidate only 5 entries
                    // later would be skipped.
                    if (lastLocationAds == 0 || (lastLocationAds > 0 && (i - lastLocationAds) > 5)) {

                        // The slot that matches i chooses which of the six large ad slots must be
                        // configured, with offsets 7 through 52 mapping to slots one through six.
                        boolean canInsertAds = (i == position && dfpCore.getLargeOneAd(originalCate) != null)
                                || (i == location + 17 && dfpCore.getLargeTwoAd(originalCate) != null)
                                || (i == location + 27 && dfpCore.getLargeThreeAd(originalCate) != null)
                                || (i == location + 37 && dfpCore.getLargeFourAd(originalCate) != null)
                                || (i == location + 47 && dfpCore.getLargeFiveAd(originalCate) != null)
                                || (i == location + 52 && dfpCore.getLargeSixAd(originalCate) != null);
                        if (canInsertAds && !ConfigUtils.isOffAdsGoogle(context)) {
                            if (checkIncludeAds) {
                                String adUnitID = "";
                                if (i == position) {
                                    adUnitID = dfpCore.getLargeOneAd(originalCate).text;
                                } else if (i == location + 17) {
                                    adUnitID = dfpCore.getLargeTwoAd(originalCate).text;
                                } else if (i == location + 27) {
                                    adUnitID = dfpCore.getLargeThreeAd(originalCate).text;
                                } else if (i == location + 37) {
                                    adUnitID = dfpCore.getLargeFourAd(originalCate).text;
                                } else if (i == location + 47) {
                                    adUnitID = dfpCore.getLargeFiveAd(originalCate).text;
                                } else if (i == location + 52) {
                                    adUnitID = dfpCore.getLargeSixAd(originalCate).text;
                                }
                                if (AdsUtils.checkInsertAds(context, adUnitID, false) && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424)) {
                                    // lastLocationAds takes the banner's own index, so the spacing
                                    // for the next large banner is measured from the inserted
                                    // entry.
                                    lastLocationAds = i + 1;
                                    articles.add(lastLocationAds, new DfpBanner().getArticleListFolder(originalCate));
                                    articles.get(lastLocationAds).position = lastLocationAds;
                                    articles.get(lastLocationAds).originalCate = originalCate;
                                    articles.get(lastLocationAds).divider = true;
                                }
                            } else {
                                if (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424) {
                                    lastLocationAds = i + 1;
                                    articles.add(lastLocationAds, new DfpBanner().getArticleListFolder(originalCate));
                                    articles.get(lastLocationAds).position = lastLocationAds;
                                    articles.get(lastLocationAds).originalCate = originalCate;
                                    articles.get(lastLocationAds).divider = true;
                                }
                            }
                        }
                    }
                }
                // Native slots sit five untagged cells before each large slot (2 against 7, 12
                // against 17, and so on), so the two kinds never claim the same i.
                if (i == location + 2
                        || i == location + 12
                        || i == location + 22
                        || i == location + 32
                        || i == location + 42) {

                    // This continue is the last step of the loop body, so it only skips the native
                    // logic for this pass.
                    if (listBannerIds == null || listBannerIds.length == 0) {
                        continue;
                    }
                    // Native inserts need both an unused id cursor and a gap of more than five
                    // entries since the last native banner. Otherwise the cursor does not move.
                    if (locationBanner < listBannerIds.length
                            && (lastLocationNativeAds == 0 || (lastLocationNativeAds > 0 && (i - lastLocationNativeAds) > 5))) {
                        // The current banner id must pass AdsUtils.checkInsertNativeAds, and the
                        // anchor cell must not be tagged 3456789.
                        if (AdsUtils.checkInsertNativeAds(context, String.valueOf(listBannerIds[locationBanner]), false)
                                && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 3456789)) {
                            // The anchor loses its divider before the native entry goes under it,
                            // except when the anchor is the first item.
                            if (i > 0) {
                                articles.get(i).divider = false;
                            }
                            lastLocationNativeAds = i + 1;
                            articles.add(lastLocationNativeAds, new BannerType(listBannerIds[locationBanner]).getArticle());
                        }
                        // The cursor moves on whenever a slot passes the guard, even if that id
                        // failed its check. After the last id it wraps to 0, so ids are used in a
                        // cycle: with ids [a, b], slots 2, 12 and 22 try a, b, a.
                        locationBanner++;
                        if (locationBanner == listBannerIds.length) {
                            locationBanner = 0;
                        }
                    }
                }
            }

            return articles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * Places large banners when the running untagged count reaches location + 3, 13, 23, 33, 43 or
     * 53, and native banners at location + 8, 18, 28, 38 or 48. Here location counts inserts, not
     * skipped cells.
     */
    public static ArrayList<Article> insertAdsDfpOld(Context context, int index, int originalCate, ArrayList<Article> articles) {
        try {
            if (originalCate == 1003967) return articles;
            if (!AppUtils.isNetworkAvailable(context)) {
                return articles;
            }
            if (articles == null) {
                return new ArrayList<>();
            }
            LocationAuto locationAuto = WidgetUtils.getWeatherLocation(context);
            ZoneConfig zoneConfig;
            if ((locationAuto == null
                    || locationAuto.country_code == null
                    || locationAuto.country_code.equals("VN"))
                    && !ConfigUtils.isShowTestNativeAds(context)) {
                zoneConfig = DynamicConfig.getZoneConfig(context);
            } else {
                zoneConfig = DynamicConfig.getZoneOVConfig(context);
            }
            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) return articles;
            int[] listBannerIds = zoneConfig.getListBannerIds(originalCate);
            boolean checkIncludeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] banners = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (banners != null && banners.length > 0) {
                    checkIncludeAds = true;
                }
            }
            // index_folder is 1-based and counts visited cells that were not skipped, inserted
            // entries included unless their tag id is in the skip set.
            int location = 0;
            int locationBanner = 0;
            int index_folder = 1;
            for (int i = 0; i < articles.size(); i++) {
                CellTag cellTag = articles.get(i).cellTag;
                // Skipped cells hit continue before index_folder++ at the end of the loop, so they
                // raise neither counter.
                if (cellTag != null &&
                        (cellTag.id == 402
                                || cellTag.id == 411
                                || cellTag.id == 403
                                || cellTag.id == 422
                                || cellTag.id == 401
                                || cellTag.id == 415
                                || cellTag.id == 416
                                || cellTag.id == 436
                                || cellTag.id == 441
                                || cellTag.id == 448
                                || cellTag.id == 469
                                || cellTag.id == 449
                                || cellTag.id == 470
                        )) {
                    continue;
                }
                // Example with no skipped cells: i = 2 gives index_folder 3, which equals location
                // + 3, so a banner goes at index 3 and location becomes 1. The banner is then
                // visited with index_folder 4. The next large slot needs index_folder == 1 + 13 =
                // 14, which arrives at i = 13.
                int position = location + 3;
                if (index_folder == position
                        || index_folder == location + 13
                        || index_folder == location + 23
                        || index_folder == location + 33
                        || index_folder == location + 43
                        || index_folder == location + 53) {
                    boolean canInsertAds = (index_folder == position && dfpCore.getLargeOneAd(originalCate) != null)
                            || (index_folder == location + 13 && dfpCore.getLargeTwoAd(originalCate) != null)
                            || (index_folder == location + 23 && dfpCore.getLargeThreeAd(originalCate) != null)
                            || (index_folder == location + 33 && dfpCore.getLargeFourAd(originalCate) != null)
                            || (index_folder == location + 43 && dfpCore.getLargeFiveAd(originalCate) != null)
                            || (index_folder == location + 53 && dfpCore.getLargeSixAd(originalCate) != null);
                    if (canInsertAds && !ConfigUtils.isOffAdsGoogle(context)) {
                        if (checkIncludeAds) {
                            String adUnitID = "";
                            if (index_folder == position) {
                                adUnitID = dfpCore.getLargeOneAd(originalCate).text;
                            } else if (index_folder == location + 13) {
                                adUnitID = dfpCore.getLargeTwoAd(originalCate).text;
                            } else if (index_folder == location + 23) {
                                adUnitID = dfpCore.getLargeThreeAd(originalCate).text;
                            } else if (index_folder == location + 33) {
                                adUnitID = dfpCore.getLargeFourAd(originalCate).text;
                            } else if (index_folder == location + 43) {
                                adUnitID = dfpCore.getLargeFiveAd(originalCate).text;
                            } else if (index_folder == location + 53) {
                                adUnitID = dfpCore.getLargeSixAd(originalCate).text;
                            }
                            // Tag 424 is not in this method's skip set, so a 424 cell still counts
                            // toward index_folder but cannot anchor a large banner.
                            if (AdsUtils.checkInsertAds(context, adUnitID, false)
                                    && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424)) {
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                                // Raising location after each insert moves every later slot target
                                // by one, so offsets stay counted in cells other than these
                                // banners.
                                location++;
                            }

                        } else {
                            if (articles.get(i).cellTag == null
                                    || articles.get(i).cellTag.id != 424) {
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                                location++;
                            }
                        }
                    }
                }
                // Example following the trace above: with location 1, a native slot needs
                // index_folder == 9, which arrives at i = 8, so the native entry goes at index 9.
                if (index_folder == location + 8
                        || index_folder == location + 18
                        || index_folder == location + 28
                        || index_folder == location + 38
                        || index_folder == location + 48) {

                    // Unlike insertAdsDfpHome, there is no minimum gap between native inserts
                    // here. Only a non-empty id list and the cursor bound are required.
                    if (listBannerIds != null && listBannerIds.length != 0
                            && locationBanner < listBannerIds.length) {
                        if (AdsUtils.checkInsertNativeAds(context, String.valueOf(listBannerIds[locationBanner]), false)
                                && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 3456789)) {
                            if (i > 0) {
                                articles.get(i).divider = false;
                            }
                            // The native entry is added right after the anchor, and location grows
                            // so later slot targets skip it.
                            articles.add(i + 1, new BannerType(listBannerIds[locationBanner]).getArticle());
                            location++;
                        }
                        locationBanner++;
                        if (locationBanner == listBannerIds.length) {
                            locationBanner = 0;
                        }
                    }
                }
                // Only cells that were not skipped reach this increment.
                index_folder++;
            }
            return articles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * Same counting scheme as insertAdsDfpOld, but large slots sit at location + 3, 8, 18, 28, 38
     * and 48, and no native banners are added.
     */
    public static ArrayList<Article> insertAdsDfpSpecial(Context context, int originalCate, ArrayList<Article> articles) {
        try {
            if (originalCate == 1003967) return articles;
            if (!AppUtils.isNetworkAvailable(context)) {
                return articles;
            }
            if (articles == null) {
                return new ArrayList<>();
            }
            // Large slots come from DynamicConfig's DfpCore. A null config returns the list
            // unchanged.
            DfpCore dfpCore = DynamicConfig.getDfpConfig(context);
            if (dfpCore == null) return articles;
            boolean checkIncludeAds = false;
            String listIncludeAds = AdsUtils.getIncludeAds(context);
            if (listIncludeAds != null && !listIncludeAds.trim().equals("")
                    && listIncludeAds.trim().length() > 4) {
                String[] banners = AppUtils.GSON.fromJson(listIncludeAds, String[].class);
                if (banners != null && banners.length > 0) {
                    checkIncludeAds = true;
                }
            }
            int location = 0;
            int index_folder = 1;
            for (int i = 0; i < articles.size(); i++) {
                CellTag cellTag = articles.get(i).cellTag;
                // This skip set has seven ids. Tags 424 and 3456789 are counted, and the 424 check
                // below still blocks a banner after a 424 cell.
                if (cellTag != null &&
                        (cellTag.id == 402
                                || cellTag.id == 411
                                || cellTag.id == 403
                                || cellTag.id == 422
                                || cellTag.id == 401
                                || cellTag.id == 415
                                || cellTag.id == 416)) {
                    continue;
                }
                // Example with no skipped cells: index_folder 3 at i = 2 inserts and sets location
                // to 1. The banner takes index_folder 4, and the next slot at 1 + 8 = 9 arrives at
                // i = 8.
                int position = location + 3;
                if (index_folder == position
                        || index_folder == location + 8
                        || index_folder == location + 18
                        || index_folder == location + 28
                        || index_folder == location + 38
                        || index_folder == location + 48) {
                    boolean canInsertAds = (index_folder == position && dfpCore.getLargeOneAd(originalCate) != null)
                            || (index_folder == location + 8 && dfpCore.getLargeTwoAd(originalCate) != null)
                            || (index_folder == location + 18 && dfpCore.getLargeThreeAd(originalCate) != null)
                            || (index_folder == location + 28 && dfpCore.getLargeFourAd(originalCate) != null)
                            || (index_folder == location + 38 && dfpCore.getLargeFiveAd(originalCate) != null)
                            || (index_folder == location + 48 && dfpCore.getLargeSixAd(originalCate) != null);
                    if (canInsertAds && !ConfigUtils.isOffAdsGoogle(context)) {
                        if (checkIncludeAds) {
                            String adUnitID = "";
                            if (index_folder == position) {
                                adUnitID = dfpCore.getLargeOneAd(originalCate).text;
                            } else if (index_folder == location + 8) {
                                adUnitID = dfpCore.getLargeTwoAd(originalCate).text;
                            } else if (index_folder == location + 18) {
                                adUnitID = dfpCore.getLargeThreeAd(originalCate).text;
                            } else if (index_folder == location + 28) {
                                adUnitID = dfpCore.getLargeFourAd(originalCate).text;
                            } else if (index_folder == location + 38) {
                                adUnitID = dfpCore.getLargeFiveAd(originalCate).text;
                            } else if (index_folder == location + 48) {
                                adUnitID = dfpCore.getLargeSixAd(originalCate).text;
                            }
                            if (AdsUtils.checkInsertAds(context, adUnitID, false) && (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424)) {
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                                location++;
                            }
                        } else {
                            if (articles.get(i).cellTag == null || articles.get(i).cellTag.id != 424) {
                                int insertLocation = i + 1;
                                articles.add(insertLocation, new DfpBanner().getArticleListFolder(originalCate));
                                articles.get(insertLocation).position = insertLocation;
                                articles.get(insertLocation).originalCate = originalCate;
                                articles.get(insertLocation).divider = true;
                                location++;
                            }
                        }
                    }
                }
                // Each pass that is not skipped, including passes over inserted banners, moves
                // index_folder by one.
                index_folder++;
            }
            return articles;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }

    /**
     * Does nothing unless context is a BaseActivity. Otherwise it picks the sticky banner from the
     * EVnE DfpCore, starts loading it into dfpView, and mounts dfpView in the activity's sticky
     * container.
     */
    public static void loadAdsStickyEVnE(final Context context, final int categoryId, final int type, final DfpView dfpView, final Article article) {
        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (activity != null) {
            final DfpCore dfpCore = DfpCore.getInstanceEVnE(context);
            if (dfpCore == null) return;
            // The main activity gets the home sticky ad, and the detail and podcast detail
            // activities get the detail sticky ad. Any other activity gives null and ends the
            // method with no changes.
            final DfpBanner dfpAd = activity.getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)
                    ? dfpCore.getStickyAdsHome(categoryId)
                    : (activity.getCurrentActivityName().equals(ActivityType.DETAIL_ACTIVITY)
                    || activity.getCurrentActivityName().equals(ActivityType.PODCAST_DETAIL_ACTIVITY)
            ) ? dfpCore.getStickyAdsDetail(categoryId) : null;

            if (dfpAd != null) {
                // The listener only marks the view as loaded. It is set before the load starts so
                // an early onAdLoaded is not missed.
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        dfpView.setLoad(true);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                final DfpBanner finalDfpAd1 = dfpAd;
                // Activity.runOnUiThread runs the load at once when already on the UI thread, and
                // otherwise queues it. The view swap below can therefore run before the load.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dfpView.loadAdsSticky(finalDfpAd1, finalDfpAd1.getRandomSize(), categoryId, article);
                    }
                });
                // Needs a sticky view holding an ad_view frame. Without one, the ad still loads
                // into dfpView, but dfpView is never attached.
                if (activity.getStickyAdsView() != null && activity.getStickyAdsView().findViewById(R.id.ad_view) != null) {
                    FrameLayout frameLayout = activity.getStickyAdsView().findViewById(R.id.ad_view);
                    if (frameLayout != null) {
                        DfpView dfpAdRemove = frameLayout.findViewById(R.id.dfp_id_ad);
                        if (dfpAdRemove != null) {
                            // The old view's listener is cleared and its ad view destroyed before
                            // removal, so callbacks stop reaching it once it leaves the layout.
                            dfpAdRemove.getAdView().setAdListener(null);
                            dfpAdRemove.removeAllViews();
                            dfpAdRemove.getAdView();
                            dfpAdRemove.getAdView().destroy();
                            frameLayout.removeView(dfpAdRemove);
                        }
                        // dfpView is added without first being removed from any earlier parent, so
                        // it is expected not to have one.
                        frameLayout.addView(dfpView);

                        // When the tag-code flag is on and the view has a banner, a label showing
                        // the banner's text is overlaid in the same frame.
                        if (ConfigUtils.isShowTagCodeGoogle(context)) {
                            if (dfpView.getDfpBanner() != null) {
                                // Sizes pass through AppUtils.px2dp: 40 for the label height, 12
                                // for its top margin and 10 for each side padding.
                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(40.0));
                                p.gravity = Gravity.CENTER;
                                p.topMargin = AppUtils.px2dp(12.0);
                                TextView txtTag = new TextView(context);
                                txtTag.setTextColor(Color.parseColor("#FFFFFF"));
                                txtTag.setGravity(Gravity.CENTER_HORIZONTAL);
                                txtTag.setPadding(AppUtils.px2dp(10.0), 0, AppUtils.px2dp(10.0), 0);
                                txtTag.setVisibility(View.GONE);
                                txtTag.setBackgroundResource(R.drawable.background_text_tagcode_ads);
                                frameLayout.addView(txtTag, p);
                                txtTag.setText(dfpView.getDfpBanner().text);
                                txtTag.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps location 0 to 5 onto large ad slots one to six from the default DfpCore instance. Any
     * other location, or a slot that is not configured, starts no load.
     */
    public static void preLoadAdDfp(Context context, int categoryId, int location, DfpView dfpView) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        if (dfpCore != null) {
            DfpBanner dfpAd = null;
            if (location == 0) {
                dfpAd = dfpCore.getLargeOneAd(categoryId);
            } else if (location == 1) {
                dfpAd = dfpCore.getLargeTwoAd(categoryId);
            } else if (location == 2) {
                dfpAd = dfpCore.getLargeThreeAd(categoryId);
            } else if (location == 3) {
                dfpAd = dfpCore.getLargeFourAd(categoryId);
            } else if (location == 4) {
                dfpAd = dfpCore.getLargeFiveAd(categoryId);
            } else if (location == 5) {
                dfpAd = dfpCore.getLargeSixAd(categoryId);
            }
            if (dfpAd != null) {
                // Marks the view loaded on success. It is set before the thread starts so the
                // callback is in place when loading begins.
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        dfpView.setLoad(true);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // A new thread is started for each call. LoadDfp holds only weak references to the
                // view and banner.
                new Thread(new LoadDfp(dfpView, dfpAd, categoryId)).start();
            }
        }
    }

    /**
     * Same slot mapping as preLoadAdDfp, but the load is told whether this is a subfolder and
     * which sub-category id to use. categoryId only selects the slot.
     */
    public static void preLoadAdDfpSubFolder(Context context, int categoryId, int location, DfpView dfpView, boolean isSubfolder, int subCateId) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        if (dfpCore != null) {
            DfpBanner dfpAd = null;
            if (location == 0) {
                dfpAd = dfpCore.getLargeOneAd(categoryId);
            } else if (location == 1) {
                dfpAd = dfpCore.getLargeTwoAd(categoryId);
            } else if (location == 2) {
                dfpAd = dfpCore.getLargeThreeAd(categoryId);
            } else if (location == 3) {
                dfpAd = dfpCore.getLargeFourAd(categoryId);
            } else if (location == 4) {
                dfpAd = dfpCore.getLargeFiveAd(categoryId);
            } else if (location == 5) {
                dfpAd = dfpCore.getLargeSixAd(categoryId);
            }
            if (dfpAd != null) {
                dfpView.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        dfpView.setLoad(true);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                // The subfolder flag and sub-category id are passed through to
                // DfpView.loadAdListSubFolderArticle on the new thread.
                new Thread(new LoadDfpSubFolder(dfpView, dfpAd, isSubfolder, subCateId)).start();
            }
        }
    }

    /**
     * A null banner starts nothing. Otherwise the top banner for mItem and categoryId loads on a
     * new thread with no listener set here.
     */
    public static void preLoadAdsTopBanner(Context context, DfpBanner dfpAd, final DfpView dfpView, final Article mItem, final int categoryId) {
        if (dfpAd != null) {
            new Thread(new LoadDfpTopBanner(dfpView, dfpAd, mItem, categoryId)).start();
        }
    }

    /**
     * Runnable for a list-article ad. It keeps weak references, so it does not hold the view or
     * banner in memory while waiting to run.
     */
    private static class LoadDfp implements Runnable {

        private WeakReference<DfpView> mDfpView;
        private WeakReference<DfpBanner> mDfpAd;
        private int mCategoryId;

        public LoadDfp(DfpView view, DfpBanner mDfpAd, int mCategoryId) {
            this.mDfpView = new WeakReference<>(view);
            this.mDfpAd = new WeakReference<>(mDfpAd);
            this.mCategoryId = mCategoryId;
        }

        /**
         * Both references are read with get() and used directly, so the view and banner must still
         * be reachable when the thread runs. The size comes from the banner's getRandomSize().
         */
        @Override
        public void run() {
            mDfpView.get().loadAdListArticle(mDfpAd.get(), mDfpAd.get().getRandomSize(), mCategoryId);
        }
    }

    /**
     * Runnable for subfolder list ads. It keeps weak references to the view and banner, plus the
     * plain subfolder flag and sub-category id.
     */
    private static class LoadDfpSubFolder implements Runnable {

        private WeakReference<DfpView> mDfpView;
        private WeakReference<DfpBanner> mDfpAd;
        private boolean isSubFolder;
        private int subCategoryId;

        public LoadDfpSubFolder(DfpView view, DfpBanner mDfpAd, boolean isSubfolder, int subCateId) {
            this.mDfpView = new WeakReference<>(view);
            this.mDfpAd = new WeakReference<>(mDfpAd);
            this.isSubFolder = isSubfolder;
            this.subCategoryId = subCateId;
        }

        @Override
        public void run() {
            // Same reachability precondition as LoadDfp.run: both weak references are dereferenced
            // without a check.
            mDfpView.get().loadAdListSubFolderArticle(mDfpAd.get(), mDfpAd.get().getRandomSize(), isSubFolder, subCategoryId);
        }
    }

    /**
     * Runnable for top-banner ads. The article is held strongly, while the view and banner are
     * held through weak references.
     */
    private static class LoadDfpTopBanner implements Runnable {

        private WeakReference<DfpView> mDfpView;
        private WeakReference<DfpBanner> mDfpAd;
        private Article mArticle;
        private int mCategoryId;

        public LoadDfpTopBanner(DfpView view, DfpBanner mDfpAd, Article mArticle, int mCategoryId) {
            this.mDfpView = new WeakReference<>(view);
            this.mDfpAd = new WeakReference<>(mDfpAd);
            this.mArticle = mArticle;
            this.mCategoryId = mCategoryId;
        }

        @Override
        public void run() {
            // Loads the top banner for the held article and category at a size chosen by the
            // banner's getRandomSize().
            mDfpView.get().loadAdsTopBanner(mDfpAd.get(), mDfpAd.get().getRandomSize(), mArticle, mCategoryId);
        }
    }

}

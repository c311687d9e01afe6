/*
 * Holds the ad configuration parsed from JSON and, once validate has run, sorts its zones and
 * banners so callers can fetch a banner for each placement. validate first maps each zone to a
 * private field by its numeric id. It then walks every banner and, for each listed zone id that
 * exists in the zones array, builds a placement-specific banner through DfpBanner and stores it in
 * that zone. Which base string and which DfpBanner builder are used depends on two things: the
 * static isAppEVnE flag, set by whichever getInstance variant ran last, and whether the device's
 * weather location is outside Vietnam. The public getters read the sorted zones and return null
 * whenever a zone is missing, inactive or has no banner under the requested key.
 */
package fpt.vnexpress.core.eclick.dfp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.util.WidgetUtils;

/**
 * Đối tượng quảng cáo Google DFP (LOAD ở app)
 * <br/>Dữ liệu json:
 * <br/>{"zones":[{"id":1,"active":1,"txt":"InRead","size":[[375,60],[375,72],[375,80],[468,60],[300,600]],"algorithm":"production-value"}],
 * "banners":[{"id":"1","adUnit":"/NETWORK_CODE/test_news/test_ios@78#inread-and-fullpage","tgt":["gender:male","birthyear:1986"],"zoneIds"
 * :[1],"wapAds":0,"maxAgeInHours":2},{"id":"4","adUnit":"/NETWORK_CODE/test_news/test_ios@78#large-one","tgt":[],"zoneIds":[4],"wapAds":0
 * ,"maxAgeInHours":24}],"base":"DFP",	"age":54,"cur_time":1470797510}
 */
public class DfpCore {
    /**
     * Static, so every DfpCore object shares it. validate reads it when it runs, so calling
     * getInstance or getInstanceEVnE between obtaining an object and validating it changes which
     * banner builders are used.
     */
    private static boolean isAppEVnE = false;//Xác định là app gốc hay app eclick

    /**
     * Clears the flag before fetching the config, so a later validate builds the standard variants
     * of each banner. The object itself is supplied by DynamicConfig; this method only chooses the
     * mode.
     */
    public static DfpCore getInstance(Context context) {
        isAppEVnE = false;
        return DynamicConfig.getDfpConfig(context);
    }

    /**
     * Sets the flag so validate takes the EVnE branches. Those branches pass base_ov (or
     * base_sticky_ov) to the EVnE builders regardless of location.
     */
    public static DfpCore getInstanceEVnE(Context context) {
        isAppEVnE = true;
        return DynamicConfig.getDfpConfigEVnE(context);
    }

    /**
     * Zone ids as they appear in each zones entry's "id" and in each banner's zoneIds; validate
     * switches on them. There is no constant for 12, so a zone with that id stays in the array but
     * is never assigned to a field.
     */
    private static final int ID_NEXT_PAGE = 0;
    private static final int ID_IN_READ = 1;
    private static final int ID_IN_PAGE = 2;
    private static final int ID_IN_READ_ARTICLE = 3;
    private static final int ID_IN_LARGE1 = 4;
    private static final int ID_IN_LARGE2 = 5;
    private static final int ID_IN_LARGE3 = 6;
    private static final int ID_IN_LARGE4 = 7;
    private static final int ID_IN_LARGE5 = 8;
    private static final int ID_IN_LARGE6 = 9;
    private static final int ID_NATIVE_SHOP = 10;
    private static final int ID_BOTTOM_PODCAST = 11;
    private static final int ID_STICKY_HOME = 13;
    private static final int ID_STICKY_DETAIL = 14;
    private static final int ID_TOP_BANNER = 15;
    private static final int ID_STICKY_GAMES = 16;

    /**
     * Filled by Gson from the "zones" array. When the key is absent this is null, validate assigns
     * no zone fields, and hasZone rejects every id.
     */
    @SerializedName("zones")
    public DfpZone[] zones;

    /**
     * Each banner lists the zone ids it serves in zoneIds, so one banner can be put into several
     * zones.
     */
    @SerializedName("banners")
    public DfpBanner[] banners;

    /**
     * In standard mode, base is used for devices located in Vietnam and base_ov for overseas ones.
     * EVnE branches that take a base from this pair always use base_ov.
     */
    @SerializedName("base")
    public String base;

    @SerializedName("base_ov")
    public String base_ov;

    @SerializedName("base_inpage")
    public String base_inpage;

    @SerializedName("base_nextpage")
    public String base_nextpage;

    @SerializedName("base_nextpage_ov")
    public String base_nextpage_ov;

    /**
     * This pair is passed only for the sticky home placement; sticky detail uses base and base_ov
     * instead.
     */
    @SerializedName("base_sticky")
    public String base_sticky;

    @SerializedName("base_sticky_ov")
    public String base_sticky_ov;

    @SerializedName("base_masthead")
    public String base_masthead;

    /**
     * Placement slots filled by validate. Each stays null until a zone with the matching id is
     * found, and the getters rely on that null to return no banner.
     */
    private DfpZone nextPageZone;
    private DfpZone inReadZone;
    private DfpZone inReadZoneArticle;
    private DfpZone inPageZone;
    private DfpZone largeOne;
    private DfpZone largeTwo;
    private DfpZone largeThree;
    private DfpZone largeFour;
    private DfpZone largeFive;
    private DfpZone largeSix;
    private DfpZone bottom_article;
    private DfpZone bottom_podcast;
    private DfpZone sticky_ads_detail;
    private DfpZone sticky_ads_home;
    private DfpZone top_banner;
    private DfpZone sticky_ads_games;

    /**
     * Like every getter below, this returns null unless validate assigned the zone. Otherwise
     * DfpZone.getBanner returns the banner stored under the argument's decimal string, and only
     * when the zone's active value is 1. Example: with the sample JSON, getLargeOneAd(4) returns
     * null because no zone with id 4 is in the zones array, so largeOne is never set.
     */
    public DfpBanner getBottomArticleAd(int size) {
        return bottom_article != null ? bottom_article.getBanner(size) : null;
    }

    public DfpBanner getBottomPodcastAd(int size) {
        return bottom_podcast != null ? bottom_podcast.getBanner(size) : null;
    }

    /**
     * validate puts in-page banners only in standard mode, so in EVnE mode this returns null even
     * when zone 2 exists.
     */
    public DfpBanner getInPageZone(int size) {
        return inPageZone != null ? inPageZone.getBanner(size) : null;
    }

    public DfpBanner getInReadOneAd(int size) {
        return inReadZone != null ? inReadZone.getBanner(size) : null;
    }

    public DfpBanner getLargeFiveAd(int size) {
        return largeFive != null ? largeFive.getBanner(size) : null;
    }

    public DfpBanner getLargeFourAd(int size) {
        return largeFour != null ? largeFour.getBanner(size) : null;
    }

    public DfpBanner getLargeOneAd(int size) {
        return largeOne != null ? largeOne.getBanner(size) : null;
    }

    public DfpBanner getLargeSixAd(int size) {
        return largeSix != null ? largeSix.getBanner(size) : null;
    }

    public DfpBanner getLargeThreeAd(int size) {
        return largeThree != null ? largeThree.getBanner(size) : null;
    }

    public DfpBanner getLargeTwoAd(int size) {
        return largeTwo != null ? largeTwo.getBanner(size) : null;
    }

    public DfpBanner getNextPageAd(int size) {
        return nextPageZone != null ? nextPageZone.getBanner(size) : null;
    }

    public DfpBanner getStickyAdsDetail(int size) {
        return sticky_ads_detail != null ? sticky_ads_detail.getBanner(size) : null;
    }

    public DfpBanner getStickyAdsGames(int size) {
        return sticky_ads_games != null ? sticky_ads_games.getBanner(size) : null;
    }

    public DfpBanner getStickyAdsHome(int size) {
        return sticky_ads_home != null ? sticky_ads_home.getBanner(size) : null;
    }

    public DfpBanner getTopBannerAds(int size) {
        return top_banner != null ? top_banner.getBanner(size) : null;
    }

    public DfpBanner getInReadArticleAd(int size) {
        return inReadZoneArticle != null ? inReadZoneArticle.getBanner(size) : null;
    }

    /**
     * Linear scan that returns on the first match, so duplicate ids do not change the answer.
     * validate calls it before each switch so a case runs only after the first loop has assigned
     * that case's field; otherwise putBanner would be called on a null field.
     */
    private boolean hasZone(int id) {
        if (zones == null)
            return false;
        for (DfpZone zone : zones) {
            if (zone.id == id)
                return true;
        }
        return false;
    }

    /**
     * Must run before any getter can return a banner: it assigns the zone fields, then distributes
     * banners into them. A second call reassigns the fields and puts banners again; putBanner keys
     * by banner id, so entries with the same id are replaced.
     */
    public void validate(Context context) {
        //Chuyển DfpZone vào getter tương ứng
        if (this.zones != null && this.zones.length > 0) {
            // If two zones share an id, the later one in the array overwrites the field, so only
            // that zone receives banners and serves the getter.
            for (DfpZone zone : this.zones) {
                switch (zone.id) {
                    case ID_NEXT_PAGE:
                        nextPageZone = zone;
                        break;
                    case ID_IN_READ:
                        inReadZone = zone;
                        break;

                    case ID_IN_PAGE:
                        inPageZone = zone;
                        break;

                    case ID_IN_LARGE1:
                        largeOne = zone;
                        break;

                    case ID_IN_LARGE2:
                        largeTwo = zone;
                        break;

                    case ID_IN_LARGE3:
                        largeThree = zone;
                        break;

                    case ID_IN_LARGE4:
                        largeFour = zone;
                        break;

                    case ID_IN_LARGE5:
                        largeFive = zone;
                        break;
                    case ID_IN_LARGE6:
                        largeSix = zone;
                        break;
                    case ID_NATIVE_SHOP:
                        bottom_article = zone;
                        break;

                    case ID_IN_READ_ARTICLE:
                        inReadZoneArticle = zone;
                        break;

                    case ID_BOTTOM_PODCAST:
                        bottom_podcast = zone;
                        break;

                    case ID_STICKY_HOME:
                        sticky_ads_home = zone;
                        break;

                    case ID_STICKY_DETAIL:
                        sticky_ads_detail = zone;
                        break;
                    case ID_TOP_BANNER:
                        top_banner = zone;
                        break;

                    case ID_STICKY_GAMES:
                        sticky_ads_games = zone;
                        break;
                }
            }
        }

        //Nhóm banner vào getter tương ứng
        if (banners != null && banners.length > 0) {
            // Starts as true, so a missing weather location or country code keeps the Vietnam
            // bases. Only a non-null code other than "VN" switches to overseas, and the check is
            // case-sensitive, so "vn" also counts as overseas. Example: country_code "SG" makes
            // isInVietnam false and selects base_ov.
            boolean isInVietnam = true;//Giả sử nằm ở Việt Nam
            // The location is read once per validate call and reused for every banner and zone
            // below.
            LocationAuto autoLOC = WidgetUtils.getWeatherLocation(context);
            //Kiểm tra xem có phải ở Việt Nam
            if (autoLOC != null && autoLOC.country_code != null && !autoLOC.country_code.equals("VN"))
                isInVietnam = false;

            // A zone id in a banner's zoneIds that did not appear in "zones" is skipped. An
            // inactive zone still receives banners, because inactive zones are still stored.
            for (DfpBanner banner : banners) {
                // Banners whose zoneIds is null or empty are skipped entirely.
                if (banner.zoneIds != null && banner.zoneIds.length > 0) {
                    for (int zone : banner.zoneIds) {
                        if (!hasZone(zone))
                            continue;
                        switch (zone) {
                            case ID_NEXT_PAGE:
                                // Most cases below follow this pattern. Standard mode picks base
                                // or base_ov by location and calls getBanner; EVnE mode always
                                // passes base_ov to getBannerEVnE. The result goes to putBanner,
                                // which ignores null, so a builder returning null leaves the zone
                                // unchanged.
                                if (!isAppEVnE)
                                    nextPageZone.putBanner(banner.getBanner(isInVietnam ? base : base_ov, nextPageZone));
                                else
                                    nextPageZone.putBanner(banner.getBannerEVnE(base_ov, nextPageZone));
                                break;

                            case ID_IN_READ:
                                if (!isAppEVnE)
                                    inReadZone.putBanner(banner.getBanner((isInVietnam ? base : base_ov), inReadZone));
                                else
                                    inReadZone.putBanner(banner.getBannerEVnE(base_ov, inReadZone));
                                break;

                            // Always uses base, even overseas. In EVnE mode nothing is stored for
                            // this zone.
                            case ID_IN_PAGE:
                                if (!isAppEVnE) {
                                    inPageZone.putBanner(banner.getBanner(base, inPageZone));
                                }
                                break;

                            case ID_IN_LARGE1:
                                if (!isAppEVnE)
                                    largeOne.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeOne));
                                else
                                    largeOne.putBanner(banner.getBannerEVnE(base_ov, largeOne));
                                break;

                            case ID_IN_LARGE2:
                                if (!isAppEVnE)
                                    largeTwo.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeTwo));
                                else
                                    largeTwo.putBanner(banner.getBannerEVnE(base_ov, largeTwo));
                                break;

                            case ID_IN_LARGE3:
                                if (!isAppEVnE)
                                    largeThree.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeThree));
                                else
                                    largeThree.putBanner(banner.getBannerEVnE(base_ov, largeThree));
                                break;

                            case ID_IN_LARGE4:
                                if (!isAppEVnE)
                                    largeFour.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeFour));
                                else
                                    largeFour.putBanner(banner.getBannerEVnE(base_ov, largeFour));
                                break;

                            case ID_IN_LARGE5:
                                if (!isAppEVnE)
                                    largeFive.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeFive));
                                else
                                    largeFive.putBanner(banner.getBannerEVnE(base_ov, largeFive));
                                break;
                            case ID_IN_LARGE6:
                                if (!isAppEVnE)
                                    largeSix.putBanner(banner.getBanner((isInVietnam ? base : base_ov), largeSix));
                                else
                                    largeSix.putBanner(banner.getBannerEVnE(base_ov, largeSix));
                                break;
                            case ID_NATIVE_SHOP:
                                if (!isAppEVnE)
                                    bottom_article.putBanner(banner.getBanner((isInVietnam ? base : base_ov), bottom_article));
                                else
                                    bottom_article.putBanner(banner.getBannerEVnE(base_ov, bottom_article));
                                break;

                            case ID_IN_READ_ARTICLE:
                                if (!isAppEVnE)
                                    inReadZoneArticle.putBanner(banner.getBanner((isInVietnam ? base : base_ov), inReadZoneArticle));
                                else
                                    inReadZoneArticle.putBanner(banner.getBannerEVnE(base_ov, inReadZoneArticle));
                                break;

                            case ID_BOTTOM_PODCAST:
                                if (!isAppEVnE)
                                    bottom_podcast.putBanner(banner.getBanner((isInVietnam ? base : base_ov), bottom_podcast));
                                else
                                    bottom_podcast.putBanner(banner.getBannerEVnE(base_ov, bottom_podcast));
                                break;

                            // Sticky home uses the sticky base pair: base_sticky with the home
                            // builder in Vietnam, and base_sticky_ov with the overseas home
                            // builder otherwise. EVnE mode uses base_sticky_ov with its own
                            // builder.
                            case ID_STICKY_HOME:
                                if (!isAppEVnE) {
                                    if (!isInVietnam) {
                                        sticky_ads_home.putBanner(banner.getBannerStickyOVHome(base_sticky_ov, sticky_ads_home));
                                    } else {
                                        sticky_ads_home.putBanner(banner.getBannerStickyHome(base_sticky, sticky_ads_home));
                                    }
                                } else {
                                    sticky_ads_home.putBanner(banner.getBannerStickyOVHomeEVnE(base_sticky_ov, sticky_ads_home));
                                }
                                break;

                            // Sticky detail chooses a different builder for overseas and Vietnam
                            // locations, both fed from the ordinary base pair. EVnE mode always
                            // takes the overseas EVnE builder with base_ov.
                            case ID_STICKY_DETAIL:
                                if (!isAppEVnE) {
                                    if (!isInVietnam) {
                                        sticky_ads_detail.putBanner(banner.getBannerStickyOVDetail(base_ov, sticky_ads_detail));
                                    } else {
                                        sticky_ads_detail.putBanner(banner.getBannerStickyDetail(base, sticky_ads_detail));
                                    }
                                } else {
                                    sticky_ads_detail.putBanner(banner.getBannerStickyOVDetailEVnE(base_ov, sticky_ads_detail));
                                }
                                break;
                            // The top banner uses the masthead builders. In standard mode the base
                            // is chosen by location; EVnE mode uses base_ov.
                            case ID_TOP_BANNER:
                                if (!isAppEVnE)
                                    top_banner.putBanner(banner.getBannerMasthead(isInVietnam ? base : base_ov, top_banner));
                                else
                                    top_banner.putBanner(banner.getBannerMastheadEVnE(base_ov, top_banner));
                                break;

                            // The only case that ignores isAppEVnE: both modes call
                            // getStickyAdsGames with the location-based base.
                            case ID_STICKY_GAMES:
                                sticky_ads_games.putBanner(banner.getStickyAdsGames(isInVietnam ? base : base_ov, sticky_ads_games));
                                break;
                        }
                    }
                }
            }
        }
    }
}

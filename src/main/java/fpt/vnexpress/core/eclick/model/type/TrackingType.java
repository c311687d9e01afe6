package fpt.vnexpress.core.eclick.model.type;

import android.content.Context;
import android.net.Uri;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.eclick.DataManager;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.TrackUtils;

/**
 * Tracking endpoints. The typeId picks the query layout in getRequestUrl: 1 uses the
 * login/register layout, and any other id uses the pageview layout. LOGINORREGISTER shares the la2
 * string resource.
 */
public enum TrackingType {
    LA2(2, R.string.eclick_traking_la2),
    LOGINORREGISTER(1, R.string.eclick_traking_la2),
    LA3(3, R.string.eclick_traking_la3);

    private final int typeId;
    private final int baseUrl;

    TrackingType(int typeId, int baseUrl) {
        this.typeId = typeId;
        this.baseUrl = baseUrl;
    }

    /**
     * Only LA3 can take its host from remote config. A null or empty prefix keeps the resource
     * host. Returns an empty string on any failure.
     */
    public String getBaseUrlLA3(Context context) {
        try {
            String host = context.getString(baseUrl);
            ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
            if (apiExtraConfig != null && typeId == LA3.typeId) {
                host = apiExtraConfig.domain_prefix_la3 == null || apiExtraConfig.domain_prefix_la3.equals("") ? host : apiExtraConfig.domain_prefix_la3;
            }
            return host;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the tracking GET URL. The page view id is saved before anything else, so it is stored
     * even when building the URL fails, in which case null is returned. Ids of -1 and counts of 0
     * are left out of the URL.
     */
    public String getRequestUrl(Context context, PageType pageType, int idSite, int fid, int aid, String url,
                                String snr, String indexFormat, String indexTopic, int authorId, int publication,
                                String articleType, String pageViewId, int wordCount, String listFolder, String showId, boolean isPodcastScreen, String vnSign) {
        String sp;
        try {
            TrackUtils.savePageViewId(context, pageViewId);
            String host = context.getString(baseUrl);
            ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
            // Only LA2 can take its host from remote config. A null or empty prefix keeps the
            // resource host.
            if (apiExtraConfig != null && typeId == LA2.typeId) {
                host = apiExtraConfig.domain_prefix_la2 == null || apiExtraConfig.domain_prefix_la2.equals("") ? host : apiExtraConfig.domain_prefix_la2;
            }
            String stringBuilder = host + "/app?os=android";

            String av = AppUtils.getAppVersion(context);
            String osv2 = DeviceUtils.getAndroidVersion();
            String nw2 = AppUtils.getNetworkType(context);
            String cn = AppUtils.getServiceProvider(context);
            String appId = DataManager.getAppId(context);
            String deviceId = DataManager.getDeviceId(context);
            String sr2 = DataManager.getScreenResolution(context);
            String norbeza = MyVnExpress.getUserAccountId(context);
            // Login/register layout. A signed-in user's account id fills myid, dv and fospid;
            // otherwise myid is left empty and the device id fills dv and fospid.
            if (typeId == 1) {
                String dn = DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel();
                if (norbeza != null) {
                    sp = Uri.encode(cn);
                    stringBuilder = stringBuilder + "&myid=" + norbeza;
                    stringBuilder = stringBuilder + "&dv=" + norbeza;
                    stringBuilder = stringBuilder + "&fospid=" + norbeza;
                } else {
                    sp = Uri.encode(cn);
                    stringBuilder = stringBuilder + "&myid=";
                    stringBuilder = stringBuilder + "&dv=" + deviceId;
                    stringBuilder = stringBuilder + "&fospid=" + deviceId;
                }
                stringBuilder = stringBuilder + "&aid=" + appId;
                stringBuilder = stringBuilder + "&av=" + av;
                stringBuilder = stringBuilder + "&dn=" + Uri.encode(dn);
                stringBuilder = stringBuilder + "&osv=" + osv2;
                stringBuilder = stringBuilder + "&net=" + nw2;
                stringBuilder = stringBuilder + "&sp=" + sp;
                stringBuilder = stringBuilder + "&sr=" + sr2;
                stringBuilder = stringBuilder + "&url=" + (url != null ? Uri.encode(url) : "");
                stringBuilder = stringBuilder + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
                if (snr != null && snr.length() > 0) {
                    stringBuilder = stringBuilder + "&ref=" + Uri.encode(snr);
                }
                if (aid != -1) {
                    stringBuilder = stringBuilder + "&article_id=" + aid;
                }
                if (fid != -1) {
                    stringBuilder = stringBuilder + "&category_id=" + fid;
                }
                stringBuilder = stringBuilder + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
                if (indexFormat != null) {
                    stringBuilder = stringBuilder + "&index_format=" + indexFormat;
                }
                if (indexTopic != null) {
                    stringBuilder = stringBuilder + "&index_topic=" + indexTopic;
                }
            } else {
                String dm2 = DeviceUtils.getDeviceModel();
                String db2 = DeviceUtils.getDeviceBrand();
                String cn2 = AppUtils.getServiceProvider(context);
                // Folder and site pages report the folder id in place of the article/site ids
                switch (pageType) {
                    case FOLDER:
                        // On SITE, idSite takes fid first, so aid ends up equal to fid as well.
                        aid = fid;
                        break;
                    case SITE:
                        idSite = fid;
                        aid = idSite;
                        break;
                    default:
                        break;
                }
                stringBuilder = stringBuilder + "&cid=1";
                stringBuilder += "&norbeza_id=" + (norbeza != null ? norbeza : "");
                stringBuilder = stringBuilder + "&app_id=" + appId;
                stringBuilder = stringBuilder + "&av=" + av;
                stringBuilder = stringBuilder + "&dv=" + deviceId;
                stringBuilder = stringBuilder + "&dm=" + Uri.encode(dm2);
                stringBuilder = stringBuilder + "&db=" + Uri.encode(db2);
                // The OS name is sent as an already-encoded "android " prefix in front of the
                // version.
                stringBuilder = stringBuilder + "&osv=android%20" + osv2;
                stringBuilder = stringBuilder + "&nw=" + nw2;
                stringBuilder = stringBuilder + "&type=" + pageType.getValue();
                stringBuilder = stringBuilder + "&cn=" + Uri.encode(cn2);
                stringBuilder = stringBuilder + "&sr=" + sr2;
                stringBuilder = stringBuilder + "&url=" + (url != null ? Uri.encode(url) : "");
                stringBuilder = stringBuilder + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
                if (snr != null && snr.length() > 0) {
                    stringBuilder = stringBuilder + "&snr=" + Uri.encode(snr);
                }
                if (idSite != -1) {
                    stringBuilder = stringBuilder + "&idsite=" + idSite;
                }
                if (aid != -1) {
                    stringBuilder = stringBuilder + "&aid=" + aid;
                }
                if (fid != -1) {
                    stringBuilder = stringBuilder + "&fid=" + fid;
                }
                stringBuilder = stringBuilder + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
                if (indexFormat != null) {
                    stringBuilder = stringBuilder + "&index_format=" + indexFormat;
                }
                if (indexTopic != null) {
                    stringBuilder = stringBuilder + "&index_topic=" + indexTopic;
                }
                if (authorId != 0) {
                    stringBuilder = stringBuilder + "&author_id=" + authorId;
                }
                if (publication != 0) {
                    stringBuilder = stringBuilder + "&publication=" + publication;
                }
                if (wordCount != 0) {
                    stringBuilder = stringBuilder + "&wordcount=" + wordCount;
                }
                if (listFolder != null) {
                    stringBuilder = stringBuilder + "&list_folder=" + listFolder;
                }
                if (pageViewId != null) {
                    stringBuilder = stringBuilder + "&page_view_id=" + pageViewId;
                }
                // Podcast screens always send show_id, even when it is null, and fall back to the
                // article type "podcast".
                if (isPodcastScreen) {
                    stringBuilder += "&show_id=" + showId;
                    stringBuilder = articleType != null ? stringBuilder + "&article_type=" + articleType : stringBuilder + "&article_type=podcast";
                } else if (articleType != null)
                    stringBuilder += "&article_type=" + articleType;
                // A null or blank signature leaves the parameter out.
                stringBuilder += vnSign == null || vnSign.trim().equals("") ? "" : "&vn_sign=" + vnSign;
            }
            return stringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the /adp action URL. The email and account id are added without encoding, and a
     * missing account id is written as "null". Returns null on failure.
     */
    public String getRequestUrl(Context context, String action, String email) {
        try {
            String host = context.getString(baseUrl);
            ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
            if (apiExtraConfig != null && typeId == LA2.typeId) {
                host = apiExtraConfig.domain_prefix_la2 == null || apiExtraConfig.domain_prefix_la2.equals("") ? host : apiExtraConfig.domain_prefix_la2;
            }
            host += "/adp?";
            String appId = DataManager.getAppId(context);
            String deviceId = DataManager.getDeviceId(context);
            String norbeza = MyVnExpress.getUserAccountId(context);

            String str = host;
            str = str + "action=" + action;
            str = str + "&vne_email=" + email;
            str = str + "&my_vne=" + norbeza;
            str = str + "&app_id=" + appId;
            str = str + "&dv=" + deviceId;
            str = str + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
            str = str + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

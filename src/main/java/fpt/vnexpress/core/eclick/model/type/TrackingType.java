/*
 * Tracking endpoints, each pairing a numeric type id with a string resource that holds its default
 * host. Both getRequestUrl overloads and getBaseUrlLA3 start from that resource and swap in a
 * prefix from ApiExtraConfig when one is set and non-empty for the matching type. The long
 * getRequestUrl builds a page-view query string in one of two formats chosen by type id. The short
 * overload builds an /adp action URL. Failures are caught, printed and returned as null or an
 * empty string.
 */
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

public enum TrackingType {
    LA2(2, R.string.eclick_traking_la2),
    LOGINORREGISTER(1, R.string.eclick_traking_la2),
    LA3(3, R.string.eclick_traking_la3);

    /**
     * Branches compare this id against a constant's id; the ids 2, 1 and 3 are distinct, so each
     * comparison selects exactly one constant.
     */
    private final int typeId;
    /**
     * A string resource id, resolved through context.getString, not the URL text.
     */
    private final int baseUrl;

    TrackingType(int typeId, int baseUrl) {
        this.typeId = typeId;
        this.baseUrl = baseUrl;
    }

    /**
     * Only LA3 can take the domain_prefix_la3 override; every other constant returns its resource
     * string. Any exception yields an empty string.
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
     * A value of -1 omits fid, aid and idSite, while 0 omits authorId, publication and wordCount.
     * A null url becomes an empty url value. Any exception returns null, so callers must handle
     * null.
     */
    public String getRequestUrl(Context context, PageType pageType, int idSite, int fid, int aid, String url,
                                String snr, String indexFormat, String indexTopic, int authorId, int publication,
                                String articleType, String pageViewId, int wordCount, String listFolder, String showId, boolean isPodcastScreen, String vnSign) {
        String sp;
        try {
            // The page view id is saved before anything else, so it is stored even when a later
            // step fails and the method returns null.
            TrackUtils.savePageViewId(context, pageViewId);
            String host = context.getString(baseUrl);
            ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
            // Only LA2 takes the domain_prefix_la2 override; LOGINORREGISTER shares LA2's resource
            // but has type id 1, so it keeps the resource host.
            if (apiExtraConfig != null && typeId == LA2.typeId) {
                host = apiExtraConfig.domain_prefix_la2 == null || apiExtraConfig.domain_prefix_la2.equals("") ? host : apiExtraConfig.domain_prefix_la2;
            }
            // The base already holds a query parameter, so every later parameter is appended with
            // a leading &.
            String requestUrl = host + "/app?os=android";

            String av = AppUtils.getAppVersion(context);
            String osVersion = DeviceUtils.getAndroidVersion();
            String networkType = AppUtils.getNetworkType(context);
            String cn = AppUtils.getServiceProvider(context);
            String appId = DataManager.getAppId(context);
            String deviceId = DataManager.getDeviceId(context);
            String screenResolution = DataManager.getScreenResolution(context);
            String norbeza = MyVnExpress.getUserAccountId(context);
            // LOGINORREGISTER uses its own parameter names (myid, fospid, ref, article_id,
            // category_id); LA2 and LA3 fall through to the page-view format below.
            if (typeId == LOGINORREGISTER.typeId) {
                String dn = DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel();
                // When signed in, myid, dv and fospid all carry the account id; when signed out,
                // myid is empty and dv and fospid carry the device id.
                if (norbeza != null) {
                    sp = Uri.encode(cn);
                    requestUrl = requestUrl + "&myid=" + norbeza;
                    requestUrl = requestUrl + "&dv=" + norbeza;
                    requestUrl = requestUrl + "&fospid=" + norbeza;
                } else {
                    sp = Uri.encode(cn);
                    requestUrl = requestUrl + "&myid=";
                    requestUrl = requestUrl + "&dv=" + deviceId;
                    requestUrl = requestUrl + "&fospid=" + deviceId;
                }
                requestUrl = requestUrl + "&aid=" + appId;
                requestUrl = requestUrl + "&av=" + av;
                requestUrl = requestUrl + "&dn=" + Uri.encode(dn);
                requestUrl = requestUrl + "&osv=" + osVersion;
                requestUrl = requestUrl + "&net=" + networkType;
                requestUrl = requestUrl + "&sp=" + sp;
                requestUrl = requestUrl + "&sr=" + screenResolution;
                requestUrl = requestUrl + "&url=" + (url != null ? Uri.encode(url) : "");
                requestUrl = requestUrl + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
                // The referrer is appended only when it is non-empty, and it is URL-encoded.
                if (snr != null && snr.length() > 0) {
                    requestUrl = requestUrl + "&ref=" + Uri.encode(snr);
                }
                if (aid != -1) {
                    requestUrl = requestUrl + "&article_id=" + aid;
                }
                if (fid != -1) {
                    requestUrl = requestUrl + "&category_id=" + fid;
                }
                requestUrl = requestUrl + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
                if (indexFormat != null) {
                    requestUrl = requestUrl + "&index_format=" + indexFormat;
                }
                if (indexTopic != null) {
                    requestUrl = requestUrl + "&index_topic=" + indexTopic;
                }
            } else {
                String deviceModel = DeviceUtils.getDeviceModel();
                String deviceBrand = DeviceUtils.getDeviceBrand();
                String carrierName = AppUtils.getServiceProvider(context);
                // Folder and site pages report the folder id in place of the article/site ids
                switch (pageType) {
                    // For example, FOLDER with fid 12 and aid 99 sends aid=12 and fid=12.
                    case FOLDER:
                        aid = fid;
                        break;
                    // For example, SITE with fid 7 sends idsite=7, aid=7 and fid=7, whatever was
                    // passed in for idSite and aid.
                    case SITE:
                        idSite = fid;
                        aid = idSite;
                        break;
                    default:
                        break;
                }
                requestUrl = requestUrl + "&cid=1";
                // A signed-out user still gets the norbeza_id key, with an empty value.
                requestUrl += "&norbeza_id=" + (norbeza != null ? norbeza : "");
                requestUrl = requestUrl + "&app_id=" + appId;
                requestUrl = requestUrl + "&av=" + av;
                requestUrl = requestUrl + "&dv=" + deviceId;
                requestUrl = requestUrl + "&dm=" + Uri.encode(deviceModel);
                requestUrl = requestUrl + "&db=" + Uri.encode(deviceBrand);
                // The OS version is prefixed with "android" and a URL-encoded space, for example
                // "android%2013".
                requestUrl = requestUrl + "&osv=android%20" + osVersion;
                requestUrl = requestUrl + "&nw=" + networkType;
                requestUrl = requestUrl + "&type=" + pageType.getValue();
                requestUrl = requestUrl + "&cn=" + Uri.encode(carrierName);
                requestUrl = requestUrl + "&sr=" + screenResolution;
                requestUrl = requestUrl + "&url=" + (url != null ? Uri.encode(url) : "");
                requestUrl = requestUrl + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
                if (snr != null && snr.length() > 0) {
                    requestUrl = requestUrl + "&snr=" + Uri.encode(snr);
                }
                if (idSite != -1) {
                    requestUrl = requestUrl + "&idsite=" + idSite;
                }
                if (aid != -1) {
                    requestUrl = requestUrl + "&aid=" + aid;
                }
                if (fid != -1) {
                    requestUrl = requestUrl + "&fid=" + fid;
                }
                requestUrl = requestUrl + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
                if (indexFormat != null) {
                    requestUrl = requestUrl + "&index_format=" + indexFormat;
                }
                if (indexTopic != null) {
                    requestUrl = requestUrl + "&index_topic=" + indexTopic;
                }
                if (authorId != 0) {
                    requestUrl = requestUrl + "&author_id=" + authorId;
                }
                if (publication != 0) {
                    requestUrl = requestUrl + "&publication=" + publication;
                }
                if (wordCount != 0) {
                    requestUrl = requestUrl + "&wordcount=" + wordCount;
                }
                // listFolder and pageViewId are appended as given, without Uri.encode.
                if (listFolder != null) {
                    requestUrl = requestUrl + "&list_folder=" + listFolder;
                }
                if (pageViewId != null) {
                    requestUrl = requestUrl + "&page_view_id=" + pageViewId;
                }
                // On podcast screens show_id is always added, so a null showId is sent as the text
                // "null", and article_type falls back to "podcast" when articleType is null.
                if (isPodcastScreen) {
                    requestUrl += "&show_id=" + showId;
                    requestUrl = articleType != null ? requestUrl + "&article_type=" + articleType : requestUrl + "&article_type=podcast";
                } else if (articleType != null)
                    requestUrl += "&article_type=" + articleType;
                // vn_sign is added only when it is non-blank; trimming applies only to that check,
                // and the value is sent as given.
                requestUrl += vnSign == null || vnSign.trim().equals("") ? "" : "&vn_sign=" + vnSign;
            }
            return requestUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the /adp action URL for LA2-style hosts, with the same domain_prefix_la2 override.
     * The host ends in "?", so action is the only parameter without a leading &. Email and account
     * id are appended as given, and a signed-out user's null id appears as "my_vne=null". Any
     * exception returns null.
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

            String requestUrl = host;
            requestUrl = requestUrl + "action=" + action;
            requestUrl = requestUrl + "&vne_email=" + email;
            requestUrl = requestUrl + "&my_vne=" + norbeza;
            requestUrl = requestUrl + "&app_id=" + appId;
            requestUrl = requestUrl + "&dv=" + deviceId;
            requestUrl = requestUrl + "&ads_id=" + ConfigUtils.getAdvertisingId(context);
            requestUrl = requestUrl + "&ss_id=" + ConfigUtils.getTimeChangeSession(context);
            return requestUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Rewrites image and video URLs from recognised hosts into signed resize requests, with one enum
 * constant per target size. Each constant holds a width/height query. getThumbnailUrl returns URLs
 * that already look resized and hands the rest to convert. convert swaps the host prefix, picks a
 * dpr from the remote config or from checkLoadRetinaPhoto, signs path, size, quality, dpr and crop
 * mode with an MD5 digest, and assembles the final query. Every failure inside convert is caught
 * and yields null.
 */
package fpt.vnexpress.core.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Base64;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ScreenUtils;

import java.net.URL;
import java.security.MessageDigest;

public enum ImageResize {
    OTHER("?w=460&h=0"),
    OTHER_LARGE("?w=460&h=0"),
    SLIDE_IMAGE("?w=680&h=0"),
    RECTANGLE("?w=380&h=228"),
    RECTANGLE_LARGE("?w=750&h=450"),
    RECTANGLE_SMALL("?w=180&h=108"),
    SQUARE("?w=180&h=180"),
    SQUARE_SMALL("?w=100&h=100");

    /**
     * Query of the form "?w=W&h=H"; convert splits it on "&" and "=", and also appends it verbatim
     * after the resource path, so its leading "?" starts the query string.
     */
    private final String sizeQuery;

    private ImageResize(String sizeQuery) {
        this.sizeQuery = sizeQuery;
    }

    /**
     * True only when an active network reports downstream bandwidth above 1500 kbps and the screen
     * is retina; a missing service, network or capabilities, or any exception, gives false.
     */
    private static boolean checkLoadRetinaPhoto(Context context) {
        boolean canLoadRetinaPhoto = false;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network network = connectivityManager.getActiveNetwork();
                if (network != null) {
                    NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                    if (nc != null) {
                        return nc.getLinkDownstreamBandwidthKbps() > 1500
                                && ScreenUtils.isRetinaDisplay(context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return canLoadRetinaPhoto;
    }

    public String convert(String url, Context context) {
        try {
            if (url != null && url.length() != 0) {
                // Known host prefixes are checked in this order and only the first match is
                // rewritten to its numbered counterpart; any other URL becomes empty, so new URL
                // throws and the catch returns null.
                if (url.contains("https://i-")) {
                    url = url.replaceAll("https://i-", "https://i1-");
                } else if (url.contains("https://i.")) {
                    url = url.replaceAll("https://i.", "https://i1.");
                } else if (url.contains("https://iv-")) {
                    url = url.replaceAll("https://iv-", "https://iv1-");
                } else if (url.contains("https://iv.")) {
                    url = url.replaceAll("https://iv.", "https://iv1.");
                } else if (url.contains("https://vcdn-")) {
                    url = url.replaceAll("https://vcdn-", "https://vcdn1-");
                } else if (url.contains("https://vcdn.")) {
                    url = url.replaceAll("https://vcdn.", "https://vcdn1.");
                } else if (url.contains("https://ivcdn-")) {
                    url = url.replaceAll("https://ivcdn-", "https://iv1cdn-");
                } else if (url.contains("https://ivcdn.")) {
                    url = url.replaceAll("https://ivcdn.", "https://iv1cdn.");
                } else {
                    url = "";
                }
                URL path = new URL(url);
                String protocol = path.getProtocol();
                String domain = path.getHost();
                // Double slashes are collapsed. The same path feeds both the signature and the
                // final URL, so the two must stay identical; getPath drops any query the input
                // carried.
                String thePathToTheResource = path.getPath().toString().replaceAll("//", "/");
                AppConfig config = DynamicConfig.getAppConfig(context);
                String sizeImg = sizeQuery;
                int conditionRetinaPhoto;
                String rParams;
                // A config type_retina of 0 means the dpr is chosen from bandwidth and display (2
                // or 1); any other value is used as is. A null config is treated like 0.
                if (config == null || config.type_retina == 0) {
                    if (checkLoadRetinaPhoto(context)) {
                        conditionRetinaPhoto = 2;
                    } else {
                        conditionRetinaPhoto = 1;
                    }

                    rParams = "&dpr=" + conditionRetinaPhoto;
                } else {
                    conditionRetinaPhoto = config.type_retina;
                    rParams = "&dpr=" + conditionRetinaPhoto;
                }

                String key = CommonUtils.getKeyPrivateImage();
                // For RECTANGLE "?w=380&h=228" this gives ["?w=380", "h=228"], then w = "380" and
                // h = "228"; a query lacking either part throws, and convert returns null.
                String[] splitRW = sizeImg.split("&");
                String[] spl = splitRW[0].split("=");
                String[] sph = splitRW[1].split("=");
                String h = sph[1];

                String w = spl[1];
                String type = "";
                String baseUrl;
                boolean isContainGif = url.endsWith(".gif");
                boolean isContainMp4 = url.endsWith(".mp4");

                // GIF and MP4 resources are both tagged "video"; the tag is signed as a final
                // ":video" segment and later sent as &t=video. With dpr 2, a RECTANGLE image signs
                // key + path + ":380:228:100:2:crop".
                if (isContainGif) {
                    type = "video";
                    baseUrl = key + thePathToTheResource + ":" + w + ":" + h + ":100:" + conditionRetinaPhoto + ":crop:" + type;
                } else if (isContainMp4) {
                    type = "video";
                    baseUrl = key + thePathToTheResource + ":" + w + ":" + h + ":100:" + conditionRetinaPhoto + ":crop:" + type;
                } else {
                    baseUrl = key + thePathToTheResource + ":" + w + ":" + h + ":100:" + conditionRetinaPhoto + ":crop";
                }
                // URL-safe Base64 MD5 signature of the resize parameters
                MessageDigest md5Crypt = MessageDigest.getInstance("MD5");
                md5Crypt.update(baseUrl.getBytes());
                byte[] buffer = md5Crypt.digest();
                // Base64.DEFAULT ends its output with a line break, which the last replace strips
                // along with the padding.
                String sig = Base64.encodeToString(buffer, Base64.DEFAULT).toString().replaceAll("\\+", "-").replaceAll("\\/", "_").replaceAll("\\=", "").replaceAll("\\\n", "");
                // The size, dpr, quality, crop and type values appended here must mirror the
                // fields signed in baseUrl.
                return protocol + "://" + domain + thePathToTheResource + sizeImg + rParams + "&q=100&fit=crop" + "&s=" + sig + (!type.equals("") ? "&t=" + type :"");
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the URL unchanged when it already carries this size query, contains "_r_", or has
     * all of w, h, q=100, dpr and fit=crop, so a converted URL is not signed twice; null or empty
     * input gives null.
     */
    public String getThumbnailUrl(String url, Context context) {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (sizeQuery.length() == 0 || url.contains(sizeQuery) || url.contains("_r_")
        || (url.contains("?w=") && url.contains("&h=")
        && url.contains("&q=100") && url.contains("&dpr=") && url.contains("&fit=crop"))) {
            return url;
        }
        return convert(url, context);
    }

    /**
     * Null or empty input gives null. Otherwise both patterns are built from an underscore plus
     * sizeQuery (the second with "r_" removed) and passed to replaceAll, so the query's characters
     * act as regular-expression syntax.
     */
    public String revert(String url) {
        return url != null && url.length() != 0 ? url.replaceAll("\\_" + sizeQuery, "").replaceAll("\\_" + sizeQuery.replace("r_", ""), "") : null;
    }
}

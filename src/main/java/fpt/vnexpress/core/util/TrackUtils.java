/*
 * Keeps tracking state in one private SharedPreferences file and sends tracking events. Each
 * save/get pair writes or reads a single key in that file, and getters fall back to an empty
 * string or 0 when the key is missing or anything throws. trackingDetail ties them together: it
 * sends a detail event through EClick with the stored source value, then overwrites that value and
 * the previous view with the current page name, so each call reports what the call before it
 * stored. Video errors go out as an HTTP GET on a small background pool, and two helpers turn
 * names into labels with spaces removed.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Article;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrackUtils {
    /**
     * Name of the private preferences file; every key below lives in it, so all save and get
     * methods share one store.
     */
    private static final String KEY_STORAGE = "vne_tracking_data";
    private static final String KEY_VN_SOURCE_TRACKING = "key_vn_source_tracking";
    private static final String KEY_VN_MEDIUM_TRACKING = "key_vn_medium_tracking";
    private static final String KEY_VN_CAMPAIGN_TRACKING = "key_vn_campaign_tracking";
    private static final String KEY_FULL_LINK_DEEP_LINK = "key_full_link_deep_link";
    private static final String KEY_PAGE_VIEW_ID = "key_page_view_id";
    private static final String KEY_PREVIOUS_VIEW = "key_previous_view";
    private static final String KEY_PAGE_INDEX_BOTTOM_HOME = "key_page_index_bottom_home";

    /**
     * Two worker threads carry the error-log requests, so trackVideoError returns at once; at most
     * two requests run together while further ones queue.
     */
    private static final ExecutorService TRACK_EXECUTOR = Executors.newFixedThreadPool(2);

    public static void trackVideoError(final Context context, final int articleId, final int videoId, final String deviceId, final String message) {
        // The error code stays 0 unless the message text contains 302 or 416; when it contains
        // both, the later check wins and the code is 416.
        int errorCode = 0;
        if (message != null) {
            if (message.contains("302")) {
                errorCode = 302;
            }
            if (message.contains("416")) {
                errorCode = 416;
            }
        }
        // The query is built by plain concatenation: pid is the current time in milliseconds, and
        // av is the app version with its dots removed, so "5.2.1" becomes "521".
        final String url = "https://log-cdn.example/errorlog?" +
                "env=101" +
                "&pid=" + System.currentTimeMillis() +
                "&sid=" + articleId +
                "&vid=" + videoId +
                "&m=" + deviceId +
                "&t=0" +
                "&faid=0" +
                "&fcou=vn" +
                "&fisp=0" +
                "&floc=0" +
                "&dev=1" +
                "&av=" + AppUtils.getAppVersion(context).replaceAll("\\.", "") +
                "&em=" + message +
                "&e=" + errorCode;
        // The request runs on the pool and its response is only logged; any failure is printed and
        // dropped, so the caller never learns the outcome.
        TRACK_EXECUTOR.execute(() -> {
            try {
                final String response = AppUtils.stringFromHttpGet(url);
                LogUtils.error("TRACKING_VIDEO_ERROR", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Writes with apply(), which updates the in-memory value at once and saves to disk in the
     * background, so a later getter in the same process already sees it; every save method below
     * works the same way.
     */
    public static void saveVnSourceTracking(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_VN_SOURCE_TRACKING, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVnSourceTracking(final Context context) {
        try {
            final SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences != null) {
                final String vnSourceTracking = sharedPreferences.getString(KEY_VN_SOURCE_TRACKING, "");
                // When the app check in ConfigUtils is false and the stored value is non-blank, an
                // "E-" prefix is added, so a stored "Home" reads as "E-Home"; blank values come
                // back unprefixed.
                return !ConfigUtils.isVnExpressApp(context) && vnSourceTracking != null && !vnSourceTracking.trim().equals("") ? "E-" + vnSourceTracking : vnSourceTracking;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the preferences object is null or reading throws.
        return "";
    }

    public static void saveKeyVnMediumTracking(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_VN_MEDIUM_TRACKING, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVnMediumTracking(final Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_VN_MEDIUM_TRACKING, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveVnCampaignTracking(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_VN_CAMPAIGN_TRACKING, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVnCampaignTracking(final Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_VN_CAMPAIGN_TRACKING, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveFullLinkDeeplink(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_FULL_LINK_DEEP_LINK, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFullLinkDeeplink(final Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_FULL_LINK_DEEP_LINK, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void savePageViewId(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_PAGE_VIEW_ID, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPageViewId(final Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_PAGE_VIEW_ID, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void savePreviousView(final Context context, final String value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putString(KEY_PREVIOUS_VIEW, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getPreviousView(final Context context) {
        try {
            return getSharedPreferences(context).getString(KEY_PREVIOUS_VIEW, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores an int rather than a string; the matching getter gives 0 when nothing was saved or
     * reading fails.
     */
    public static void savePageIndexBottomHome(final Context context, final int value) {
        try {
            getSharedPreferences(context)
                    .edit()
                    .putInt(KEY_PAGE_INDEX_BOTTOM_HOME, value)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getPageIndexBottomHome(final Context context) {
        try {
            return getSharedPreferences(context).getInt(KEY_PAGE_INDEX_BOTTOM_HOME, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Opened on each call with MODE_PRIVATE; a null context throws here, and every caller catches
     * that and falls back to its default.
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
    }

    /**
     * Sends the detail view event for one article, then records the current page for the next
     * event. A null article sends nothing; any exception stops the remaining steps, so a failure
     * in EClick.tracking also skips the saves, the second event and the read mark.
     */
    public static void trackingDetail(final Context context, final Article article, final int positionType,
                                      final int pageIndex, final String pageViewId, final String previousViewId,
                                      final String typeRoot, final boolean isRead,
                                      final String pageName, final String linkBack, final String tag) {
        if (article == null) {
            return;
        }

        try {
            String category = "";

            // Parent category ids are joined with commas, so {1001, 1002} gives "1001,1002"; a
            // null or empty array leaves the category empty.
            final int[] listCategoryId = article.list_Cates_parent;
            if (listCategoryId != null && listCategoryId.length > 0) {
                for (int i = 0; i < article.list_Cates_parent.length; i++) {
                    category = category + (i > 0 ? "," : "") + article.list_Cates_parent[i];
                }
            }

            String pageViewIdNew;
            // A null or blank page view id is replaced by the current time in milliseconds, and
            // that same id goes to both EClick calls so the two events carry one id.
            if (pageViewId == null || pageViewId.trim().length() == 0) {
                pageViewIdNew = System.currentTimeMillis() + "";
            } else {
                pageViewIdNew = pageViewId;
            }

            // An index_format of 0 is sent as an empty string. The source value is read here,
            // before it is overwritten below, so this event carries what the previous page stored.
            EClick.tracking(
                    context, PageType.DETAIL,
                    pageIndex,
                    positionType,
                    article.articleId,
                    article.shareUrl,
                    article.index_format != 0 ? (article.index_format + "") : "", article.getIndexTopicString(), article.authorId_tracking_la,
                    article.publishTime,
                    VnExpress.getArticleType(article), pageViewIdNew,
                    article.wordCount, category,
                    typeRoot, isRead, null,
                    previousViewId, TrackUtils.getVnSourceTracking(context),
                    linkBack,//link previous
                    tag,
                    ""
            );

            // Both the source key and the previous-view key now hold pageName, ready for the next
            // detail event to read.
            TrackUtils.saveVnSourceTracking(context, pageName);
            //luu lai view truoc do nham tracking
            TrackUtils.savePreviousView(context, pageName);

            EClick.trackingLA3View(context, article, pageViewIdNew, previousViewId, null, false);

            //Track read
            ReadUtils.read(context, article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Types -1 and above 1000000 turn the name into a label via cleanText,
     * capitalizeAllFirstLetters and space removal; the two exact ids are checked before the range
     * test and return fixed labels. Every other type, and any exception, gives an empty string.
     */
    public static String convertVnSourceTracking(final int type, final String typeName) {
        String value = "";
        try {
            if (type == -1) {
                final String valueText = AppUtils.cleanText(typeName);

                String valueTextCapitalizeAllFirstLetters = "";
                if (valueText != null && !valueText.trim().equals("")) {
                    valueTextCapitalizeAllFirstLetters = AppUtils.capitalizeAllFirstLetters(valueText);
                }

                if (valueTextCapitalizeAllFirstLetters != null && !valueTextCapitalizeAllFirstLetters.trim().equals("")) {
                    // Only spaces are removed: if capitalizeAllFirstLetters yields "Kinh Doanh",
                    // the label is "KinhDoanh".
                    value = valueTextCapitalizeAllFirstLetters.replaceAll(" ", "");
                }
                return value;
            } else if (type == 1000000) {
                return "Home";
            } else if (type == 1005838) {
                return "NorbeZa";
            } else if (type > 1000000) {
                final String valueText = AppUtils.cleanText(typeName);

                String valueTextCapitalizeAllFirstLetters = "";
                if (valueText != null && !valueText.trim().equals("")) {
                    valueTextCapitalizeAllFirstLetters = AppUtils.capitalizeAllFirstLetters(valueText);
                }

                if (valueTextCapitalizeAllFirstLetters != null && !valueTextCapitalizeAllFirstLetters.trim().equals("")) {
                    value = valueTextCapitalizeAllFirstLetters.replaceAll(" ", "");
                }
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same clean, capitalize and strip-spaces steps as convertVnSourceTracking with no type check;
     * a blank result after cleaning, or an exception, gives an empty string.
     */
    public static String convertTextToAllCapitalize(final String textOriginal) {
        String value = "";
        try {
            final String valueText = AppUtils.cleanText(textOriginal);

            String valueTextCapitalizeAllFirstLetters = "";
            if (valueText != null && !valueText.trim().equals("")) {
                valueTextCapitalizeAllFirstLetters = AppUtils.capitalizeAllFirstLetters(valueText);
            }

            if (valueTextCapitalizeAllFirstLetters != null && !valueTextCapitalizeAllFirstLetters.trim().equals("")) {
                value = valueTextCapitalizeAllFirstLetters.replaceAll(" ", "");
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}

/*
 * Support for pages shown in WebViews: fixed widget and page addresses, a font scale in rem units,
 * a lookup from a link to a component address, a check of whether a match notification applies
 * against follow lists read through ConfigUtils, and a desktop-mode switch for the user agent. The
 * methods do not call each other and share no state beyond the public static fields.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.webkit.WebView;

import fpt.vnexpress.core.font.FontSizeUtils;

public class WebviewUtils {
    /**
     * Addresses of the widgets and pages loaded into WebViews; being static and non-final, any
     * code can replace them at run time.
     */
    public static String URL_WIDGET_LICHTHIDAU = "https://portal.example/component/euro/y/2024/f/fixtures";
    public static String URL_WIDGET_BANGDIEM = "https://portal.example/component/euro/y/2024/f/standing";
    public static String URL_WIDGET_TEAMLIST = "https://portal.example/component/euro/y/2024/f/team_list/";
    public static String URL_PAGE_BANGDIEM = "https://portal.example/component/euro/y/2024/f/standing_page";
    public static String URL_PAGE_LICHTHIDAU = "https://portal.example/component/euro/y/2024/f/fixtures_page";
    public static String URL_PAGE_CHITIETTRANDAU = "https://portal.example/component/euro/y/2024/f/match_page/";
    public static String URL_PAGE_DOIHINHTHIDAU_DANHSACHCAUTHU = "https://portal.example/component/euro/y/2024/f/player_list_page/";
    public static String URL_PAGE_DOIHINHTHIDAU_KETQUA = "https://portal.example/component/euro/y/2024/f/round_results_page/";

    /**
     * Type keys kept next to the addresses; nothing in this class reads them.
     */
    public static String TYPE_EURO_LICHTHIDAU = "type_euro_lichthidau";
    public static String TYPE_EURO_BANGDIEM = "type_euro_bangdiem";
    public static String TYPE_EURO_CHITIETTRANDAU = "type_euro_chitiettrandau";
    public static String TYPE_EURO_DOIHINHTHIDAU = "type_euro_doihinhthidau";

    /**
     * Turns the article font size into a rem factor against a base of 16: a base size of 20 gives
     * 1.25. A size of 0 or any exception leaves the default of 1.
     */
    public static float convertRemForWebview(final Context context, final float sizeFont14) {
        float result = 1;
        try {
            float fontSizeArticle = FontSizeUtils.getBaseSize2(context, sizeFont14);
            if (fontSizeArticle != 0) {
                result = fontSizeArticle / 16;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUrlSpecial(final String urlBack) {
        String url = "";
        try {
            // Keywords are checked in order and the first hit wins, so a link containing both
            // "chart" and "vote" maps to the chart address. No hit gives an empty string; a null
            // link throws, is caught, and also gives an empty string.
            if (urlBack.contains("chart")) {
                url = "https://portal.example/component/chart/value/";
            } else if (urlBack.contains("vote")) {
                url = "https://portal.example/component/vote/value/";
            } else if (urlBack.contains("quiz")) {
                url = "https://portal.example/component/quiz/value/";
            } else if (urlBack.contains("rating")) {
                url = "https://portal.example/component/rating/value/";
            } else if (urlBack.contains("quote")) {
                url = "https://portal.example/component/quote/value/";
            } else if (urlBack.contains("drunk_formula")) {
                url = "https://portal.example/component/drunk_formula";
            } else if (urlBack.contains("corona_virus")) {
                url = "https://portal.example/component/corona_virus_new/widget-type/widget_01/detail/true/widget-province/true/widget-focus/vietnam";
            } else if (urlBack.contains("audio_library")) {
                url = "https://portal.example/component/audio_library/value/";
            } else if (urlBack.contains("bank_interest_rate")) {
                url = "https://portal.example/component/bank_interest_rate";
            } else if (urlBack.contains("wg_bluezone")) {
                url = "https://portal.example/component/wg_bluezone";
            } else if (urlBack.contains("electricity_bill")) {
                url = "https://portal.example/component/electricity_bill";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Decides whether a match notification applies, using comma-separated id lists from
     * ConfigUtils. A typeArticle other than the two handled values gives false, and so does any
     * exception, such as from a null typeArticle.
     */
    public static boolean checkNoticationMatch(final Context context, final String typeArticle, final String homeId, final String awayId, final String matchId) {
        boolean isNotication = false;
        try {
            // Team notifications look only at homeId, which must equal an entry in the
            // followed-team list.
            if (typeArticle.equals("1_notify_type_euro_team")) {
                if (homeId != null && homeId.trim().length() > 0) {
                    final String listFollowTeam = ConfigUtils.getListNotificationEuroTeam(context);
                    if (listFollowTeam != null && !listFollowTeam.trim().equals("")) {
                        // A list with no comma is compared whole, so a single followed id still
                        // matches; entries are trimmed before comparing.
                        if (listFollowTeam.contains(",")) {
                            final String[] listString = listFollowTeam.split(",");
                            if (listString != null && listString.length > 0) {
                                for (int i = 0; i < listString.length; i++) {
                                    if (listString[i].trim().equals(homeId + "")) {
                                        isNotication = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (listFollowTeam.trim().equals(homeId + "")) {
                                isNotication = true;
                            }
                        }
                    }
                }
            } else if (typeArticle.equals("2_notify_type_euro_match")) {
                //kiem tra ve matchId truoc
                if (matchId != null && matchId.trim().length() > 0) {
                    // For match notifications the not-followed list is checked first and overrides
                    // the followed list, which in turn overrides the team check; both tests use
                    // contains on the raw list string.
                    final String listMatchNotFollow = ConfigUtils.getListEuroMatchNotFollow(context);
                    if (listMatchNotFollow != null && !listMatchNotFollow.trim().equals("")) {
                        if (listMatchNotFollow.contains(matchId)) {
                            isNotication = false;
                            return false;
                        }
                    }

                    final String listMatchFollow = ConfigUtils.getListEuroMatchFollow(context);
                    if (listMatchFollow != null && !listMatchFollow.trim().equals("")) {
                        if (listMatchFollow.contains(matchId)) {
                            isNotication = true;
                            return true;
                        }
                    }
                }

                //kiem tra ve follow team
                final String listFollowTeam = ConfigUtils.getListNotificationEuroTeam(context);
                if (listFollowTeam != null && !listFollowTeam.trim().equals("")) {
                    if (listFollowTeam.contains(",")) {
                        final String[] listString = listFollowTeam.split(",");
                        if (listString != null && listString.length > 0) {
                            for (int i = 0; i < listString.length; i++) {
                                if (!homeId.equals("") && !listString[i].trim().equals("") && listString[i].trim().equals(homeId + "")) {
                                    isNotication = true;
                                    break;
                                } else if (!awayId.equals("") && !listString[i].trim().equals("") && listString[i].trim().equals(awayId + "")) {
                                    isNotication = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        if (!homeId.equals("") && listFollowTeam.trim().equals(homeId + "")) {
                            isNotication = true;
                        } else if (!awayId.equals("") && listFollowTeam.trim().equals(awayId + "")) {
                            isNotication = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNotication;
    }

    /**
     * When enabled, the first bracketed part of the user agent is swapped for a desktop Linux
     * token, so "Mozilla/5.0 (Linux; Android; ...) ..." becomes "Mozilla/5.0 (X11; Linux x86_64)
     * ..."; if the swap throws, the unchanged agent is kept. Wide viewport and overview mode
     * follow the flag, and the reload applies the new settings.
     */
    public static void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String newUA = webView.getSettings().getUserAgentString();
                String mobile = webView.getSettings().getUserAgentString().substring(newUA.indexOf("("), newUA.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(mobile, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // null restores the default user agent
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        webView.reload();
    }
}

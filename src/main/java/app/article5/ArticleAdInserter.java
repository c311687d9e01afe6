/*
 * Inserts inline ad placeholders into an article's parsed element list, changing the host's list
 * in place and returning it. insertAds scans elements from index 4 on with containsMedia and
 * counts text paragraphs, then picks one of three placement patterns from those results. When
 * media is present, isTextLong chooses between placing an ad right after an element or one element
 * further on. After each insertion the host's position offset is set to the number of ads added so
 * far.
 */
package app.article5;

import android.text.Html;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import app.article.detail.ArticleDetailHost;
import app.article.parse.ArticleElement;
import app.article3.HtmlTag;

import java.util.ArrayList;

public abstract class ArticleAdInserter {

    /**
     * True for an image, video or audio element, and for a table, table part or div whose
     * children, searched recursively, contain one. Other tags are not searched into, and a null
     * tag or an exception gives false.
     */
    private static boolean containsMedia(ArticleElement item) {
        try {
            if(item.tag == null) return false;
            if (item.tag.equals(HtmlTag.IMG)
                    || item.tag.equals(HtmlTag.VIDEO)
                    || item.tag.equals(HtmlTag.AUDIO))
                return true;
            else if (item.tag.equals(HtmlTag.TABLE)
                    || item.tag.equals(HtmlTag.TBODY)
                    || item.tag.equals(HtmlTag.TR)
                    || item.tag.equals(HtmlTag.TD)
                    || item.tag.equals(HtmlTag.DIV)) {
                if(item.children != null) {
                    for (ArticleElement it : item.children) {
                        if(containsMedia(it)) return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ArrayList insertAds(ArticleDetailHost host) {

        // This is the host's own list, so insertions are seen by every holder of it. On an
        // exception the list keeps whatever was already inserted.
        ArrayList item = host.getItems();

        try {
            if (item.size() - 4 > 0) {
                if (AppUtils.isNetworkAvailable(host.getActivity())) {
                    ActivityArticleDetail activity = host.getDetailActivity();

                    boolean isVN = true;
                    LocationAuto location = WidgetUtils.getWeatherLocation(activity);
                    if (location != null) {
                        if (location.country_code != null && !location.country_code.equals("VN"))
                            isVN = false;
                    }
                    Object dataObject = null;
                    // The domestic config is used only for Vietnam with test native ads off. A
                    // null config of either kind means no ads are inserted.
                    if (isVN && !ConfigUtils.isShowTestNativeAds(activity))
                        dataObject = DynamicConfig.getZoneConfig(activity);
                    else
                        dataObject = DynamicConfig.getZoneOVConfig(activity);
                    if (dataObject == null)
                        return item;

                    ArrayList list = new ArrayList<>();
                    boolean hasMedia = false;
                    int adPosition = 4;
                    int adInReadPosition = -1;
                    int countTextParagraph = 0;
                    int paragraphEachView = 5;
                    // Elements before index 4 are ignored, which is why at least five elements are
                    // required above. An element counts as a text paragraph when its elementId is
                    // null or tin_xemthem.
                    for (int i = adPosition; i < item.size(); i++) {
                        ArticleElement elements = (ArticleElement) item.get(i);
                        if (containsMedia(elements)) hasMedia = true;
                        if(elements.elementId == null || elements.elementId.equals("tin_xemthem")) {
                            countTextParagraph++;
                        }
                    }

                    // Fewer than five paragraphs gives no ads, and ten or more switch the spacing
                    // to 10. For example, 7 paragraphs keep 5 and 12 paragraphs give 10.
                    if (countTextParagraph < paragraphEachView) return item;

                    if (countTextParagraph >= (paragraphEachView * 2))
                        paragraphEachView = paragraphEachView * 2;

                    // With no media and 5 to 9 paragraphs, one ad goes at index 6. That index
                    // exists because five counted elements from index 4 mean at least 9 items.
                    if (paragraphEachView == 5 && hasMedia == false) {
                        host.setPositionOffset(1);
                        ArticleElement e = ArticleElement.inlineAd;
                        e.elementId = "0";
                        item.add(6, e);
                    } else if (hasMedia == false && paragraphEachView > 5) {
                        // With no media and ten or more paragraphs, ads go at 8 and then 12, the
                        // second index counted after the first insertion. Both calls add the same
                        // static inlineAd object.
                        host.setPositionOffset(1);
                        ArticleElement e = ArticleElement.inlineAd;
                        e.elementId = "0";
                        item.add(8, e);
                        host.setPositionOffset(2);
                        e.elementId = "0";
                        item.add(12, e);
                    } else {
                        // With media present, an inpage ad is placed near index 7. For Vietnam
                        // with ten or more paragraphs, an inread ad follows three positions later;
                        // indexes after 7 already include the inserted ad.
                        for (int i = adPosition; i < item.size(); i++) {
                            ArticleElement elements = (ArticleElement) item.get(i);
                            if (7 == i) {
                                // A long, media-free element at 7 is followed directly by the ad
                                // at 8. Otherwise the ad skips one element and lands at 9.
                                if (!containsMedia(elements) && isTextLong(elements)) {
                                    host.setPositionOffset(1);
                                    ArticleElement e = ArticleElement.inlineAd;
                                    e.elementId = "inpage";
                                    item.add(i + 1, e);
                                    adInReadPosition = i + 1;
                                } else {
                                    host.setPositionOffset(1);
                                    ArticleElement e = ArticleElement.inlineAd;
                                    e.elementId = "inpage";
                                    item.add(i + 2, e);
                                    adInReadPosition = i + 2;
                                }
                            } else if (isVN && paragraphEachView > 5) {
                                // Fires at i equal to the inpage index plus 3, e.g. 11 after an ad
                                // at 8, and only if two more elements follow. Otherwise no inread
                                // ad is added.
                                if (adInReadPosition != -1 && adInReadPosition + 3 == i) {
                                    if (i + 2 < item.size()) {
                                        if (!containsMedia(elements) && isTextLong(elements)) {
                                            host.setPositionOffset(2);
                                            ArticleElement e = ArticleElement.inlineAd;
                                            e.elementId = "inread";
                                            item.add(++i, e);
                                        } else {
                                            host.setPositionOffset(2);
                                            ArticleElement e = ArticleElement.inlineAd;
                                            e.elementId = "inread";
                                            item.add(i + 2, e);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Text is long when the HTML, rendered to plain text and split on whitespace runs, gives at
     * least 30 pieces. A leading space adds an empty first piece, so 29 words can qualify. Any
     * TABLE element counts as long.
     */
    private static boolean isTextLong(ArticleElement element) {
        if(element == null) return false;
        if(element.html != null) {
            String text = Html.fromHtml(element.html).toString();
            String[] strArr = text.split("\\s+");
            if(strArr != null && strArr.length >= 30) return true;
        }
        if(element.tag != null && element.tag.equals(HtmlTag.TABLE)) {
            return true;
        }
        return false;
    }
}

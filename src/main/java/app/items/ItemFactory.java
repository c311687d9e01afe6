package app.items;

import android.text.Html;

import app.article2.ArticleElement;
import app.article3.HtmlTag;
import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.WidgetUtils;

import java.util.ArrayList;

/**
 * Places the in-read ad cells among the body cells of an international article, by the rules
 * ArticleAdInserter applies to the main edition: from the fifth cell on, five counted text cells
 * allow one ad (ten allow a second one in Vietnam), put after a long text cell without media.
 */
public abstract class ItemFactory {

    private static boolean containsMedia(ArticleElement item) {
        if (item == null || item.tag == null) return false;
        if (item.tag.equals(HtmlTag.IMG) || item.tag.equals(HtmlTag.VIDEO) || item.tag.equals(HtmlTag.AUDIO)) return true;
        if ((item.tag.equals(HtmlTag.TABLE) || item.tag.equals(HtmlTag.TBODY) || item.tag.equals(HtmlTag.TR)
                || item.tag.equals(HtmlTag.TD) || item.tag.equals(HtmlTag.DIV)) && item.children != null) {
            for (ArticleElement child : item.children) {
                if (containsMedia(child)) return true;
            }
        }
        return false;
    }

    private static boolean isTextLong(ArticleElement element) {
        if (element == null) return false;
        if (element.outerHtml != null && Html.fromHtml(element.outerHtml).toString().split("\\s+").length >= 30) return true;
        return element.tag != null && element.tag.equals(HtmlTag.TABLE);
    }

    /** Inserts the ad cells into the fragment's own list and returns it. */
    public static ArrayList buildItems(ArticleDetailFragment fragment) {
        ArrayList item = fragment.getItems();
        try {
            if (item == null || item.size() - 4 <= 0 || !AppUtils.isNetworkAvailable(fragment.getActivity())) return item;
            LocationAuto ip = WidgetUtils.getWeatherLocation(fragment.getActivity());
            boolean isVN = ip == null || ip.country_code == null || ip.country_code.equals("VN");
            Object zoneConfig = isVN && !ConfigUtils.isShowTestNativeAds(fragment.getActivity())
                    ? DynamicConfig.getZoneConfig(fragment.getActivity()) : DynamicConfig.getZoneOVConfig(fragment.getActivity());
            if (zoneConfig == null) return item;

            boolean hasMedia = false;
            int countTextParagraph = 0;
            int paragraphEachView = 5;
            for (int i = 4; i < item.size(); i++) {
                ArticleElement element = (ArticleElement) item.get(i);
                if (containsMedia(element)) hasMedia = true;
                if (element.componentId == null || element.componentId.equals("tin_xemthem")) countTextParagraph++;
            }
            if (countTextParagraph < paragraphEachView) return item;
            if (countTextParagraph >= paragraphEachView * 2) paragraphEachView = paragraphEachView * 2;

            ArticleElement ad = ArticleElement.blankNodeInReadAd;
            if (!hasMedia && paragraphEachView == 5) {
                ad.componentId = "0";
                item.add(6, ad);
            } else if (!hasMedia) {
                ad.componentId = "0";
                item.add(8, ad);
                item.add(12, ad);
            } else {
                int adInReadPosition = -1;
                for (int i = 4; i < item.size(); i++) {
                    ArticleElement element = (ArticleElement) item.get(i);
                    if (i == 7) {
                        ad.componentId = "inpage";
                        adInReadPosition = !containsMedia(element) && isTextLong(element) ? i + 1 : i + 2;
                        item.add(adInReadPosition, ad);
                    } else if (isVN && paragraphEachView > 5 && adInReadPosition != -1 && adInReadPosition + 3 == i && i + 2 < item.size()) {
                        ad.componentId = "inread";
                        item.add(!containsMedia(element) && isTextLong(element) ? i + 1 : i + 2, ad);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}

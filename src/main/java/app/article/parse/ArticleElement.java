/*
 * Builds a tree of renderable content elements from one jsoup HTML node. The constructor reads the
 * tag and its attributes, may turn the node into a slideshow, iframe, audio-kind, table-content or
 * wrapped element, and then recursively builds children from the child nodes, dropping blank ones.
 * The shared static instances carry no HTML and act as fixed markers for other rows in the article
 * list. Rendering happens later: buildView hands the finished element to ContentViewFactory, and
 * applyMargins copies its margins onto a view. The static firstImageSeen flag is shared by every
 * build, so only the first image or slideshow parsed gets isFirstMedia.
 */
package app.article.parse;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import app.article3.ElementStyle;
import app.article3.HtmlTag;
import app.article.detail.ArticleDetailHost;

public class ArticleElement {

    /**
     * Each marker is its own instance with default fields, so markers are told apart only by
     * identity; articleBox alone carries an id.
     */
    public static final ArticleElement eventBanner = new ArticleElement();
    public static final ArticleElement adPlaceholder = new ArticleElement();
    public static final ArticleElement adPlaceholderAlt = new ArticleElement();
    public static final ArticleElement header = new ArticleElement();
    public static final ArticleElement compactHeader = new ArticleElement();
    public static final ArticleElement videoPlaylist = new ArticleElement();
    public static final ArticleElement authorHint = new ArticleElement();
    public static final ArticleElement taboola = new ArticleElement();
    public static final ArticleElement topBanner = new ArticleElement();
    public static final ArticleElement authorBox = new ArticleElement();
    public static final ArticleElement updateApp = new ArticleElement();
    public static final ArticleElement inlineAd = new ArticleElement();
    public static final ArticleElement sendPost = new ArticleElement();
    public static final ArticleElement actionBar = new ArticleElement();
    public static final ArticleElement htmlContent = new ArticleElement();
    public static final ArticleElement summary = new ArticleElement();
    public static final ArticleElement comment = new ArticleElement();
    public static final ArticleElement articleBox = new ArticleElement("premium_box_id");
    public static final ArticleElement recommended = new ArticleElement();
    public static final ArticleElement categoryMore = new ArticleElement();
    public static final ArticleElement newsroomInfo = new ArticleElement();
    public static final ArticleElement topic = new ArticleElement();
    public static final ArticleElement loadingMore = new ArticleElement();
    public static final ArticleElement articleList = new ArticleElement();
    public static final ArticleElement thumbnail = new ArticleElement();
    public static final ArticleElement sameArticles = new ArticleElement();
    public static final ArticleElement feedback = new ArticleElement();
    public static final ArticleElement sameBox = new ArticleElement();
    public static final ArticleElement mostViewBox = new ArticleElement();
    public static final ArticleElement forYouBox = new ArticleElement();
    public static final ArticleElement recentBox = new ArticleElement();
    public static final ArticleElement fullWebView = new ArticleElement();
    public static final ArticleElement sameBoxFooter = new ArticleElement();
    public static final ArticleElement commerceNote = new ArticleElement();
    /**
     * Shared by all elements. It is set the first time an image or slide_new component is parsed,
     * and nothing in this class clears it.
     */
    public static boolean firstImageSeen = false;
    public int border = 0;
    public int rowSpan = 1;
    public int colSpan = 1;
    public int spanCount = 1;
    public int cellPadding = 0;
    /**
     * Stays -1 when the node has no cellspacing attribute, so the table checks below, which test
     * for 0 or 1, never match a missing value.
     */
    public int cellSpacing = -1;
    public int topMargin = 0;
    public int bottomMargin = 0;
    public boolean autoPlay = false;
    public boolean underline = true;
    public boolean extraFlag = false;
    public boolean isFirstMedia = false;
    public float fontSize = 0;
    public HtmlTag tag;
    public String elementId;
    public String link;
    public String cssClass;
    public String alignment;
    public String sourceUrl;
    public String mediaType;
    public String width;
    public String height;
    public String backgroundColor;
    public String textColor;
    public String html;
    public CharSequence charText;
    public ElementStyle styleHolder;
    /**
     * Filled only for images whose type is flip or history, from data-back and data-caption.
     */
    public String backUrl, caption;
    public Runnable pendingAction;

    public String tableHtml;

    public ArticleElement[] children;
    public boolean isRowLayout;
    public boolean secondaryFlag;
    /**
     * Defaults to -1 and is never set by the parser; wrapInTag carries it over to the inner copy.
     */
    public int order = -1;
    public Article article;
    public ArticleElement parent;
    public List photos;
    public DfpView adView;
    public DfpBanner adBanner;
    public EventHolder eventHolder;
    public boolean isMarked;
    /**
     * Read from data-natural-width and data-natural-h on images; each stays 0 when its attribute
     * is absent or empty.
     */
    public int naturalWidth;
    public int naturalHeight;

    /**
     * Leaves every field at its default. The markers, wrapInTag and copyWithSource use it to build
     * elements that do not come from HTML.
     */
    public ArticleElement() {
        parent = null;
    }

    private ArticleElement(String id) {
        elementId = id;
    }

    /**
     * Returns a fresh element that carries the fixed id string shown, with all other fields at
     * their defaults.
     */
    public static ArticleElement createDefault() {
        return new ArticleElement("69");
    }

    /**
     * Only positive margins are applied, and only when the view's layout params are LinearLayout
     * or RecyclerView params; any other params type, or a null view or element, leaves the view
     * unchanged. Stored values go through AppUtils.px2dp before use.
     */
    public static void applyMargins(View view, ArticleElement element) {
        if (element != null && view != null) {
            if (element.topMargin > 0 && view.getLayoutParams() != null) {
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = AppUtils.px2dp(element.topMargin);
                } else {
                    view.getLayoutParams();
                    if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin = AppUtils.px2dp(element.topMargin);
                    }
                }
            }
            if (element.bottomMargin > 0 && view.getLayoutParams() != null) {
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = AppUtils.px2dp(element.bottomMargin);
                } else {
                    view.getLayoutParams();
                    if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin = AppUtils.px2dp(element.bottomMargin);
                    }
                }
            }
        }
    }

    /**
     * Parses one node and, recursively, its subtree. parent supplies inherited class and
     * background. The early returns (blank text, audio-kind tables, table content, wrapped video)
     * leave children unbuilt, so such elements render from html, sourceUrl or tableHtml instead.
     */
    public ArticleElement(Context context, ArticleDetailHost host, ArticleElement parent, Article article, Node node) {
        this.parent = parent;
        this.article = article;
        // Nodes that are not Elements, such as the trimmed TextNodes made by the grouping step
        // below, are treated as paragraphs.
        String tag = "p";
        if (node instanceof Element) {
            tag = ((Element) node).tagName();
        }
        this.tag = HtmlTag.get(tag);
        // For text tags the whole outer HTML is kept for rendering, with &nbsp; turned into
        // spaces. If nothing visible is left, the element becomes EMPTY and returns at once, and
        // the parent's child loop skips it. Example: <p>&nbsp;</p> gives <p> </p>, whose rendered
        // text strips to length 0.
        if (HtmlTag.isTextTag(this.tag)) {
            // cleanup html
            html = node.outerHtml();
            html = html.replaceAll("\\&nbsp;", " ").trim();
            if (isBlankHtml(html)) {
                html = "";
                this.tag = HtmlTag.EMPTY;
                return;
            }
        }
        // Inline formatting tags lose all their attributes, so their stored html keeps no inline
        // styling; none of their attributes are read, so their fields keep the defaults.
        if (this.tag.equals(HtmlTag.SPAN) || this.tag.equals(HtmlTag.EM) || this.tag.equals(HtmlTag.B) || this.tag.equals(HtmlTag.I) || this.tag.equals(HtmlTag.U) || this.tag.equals(HtmlTag.STRONG)) {
            for (Attribute attribute : node.attributes().asList()) {
                node.removeAttr(attribute.getKey());
            }
        } else {
            // One failed parse, such as a non-numeric top or border, stops reading every later
            // attribute and is logged. Fields set before the failure keep their values.
            try {
                if (node.hasAttr("auto-play")) {
                    autoPlay = Boolean.parseBoolean(node.attr("auto-play"));
                }
                if (node.hasAttr("underline")) {
                    underline = Boolean.parseBoolean(node.attr("underline"));
                }
                if (node.hasAttr("bottom")) {
                    bottomMargin = Integer.parseInt(node.attr("bottom"));
                }
                if (node.hasAttr("top")) {
                    topMargin = Integer.parseInt(node.attr("top"));
                }
                if (node.hasAttr("border")) {
                    border = Integer.parseInt(node.attr("border"));
                }
                if (node.hasAttr("class")) {
                    cssClass = node.attr("class");
                }
                if (node.hasAttr("color")) {
                    textColor = node.attr("color");
                }
                // Checked after color, so text-color wins when both are present; background-color
                // likewise overrides background.
                if (node.hasAttr("text-color")) {
                    textColor = node.attr("text-color");
                }
                if (node.hasAttr("background")) {
                    backgroundColor = node.attr("background");
                }
                if (node.hasAttr("cellpadding")) {
                    cellPadding = Integer.parseInt(node.attr("cellpadding"));
                }
                if (node.hasAttr("cellspacing")) {
                    cellSpacing = Integer.parseInt(node.attr("cellspacing"));
                }
                if (node.hasAttr("background-color")) {
                    backgroundColor = node.attr("background-color");
                }
                if (node.hasAttr("id")) {
                    this.elementId = node.attr("id");
                }
                if (node.hasAttr("href")) {
                    this.link = node.attr("href");
                }
                if (node.hasAttr("type")) {
                    this.mediaType = node.attr("type");
                }
                if (node.hasAttr("size")) {
                    this.fontSize = Float.parseFloat(node.attr("size"));
                }
                if (node.hasAttr("src")) {
                    this.sourceUrl = node.attr("src");
                }
                // A non-blank data-mobile-src replaces src, because it is read after src.
                if (node.hasAttr("data-mobile-src")) {
                    String sourceMobile = node.attr("data-mobile-src");
                    if (sourceMobile != null && !sourceMobile.trim().equals("")) {
                        this.sourceUrl = sourceMobile;
                    }
                }
                if (node.hasAttr("align")) {
                    this.alignment = node.attr("align");
                }
                if (node.hasAttr("width")) {
                    this.width = node.attr("width");
                }
                if (node.hasAttr("height")) {
                    this.height = node.attr("height");
                }
                // Only rowspan and colspan are trimmed before parsing; the other numeric
                // attributes must not have spaces around them, or the catch below ends parsing.
                if (node.hasAttr("rowspan")) {
                    rowSpan = Integer.parseInt(node.attr("rowspan").trim());
                }
                if (node.hasAttr("colspan")) {
                    colSpan = Integer.parseInt(node.attr("colspan").trim());
                }
                // Three paths: list_link starts an asynchronous list fetch and keeps the tag;
                // slide_new becomes a DIV that holds photos; any other component type becomes an
                // IFRAME whose source is the built component URL. In every case elementId becomes
                // the component type.
                if (node.hasAttr("data-component-type")) {
                    if (!node.attr("data-component-type").equals("list_link")) {
                        if (node.attr("data-component-type").equals("slide_new")) {
                            if (node instanceof Element) {
                                Element data = (Element) node;
                                this.tag = HtmlTag.DIV;
                                elementId = node.attr("data-component-type");
                                photos = new ArrayList();
                                String strImage = node.attr("data-component-image");
                                String strCaption = node.attr("data-component-caption");
                                try {
                                    // Both arrays are parsed before the loop, so invalid JSON in
                                    // either one leaves photos as an empty list.
                                    JSONArray imgArray = new JSONArray(strImage);
                                    JSONArray captionArray = new JSONArray(strCaption);
                                    if (imgArray.length() > 0) {
                                        for (int i = 0; i < imgArray.length(); i++) {
                                            Photo photo = new Photo();
                                            photo.thumbnailUrl = imgArray.getString(i);
                                            // Captions are matched to images by index. An image
                                            // past the end of the caption array keeps the Photo's
                                            // default caption.
                                            if (captionArray.length() > i) {
                                                String captionText = captionArray.getString(i);
                                                if (captionText != null && !captionText.trim().isEmpty()) {
                                                    // The caption's HTML is reduced to plain text,
                                                    // placeholders are replaced, and newlines, tabs and
                                                    // carriage returns are removed.
                                                    captionText = Jsoup.parse(captionText).text();
                                                    captionText = HtmlFormatter.replaceTagPlaceholders(captionText);
                                                    captionText = captionText.replaceAll("[\\n\\t\\r]", "");
                                                }
                                                photo.caption = captionText;
                                            }
                                            photos.add(photo);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                if (!firstImageSeen) {
                                    isFirstMedia = true;
                                    firstImageSeen = true;
                                }
                            }
                        } else {
                            this.tag = HtmlTag.IFRAME;
                            this.elementId = node.attr("data-component-type");
                            this.sourceUrl = buildComponentUrl(context, node, article);
                        }
                    } else {
                        // The element itself stays as parsed. The fetched articles land on
                        // article.listArticleLink later, when the request completes.
                        String data = node.attr("data-component-value");
                        loadListArticles(context, article, data);
                        this.elementId = node.attr("data-component-type");
                    }
                }
                // A src on the host tested here is forced to IFRAME and keeps the raw src,
                // whatever the tag was.
                if (node.hasAttr("src") && node.attr("src").contains("player.acast.com")) {
                    this.tag = HtmlTag.IFRAME;
                    this.sourceUrl = node.attr("src");
                }
                // Iframes become raw iframe markup through buildIframe only when the article is
                // not in view-app mode; otherwise they keep the tag that HtmlTag mapped.
                if (node.nodeName() != null && node.nodeName().equals("iframe") && !article.isViewApp()) {
                    this.tag = HtmlTag.IFRAME;
                    buildIframe(node);
                }
                // Inline style is split on semicolons and each declaration is matched by its
                // prefix. Example: "width: 50%; text-align:center" gives width "50" and alignment
                // "center". A percent sign is stripped, so a percentage and a plain number look
                // the same afterwards.
                if (node.hasAttr("style")) {
                    String style = node.attr("style");
                    String arr[] = style.split("\\;");
                    for (String declaration : arr) {
                        declaration = declaration.trim();
                        if (declaration.length() > 0) {
                            if (declaration.startsWith("background-color")) {
                                backgroundColor = styleValue(declaration).trim();
                            }
                            if (declaration.startsWith("text-align")) {
                                alignment = styleValue(declaration).trim();
                            }
                            if (declaration.startsWith("width")) {
                                String widthValue = styleValue(declaration).trim();
                                if (widthValue.contains("%")) {
                                    widthValue = widthValue.replace("%", "");

                                }
                                width = widthValue;
                            }

                            if (declaration.startsWith("height")) {
                                height = styleValue(declaration).trim();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ApiAdapter.pushLogPerformance(context, "", ex.getStackTrace().toString(), "NativeElement", "NativeElement()", "284");
            }
        }
        // img
        if (this.tag == HtmlTag.IMG) {
            if (sourceUrl != null && sourceUrl.trim().endsWith(".gif")) {
                this.tag = HtmlTag.AUDIO;
            }
            if (node != null) {
                String strWidth = node.attr("data-natural-width");
                String strHeight = node.attr("data-natural-h");
                int width = 0, height = 0;
                if (!strWidth.isEmpty()) {
                    width = Integer.parseInt(strWidth);
                }
                if (!strHeight.isEmpty()) {
                    height = Integer.parseInt(strHeight);
                }
                naturalWidth = width;
                naturalHeight = height;
            }
            if ("flip".equals(this.mediaType) || "history".equals(this.mediaType)) {
                backUrl = node.attr("data-back");
                caption = node.attr("data-caption");
            }
            // The first image to reach this point across all parses becomes the first media. Later
            // images, including those in other articles, do not.
            if (!firstImageSeen) {
                isFirstMedia = true;
                firstImageSeen = true;
            }
        }
        // end: img
        if (!node.toString().contains("<video")) {
            if (this.tag == HtmlTag.TABLE) {

                // A table with border 1 and one of these three spacing/padding pairs becomes the
                // AUDIO kind with its markup as sourceUrl. Right alignment becomes centre and
                // "width:" is rewritten, so inline widths no longer match as CSS. Example:
                // border=1 cellspacing=1 cellpadding=0 matches the second pair. No children are
                // built.
                if (border == 1 && cellSpacing == 0 && cellPadding == 1
                        || (border == 1 && cellSpacing == 1 && cellPadding == 0)
                        || (border == 1 && cellSpacing == 1 && cellPadding == 1)) {
                    this.tag = HtmlTag.AUDIO;
                    elementId = "182123";
                    String audioHtml = HtmlFormatter.replaceTagPlaceholders(node.outerHtml());
                    audioHtml = audioHtml.replace("align=\"right\"", "align=\"center\"");
                    audioHtml = audioHtml.replace("width:", "abc:");
                    this.sourceUrl = audioHtml;
                    return;
                }

                // A table with cellspacing 1 that did not match above gets the same treatment only
                // when it is centre-aligned.
                if (cellSpacing == 1) {

                    if (alignment != null && alignment.equals("center")) {
                        this.tag = HtmlTag.AUDIO;
                        elementId = "182123";
                        String audioHtml = HtmlFormatter.replaceTagPlaceholders(node.outerHtml());
                        audioHtml = audioHtml.replace("align=\"right\"", "align=\"center\"");
                        audioHtml = audioHtml.replace("width:", "abc:");
                        this.sourceUrl = audioHtml;
                        return;
                    }
                }
            }

            // Boxes whose own class contains one of these names get the same audio-kind markup
            // treatment, whatever their tag.
            if (cssClass != null && (cssClass.contains("box_tableinsert") || cssClass.contains("box-info-dating clearfix"))) {
                this.tag = HtmlTag.AUDIO;
                elementId = "182123";
                String audioHtml = HtmlFormatter.replaceTagPlaceholders(node.outerHtml());
                audioHtml = audioHtml.replace("align=\"right\"", "align=\"center\"");
                audioHtml = audioHtml.replace("width:", "abc:");
                this.sourceUrl = audioHtml;
                return;
            }
        }
        // Any remaining table whose markup has border="1", even on a nested element, keeps its raw
        // HTML in tableHtml for a table renderer and builds no children.
        if (node.toString().contains("<table") && this.tag == HtmlTag.TABLE && node.toString().contains("border=\"1\"")) {
            this.tag = HtmlTag.TABLE_CONTENT;
            this.tableHtml = HtmlFormatter.replaceTagPlaceholders(node.toString());
            return;
        }

        // Only the element's own class is tested here, because inheriting from the parent happens
        // below. Brief-info boxes get a night- or day-mode background, a fixed id and a top margin
        // of px2dp(16.0).
        if (cssClass != null) {
            if (cssClass.equals("block_image_news width_common")) {
                border = 1;
            } else if (cssClass.contains("box_brief_info")) {
                border = 1;
                if (ConfigUtils.isNightMode(context)) {
                    this.backgroundColor = "#4d4d4d";
                } else {
                    this.backgroundColor = "#EEEEEE";
                }
                elementId = "777";
                topMargin = AppUtils.px2dp(16.0);

            }
        }


        // add parent attribute
        if (parent != null) {
            // Class and background come from the parent only when the node set none, so they pass
            // down the tree until a node overrides them.
            if (cssClass == null) {
                cssClass = parent.cssClass;
            }
            if (backgroundColor == null) {
                backgroundColor = parent.backgroundColor;
            }
            // A video at the top level, or directly under BODY, is moved into a new DIV child by
            // wrapInTag. It returns before children are built, so the inner copy has no children.
            if (parent.tag == HtmlTag.BODY && this.tag == HtmlTag.VIDEO) {
                wrapInTag(HtmlTag.DIV);
                return;
            }
        } else {
            if (this.tag == HtmlTag.VIDEO) {
                wrapInTag(HtmlTag.DIV);
                return;
            }
        }
        // Only Elements contribute child nodes, so text nodes end here as leaves.
        List<Node> elements = new ArrayList<>();
        boolean elementInstance = false;
        if (node instanceof Element) {
            elementInstance = true;
            elements = node.childNodes();

        }
        if (elements.size() > 0) {
            List<Node> groupedNodes = new ArrayList<>();
            // group
            for (Node child : elements) {
                // Text children are trimmed and whitespace-only ones dropped. Each is rebuilt as a
                // new TextNode, so it later parses as a p element.
                if (child instanceof TextNode) {
                    String txt = ((TextNode) child).text().trim();
                    if (elementInstance) {
                        ((Element) node).text().trim();
                    } else {
                        ((TextNode) node).text().trim();
                    }

                    if (txt.length() > 0) {
                        groupedNodes.add(new TextNode(txt));
                    }
                } else if (child instanceof Element) {

                    // br elements are dropped. Nodes that are neither text nor element, such as
                    // comments, are skipped too.
                    if (!((Element) child).tagName().equals(HtmlTag.BR.tag)) {
                        groupedNodes.add((Element) child);
                    }
                }
            }

            if (groupedNodes.size() > 0) {

                List<ArticleElement> children = new ArrayList<>();
                int numofText = 0;
                for (Node element : groupedNodes) {
                    // The child is built with this element as its parent, so it inherits the class
                    // and background set above.
                    ArticleElement childElement = new ArticleElement(context, host, this, article, element);
                    if (childElement.tag == HtmlTag.EMPTY) {
                        continue;
                    }
                    // For an insert box, chains of single-child wrappers are collapsed down to the
                    // innermost element. A positive border is passed down to a child that has none
                    // on the way.
                    if (childElement.cssClass != null && childElement.cssClass.equals("box_tableinsert")) {
                        while (childElement.children != null && childElement.children.length == 1) {
                            if (childElement.border > 0 && childElement.children[0].border == 0) {
                                childElement.children[0].border = childElement.border;
                            }
                            childElement = childElement.children[0];
                        }
                    }

                    // A child whose tag is null adds its own children, if any, in its place. A TD
                    // with no children is dropped.
                    if (childElement.tag != null) {
                        if (childElement.tag == HtmlTag.TD && (childElement.children == null || childElement.children.length == 0)) {
                            continue;
                        }
                        children.add(childElement);
                        // Counts text-tag children so the P check below can tell whether the
                        // paragraph holds only text.
                        if (HtmlTag.isTextTag(childElement.tag)) {
                            numofText += 1;
                        }
                    } else {
                        if (childElement.children != null && childElement.children.length > 0)
                            children.addAll(Arrays.asList(childElement.children));
                    }
                }
                this.children = new ArticleElement[children.size()];
                for (int i = 0; i < this.children.length; i++) {
                    this.children[i] = children.get(i);
                }
                // A paragraph whose children are all text tags drops them and renders from its own
                // html. Otherwise it becomes a DIV so its mixed children render one by one.
                // Example: <p>text<img></p> has 1 text child of 2, so it becomes a DIV.
                if (this.tag == HtmlTag.P && this.children.length > 0) {
                    if (numofText == this.children.length) {
                        this.children = null;
                    } else {
                        this.tag = HtmlTag.DIV;
                    }
                }
                // A non-text element left with no children gets a null tag, and its parent then
                // splices in nothing. Elements with no child nodes at all, such as img, skip this
                // block and keep their tag.
                if (this.tag != null && !HtmlTag.isTextTag(this.tag)) {
                    if (this.children == null || this.children.length == 0) {
                        this.tag = null;
                    }
                }
            }

        }
        // Decides whether a table row lays out its cells side by side. Example: three TDs that
        // each start with an image give countImages 3, so the row uses isRowLayout with spanCount
        // 3. Four text cells give spanCount 4. In a row of more than two cells, a non-image cell
        // is itself marked as a row layout.
        if (this.children != null && this.children.length > 1 && this.tag == HtmlTag.TR) {
            int countImages = 0;
            for (ArticleElement child : this.children) {

                ArticleElement childElement = child;
                if (childElement.tag == HtmlTag.IMG) {
                    countImages++;
                } else if (childElement.tag == HtmlTag.TD && childElement.children != null && childElement.children.length > 0) {
                    if (childElement.children[0].tag == HtmlTag.IMG) {
                        countImages++;
                    } else {
                        if (this.children.length > 2) {
                            childElement.isRowLayout = true;
                        }
                    }
                }
            }
            if (countImages > 1) {
                this.isRowLayout = true;
                spanCount = countImages;
            } else if (this.children.length >= 4) {
                this.isRowLayout = true;
                spanCount = this.children.length;
            }
        }
    }


    /**
     * Splits the serialized node on "<iframe" and, when some piece holds a closing tag, sets
     * sourceUrl to the last non-blank piece with the opening rebuilt. If src is missing or blank,
     * data-src is put in front as src. Example: <iframe data-src="x"></iframe> gives <iframe src=x
     * data-src="x"></iframe>.
     */
    private void buildIframe(Node node) {
        String sourceData = "";
        String data = node.toString();
        String[] arrData = data.split("<iframe");
        // data-src is only prepended when the tag has no usable src of its own
        boolean hasSource = node.hasAttr("src") && !node.attr("src").trim().equals("");
        if (!hasSource && node.hasAttr("data-src")) {
            sourceData = node.attr("data-src");
        }
        for (String part : arrData) {
            if (part.trim().length() > 0 && part.contains("</iframe>")) {
                for (String iframePart : arrData) {
                    if (iframePart.trim().length() > 0) {
                        if (!sourceData.trim().equals("")) {
                            this.sourceUrl = "<iframe src=" + sourceData + " " + iframePart.trim();
                        } else {
                            this.sourceUrl = "<iframe " + iframePart.trim();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the component address from a fixed base plus the component type. It then adds
     * "/name/value" for each data-component-* token in the space-split markup, other than the type
     * token, and finally adds "/aid/" and the article id. Example: type poll with
     * data-component-id="5" and article 12 gives base/poll/id/5/aid/12. It returns "" when there
     * is no type or an exception occurs.
     */
    private String buildComponentUrl(Context context, Node node, Article article) {

        String strUrlComponent = "";
        try {
            String data = node.toString();


            String urlComponent = "";
            if (node.hasAttr("data-component-type")) {
                urlComponent = "https://news.example/component/" + node.attr("data-component-type");
            }

            if (urlComponent.trim().length() > 0) {
                String[] arrData = node.toString().split(" ");

                // slide_new adds no attribute segments; only the type and the article id make up
                // its path.
                if (!node.attr("data-component-type").equals("slide_new")) {
                    for (int i = 0; i < arrData.length; i++) {
                        if (arrData[i].contains("data-component-") && !arrData[i].contains("data-component-type=")) {
                            String chooseString = buildComponentPath(arrData[i], "data-component-", node);
                            urlComponent = urlComponent + chooseString;
                        }
                    }
                }

                if (article != null) {
                    urlComponent += "/aid/" + article.articleId;
                }


                return urlComponent;
            }

            return "";
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return strUrlComponent;
    }

    /**
     * Only a non-empty list id starts the request. The callback fills article.listArticleLink only
     * when data is non-empty, so a null or empty result, or an error, leaves any earlier value in
     * place.
     */
    private void loadListArticles(final Context context, final Article article, String folderId) {
        try {
            if (folderId != null && !folderId.equals("")) {
                ApiAdapter.getListArticlesByListId(context, folderId, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(ArrayList<Article> data, String error) {
                        handleArticles(data, error);
                    }

                    public void handleArticles(ArrayList<Article> data, String error) {
                        if (data != null && data.size() > 0) {
                            article.listArticleLink = new Article[data.size()];
                            for (int i = 0; i < data.size(); i++) {
                                article.listArticleLink[i] = data.get(i);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns a token such as data-component-id="5"> into "/id/5". The name comes from the text
     * before the first "=", and the value is read from the node attribute rather than the token,
     * so quotes and a trailing ">" do not matter. Only data-component-value is URL-encoded: "a&b"
     * gives "/value/a%26b". A blank name, or a missing or blank value, gives "".
     */
    private String buildComponentPath(String target, String type, Node node) {

        String result = "";
        try {
            if (target != null && target.contains("=")) {
                String[] arr = target.split("=");

                if (arr[0].length() > 0 && arr[0].contains(type)) {

                    String componentType = arr[0].substring(type.length(), arr[0].length());
                    String value = "";
                    if (node.hasAttr(arr[0])) {
                        if (target.contains("data-component-value=")) {
                            value = node.attr(arr[0]);
                            value = URLEncoder.encode(value, "utf-8");
                        } else
                            value = node.attr(arr[0]);

                        if (componentType != null && !componentType.trim().equals("") && value != null && !value.trim().equals(""))
                            result = "/" + componentType + "/" + value;
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the text between the first and second colon, untrimmed; callers trim it. Example:
     * "width: 50%" gives " 50%". A declaration with no colon is returned whole.
     */
    private String styleValue(String declaration) {
        String[] side = declaration.split("\\:");
        if (side.length > 1) {
            return side[1];
        }
        return declaration;
    }

    private View createView(ArticleDetailHost host) {
        // bind layout
        return ContentViewFactory.createElementView(host, this);
    }

    /**
     * Renders the HTML to plain text and removes all whitespace. Markup that holds only tags and
     * spaces, such as <p> <br></p>, counts as blank; null does too.
     */
    private boolean isBlankHtml(String sample) {
        if (sample == null) {
            return true;
        }
        String text = Html.fromHtml(sample).toString().replaceAll("\t", "");
        text = text.replaceAll("\n", "");
        text = text.replaceAll("\\s+", "").trim();

        return text.length() == 0;
    }

    /**
     * Copies only tag, article, mediaType, spanCount and parent, and uses the given source.
     * Children, styling and every other field stay at their defaults.
     */
    public ArticleElement copyWithSource(String src) {
        ArticleElement newItem = new ArticleElement();
        newItem.tag = this.tag;
        newItem.article = this.article;
        newItem.mediaType = this.mediaType;
        newItem.spanCount = this.spanCount;
        newItem.parent = this.parent;
        newItem.sourceUrl = src;
        return newItem;
    }

    /**
     * The view comes from ContentViewFactory through createView, and the holder is then given the
     * host's ad config.
     */
    public ContentViewHolder buildView(ArticleDetailHost host) {
        View view = createView(host);
        return new ContentViewHolder(view).withAdConfig(host);
    }

    /**
     * Moves this element's content into a new single child and turns this element into a
     * border-less wrapper with the given tag; the inner copy points back to it as parent. Fields
     * not listed, such as photos, tableHtml, naturalWidth and isFirstMedia, stay only on the
     * wrapper. Margins and colours are copied, so both levels carry them.
     */
    public void wrapInTag(HtmlTag htmlTag) {
        try {
            ArticleElement tmpElement = new ArticleElement();
            tmpElement.tag = this.tag;
            tmpElement.adBanner = this.adBanner;
            tmpElement.adView = this.adView;
            tmpElement.elementId = elementId;
            tmpElement.cssClass = cssClass;
            tmpElement.link = link;
            tmpElement.sourceUrl = sourceUrl;
            tmpElement.alignment = alignment;
            tmpElement.border = border;
            tmpElement.rowSpan = rowSpan;
            tmpElement.colSpan = colSpan;
            tmpElement.spanCount = spanCount;
            tmpElement.cellPadding = cellPadding;
            tmpElement.cellSpacing = cellSpacing;
            tmpElement.mediaType = mediaType;
            tmpElement.width = width;
            tmpElement.height = height;
            tmpElement.backgroundColor = backgroundColor;
            tmpElement.textColor = textColor;
            tmpElement.html = html;
            tmpElement.topMargin = topMargin;
            tmpElement.bottomMargin = bottomMargin;
            tmpElement.autoPlay = autoPlay;
            tmpElement.underline = underline;
            tmpElement.fontSize = fontSize;
            tmpElement.isRowLayout = isRowLayout;
            tmpElement.secondaryFlag = secondaryFlag;
            tmpElement.order = order;
            tmpElement.charText = charText;
            tmpElement.article = article;
            tmpElement.parent = this;
            tmpElement.children = this.children;
            tmpElement.extraFlag = extraFlag;
            this.tag = htmlTag;
            this.border = 0;
            this.children = new ArticleElement[1];
            this.children[0] = tmpElement;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

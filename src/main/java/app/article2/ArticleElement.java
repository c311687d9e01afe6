/*
 * Builds a tree of render models from a jsoup HTML node tree so an article body can be shown as
 * native views. The main constructor reads one node's attributes and inline style, may retag the
 * node (iframe, whole-table HTML blocks, gif images, table content), then recurses into the child
 * nodes with itself as parent. Empty children are dropped and tagless children are spliced in, so
 * the tree is pruned and flattened as it is built. Table rows then get a stacking layout computed
 * from their image cells. render hands the finished node to ContentViewFactory, and applyMargins
 * copies the parsed margins onto a view's layout params.
 */
package app.article2;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.article3.ElementStyle;
import app.article3.HtmlTag;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * One node of the render tree; all state lives in public mutable fields that the constructor fills
 * and that rendering code reads later.
 */
public class ArticleElement {
    /**
     * Shared marker instances built with the no-argument defaults; their fields are identical, so
     * code can tell them apart only by reference.
     */
    public static final ArticleElement blankNodeEventBanner = new ArticleElement();
    public static final ArticleElement blankNodePlaceholder = new ArticleElement();
    public static final ArticleElement blankNodePlaceholderAlternate = new ArticleElement();
    public static final ArticleElement blankNodeHeader = new ArticleElement();
    public static final ArticleElement blankNodeAuthor = new ArticleElement();
    public static final ArticleElement blankNodeTaboola = new ArticleElement();
    public static final ArticleElement blankNodeInReadAd = new ArticleElement();
    public static final ArticleElement blankNodeTopBanner = new ArticleElement();
    public static final ArticleElement blankNodeUpdateApp = new ArticleElement();
    public static final ArticleElement blankNodeSendPost = new ArticleElement();
    public static final ArticleElement blankNodeActionBar = new ArticleElement();
    public static final ArticleElement blankNodeInfoText = new ArticleElement();
    public static final ArticleElement blankNodeSummary = new ArticleElement();
    public static final ArticleElement blankNodeComments = new ArticleElement();
    public static final ArticleElement blankNodeViewMoreCategory = new ArticleElement();
    public static final ArticleElement blankNodeNewsroomInfo = new ArticleElement();
    public static final ArticleElement blankNodeTopic = new ArticleElement();
    public static final ArticleElement blankNodeLoadingMore = new ArticleElement();
    public static final ArticleElement blankNodeThumbnail = new ArticleElement();
    public static final ArticleElement blankNodeFeedback = new ArticleElement();
    public static final ArticleElement readMoreNode = new ArticleElement();
    public static final ArticleElement categoryNode = new ArticleElement();
    public static final ArticleElement mostReadNode = new ArticleElement();
    public static final ArticleElement extraBoxNode = new ArticleElement();
    public static final ArticleElement secondaryAdNode = new ArticleElement();
    public static final ArticleElement webViewNode = new ArticleElement();
    public static final ArticleElement commerceNode = new ArticleElement();
    public static final ArticleElement videoListEndNode = new ArticleElement();
    public static final ArticleElement blankNodeO0 = new ArticleElement();
    public String align;
    public boolean autoPlay;
    public String background;
    public int bottomMargin;
    public int border;
    /**
     * Null when the node has no kept children; otherwise built once at the end of the parsing
     * constructor, or replaced by wrapWithTag.
     */
    public ArticleElement[] children;
    public int colSpan;
    public String color;
    public String componentId;
    public String cssClass;
    public CharSequence label;
    public int topMargin;
    public String width;
    public String source;
    public String mediaType;
    public String link;
    public boolean underline;
    public int cellPadding;
    public int cellSpacing;
    /**
     * Defaults to -1 in every constructor shown here.
     */
    public int position;
    public int rowSpan;
    public int rowCount;
    public float fontSize;
    public boolean isStacked;
    public boolean isHidden;
    public boolean isMarked;
    /**
     * Can end up null after construction when a non-text tag keeps no children; a parent then
     * splices in this node's children instead of the node itself.
     */
    public HtmlTag tag;
    public String outerHtml;
    public String height;
    public DfpBanner dfpBanner;
    public DfpView dfpView;
    public ElementStyle styleInfo;
    public boolean wrapContent;
    public String tableHtml;
    public Article article;
    public EventHolder eventHolder;
    public Runnable pendingAction;
    /**
     * Set by the parsing constructor to the node being built above it, and by wrapWithTag to the
     * wrapper.
     */
    public ArticleElement parent;

    //region Creator Methods
    public static void applyMargins(View view, ArticleElement element) {
        if (element != null && view != null) {
            if (element.topMargin > 0 && view.getLayoutParams() != null) {
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) view.getLayoutParams();
                    margin.topMargin = AppUtils.px2dp(element.topMargin);
                } else if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.LayoutParams margin = (RecyclerView.LayoutParams) view.getLayoutParams();
                    margin.topMargin = AppUtils.px2dp(element.topMargin);
                }
            }
            if (element.bottomMargin > 0 && view.getLayoutParams() != null) {
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) view.getLayoutParams();
                    margin.bottomMargin = AppUtils.px2dp(element.bottomMargin);
                } else {
                    if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        RecyclerView.LayoutParams margin = (RecyclerView.LayoutParams) view.getLayoutParams();
                        margin.bottomMargin = AppUtils.px2dp(element.bottomMargin);
                        view.getLayoutParams();
                    }
                }
            }
        }
    }

    /**
     * Uses the private constructor, so the spacer has only the given componentId and the default
     * field values.
     */
    public static ArticleElement createSpacer() {
        return new ArticleElement("69");
    }
    //endregion

    //region Init Methods
    public ArticleElement(Context context, ArticleDetailFragment listContext, ArticleElement parent, Article article, Node element) {
        this.border = 0;
        this.rowSpan = 1;
        this.colSpan = 1;
        this.rowCount = 1;
        this.cellPadding = 0;
        // A cellSpacing of -1 marks "not given", so the table rules below can tell a missing
        // cellspacing from an explicit 0 or 1.
        this.cellSpacing = -1;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.autoPlay = false;
        this.underline = true;
        this.wrapContent = false;
        this.fontSize = 0;
        this.position = -1;
        this.parent = null;
        this.parent = parent;
        this.article = article;

        // Text nodes and any other non-Element node are treated as a paragraph.
        String elementName = element instanceof Element ? ((Element) element).tagName() : "p";
        this.tag = HtmlTag.get(elementName);

        // The nbsp replacement runs before the blank test so that a paragraph holding only
        // non-breaking spaces becomes EMPTY; the early return skips attributes and children, and
        // parents drop EMPTY nodes.
        if (HtmlTag.isTextTag(this.tag)) {
            this.outerHtml = element.outerHtml().replaceAll("\\&nbsp;", " ").trim();
            if (isBlankHtml(this.outerHtml)) {
                this.outerHtml = "";
                this.tag = HtmlTag.EMPTY;
                return;
            }
        }
        // Inline formatting tags skip attribute parsing entirely; the else branch strips their
        // attributes from the jsoup node itself.
        if (!this.tag.equals(HtmlTag.SPAN)
                && !this.tag.equals(HtmlTag.EM)
                && !this.tag.equals(HtmlTag.B)
                && !this.tag.equals(HtmlTag.I)
                && !this.tag.equals(HtmlTag.U)
                && !this.tag.equals(HtmlTag.STRONG)) {
            // One bad number, e.g. top="auto", throws NumberFormatException and ends all remaining
            // reads; fields read before it keep their values and the tag rules below still run.
            try {
                if (element.hasAttr("auto-play")) {
                    this.autoPlay = Boolean.parseBoolean(element.attr("auto-play"));
                }
                if (element.hasAttr("underline")) {
                    this.underline = Boolean.parseBoolean(element.attr("underline"));
                }
                if (element.hasAttr("bottom")) {
                    this.bottomMargin = Integer.parseInt(element.attr("bottom"));
                }
                if (element.hasAttr("top")) {
                    this.topMargin = Integer.parseInt(element.attr("top"));
                }
                if (element.hasAttr("border")) {
                    this.border = Integer.parseInt(element.attr("border"));
                }
                if (element.hasAttr("class")) {
                    this.cssClass = element.attr("class");
                }
                if (element.hasAttr("color")) {
                    this.color = element.attr("color");
                }
                // Read after color, so text-color wins when both are present; background-color
                // likewise overrides background further down.
                if (element.hasAttr("text-color")) {
                    this.color = element.attr("text-color");
                }
                if (element.hasAttr("background")) {
                    this.background = element.attr("background");
                }
                if (element.hasAttr("cellpadding")) {
                    this.cellPadding = Integer.parseInt(element.attr("cellpadding"));
                }
                if (element.hasAttr("cellspacing")) {
                    this.cellSpacing = Integer.parseInt(element.attr("cellspacing"));
                }
                if (element.hasAttr("background-color")) {
                    this.background = element.attr("background-color");
                }
                if (element.hasAttr("id")) {
                    this.componentId = element.attr("id");
                }
                if (element.hasAttr("href")) {
                    this.link = element.attr("href");
                }
                if (element.hasAttr("type")) {
                    this.mediaType = element.attr("type");
                }
                if (element.hasAttr("size")) {
                    this.fontSize = Float.parseFloat(element.attr("size"));
                }
                if (element.hasAttr("src")) {
                    this.source = element.attr("src");
                }
                // Overrides src only when the mobile source is non-blank.
                if (element.hasAttr("data-mobile-src")) {
                    String src = element.attr("data-mobile-src");
                    if (src != null && !src.trim().equals("")) {
                        this.source = src;
                    }
                }
                if (element.hasAttr("align")) {
                    this.align = element.attr("align");
                }
                if (element.hasAttr("width")) {
                    this.width = element.attr("width");
                }
                if (element.hasAttr("height")) {
                    this.height = element.attr("height");
                }
                if (element.hasAttr("rowspan")) {
                    this.rowSpan = Integer.parseInt(element.attr("rowspan").trim());
                }
                if (element.hasAttr("colspan")) {
                    this.colSpan = Integer.parseInt(element.attr("colspan").trim());
                }

                // Any component type except list_link turns the node into an IFRAME whose source
                // is the component URL built from the node's data-component attributes.
                if (element.hasAttr("data-component-type") && !element.attr("data-component-type").equals("list_link")) {
                    this.tag = HtmlTag.IFRAME;
                    this.componentId = element.attr("data-component-type");
                    this.source = buildComponentUrl(context, element, article);
                }
                // jsoup's attr returns an empty string for a missing key, so this test is false
                // for ordinary nodes; list_link starts an asynchronous list load and keeps the
                // node's tag.
                if (element.attr("data-component-type").equals("list_link")) {
                    loadListArticles(context, article, element.attr("data-component-value"));
                    this.componentId = element.attr("data-component-type");
                }

                // A source on this particular player host is always shown as an IFRAME, whatever
                // the original tag.
                if (element.hasAttr("src") && element.attr("src").contains("player.acast.com")) {
                    this.tag = HtmlTag.IFRAME;
                    this.source = element.attr("src");
                }

                // Real iframe elements become IFRAMEs only when the article's isViewApp is false;
                // buildIframe then stores the iframe markup in source.
                if (element.nodeName() != null && element.nodeName().equals("iframe")
                        && !article.isViewApp()
                ) {
                    this.tag = HtmlTag.IFRAME;
                    buildIframe(element);
                }

                // Parsed after the attributes, so style values replace attribute values for the
                // same property. For "width: 50%; height: 200px" the result is width "50" and
                // height "200px".
                if (element.hasAttr("style")) {
                    String style = element.attr("style");
                    String[] styles = style.split("\\;");
                    for (String declaration : styles) {
                        declaration = declaration.trim();
                        if (declaration.trim().length() > 0) {
                            if (declaration.startsWith("background-color")) {
                                this.background = valueAfterColon(declaration).trim();
                            }
                            if (declaration.startsWith("text-align")) {
                                this.align = valueAfterColon(declaration).trim();
                            }
                            if (declaration.startsWith("width")) {
                                String value = valueAfterColon(declaration).trim();
                                if (value.contains("%")) {
                                    value = value.replace("%", "");
                                }
                                this.width = value;
                            }
                            if (declaration.startsWith("height")) {
                                this.height = valueAfterColon(declaration).trim();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ApiAdapter.pushLogPerformance(context, "", ex.getStackTrace().toString(), "NativeElement", "NativeElement()", "284");
            }
        } else {

            for (Attribute attr : element.attributes().asList()) {
                element.removeAttr(attr.getKey());
            }
        }

        // A gif image is retagged as AUDIO, keeping its source.
        if (this.tag == HtmlTag.IMG && this.source != null && this.source.trim().endsWith(".gif")) {
            this.tag = HtmlTag.AUDIO;
        }

        // Markup containing a video tag skips the whole-table HTML rules below.
        if (!element.toString().contains("<video")) {
            if (this.tag == HtmlTag.TABLE) {
                // Each matching table becomes an AUDIO node carrying its converted outer HTML in
                // source, with right alignment turned into center and every "width:" renamed so
                // those declarations no longer match width; the early return means no children are
                // built. Example: border 1, cellspacing 0, cellpadding 1 matches the first case.
                if ((this.border == 1 && this.cellSpacing == 0 && this.cellPadding == 1) ||
                        (this.border == 1 && this.cellSpacing == 1 && this.cellPadding == 0) ||
                        (this.border == 1 && this.cellSpacing == 1 && this.cellPadding == 1)
                ) {
                    this.tag = HtmlTag.AUDIO;
                    this.componentId = "182123";
                    this.source = ArticleHtmlConverter.convertMarkupTags(element.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                    return;
                }
                // A table with cellspacing 1 and align center takes the same path even without a
                // border, e.g. border 0, cellspacing 1, align "center".
                if (this.cellSpacing == 1 && this.align != null && this.align.equals("center")) {
                    this.tag = HtmlTag.AUDIO;
                    this.componentId = "182123";
                    this.source = ArticleHtmlConverter.convertMarkupTags(element.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                    return;
                }
            }
            // Elements with these classes take the same HTML block path whatever their tag.
            if (this.cssClass != null && (this.cssClass.contains("box_tableinsert") || this.cssClass.contains("box-info-dating clearfix"))) {
                this.tag = HtmlTag.AUDIO;
                this.componentId = "182123";
                this.source = ArticleHtmlConverter.convertMarkupTags(element.outerHtml()).replace("align=\"right\"", "align=\"center\"").replace("width:", "abc:");
                return;
            }
        }
        // Remaining tables whose markup has border="1" anywhere, including in nested elements,
        // become TABLE_CONTENT with converted HTML in tableHtml and no child nodes.
        if (element.toString().contains("<table") && this.tag == HtmlTag.TABLE
                && element.toString().contains("border=\"1\"")
        ) {
            this.tag = HtmlTag.TABLE_CONTENT;
            this.tableHtml = ArticleHtmlConverter.convertMarkupTags(element.toString());
            return;
        }
        // Class-based styling: the brief-info box gets a border, a night-mode or day background, a
        // component id and a fixed top margin, overriding any parsed values.
        if (this.cssClass != null) {
            if (this.cssClass.equals("block_image_news width_common")) {
                this.border = 1;
            } else if (this.cssClass.contains("box_brief_info")) {
                this.border = 1;
                if (ConfigUtils.isNightMode(context)) {
                    this.background = "#4d4d4d";
                } else {
                    this.background = "#EEEEEE";
                }
                this.componentId = "777";
                this.topMargin = AppUtils.px2dp(16.0);
            }
        }

        // Inheritance fills only fields this node left null, and since each parent inherited the
        // same way, a value can flow down many levels.
        if (parent != null) {
            if (this.cssClass == null) {
                this.cssClass = parent.cssClass;
            }
            if (this.background == null) {
                this.background = parent.background;
            }
            // A video directly under body, or a video with no parent, is wrapped in a DIV and
            // returns before its child nodes are read.
            if (parent.tag == HtmlTag.BODY && this.tag == HtmlTag.VIDEO) {
                this.wrapWithTag(HtmlTag.DIV);
                return;
            }
        } else if (this.tag == HtmlTag.VIDEO) {
            this.wrapWithTag(HtmlTag.DIV);
            return;
        }

        // Collects child nodes to recurse into: text is trimmed and kept only when non-empty, and
        // br elements are skipped.
        List<Node> nodes = element instanceof Element ? element.childNodes() : new ArrayList();
        if (nodes.size() > 0) {
            ArrayList<Node> subElements = new ArrayList();

            for (Node child : nodes) {
                if (child instanceof TextNode) {
                    String text = ((TextNode) child).text().trim();
                    String original;
                    if (element instanceof Element) {
                        original = ((Element) element).text().trim();
                    } else {
                        original = ((TextNode) element).text().trim();
                    }
                    if (text.length() > 0) {
                        subElements.add(new TextNode(text));
                    }
                } else if (child instanceof Element && !((Element) child).tagName().equals(HtmlTag.BR.tag)) {
                    subElements.add((Element) child);
                }
            }

            if (subElements.size() > 0) {
                ArrayList<ArticleElement> childElements = new ArrayList();
                int textTags = 0;

                for (Node sub : subElements) {
                    // Recursion point; this node is passed as the parent, so the child sees this
                    // node's class and background.
                    ArticleElement sn = new ArticleElement(context, listContext, this, article, sub);

                    if (sn.tag == HtmlTag.EMPTY) {
                        continue;
                    }

                    // Collapses a chain of single-child wrappers to the innermost node, handing
                    // the border down when the inner node has none. Example: a box with border 1
                    // around a div around a p yields the p with border 1.
                    if (sn.cssClass != null && sn.cssClass.equals("box_tableinsert")) {
                        while (sn.children != null && sn.children.length == 1) {
                            if (sn.border > 0 && sn.children[0].border == 0) {
                                sn.children[0].border = sn.border;
                            }
                            sn = sn.children[0];
                        }
                    }

                    // Empty table cells are dropped; a child whose tag became null contributes its
                    // own children directly, flattening that level.
                    if (sn.tag != null) {
                        if (sn.tag == HtmlTag.TD && (sn.children == null || sn.children.length == 0)) {
                            continue;
                        }

                        childElements.add(sn);
                        if (HtmlTag.isTextTag(sn.tag)) {
                            ++textTags;
                        }
                    } else if (sn.children != null && sn.children.length > 0) {
                        childElements.addAll(Arrays.asList(sn.children));
                    }
                }

                this.children = new ArticleElement[childElements.size()];

                for (int i = 0; i < this.children.length; ++i) {
                    this.children[i] = childElements.get(i);
                }

                // A paragraph whose children are all text tags drops them and stays a P; a
                // paragraph with any other child becomes a DIV so the children are shown as
                // blocks.
                if (this.tag == HtmlTag.P && this.children.length > 0) {
                    if (textTags == this.children.length) {
                        this.children = null;
                    } else {
                        this.tag = HtmlTag.DIV;
                    }
                }

                // A non-text node left with no children loses its tag, which makes its parent skip
                // or splice it.
                if (this.tag != null && !HtmlTag.isTextTag(this.tag) && (this.children == null || this.children.length == 0)) {
                    this.tag = null;
                }

            }
        }

        // Table row layout: counts image columns, meaning direct IMG children or cells whose first
        // child is an image; text cells in rows of three or more children are marked stacked on
        // their own.
        if (this.children != null && this.children.length > 1 && this.tag == HtmlTag.TR) {
            int multicolumnCount = 0;

            for (ArticleElement child : this.children) {
                if (child.tag != HtmlTag.IMG) {
                    if (child.tag != HtmlTag.TD) {
                        continue;
                    }

                    if (child.children == null || child.children.length <= 0) {
                        continue;
                    }

                    if (child.children[0].tag != HtmlTag.IMG) {
                        if (this.children.length > 2) {
                            child.isStacked = true;
                        }
                        continue;
                    }
                }

                ++multicolumnCount;
            }

            // Example: a row of image cell, image cell, text cell counts 2, so the row is stacked
            // with rowCount 2 and the text cell is stacked too. With at most one image column,
            // four or more children still stack the row with rowCount equal to the child count.
            if (multicolumnCount > 1) {
                this.isStacked = true;
                this.rowCount = multicolumnCount;
            } else if (this.children.length >= 4) {
                this.isStacked = true;
                this.rowCount = this.children.length;
            }

        }
    }
    //endregion

    //region Rendering Methods
    public CellViewHolder render(ArticleDetailFragment listContext) {
        // Builds the view through ContentViewFactory and wraps it in a holder bound to the same
        // fragment.
        return new CellViewHolder(this.createView(listContext)).withListContext(listContext);
    }
    //endregion

    //region Private Methods
    private void buildIframe(Node node) {
        String[] arr = node.toString().split("<iframe");
        String dataKey = "";
        if (node.hasAttr("src")
                && (!node.hasAttr("src") || !node.attr("src").trim().equals(""))
                || !node.hasAttr("data-src")
        ) {
        } else {
            dataKey = node.attr("data-src");
        }
        for (String part : arr) {
            if (part.trim().length() > 0) {
                if (part.contains("</iframe>")) {
                    for (String iframePart : arr) {
                        if (iframePart.trim().length() > 0) {
                            if (!dataKey.trim().equals("")) {
                                this.source = "<iframe src=" + dataKey + " " + iframePart.trim();
                            } else {
                                this.source = "<iframe " + iframePart.trim();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the component URL from the component base address plus the type, then one /key/value
     * pair for each data-component- attribute except the type, which slide_new skips, then /aid/
     * with the article id when an article is given. Example: type poll, data-component-id="5",
     * article 123 gives .../poll/id/5/aid/123. Any exception yields an empty string.
     */
    private String buildComponentUrl(Context context, Node node, Article article) {
        try {
            String componentUrl = "";
            if (node.hasAttr("data-component-type")) {
                componentUrl = componentUrl + "https://news.example/component/" + node.attr("data-component-type");
            }

            if (componentUrl.trim().length() > 0) {
                // Tokens come from the node's serialized HTML split on spaces, so a token may
                // carry trailing markup; only the part before "=" is used, and the value is read
                // again from the node.
                String[] componentUrls = node.toString().split(" ");
                if (!node.attr("data-component-type").equals("slide_new")) {
                    for (int i = 0; i < componentUrls.length; ++i) {
                        if (componentUrls[i].contains("data-component-") && !componentUrls[i].contains("data-component-type=")) {
                            componentUrl = componentUrl + this.buildComponentPath(componentUrls[i], "data-component-", node);
                        }
                    }
                }

                if (article != null) {
                    componentUrl = componentUrl + "/aid/" + article.articleId;
                }
            }
            return componentUrl;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Starts an asynchronous request and returns at once; the callback later fills
     * article.listArticleLink, so that field stays unset while the tree is being built. A null or
     * empty id, or a null or empty response, leaves the article unchanged.
     */
    private void loadListArticles(Context context, Article article, String idArticleList) {
        try {
            if (idArticleList != null && !idArticleList.equals("")) {
                ApiAdapter.getListArticlesByListId(context, idArticleList, new Callback() {
                    @Override
                    public void onResponse(Object response, String message) {
                        handleList((ArrayList<Article>) response, message);
                    }

                    private void handleList(ArrayList<Article> list, String msg) {

                        if (list != null && list.size() > 0) {
                            article.listArticleLink = new Article[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                article.listArticleLink[i] = list.get(i);
                            }
                        }
                    }
                });

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    //region Util Methods
    private String valueAfterColon(String input) {
        String[] parts = input.split("\\:");
        return parts.length > 1 ? parts[1] : input;
    }

    /**
     * Turns a token like data-component-id="5" into "/id/5", taking the key from the text after
     * the prefix and the value from the node's attribute. Only data-component-value is
     * URL-encoded; a blank key or value, a missing attribute or an exception yields an empty
     * string.
     */
    private String buildComponentPath(String attribute, String component, Node element) {
        String componentPath = "";
        try {
            if (attribute != null && attribute.contains("=")) {
                String[] keyValue = attribute.split("=");
                if (keyValue[0].length() > 0 && keyValue[0].contains(component)) {
                    String key = keyValue[0].substring(component.length(), keyValue[0].length());

                    if (element.hasAttr(keyValue[0])) {
                        String val = attribute.contains("data-component-value=") ? URLEncoder.encode(element.attr(keyValue[0]), "utf-8") : element.attr(keyValue[0]);
                        if (key != null && !key.trim().equals("") && val != null && !val.trim().equals("")) {
                            componentPath = componentPath + "/" + key + "/" + val;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return componentPath;
    }

    private View createView(ArticleDetailFragment listContext) {
        return ContentViewFactory.createView(listContext, this);
    }

    /**
     * A node counts as blank when its HTML, converted to plain text and stripped of all
     * whitespace, is empty, for example "<p>&nbsp;</p>" after the nbsp replacement above.
     */
    private boolean isBlankHtml(String html) {
        if (html == null) {
            return true;
        } else {
            String plaintext = Html.fromHtml(html).toString().replaceAll("\t", "").replaceAll("\n", "").replaceAll("\\s+", "").trim();
            return plaintext.length() == 0;
        }
    }
    //endregion

    //region Model Methods
    public void wrapWithTag(HtmlTag tag) {
        try {
            ArticleElement[] clone = new ArticleElement[1];
            ArticleElement element = new ArticleElement();
            element.tag = this.tag;
            element.dfpBanner = this.dfpBanner;
            element.dfpView = this.dfpView;
            element.componentId = this.componentId;
            element.cssClass = this.cssClass;
            element.link = this.link;
            element.source = this.source;
            element.align = this.align;
            element.border = this.border;
            element.rowSpan = this.rowSpan;
            element.colSpan = this.colSpan;
            element.rowCount = this.rowCount;
            element.cellPadding = this.cellPadding;
            element.cellSpacing = this.cellSpacing;
            element.mediaType = this.mediaType;
            element.width = this.width;
            element.height = this.height;
            element.background = this.background;
            element.color = this.color;
            element.outerHtml = this.outerHtml;
            element.topMargin = this.topMargin;
            element.bottomMargin = this.bottomMargin;
            element.autoPlay = this.autoPlay;
            element.underline = this.underline;
            element.fontSize = this.fontSize;
            element.isStacked = this.isStacked;
            element.isHidden = this.isHidden;
            element.position = this.position;
            element.label = this.label;
            element.article = this.article;
            element.parent = this;
            element.children = this.children;
            element.wrapContent = this.wrapContent;
            clone[0] = element;
            this.tag = tag;
            this.border = 0;
            this.children = clone;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion

    //region Constructors
    public ArticleElement() {
        this.border = 0;
        this.rowSpan = 1;
        this.colSpan = 1;
        this.rowCount = 1;
        this.cellPadding = 0;
        this.cellSpacing = -1;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.autoPlay = false;
        this.underline = true;
        this.wrapContent = false;
        this.fontSize = 0;
        this.position = -1;
        this.parent = null;
    }

    /**
     * Used only by createSpacer; the default values match the other constructors.
     */
    private ArticleElement(String componentId) {
        this.border = 0;
        this.rowSpan = 1;
        this.colSpan = 1;
        this.rowCount = 1;
        this.cellPadding = 0;
        this.cellSpacing = -1;
        this.topMargin = 0;
        this.bottomMargin = 0;
        this.autoPlay = false;
        this.underline = true;
        this.wrapContent = false;
        this.fontSize = 0;
        this.position = -1;
        this.parent = null;
        this.componentId = componentId;
    }
    //endregion
}

/*
 * Turns article HTML into displayable text and into a list of parsed ArticleElement items.
 * parseArticleAsync loads the article's full HTML and cleans it with Jsoup. It fills the article's
 * photos array when that array is empty, then rewrites inline emphasis as
 * TAG_B_START/TAG_I_START-style text placeholders. It then builds an ArticleElement tree from the
 * body and hands the top-level items to the callback on the UI thread. Those placeholders are the
 * link between the two halves: parsing writes them into text, and replaceTagPlaceholders, used by
 * fromHtml and by caption extraction, turns them back into b and i tags. Each parse resets the
 * static ArticleElement.firstImageSeen flag and may replace the photos of the host's article.
 */
package app.article.parse;

import android.text.Html;

import app.article.detail.ArticleDetailHost;
import app.article3.HtmlTag;
import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Holds only static helpers and is never instantiated here; being abstract just keeps callers from
 * creating instances.
 */
public abstract class HtmlFormatter {
    /**
     * Gives null rather than an empty sequence for null input, blank input, or input that is only
     * paragraph breaks, so callers test for null. For example,
     * "TAG_B_STARTHiTAG_B_END<p>a</p><p></p>" becomes "<b>Hi</b>a<br><br>", loses its trailing
     * breaks as "<b>Hi</b>a", and renders as bold "Hi" followed by "a".
     */
    public static CharSequence fromHtml(String source) {
        if (source == null) return null;
        source = HtmlFormatter.replaceTagPlaceholders(source);
        if (source == null) return null;
        if (source.trim().isEmpty()) return null;
        // Opening p tags, with any attributes, are dropped and closing ones become br, so each
        // paragraph ends in one line break instead of the paragraph spacing Html.fromHtml would
        // give it.
        source = source.replaceAll("<p[^>]*>", "");
        source = source.replaceAll("</p>", "<br>");
        // Case-insensitive, and it removes a whole run of breaks with any spacing between them, so
        // "x<br> <BR/>" ends as "x".
        source = source.replaceAll("(?i)(\\s*<br\\s*/?>\\s*)+$", "");  // Strip trailing line breaks
        source = source.trim();
        if (source.isEmpty()) return null;

        // FROM_HTML_MODE_LEGACY needs API 24 or later. Block elements can still leave newlines at
        // the end of the result, so trailing whitespace characters are cut off by walking end back
        // from the last character.
        CharSequence parsed = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        int end = parsed.length();
        while (end > 0 && Character.isWhitespace(parsed.charAt(end - 1))) end--;
        // If only whitespace survived conversion, end reaches 0 and null is returned, matching the
        // earlier blank checks.
        return end > 0 ? parsed.subSequence(0, end) : null;
    }

    /**
     * Replaces custom tag placeholders in the source string with standard HTML tags.
     * This allows embedding special formatting markers in text that will be
     * converted to actual HTML tags during processing.
     *
     * @param source Source string containing placeholders
     * @return String with placeholders replaced by HTML tags. Returns null if input is null.
     */
    public static String replaceTagPlaceholders(String source) {
        if (source == null) {
            return null;
        }
        // Convert bold and italic placeholders to HTML tags
        return source.replaceAll("TAG_B_START", "<b>")
                .replaceAll("TAG_B_END", "</b>")
                .replaceAll("TAG_I_START", "<i>")
                .replaceAll("TAG_I_END", "</i>");
    }

    /**
     * Builds one Photo per div.tplCaption, in document order, so photos[i] belongs to caption div
     * i. It only acts on TEXT articles whose photos are null or empty, so photos that are already
     * set are never overwritten. It also removes images whose src contains "cleardot" from the
     * document that is later turned into ArticleElements.
     */
    private static void attachPhotos(Elements divCaptions, ArticleDetailHost adapter) {
        if (adapter.getArticle() != null) {
            if (adapter.getArticle().getArticleType().equals(ArticleType.TEXT)) {
                if (adapter.getArticle().photos == null || adapter.getArticle().photos.length == 0) {
                    // Sized exactly to the number of caption divs, and every slot is filled at the
                    // end of the loop, even for a div without an img, which then gets a Photo
                    // carrying only the article id and any caption.
                    adapter.getArticle().photos = new Photo[divCaptions.size()];

                    for (int i = 0; i < divCaptions.size(); i++) {
                        Photo photo = new Photo();
                        photo.articleId = adapter.getArticle().articleId;
                        org.jsoup.nodes.Element imgDiv = divCaptions.get(i);
                        Node objImg = imgDiv.selectFirst("img");
                        if (objImg != null) {
                            if (objImg.hasAttr("src")) {
                                String src = objImg.attr("src");
                                if (src != null && src.trim().length() > 0) {
                                    // The id is the text between the last '-' and the last '.', so
                                    // ".../abc-12345.jpg" gives 12345. A non-numeric segment
                                    // falls back to the absolute hash of src.
                                    try {
                                        photo.photoId = Integer.parseInt(src.substring(src.lastIndexOf("-") + 1, src.lastIndexOf(".")));
                                    } catch (Exception e) {
                                        // For example, "img/pic.jpg" has no '-', so the substring
                                        // is "img/pic" and parseInt throws. When a '.' comes
                                        // before the last '-', substring throws instead; both
                                        // cases land here.
                                        photo.photoId = Math.abs(src.hashCode());
                                        LogUtils.error("photoId parse error", src);
                                    }
                                }
                                // thumbnailUrl is set even when src is blank, while the id is only
                                // derived from a non-blank src.
                                photo.thumbnailUrl = src;
                            }
                            // The Photo above still records this src; only the element is taken
                            // out of the document.
                            if (objImg.hasAttr("src") && objImg.attr("src").contains("cleardot")) {
                                objImg.remove();
                            }
                        }
                        // If several p.Image paragraphs hold text, each overwrites caption, so the
                        // last non-blank one wins. Placeholders in the caption become b and i tags
                        // here.
                        AbstractCollection<org.jsoup.nodes.Element> objByClass = imgDiv.select("p.Image");
                        if (objByClass != null && objByClass.size() > 0) {
                            for (org.jsoup.nodes.Element item : objByClass) {
                                if (!item.html().equals("")) {
                                    String photoCaption = replaceTagPlaceholders(item.html());
                                    if (photoCaption == null || photoCaption.trim().equals(""))
                                        continue;
                                    photo.caption = photoCaption;
                                }
                            }
                        }
                        adapter.getArticle().photos[i] = photo;
                    }
                }
            }
        }
    }


    /**
     * Runs the whole parse inside a Task action. onRunning builds the list, onResponse passes what
     * it receives to postResult, and postResult delivers it to the callback on the UI thread. The
     * activity is read once and used for loading the HTML, the category lookup and posting the
     * result.
     */
    public static void parseArticleAsync(ArticleDetailHost adapter, Article article, SimpleCallback callback) {
        ActivityArticleDetail activity = adapter.getDetailActivity();
        Task.submit(new Action() {
            @Override
            public void onPrepared() {
                // No implementation needed
            }

            @Override
            public ArrayList onRunning() {
                // Reset the flag for "first image seen" logic
                ArticleElement.firstImageSeen = false;
                // Stays empty when the HTML is blank, when the root element has no tag, or when
                // parsing throws.
                ArrayList<ArticleElement> items = new ArrayList<>();
                try {
                    String html = article.getFullHtml(activity);
                    // Null HTML is treated like empty, which skips all parsing and returns the
                    // empty list.
                    if (html == null) html = "";
                    if (html.trim().length() > 0) {
                        org.jsoup.nodes.Document document = Jsoup.parse(html);
                        // Special processing for articles in top-level category 1001012
                        if (Category.getTopLevelId(activity, article.originalCate) == 1001012) {
                            // Inside these containers, every a, img and p is lifted out of any em,
                            // strong, b, i or u wrappers by unwrapFormatTags.
                            AbstractCollection<org.jsoup.nodes.Element> objItems = document.getElementsByClass("item_tinlq_temp");
                            if (objItems != null) {
                                for (org.jsoup.nodes.Element objItem : objItems) {
                                    AbstractCollection<org.jsoup.nodes.Element> objChildrens = objItem.select("a,img,p");
                                    if (objChildrens != null) {
                                        for (org.jsoup.nodes.Element children : objChildrens) {
                                            unwrapFormatTags(children);
                                        }
                                    }
                                }
                            }
                        }
                        // Strip attributes from inline tags and unwrap lone iframes and images
                        AbstractCollection<org.jsoup.nodes.Element> eles = document.select("em,strong,span,u,p");
                        if (eles != null) {
                            for (org.jsoup.nodes.Element ele : eles) {
                                // A paragraph holding only an iframe, plus whitespace or &nbsp;,
                                // is replaced by the iframe itself. For example,
                                // "<p>&nbsp;<iframe></iframe></p>" leaves "&nbsp;", which becomes
                                // " " and trims to empty.
                                if (ele.tagName().equals("p")) {
                                    org.jsoup.nodes.Element frameEl = ele.selectFirst("iframe");
                                    if (frameEl != null && TextUtils.isEmpty(ele.html().replace(frameEl.outerHtml(), "").replaceAll("\\&nbsp;", " ").trim())) {
                                        ele.replaceWith(frameEl);
                                    }
                                } else {
                                    // Keys are collected first and removed afterwards so the
                                    // attribute collection is not changed while it is being
                                    // iterated. Stripping them also leaves bare "<em>", "<strong>"
                                    // and "<span>" tags, which is what the plain string
                                    // replacements before the reparse rely on to match.
                                    ArrayList<String> attributeNames = new ArrayList<>();
                                    for (org.jsoup.nodes.Attribute attr : ele.attributes()) {
                                        attributeNames.add(attr.getKey());
                                    }
                                    // Remove all attributes
                                    for (String attributeName : attributeNames) {
                                        ele.removeAttr(attributeName);
                                    }
                                    attributeNames.clear();
                                    // An inline wrapper that contains an image is replaced by that
                                    // image, and its other content is dropped.
                                    org.jsoup.nodes.Element imgEl = ele.selectFirst("img");
                                    if (imgEl != null) {
                                        ele.replaceWith(imgEl);
                                    }
                                }
                            }
                        }
                        // Replace em and strong tags with placeholders and drop bare span tags
                        document = Jsoup.parse(document.html().replaceAll("<em>", "TAG_I_START").replaceAll("</em>", "TAG_I_END")
                                .replaceAll("<strong>", "TAG_B_START").replaceAll("</strong>", "TAG_B_END")
                                .replaceAll("<span>", "").replaceAll("</span>", ""));
                        // Caption divs, when present, are the only photo source. Otherwise every
                        // img in the document is considered.
                        Elements divCaptions = document.select("div.tplCaption");
                        if (divCaptions != null && divCaptions.size() > 0) {
                            attachPhotos(divCaptions, adapter);
                        } else {
                            Elements elements = document.select("img");
                            if (elements != null) {
                                if (adapter.getArticle() != null) {
                                    if (adapter.getArticle().getArticleType().equals(ArticleType.TEXT)) {
                                        if (adapter.getArticle().photos == null || adapter.getArticle().photos.length == 0) {
                                            // Replaced below by the list, which holds only images
                                            // with a non-blank src, so the final array can be
                                            // shorter than the number of img tags.
                                            adapter.getArticle().photos = new Photo[elements.size()];
                                            List<Photo> list = new ArrayList<Photo>();
                                            for (int i = 0; i < elements.size(); i++) {
                                                org.jsoup.nodes.Element imgTag = elements.get(i);
                                                // The type attribute picks the kind of photo. "flip"
                                                // and "history" take a second image from data-back
                                                // and a caption from data-caption, and their id is
                                                // the absolute hash of src. Any other type is a
                                                // normal photo whose id is parsed from the file
                                                // name, the same way attachPhotos does it.
                                                String type = imgTag.attr("type");
                                                Photo photo = new Photo();
                                                photo.articleId = adapter.getArticle().articleId;
                                                if (imgTag.hasAttr("src")) {
                                                    String src = imgTag.attr("src");
                                                    if (src != null && src.trim().length() > 0) {
                                                        photo.thumbnailUrl = src;
                                                        if ("flip".equals(type)) {
                                                            photo.type = Photo.TYPE_FLIP;
                                                            photo.photoTypeStr = "flip";
                                                            photo.thumbnailUrl2 =  imgTag.attr("data-back");
                                                            photo.caption =  imgTag.attr("data-caption");
                                                            photo.photoId = Math.abs(src.hashCode());
                                                        } else if ("history".equals(type)) {
                                                            photo.type = Photo.TYPE_BEFORE_AFTER;
                                                            photo.photoTypeStr = "before-after";
                                                            photo.thumbnailUrl2 =  imgTag.attr("data-back");
                                                            photo.caption =  imgTag.attr("data-caption");
                                                            photo.photoId = Math.abs(src.hashCode());
                                                        } else {
                                                            try {
                                                                photo.photoId = Integer.parseInt(src.substring(src.lastIndexOf("-") + 1, src.lastIndexOf(".")));
                                                            }catch (Exception e){
                                                                photo.photoId = Math.abs(src.hashCode());
                                                                LogUtils.error("photoId parse error", src);
                                                            }
                                                            photo.type = Photo.TYPE_NORMAL;
                                                        }
                                                        list.add(photo);
                                                    }
                                                }
                                            }
                                            adapter.getArticle().photos = list.toArray(new Photo[0]);
                                        }
                                    }
                                }
                                // Runs whether or not photos were built, so "cleardot" images
                                // never reach the element tree in this branch.
                                for (org.jsoup.nodes.Element el : elements) {
                                    if(el.hasAttr("src") && el.attr("src").contains("cleardot")){
                                        el.remove();
                                    }
                                }
                            }
                        }
                        AbstractCollection<org.jsoup.nodes.Element> inlineElements = document.select("span,em,strong,a,i,b,br");
                        if (inlineElements != null) {
                            for (org.jsoup.nodes.Element element : inlineElements) {
                                String tagName = element.tagName();

                                // A br is kept only inside a p whose style attribute contains
                                // "right"; that case is only logged. Every other br is removed.
                                if (tagName.equals(HtmlTag.BR.tag)) {
                                    if (element.parent() != null && element.parent().tagName() != null && element.parent().tagName().equals("p")) {
                                        String style = element.parent().attr("style");
                                        if (style != null && style.contains("right")) {
                                            LogUtils.error("HTML_BR", element.html());
                                        } else {
                                            element.remove();
                                        }
                                    } else element.remove();
                                } else if (tagName.equals(HtmlTag.SPAN.tag)) {
                                    // A span with exactly one child element is replaced by its
                                    // first child node.
                                    if (element.children() != null && element.children().size() == 1) {
                                        element.replaceWith(element.childNode(0));
                                    } else if (element.parent() != null && element.parent().children() != null && element.parent().children().size() == 1) {
                                        if (element.parent().toString().length() == element.toString().length()) {
                                            element.parent().replaceWith(element);
                                        }
                                    } else {
                                        // Otherwise the span is replaced by its first node, and
                                        // the rest of its content is dropped. If that node's text
                                        // begins with ">> " or ">>" followed by &nbsp;, the span
                                        // is removed outright.
                                        Node node = element.childNode(0);
                                        if (node.toString().startsWith("&gt;&gt; ") || node.toString().startsWith("&gt;&gt;&nbsp;"))
                                            element.remove();
                                        else element.replaceWith(node);
                                    }
                                } else if (tagName.equals(HtmlTag.EM.tag) || tagName.equals(HtmlTag.I.tag)) {
                                    // Emphasis is carried through as text: "<i>x</i>" becomes
                                    // "<font>TAG_I_STARTxTAG_I_END</font>", and fromHtml later
                                    // turns the placeholders back into tags. Bold follows the same
                                    // pattern with TAG_B markers.
                                    element.replaceWith(Jsoup.parse("<font>TAG_I_START" + element.html() + "TAG_I_END</font>").selectFirst("font"));
                                } else if (tagName.equals(HtmlTag.STRONG.tag) || tagName.equals(HtmlTag.B.tag)) {
                                    element.replaceWith(Jsoup.parse("<font>TAG_B_START" + element.html() + "TAG_B_END</font>").selectFirst("font"));
                                } else if (tagName.equals(HtmlTag.A.tag)) {
                                    // A link that wraps an image becomes a standalone copy of that
                                    // image. When the link has an href, it is kept as an href
                                    // attribute on the img. Links without an image are left
                                    // unchanged.
                                    Node imgNode = element.selectFirst("img");
                                    if (imgNode != null) {
                                        String src = null;
                                        if (element.hasAttr("href")) {
                                            src = element.attr("href");
                                        }
                                        if (src == null) {
                                            element.replaceWith(Jsoup.parse(imgNode.outerHtml()).selectFirst("img"));
                                        } else {
                                            // Set the link as an attribute instead of splicing it into markup
                                            org.jsoup.nodes.Element linkedImg = Jsoup.parse(imgNode.outerHtml()).selectFirst("img");
                                            linkedImg.attr("href", src);
                                            element.replaceWith(linkedImg);
                                        }

                                    }
                                }
                            }
                        }

                        // The element tree is rooted at the body. A null tag on the root means
                        // there is nothing to render, so the empty list is returned.
                        ArticleElement parent = new ArticleElement(adapter.getContext(), adapter, null, article, document.body());
                        if (parent.tag == null) {
                            return items;
                        }
                        ArticleElement[] children;
                        // Flattens one wrapper level. A lone child with children yields those
                        // children, a lone leaf child yields itself, several children are used as
                        // they are, and a root with no children yields itself. For example, a body
                        // holding one div with three p gives the three p items.
                        if (parent.children != null && parent.children.length == 1) {
                            ArticleElement e = parent.children[0];
                            if (e.children == null || e.children.length == 0) children = new ArticleElement[]{e};
                            else children = e.children;
                        } else {
                            if (parent.children != null) children = parent.children;
                            else children = new ArticleElement[]{parent};
                        }
                        items.addAll(Arrays.asList(children));
                    }
                } catch (Exception e) {
                    // The failure is printed and reported through pushLogPerformance. The returned
                    // list is empty because items are only added as the last step of a successful
                    // parse.
                    e.printStackTrace();
                    ApiAdapter.pushLogPerformance(adapter.getContext(), "", e.toString(), "NativeConvert", "parse()", "225");
                }
                return items;
            }

            @Override
            public void onResponse(Object response) {
                // The response is cast to ArrayList; it is expected to be the list built by
                // onRunning.
                postResult((ArrayList) response);
            }

            public void postResult(ArrayList result) {
                // If the activity is null or already destroyed, the callback is never invoked.
                if (activity != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(result);
                        }
                    });
                }
            }

            /**
             * Recursively replaces formatting parents with the given element.
             * <p>
             * While the parent of the element is a formatting tag (em, strong, b, i, u),
             * that parent is replaced by the element itself.
             * <p>
             * <strong>Note:</strong> Use with caution as this removes the parent formatting
             * tags and may alter the intended document structure.
             *
             * @param element The element from which to start unwrapping. May be null.
             */
            void unwrapFormatTags(org.jsoup.nodes.Element element) {
                // Each step replaces the whole formatting parent, so any other content inside that
                // wrapper is discarded. For example, <b><i><a>x</a></i></b> becomes
                // <b><a>x</a></b> and then <a>x</a>. Recursion stops at the first parent that is
                // not em, strong, b, i or u, or when there is no parent.
                if (element == null || element.parent() == null || element.parent().tagName() == null) {
                    return;
                }

                String parentTagName = element.parent().tagName();

                // Check if parent is a formatting tag
                boolean isFormattingTag = parentTagName.equals("strong") ||
                        parentTagName.equals("em") ||
                        parentTagName.equals("b") ||
                        parentTagName.equals("i") ||
                        parentTagName.equals("u");
                if (isFormattingTag && element.parent() != null) {
                    try {
                        // Replace the parent with this element
                        element.parent().replaceWith(element);

                        // Continue unwrapping recursively
                        unwrapFormatTags(element);
                    } catch (Exception e) {
                        // An exception is only logged, and unwrapping stops at the current level.
                        LogUtils.error(e.toString());
                    }
                }
            }

        });
    }
}

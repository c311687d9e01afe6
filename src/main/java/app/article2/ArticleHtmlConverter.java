/*
 * Converts an article's HTML body, on a background task, into a list of ArticleElement nodes that
 * is handed to a callback on the UI thread. parseArticle submits an Action whose onRunning parses
 * the HTML with Jsoup, strips attributes and wrappers from inline tags, encodes em and strong as
 * placeholder text, and reparses. It then fills the fragment article's photos from captioned photo
 * blocks, or else from plain images, rewrites the remaining inline tags and builds an
 * ArticleElement tree from the body. onResponse passes the list to deliverResult, which posts it
 * only while the activity still exists; the fragment article's photos array is written from the
 * background thread.
 */
package app.article2;

import app.deeplink.ArticleDetailFragment;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article3.HtmlTag;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public abstract class ArticleHtmlConverter {
    // Turns the bold/italic placeholder markers back into HTML tags.
    public static String convertMarkupTags(String html) {
        // A null input returns null rather than throwing; the markers hold no regex
        // metacharacters, so replaceAll acts as a plain text replace.
        if (html == null) {
            return null;
        } else {
            html = html.replaceAll("TAG_B_START", "<b>");
            html = html.replaceAll("TAG_B_END", "</b>");
            html = html.replaceAll("TAG_I_START", "<i>");
            html = html.replaceAll("TAG_I_END", "</i>");

            return html;
        }
    }

    /**
     * The detail activity is read once here, on the calling thread, and captured by the task for
     * both parsing and delivery.
     */
    public static void parseArticle(final ArticleDetailFragment fragment, final Article article, final SimpleCallback listener) {
        final ActivityArticleDetailEVnE detailActivity = fragment.getDetailActivity();

        Task.submit(new Action() {
            @Override
            public void onPrepared() {

            }

            @Override
            public ArrayList onRunning() {
                // Stays empty when the HTML is blank, when the root element has no tag, or when
                // any exception is thrown, since items are added only as the last step.
                ArrayList result = new ArrayList<>();
                try {
                    String html = article.getFullHtml(detailActivity);
                    if (html == null) html = "";
                    // Null or whitespace-only HTML ends the parse with an empty list, and the
                    // listener still receives it.
                    if (html.trim().length() <= 0) {
                        return result;
                    }

                    Element element = Jsoup.parse(html);
                    // Only for this one top-level category, links, images and paragraphs inside
                    // related-item blocks are lifted out of any strong, em, b, i or u wrappers
                    // around them.
                    int categoryId = Category.getTopLevelId(detailActivity, article.originalCate);
                    if(categoryId == 1001012){
                        Elements mainTinLienQuan = element.getElementsByClass("item_tinlq_temp");
                        if (mainTinLienQuan != null) {
                            for (Element elItem : mainTinLienQuan) {
                                Elements reln = elItem.select("a,img,p");
                                if (reln != null) {
                                    for (Element text : reln) {
                                        unwrapFormattingTag(text);
                                    }
                                }
                            }
                        }
                    }


                    // Jsoup returns matches in document order. For every matched tag except p, all
                    // attributes are stripped, so that em and strong later serialise as the bare
                    // "<em>" and "<strong>" that the placeholder replacement looks for; an element
                    // that contains an image is then replaced by that image, losing its other
                    // content.
                    Elements inlineElements = element.select("em,strong,span,u,p");
                    if (inlineElements != null) {
                        for (Element item : inlineElements) {
                            // A paragraph is kept as is, except one holding an iframe and nothing
                            // else but whitespace or &nbsp;, which is replaced by the iframe
                            // itself.
                            if (item.tagName().equals("p")) {
                                Element videoElement = item.selectFirst("iframe");
                                if (videoElement != null) {
                                    String videoHtml = item.html().replace(videoElement.outerHtml(), "");
                                    if (TextUtils.isEmpty(videoHtml.replaceAll("\\&nbsp;", " ").trim())) {
                                        item.replaceWith(videoElement);
                                    }
                                }
                                continue;
                            }
                            // Keys are collected first so the attribute set is not changed while
                            // it is being iterated.
                            ArrayList<String> removeAtr = new ArrayList<>();
                            Attributes attr = item.attributes();
                            for (Attribute attribute : attr) {
                                removeAtr.add(attribute.getKey());
                            }
                            for (String key : removeAtr) {
                                item.removeAttr(key);
                            }
                            removeAtr.clear();

                            Element imgElement = item.selectFirst("img");
                            if (imgElement != null) {
                                item.replaceWith(imgElement);
                            }
                        }
                    }

                    // Formatting is carried across the reparse as plain text: "<em>a</em>" becomes
                    // "TAG_I_STARTaTAG_I_END", and span tags are dropped while their content
                    // stays.
                    String htmlText = element.html();
                    htmlText = htmlText.replaceAll("<em>", "TAG_I_START");
                    htmlText = htmlText.replaceAll("</em>", "TAG_I_END");
                    htmlText = htmlText.replaceAll("<strong>", "TAG_B_START");
                    htmlText = htmlText.replaceAll("</strong>", "TAG_B_END");

                    htmlText = htmlText.replaceAll("<span>", "");
                    htmlText = htmlText.replaceAll("</span>", "");

                    Document doc = Jsoup.parse(htmlText);

                    // Set as soon as any caption block exists, even when the photos below are not
                    // filled, so the plain-image pass is then skipped.
                    boolean foundPhoto = false;

                    Elements photosEle = doc.select("div.tplCaption");
                    if (photosEle != null && photosEle.size() > 0) {
                        foundPhoto = true;
                        // Photos are filled only for a TEXT article whose photos array is null or
                        // empty, so an array already present is never overwritten.
                        if (fragment.getArticle() != null && fragment.getArticle().getArticleType().equals(ArticleType.TEXT)) {
                            if (fragment.getArticle().photos == null || fragment.getArticle().photos.length == 0) {
                                // One Photo per caption block, kept in the same order; a block
                                // without an image still gets a Photo holding only the article id.
                                fragment.getArticle().photos = new Photo[photosEle.size()];

                                for (int i = 0; i < photosEle.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.articleId = fragment.getArticle().articleId;
                                    Element imageElement = photosEle.get(i).selectFirst("img");
                                    if (imageElement != null) {
                                        if (imageElement.hasAttr("src")) {
                                            String src = imageElement.attr("src");

                                            if (src != null && src.trim().length() > 0) {
                                                // The photo id is the text between the last '-' and
                                                // the last '.', so ".../abc-123.jpg" gives 123. If
                                                // either character is missing, or the text is not a
                                                // number, the photo id is left unset.
                                                try {
                                                    String photoId = src.substring(src.lastIndexOf("-") + 1, src.lastIndexOf("."));
                                                    LogUtils.error("photoId", photoId);
                                                    photo.photoId = Integer.parseInt(photoId);
                                                } catch (RuntimeException e) {
                                                    LogUtils.error("photoId", e.toString());
                                                }
                                            }
                                            // The thumbnail URL is kept even when the id could not
                                            // be parsed.
                                            photo.thumbnailUrl = src;
                                        }
                                        // Images whose src contains "cleardot" are removed from
                                        // the document after their URL has been recorded.
                                        if (imageElement.hasAttr("src") && imageElement.attr("src").contains("cleardot")) {
                                            imageElement.remove();
                                        }
                                    }

                                    // If several captions are non-empty, the last one wins, with
                                    // its placeholders turned back into b and i tags.
                                    Elements pCaption = photosEle.get(i).select("p.Image");
                                    if (pCaption != null && pCaption.size() > 0) {
                                        for (Element pElemnt : pCaption) {
                                            if (!pElemnt.html().equals("")) {
                                                String caption = pElemnt.html();
                                                caption = convertMarkupTags(caption);
                                                if (caption == null || caption.trim().equals("")) continue;
                                                photo.caption = caption;
                                            }
                                        }
                                    }
                                    fragment.getArticle().photos[i] = photo;
                                }
                            }
                        }
                    }

                    // Fallback when no caption blocks exist: every img in the document becomes a
                    // Photo.
                    if(!foundPhoto) {
                        Elements imageEle = doc.select("img");

                        if (imageEle != null) {
                            Article checkArticle = fragment.getArticle();
                            if (checkArticle != null && fragment.getArticle().getArticleType().equals(ArticleType.TEXT)) {
                                if (fragment.getArticle().photos == null || fragment.getArticle().photos.length == 0) {
                                    // The array has one slot per img, including "cleardot" images,
                                    // because those are removed only after this loop.
                                    fragment.getArticle().photos = new Photo[imageEle.size()];

                                    for (int i = 0; i < imageEle.size(); i++) {
                                        Photo photo = new Photo();
                                        photo.articleId = fragment.getArticle().articleId;
                                        if (imageEle.get(i).hasAttr("src")) {
                                            String src = imageEle.get(i).attr("src");

                                            if (src != null && src.trim().length() > 0) {
                                                try {
                                                    String photoId = src.substring(src.lastIndexOf("-") + 1, src.lastIndexOf("."));
                                                    LogUtils.error("photoId", photoId);
                                                    photo.photoId = Integer.parseInt(photoId);
                                                } catch (RuntimeException e) {
                                                    LogUtils.error("photoId", e.toString());
                                                }
                                            }
                                            photo.thumbnailUrl = src;
                                        }
                                        fragment.getArticle().photos[i] = photo;
                                    }
                                }
                            }

                            // This cleanup runs even when the photos were not filled.
                            for (Element imge : imageEle) {
                                if (imge.hasAttr("src") && imge.attr("src").contains("cleardot")) {
                                    imge.remove();
                                }
                            }
                        }
                    }

                    // Second pass over the reparsed document, iterating a list taken before any
                    // replacement.
                    Elements specialText = doc.select("span,em,strong,a,i,b,br");
                    if (specialText != null) {
                        for (Element text : specialText) {
                            String tagName = text.tagName();
                            // A br is kept only when its parent is a p whose style attribute
                            // contains "right"; every other br is removed.
                            if (tagName.equals(HtmlTag.BR.tag)) {
                                if (text.parent() != null && text.parent().tagName() != null && text.parent().tagName().equals("p")) {
                                    String attr = text.parent().attr("style");
                                    if (attr != null && attr.contains("right")) {
                                        LogUtils.error("HTML_BR", text.html());
                                    } else {
                                        text.remove();
                                    }
                                } else {
                                    text.remove();
                                }
                            } else if (tagName.equals(HtmlTag.SPAN.tag)) {
                                // A span with exactly one child element is replaced by its first
                                // child node, which may be a text node rather than that element.
                                if (text.children() != null && text.children().size() == 1) {
                                    Node newText = text.childNode(0);
                                    text.replaceWith(newText);
                                } else if (text.parent() != null && text.parent().children() != null && text.parent().children().size() == 1) {
                                    if (text.parent().toString().length() == text.toString().length()) {
                                        text.parent().replaceWith(text);
                                    }
                                } else {
                                    // This throws if the span has no child nodes; the exception
                                    // ends the whole parse. Spans whose text starts with "&gt;&gt;
                                    // " are dropped.
                                    Node newText = text.childNode(0);
                                    if (newText.toString().startsWith("&gt;&gt; ") || newText.toString().startsWith("&gt;&gt;&nbsp;")) {
                                        text.remove();
                                    } else {
                                        text.replaceWith(newText);
                                    }
                                }
                            } else if (tagName.equals(HtmlTag.EM.tag) || tagName.equals(HtmlTag.I.tag)) {
                                // Inner HTML is wrapped in a font element with placeholders, so
                                // "<em>x</em>" becomes "<font>TAG_I_STARTxTAG_I_END</font>", which
                                // convertMarkupTags can turn back into tags.
                                text.replaceWith(Jsoup.parse("<font>TAG_I_START" + text.html() + "TAG_I_END</font>").selectFirst("font"));
                            } else if (tagName.equals(HtmlTag.STRONG.tag) || tagName.equals(HtmlTag.B.tag)) {
                                // Same with bold placeholders: "<b>x</b>" becomes
                                // "<font>TAG_B_STARTxTAG_B_END</font>".
                                text.replaceWith(Jsoup.parse("<font>TAG_B_START" + text.html() + "TAG_B_END</font>").selectFirst("font"));
                            } else if (tagName.equals(HtmlTag.A.tag)) {
                                // Only links wrapping an image are changed; text links stay as
                                // they are.
                                Element elImage = text.selectFirst("img");
                                if (elImage != null) {
                                    String href = null;
                                    if (text.hasAttr("href")) {
                                        href = text.attr("href");
                                    }
                                    // The link is replaced by its image, carrying the link target
                                    // as an href attribute on the img: "<a href=u><img src=s></a>"
                                    // becomes an img with href=u and src=s.
                                    text.replaceWith((Jsoup.parse(href == null ? elImage.outerHtml() : elImage.outerHtml().replace("<img ", "<img href=" + href + " "))).selectFirst("img"));
                                }
                            }
                        }
                    }
                    // Built from the body with no parent; a null tag means nothing was recognised,
                    // and the list stays empty.
                    ArticleElement root = new ArticleElement(fragment.getContext(), fragment, null, article, doc.body());
                    if (root.tag == null) {
                        return result;
                    } else {
                        ArticleElement[] childElements = root.children;
                        // A single wrapper is flattened: a body holding one div with three
                        // paragraphs yields those three paragraphs, and a lone child without
                        // children is returned by itself. A root with no children yields the root
                        // itself.
                        if (childElements != null && childElements.length == 1) {
                            ArticleElement tmpEm = childElements[0];
                            childElements = tmpEm.children;
                            if (childElements == null || childElements.length == 0) {
                                childElements = new ArticleElement[]{tmpEm};
                            }
                        } else {
                            if (childElements == null) {
                                childElements = new ArticleElement[]{root};
                            }
                        }
                        List<ArticleElement> elementList = Arrays.asList(childElements);
                        result.addAll(elementList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure is logged remotely, and the empty list is still returned and
                    // delivered.
                    ApiAdapter.pushLogPerformance(fragment.getContext(), "", e.toString(), "NativeConvert", "parse()", "225");
                }
                return result;
            }

            // Repeatedly replaces the element's strong, em, b, i or u parent with the element
            // itself until the parent is something else, so "<strong><em><a>x</a></em></strong>"
            // leaves just the a; siblings inside a removed wrapper are dropped with it. An
            // exception is logged and stops the unwrapping.
            void unwrapFormattingTag(Element textRemove) {
                if(textRemove!= null && textRemove.parent()!= null) {
                    if (textRemove.parent().tagName() != null) {
                        String tagName = textRemove.parent().tagName();
                        if (tagName.equals("strong") || tagName.equals("em") || tagName.equals("b") || tagName.equals("i") ||  tagName.equals("u")) {
                            if (textRemove.parent() != null) {
                                try {
                                    textRemove.parent().replaceWith(textRemove);
                                    unwrapFormattingTag(textRemove);
                                } catch (Exception e) {
                                    LogUtils.error(e.toString());
                                }
                            }
                        }
                    }
                }
            }

            public void deliverResult(final ArrayList arrayList) {
                // If the activity is null or destroyed, the result is dropped and the listener is
                // never called; otherwise the listener runs on the UI thread, and a null listener
                // is ignored.
                if (detailActivity != null && !detailActivity.isDestroyed()) {
                    detailActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onResponse(arrayList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponse(Object result) {
                // Casts the task's result to ArrayList before delivery.
                this.deliverResult((ArrayList) result);
            }
        });
    }
}

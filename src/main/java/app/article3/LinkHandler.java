/*
 * Routes a URL tapped inside an article detail screen to an action. handleLink normalises the URL
 * and classifies it with detectType. Its switch then starts another screen, loads an article into
 * the current host, returns a category to the calling screen, or opens mail, a gallery or a
 * browser; anything unmatched falls back to the in-app web view. The host supplies the current
 * article, activity and context. setCategories and setSource store state that only the CATEGORY
 * and article-link branches read, so they must be called before handleLink to take effect.
 */
package app.article3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.post.page.ActivityPostMail;

import app.article.detail.ArticleDetailHost;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Tag;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class LinkHandler {
    /**
     * Supplies the current article, activity and context; with a null host, handleLink fails on
     * its first host call and returns false through the outer catch.
     */
    private ArticleDetailHost host;
    /**
     * Set by setCategories; when non-null it is returned for every enabled CATEGORY link, whatever
     * id the URL carries.
     */
    private Category category = null;
    /**
     * Optional sub-category added to the CATEGORY result intent only when set.
     */
    private Category subCategory = null;
    /**
     * Set by setSource; when non-blank it is sent with article-link intents prefixed with "Box-".
     */
    private String source;


    public LinkHandler(ArticleDetailHost host) {
        this.host = host;
    }

    /**
     * Each constant's data is the text detectType looks for in a URL, as a prefix, suffix or
     * substring depending on the constant; DEFAULT's text is never tested.
     */
    public enum LinkType {
        DEFAULT(""),
        VITALK("http://vitalk.vn"),
        ARTICLE_LINK("vnexpress.net"),
        CATEGORY("http://category_"),
        AUTHOR_DETAIL("https://vnexpress.net/tac-gia"),
        PHOTO("photo-"),
        PHOTO_TEXT("gallery-photo"),
        PHOTO_HTTP("http://photo-"),
        PHOTO_HTTPS("https://photo-"),
        TOPIC("topic-"),
        AUTHOR("http://vnexpress.net/detail/mailauthor"),
        ERROR("error.html"),
        INDEX("index.html"),
        MAIL("mailto:"),
        PDF(".pdf"),
        VIEW_APP("view=app"),
        CONTACT_US("contactus"),
        SCRIPT("script"),
        TAG("https://vnexpress.net/tag/"),
        POST_CONTENT("gui-bai-viet"),
        POST_ARTICLE("postarticle"),
        MAIL_AUTHOR("mailauthor");

        public final String data;

        LinkType(String data) {
            this.data = data;
        }

        public String removeData(String url) {
            return url.replace(data, "").replace("/", "");
        }
    }

    // Matched in priority order: prefixes first, then suffixes, then substrings.
    private LinkType detectType(String url) {
        // Author pages are tested first because they also contain the domain that would otherwise
        // classify them as ARTICLE_LINK.
        if (url.startsWith(LinkType.AUTHOR_DETAIL.data)) {
            return LinkType.AUTHOR_DETAIL;
        }
        // All three photo prefixes map to PHOTO, so PHOTO_HTTP and PHOTO_HTTPS are never returned.
        if (url.startsWith(LinkType.PHOTO.data) || url.startsWith(LinkType.PHOTO_HTTP.data) || url.startsWith(LinkType.PHOTO_HTTPS.data)) {
            return LinkType.PHOTO;
        }
        if (url.startsWith(LinkType.PHOTO_TEXT.data)) {
            return LinkType.PHOTO_TEXT;
        }
        if (url.startsWith(LinkType.CATEGORY.data)) {
            return LinkType.CATEGORY;
        }
        if (url.startsWith(LinkType.VITALK.data)) {
            return LinkType.VITALK;
        }
        // Only the http form of this address matches here; an https form is caught later by the
        // MAIL_AUTHOR substring test, while AUTHOR itself has no case in handleLink and opens in
        // the web view.
        if (url.startsWith(LinkType.AUTHOR.data)) {
            return LinkType.AUTHOR;
        }
        if (url.startsWith(LinkType.MAIL.data)) {
            return LinkType.MAIL;
        }
        // Suffix tests run before any substring test, so a site URL ending in index.html becomes
        // INDEX rather than ARTICLE_LINK.
        if (url.endsWith(LinkType.PDF.data)) {
            return LinkType.PDF;
        }
        if (url.endsWith(LinkType.VIEW_APP.data)) {
            return LinkType.VIEW_APP;
        }
        if (url.endsWith(LinkType.INDEX.data)) {
            return LinkType.INDEX;
        }
        // Substring tests run in a fixed order and the first hit wins; for example, a tag URL that
        // also contains "topic-" becomes TOPIC.
        if (url.contains(LinkType.TOPIC.data)) {
            return LinkType.TOPIC;
        }
        if (url.contains(LinkType.CONTACT_US.data)) {
            return LinkType.CONTACT_US;
        }
        if (url.contains(LinkType.ERROR.data)) {
            return LinkType.ERROR;
        }
        if (url.contains(LinkType.SCRIPT.data)) {
            return LinkType.SCRIPT;
        }

        if (url.contains(LinkType.POST_ARTICLE.data)) {
            return LinkType.POST_ARTICLE;
        }
        if (url.contains(LinkType.MAIL_AUTHOR.data)) {
            return LinkType.MAIL_AUTHOR;
        }
        if (url.contains(LinkType.TAG.data)) {
            return LinkType.TAG;
        }
        if (url.contains(LinkType.POST_CONTENT.data)) {
            return LinkType.POST_CONTENT;
        }
        // Tested last among the typed links because nearly every site URL contains the domain, and
        // the more specific site links above must win first.
        if (url.contains(LinkType.ARTICLE_LINK.data)) {
            return LinkType.ARTICLE_LINK;
        }
        // Anything unmatched, including links to other sites, becomes DEFAULT.
        return LinkType.DEFAULT;
    }

    /**
     * Returns true when the link was acted on. Returns false for a blank URL, a missing current
     * article, a link to the current article's first page, the ERROR, VIEW_APP and SCRIPT types,
     * or any exception that a branch does not catch itself.
     */
    public boolean handleLink(int currentArticleId, String url) {
        try {
            LogUtils.error("DETAIL_LINK_CALL_BACK", url);
            if (url == null || url.trim().length() == 0) {
                return false;
            }

            // Strips "-tong-thuat" and any fragment before classification, so
            // "…-4512345-tong-thuat.html#box" becomes "…-4512345.html" and parses like a plain
            // article link.
            url = url.replaceAll("\\-tong-thuat", "");
            if (url.contains("#")) {
                url = url.split("\\#")[0];
            }
            LinkType linkType = detectType(url);

            // Effectively final copy, needed because the anonymous classes in the MAIL_AUTHOR
            // branch capture it.
            final String target = url;
            Article article = host.getArticle();
            final ActivityArticleDetail activity = host.getDetailActivity();

            // Checked after classification but before any branch, so no link of any type is
            // handled while the host has no article.
            if (article == null) return false;

            switch (linkType) {
                case CONTACT_US:
                    int vnx = ActivityPostMail.UNUSED_FLAG;
                    // Contact links open the mail-posting screen without passing the URL along.
                    activity.startActivity(new Intent(activity, ActivityPostMail.class));
                    return true;
                case ARTICLE_LINK: {
                    try {
                        if (target.contains(LinkType.POST_CONTENT.data)) {
                            ActivityWebView.show(activity, target);
                        } else {
                            String articleUrl = target.split("\\?")[0];
                            String removeExtension = articleUrl.replace("/index.html", "")
                                    .replace(".html", "");
                            String[] list = removeExtension.split("-");
                            String layTheoId = list[list.length - 1];
                            String layTheoPage = list[list.length - 1];
                            int articlePage = 1;

                            if (layTheoId.contains("p")) {
                                layTheoId = list[list.length - 2];
                                articlePage = Integer.valueOf(layTheoPage.replace("p", ""));
                            }

                            // A non-numeric id, or a URL with too few hyphen parts, throws here,
                            // and the catch below opens the link in the web view instead.
                            int articleId = Integer.valueOf(layTheoId.replace("?utm_source=search_vne", "").replace(
                                    "&night_mode=1", ""));
                            // A link to the article already shown, on its first page, is not
                            // handled and returns false.
                            if (articleId == currentArticleId && articlePage == 1) {
                                return false;
                            } else if (articleId <= 0
                                    || layTheoId.length() < 7) {
                                // Non-positive ids and ids shorter than seven characters, such as
                                // "12345", are not opened as articles but shown in the web view.
                                ActivityWebView.show(activity, target);
                                return true;
                            } else {
                                if (host != null) {
                                    Context ctx = host.getContext();
                                    // Opens a new detail screen for the linked article; the page
                                    // extra is added only beyond page 1, and the source extra only
                                    // when setSource gave a non-blank value.
                                    Intent intent = new Intent(ctx, ClassUtils.getActivityArticleDetail(host.getContext()));
                                    intent.putExtra("4_extra_article_id", articleId);
                                    if (articlePage > 1) {
                                        intent.putExtra("28_extra_article_page", articlePage);
                                    }
                                    if (source != null && !source.trim().equals("")) {
                                        intent.putExtra("57_vn_source_detail", "Box-" + source);
                                    }
                                    intent.putExtra("35_extra_source", "article_link");
                                    host.startActivity(intent);
                                } else {
                                    Progress.open(activity);
                                    if (host != null) {
                                        host.loadArticle(articleId, articlePage, ArticleSource.FROM_OTHER, "article_link");
                                    }
                                }
                            }
                        }
                        return true;
                    } catch (Exception e) {
                        // Fall back to the in-app browser when the link cannot be parsed
                        try {
                            ActivityWebView.show(activity, target);
                            return true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            return false;
                        }
                    }
                }

                case PHOTO_TEXT:
                    // Gallery links pass what remains after removing "gallery-photo" wherever it
                    // occurs in the URL.
                    article.showGallery(activity, target.replace(LinkType.PHOTO_TEXT.data, ""));
                    return true;
                case PHOTO: {
                    article.showGallery(activity,
                            target.replace("https://", "").replace("http://", "").replace("/", "")
                                    .replace(LinkType.PHOTO.data, ""));
                    return true;
                }
                case TOPIC: {
                    if (target.trim().endsWith("html")) {
                        String idlTopic = target.split(LinkType.TOPIC.data)[1]
                                .replace("/index.html", "").replace(".html", "");
                        String[] pathParts = target.replace("https://vnexpress.net/", "").split("\\/");
                        Intent intent = new Intent(activity,
                                ClassUtils.getActivityTopicDetail(activity));
                        intent.putExtra("15_extra_id", Integer.parseInt(idlTopic));
                        intent.putExtra("16_extra_title", pathParts[0]);
                        activity.startActivity(intent);
                    } else {
                        ActivityWebView.show(activity, target);
                    }
                    return true;
                }
                case CATEGORY: {
                    try {
                        // A non-numeric id is caught below; the method still returns true and the
                        // screen stays open.
                        String strCategoryId = LinkType.CATEGORY.removeData(target);
                        int categoryId = Integer.valueOf(strCategoryId);
                        // Disabled categories are ignored, but the link still counts as handled.
                        if (CategoryUtils.isCateEnabled(activity, categoryId)) {
                            Intent intent = new Intent();
                            // Resolution order: the category from setCategories, then
                            // Category.getCategory, then a pinned category with the same id, then
                            // a built-in entry for id 1004492 only.
                            Category resolvedCategory = category != null ? category : Category.getCategory(activity, categoryId);
                            if (resolvedCategory == null) {
                                ArrayList<Category> pinnedCategories = DynamicConfig.getPinnedCategoriesConfig(activity);
                                if (pinnedCategories != null) {
                                    for (Category pinnedCategory : pinnedCategories) {
                                        if (pinnedCategory.categoryId == categoryId) {
                                            resolvedCategory = pinnedCategory;
                                            break;
                                        }
                                    }
                                }
                                if (resolvedCategory == null && categoryId == 1004492) {
                                    resolvedCategory = Category.newCate(1004492, "Mới nhất");
                                }
                            }
                            // resolvedCategory may still be null here and is put as is.
                            intent.putExtra("6_extra_category", resolvedCategory);
                            if (subCategory != null) {
                                intent.putExtra("36_extra_sub_category", subCategory);
                            }
                            // Hands the category back to the screen that started this activity for
                            // a result, then closes it without a transition animation.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                case MAIL:
                    // Passes the address with "mailto:" removed; any query part stays attached.
                    AppUtils.sendMail(activity, target.replace(LinkType.MAIL.data, ""));
                    return true;
                case PDF:
                    // PDF links go through AppUtils.openBrowser instead of the in-app web view.
                    AppUtils.openBrowser(activity, target);
                    return true;
                // ERROR, VIEW_APP and SCRIPT links break out of the switch, so the method returns
                // false.
                case ERROR:
                    break;
                case INDEX: {
                    // The id is the last hyphen part of the segment before index.html:
                    // ".../ten-bai-4512345/index.html" loads article 4512345, page 1, into the
                    // current host rather than a new screen.
                    String[] parts = target.split("\\/");
                    String[] idParts = parts[parts.length - 2].split("\\-");
                    int articleId = Integer.parseInt(idParts[idParts.length - 1]);
                    Progress.open(activity);
                    host.loadArticle(articleId, 1, ArticleSource.FROM_OTHER, null);
                    return true;
                }
                case AUTHOR_DETAIL: {
                    // After the ending is removed, the id is the last hyphen part:
                    // ".../tac-gia/ten-tac-gia-1234.html" gives 1234, which opens the perspective
                    // screen.
                    String[] list = target.replace("/index.html", "").replaceAll(
                            ".html", "").split("\\-");
                    int id = Integer.parseInt(list[list.length - 1]);
                    Intent intent = new Intent(activity, ClassUtils.getActivityPerspective(activity));
                    intent.putExtra("15_extra_id", id);
                    activity.startActivity(intent);
                    return true;
                }
                case VIEW_APP:
                    break;
                case SCRIPT:
                    break;
                case TAG: {
                    Tag tag = null;
                    // Scans every tag of the current article and keeps the last one whose id,
                    // written as text, occurs anywhere in the URL.
                    if (article.tags != null && article.tags.length > 0) {
                        for (int i = 0; i < article.tags.length; i++) {
                            if (target.contains(article.tags[i].id + "")) {
                                tag = article.tags[i];
                            }
                        }
                    }
                    if (tag == null) {
                        // Without a matching tag, the id is the last hyphen part of the path after
                        // the tag prefix: "ten-tag-12345" gives 12345. A slug without a hyphen
                        // leaves tag null, so the link opens in the web view.
                        String tagSlug = target.substring(LinkType.TAG.data.length());
                        if (tagSlug != null && tagSlug.contains("-")) {
                            String[] parts = tagSlug.split("-");
                            if (parts != null && parts.length > 0) {
                                tagSlug = parts[parts.length - 1];
                                tag = new Tag();
                                tag.id = Integer.parseInt(tagSlug);
                            }
                        }
                    }
                    if (tag != null) {
                        // Tags reuse the topic screen, with an empty title and the tag flag set.
                        Intent intent = new Intent(activity,
                                ClassUtils.getActivityTopicDetail(activity));
                        intent.putExtra("15_extra_id", tag.id);
                        intent.putExtra("16_extra_title", "");
                        intent.putExtra("47_tag", true);
                        activity.startActivity(intent);
                    } else {
                        ActivityWebView.show(activity, target);
                    }
                    return true;
                }
                case MAIL_AUTHOR: {
                    // Shared by the dialog's negative button and the non-debug path.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ActivityWebView.show(activity, target);
                        }
                    };
                    // Debug devices get a choice between sharing the link and opening it in the
                    // web view, while other devices open it directly; either way the method
                    // returns true before any dialog is answered.
                    AppConfig appConfig = DynamicConfig.getAppConfig(activity);
                    if (appConfig != null && appConfig.isDebugDevice(activity)) {
                        new MaterialDialog.Builder(activity)
                                .theme(Theme.LIGHT)
                                .content("Bạn đang ở trạng thái Developer Mode, bạn muốn lấy link hay mở In App Browser?")
                                .positiveText("Lấy link").negativeText("Mở Browser")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        AppUtils.share(activity, target);
                                    }
                                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                runnable.run();
                            }
                        })
                                .show();
                    } else {
                        runnable.run();
                    }
                    return true;
                }
                default:
                    // DEFAULT and every type without its own case, such as AUTHOR, POST_CONTENT
                    // and POST_ARTICLE, opens in the in-app web view.
                    ActivityWebView.show(activity, target);
                    return true;
            }
        } catch (Exception e) {
            // Any failure not caught inside a branch, such as a bad number in TOPIC, INDEX,
            // AUTHOR_DETAIL or TAG, ends here and the method returns false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores the categories read by CATEGORY links; passing null for category lets the id in the
     * URL decide.
     */
    public void setCategories(Category category, Category subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    /**
     * Must be called before handleLink to affect article links; a null or blank value sends no
     * source extra.
     */
    public void setSource(String source) {
        this.source = source;
    }
}

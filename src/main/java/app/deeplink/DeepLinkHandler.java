/*
 * Routes a link tapped inside an article detail screen to the matching in-app action. handleLink
 * cleans the link, and detectType classifies it with prefix, suffix and substring tests in a fixed
 * order. A switch then opens another article, a gallery, a topic, tag or author page, a mail
 * composer, a browser or a web view, or hands a category back to the calling activity. The current
 * article and activity come from the ArticleDetailFragment given to the constructor, while
 * category, subCategory and source come from setCategories and setSource. A true result means the
 * link was consumed here.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fo.vnexpress.post.page.ActivityPostMail;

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

import app.article3.ArticleSource;

public class DeepLinkHandler {

    /**
     * Each constant carries the fragment that detectType tests the link against. PHOTO_HTTP and
     * PHOTO_HTTPS are only used as test fragments, because a match on either is reported as PHOTO.
     * DEFAULT is returned when no test matches.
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

        /**
         * The fragment that detectType matches and that removeData or the replace calls in
         * handleLink strip from the link.
         */
        public final String data;

        LinkType(String _url) {
            data = _url;
        }

        public String removeData(String link) {
            return link.replace(data, "").replace("/", "");
        }
    }

    /**
     * Supplies the current article, activity and context, and receives loadArticle and
     * startActivity calls.
     */
    private ArticleDetailFragment host;
    /**
     * When setCategories has provided them, a CATEGORY link returns these objects instead of
     * looking the category up by id.
     */
    private Category category = null, subCategory = null;

    public DeepLinkHandler(ArticleDetailFragment article) {
        host = article;
    }

    /**
     * Xác định loại deeplink.
     *
     * @param link Đường dẫn.
     */
    private LinkType detectType(String link) {
        if (link.startsWith(LinkType.AUTHOR_DETAIL.data)) {
            return LinkType.AUTHOR_DETAIL;
        } else if (link.startsWith(LinkType.PHOTO.data)) {
            return LinkType.PHOTO;
        } else if (link.startsWith(LinkType.PHOTO_HTTP.data)) {
            return LinkType.PHOTO;
        } else if (link.startsWith(LinkType.PHOTO_HTTPS.data)) {
            return LinkType.PHOTO;
        } else if (link.startsWith(LinkType.PHOTO_TEXT.data)) {
            return LinkType.PHOTO_TEXT;
        } else if (link.startsWith(LinkType.CATEGORY.data)) {
            return LinkType.CATEGORY;
        } else if (link.startsWith(LinkType.VITALK.data)) {
            return LinkType.VITALK;
        } else if (link.startsWith(LinkType.AUTHOR.data)) {
            return LinkType.AUTHOR;
        } else if (link.startsWith(LinkType.MAIL.data)) {
            return LinkType.MAIL;
        } else if (link.endsWith(LinkType.PDF.data)) {
            return LinkType.PDF;
        } else if (link.endsWith(LinkType.VIEW_APP.data)) {
            return LinkType.VIEW_APP;
        } else if (link.endsWith(LinkType.INDEX.data)) {
            return LinkType.INDEX;
        } else if (link.contains(LinkType.TOPIC.data)) {
            return LinkType.TOPIC;
        } else if (link.contains(LinkType.CONTACT_US.data)) {
            return LinkType.CONTACT_US;
        } else if (link.contains(LinkType.ERROR.data)) {
            return LinkType.ERROR;
        } else if (link.contains(LinkType.SCRIPT.data)) {
            return LinkType.SCRIPT;
        } else if (link.contains(LinkType.POST_ARTICLE.data)) {
            return LinkType.POST_ARTICLE;
        } else if (link.contains(LinkType.MAIL_AUTHOR.data)) {
            return LinkType.MAIL_AUTHOR;
        } else if (link.contains(LinkType.TAG.data)) {
            return LinkType.TAG;
        } else if (link.contains(LinkType.POST_CONTENT.data)) {
            return LinkType.POST_CONTENT;
        } else if (link.contains(LinkType.ARTICLE_LINK.data)) {
            return LinkType.ARTICLE_LINK;
        }

        return LinkType.DEFAULT;
    }

    /**
     * articleId is the article currently shown, and it is used to ignore links back to the first
     * page of that same article.
     */
    public boolean handleLink(final int articleId, String link) {
        LinkType type;
        Article article;
        final ActivityArticleDetailEVnE activity;
        try {
            // Every incoming link is logged at error level under this tag before any checks run.
            LogUtils.error("DETAIL_LINK_CALL_BACK", link);
            // Null or blank links are not consumed.
            if (link == null || link.trim().length() == 0)
                return false;

            // Removes every "-tong-thuat", so a link ending in that suffix still ends with its
            // numeric segment when ARTICLE_LINK splits it on dashes.
            link = link.replaceAll("\\-tong-thuat", "");
            // Drops the fragment, so "a-123.html#box" is classified and parsed as "a-123.html".
            if (link.contains("#"))
                link = link.split("\\#")[0];

            type = detectType(link);
            article = host.getArticle();
            activity = host.getDetailActivity();
            // Without a loaded article nothing is handled, not even plain web links.
            if (article == null)
                return false;

            switch (type) {
                case DEFAULT: {
                    ActivityWebView.show(activity, link);
                }
                break;
                case ARTICLE_LINK: {
                    try {
                        // Post-content pages on the site open in the web view instead of being
                        // parsed for an article id.
                        if (link.contains(LinkType.POST_CONTENT.data)) {
                            ActivityWebView.show(activity, link);
                            return true;
                        }

                        String[] pairs = link.split("\\?")[0]
                                .replace("/index.html", "")
                                .replace(".html", "")
                                .split("-");
                        String pageInfo = pairs[pairs.length - 1];
                        String pageString = pairs[pairs.length - 1];
                        int nextPage = 1;

                        // Check has multiple page
                        if (pageInfo.contains("p")) {
                            pageString = pairs[pairs.length - 2];
                            nextPage = Integer.valueOf(pageInfo.replace("p", ""));
                        }

                        // A segment that is not numeric after this stripping throws
                        // NumberFormatException, and the catch below then shows the link in the
                        // web view.
                        int id = Integer.valueOf(pageString.replace("?utm_source=search_vne", "").replace("&night_mode=1", ""));
                        // A link to the page already shown is declined with false.
                        if (id == articleId && nextPage == 1)
                            return false;

                        // Only ids of at least seven characters open natively, so a shorter number
                        // such as "1234" opens in the web view instead.
                        if (id > 0 && pageString.length() >= 7) {
                            if (host != null) {
                                Context context = host.getContext();
                                // Starts a new detail activity with the id and a fixed
                                // "article_link" source. The page is added only when it is above
                                // 1, and the source is added as "Box-" plus source only when it is
                                // non-blank.
                                Intent intent = new Intent(context, ClassUtils.getActivityArticleDetailEVnE(host.getContext()));
                                intent.putExtra("4_extra_article_id", id);
                                if (nextPage > 1)
                                    intent.putExtra("28_extra_article_page", nextPage);

                                if (source != null && !source.trim().equals("")) {
                                    intent.putExtra("57_vn_source_detail", "Box-" + source);
                                }
                                intent.putExtra("35_extra_source", "article_link");
                                host.startActivity(intent);
                            } else {
                                Progress.open(activity);
                                if (host != null)
                                    host.loadArticle(id, nextPage, ArticleSource.FROM_OTHER, "article_link");
                            }
                        } else {
                            ActivityWebView.show(activity, link);
                        }
                    } catch (Exception e) {
                        // Any failure while parsing falls back to the web view, and the method
                        // still returns true.
                        ActivityWebView.show(activity, link);
                    }
                }
                break;
                // These types are declined with false.
                case ERROR:
                case VIEW_APP:
                case SCRIPT:
                    return false;
                case PHOTO: {

                    String galleryId = link.replace("https://", "").replace("http://", "")
                            .replace("/", "")
                            .replace("photo-", "");

                    article.showGallery(activity, galleryId);
                }
                return true;
                case PHOTO_TEXT: {
                    // Danh sach anh
                    String imgData = link.replace(type.data, "");
                    // Everything left after removing "gallery-photo" is passed to showGallery
                    // unchanged.
                    article.showGallery(activity, imgData);
                }
                return true;
                case MAIL: {
                    String email = link.replace(type.data, "");
                    AppUtils.sendMail(activity, email);
                }
                return true;
                case PDF: {
                    // PDFs open in an external browser instead of the web view.
                    AppUtils.openBrowser(activity, link);
                }
                return true;
                case TOPIC: {
                    if (link.trim().endsWith("html")) {
                        String idTopic = link.split(type.data)[1]
                                .replace("/index.html", "").replace(".html", "");
                        String[] path = link.replace("https://vnexpress.net/", "").split("\\/");
                        Intent intent = new Intent(activity, ClassUtils.getActivityTopicDetail(activity));
                        intent.putExtra("15_extra_id", Integer.parseInt(idTopic));
                        intent.putExtra("16_extra_title", path[0]);
                        activity.startActivity(intent);
                    } else
                        ActivityWebView.show(activity, link);
                }
                return true;
                case AUTHOR_DETAIL: {
                    String[] pairs = link.replace("/index.html", "").replaceAll(".html", "").split("\\-");
                    int id = Integer.parseInt(pairs[pairs.length - 1]);
                    Intent intent = new Intent(activity, ClassUtils.getActivityPerspective(activity));
                    intent.putExtra("15_extra_id", id);
                    activity.startActivity(intent);
                }
                return true;
                case INDEX: {

                    String[] pairs = link.split("\\/");
                    String pageString = pairs[pairs.length - 2];
                    String[] pageInfo = pageString.split("\\-");
                    int id = Integer.parseInt(pageInfo[pageInfo.length - 1]);
                    Progress.open(activity);
                    host.loadArticle(id, 1, ArticleSource.FROM_OTHER, null);
                }
                return true;
                case TAG: {

                    // Each tag of the current article whose id appears anywhere in the link is a
                    // match, and the last match in array order wins.
                    Tag foundTag = null;
                    Tag[] tags = article.tags;
                    if (tags != null && tags.length > 0) {
                        for (int i = 0; i < article.tags.length; i++) {
                            if (link.contains(article.tags[i].id + "")) {
                                foundTag = article.tags[i];
                            }
                        }
                    }
                    if (foundTag == null) {
                        // Fallback when no tag matched: the text after the TAG prefix, such as
                        // "bong-da-1234", gives id 1234. A slug without a dash leaves foundTag
                        // null, and the link then opens in the web view.
                        String tagSlug = link.substring(type.data.length());
                        if (tagSlug != null && tagSlug.contains("-")) {
                            String[] parts = tagSlug.split("-");
                            if (parts != null && parts.length > 0) {
                                foundTag = new Tag();
                                foundTag.id = Integer.parseInt(parts[parts.length - 1]);
                            }
                        }
                    }
                    if (foundTag != null) {
                        // Tags reuse the topic detail screen, with an empty title and the "47_tag"
                        // flag set.
                        Intent intent = new Intent(activity, ClassUtils.getActivityTopicDetail(activity));
                        intent.putExtra("15_extra_id", foundTag.id);
                        intent.putExtra("16_extra_title", "");
                        intent.putExtra("47_tag", true);
                        activity.startActivity(intent);
                    } else {
                        ActivityWebView.show(activity, link);
                    }
                }
                return true;
                case CONTACT_US: {
                    // Contact links open the mail posting screen.
                    activity.startActivity(new Intent(activity, ActivityPostMail.class));
                }
                return true;
                case CATEGORY: {
                    try {
                        // An enabled category is returned to the previous activity as a result,
                        // and that activity finishes with no transition animation. A disabled id
                        // or a parse failure changes nothing, but the method still returns true.
                        String idString = type.removeData(link);
                        int id = Integer.parseInt(idString);
                        if (CategoryUtils.isCateEnabled(activity, id)) {
                            Intent intent = new Intent();
                            // The category from setCategories takes precedence over a lookup by
                            // the parsed id.
                            intent.putExtra("6_extra_category", (category != null ? category : Category.getCategoryEVnE(activity, id)));
                            if (subCategory != null)
                                intent.putExtra("36_extra_sub_category", subCategory);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
                case MAIL_AUTHOR: {
                    // This final copy lets the anonymous callbacks below capture the link.
                    final String shareLink = link;
                    Runnable actionDefault = new Runnable() {
                        @Override
                        public void run() {
                            ActivityWebView.show(activity, shareLink);
                        }
                    };

                    // APP Developer cho phép chọn Lấy link hay mở In App Browser.
                    AppConfig appConfig = DynamicConfig.getAppConfig(activity);
                    // On debug devices from the app config, a dialog offers to share the link
                    // (negative button) or open it in the web view (positive button). All other
                    // devices open the web view directly.
                    if (appConfig != null && appConfig.isDebugDevice(activity)) {

                        new MaterialDialog.Builder(activity)
                                .theme(Theme.LIGHT)
                                .content("Bạn đang ở trạng thái Developer Mode, bạn muốn lấy link hay mở In App Browser?")
                                .negativeText("Lấy link").positiveText("Mở Browser")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        AppUtils.share(activity, shareLink);
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction action) {
                                        actionDefault.run();
                                    }
                                })
                                .show();
                    } else {
                        actionDefault.run();
                    }
                }
                return true;
                // Reached for VITALK, AUTHOR, POST_CONTENT and POST_ARTICLE, which have no case of
                // their own, so these links open in the web view.
                default: {
                    ActivityWebView.show(activity, link);
                }
                return true;
            }
            // Reached only after the DEFAULT and ARTICLE_LINK branches break.
            return true;
        } catch (Exception e) {
            // Any exception, such as a failed id parse in the TOPIC, AUTHOR_DETAIL or INDEX
            // branches, is printed and the link is reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read only by the CATEGORY branch. Either argument may be null: a null category falls back to
     * a lookup by id, and a null subCategory is simply not sent.
     */
    public void setCategories(Category category, Category subCategory) {
        this.category = category;
        this.subCategory = subCategory;
    }

    /**
     * When non-blank, this value is forwarded as "Box-" plus source on article links that open a
     * new detail activity.
     */
    private String source;

    public void setSource(String sourceParam) {
        this.source = sourceParam;
    }
}

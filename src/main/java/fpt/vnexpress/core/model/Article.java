/*
 * Holds one article as Gson fills it from the JSON keys on its fields, and turns that data into
 * what screens show: a rendering mode, an HTML body, styled title and lead text, comment-widget
 * URLs and a gallery launch. firstCheck normalizes derived state such as category, displayConfig,
 * webview, timeToRead and ratio. isViewApp and getFullHtml read that state, so the HTML a caller
 * gets depends on whether firstCheck ran first. Several getters cache into fields on their first
 * call (video, topic, topicIds), and the span builders and getViewAppUrl overwrite title, lead or
 * shareUrl in place. Nested types mirror nested JSON objects and arrays.
 */
package fpt.vnexpress.core.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.config.model.ArticleConfig;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.config.model.VideoPortraitConfig;
import fpt.vnexpress.core.dev.DevUrlUtils;
import fpt.vnexpress.core.dev.DevWebUtils;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

/**
 * Gson sets each field from the key in its SerializedName. The initializers here (modeView 0,
 * webview 2, ratio 100, isComment 1, page 1, divider true) stay when a key is absent, because the
 * class has a no-argument constructor that Gson runs. The type parameter only types the elements
 * held by listReference.
 */
public class Article<E> {
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("site_id")
    public int siteId;
    @SerializedName("article_type")
    public int articleType;
    @SerializedName("original_cate")
    public int originalCate;
    @SerializedName("cate_parent")
    public Category category;
    @SerializedName("cell_tag")
    public CellTag cellTag;
    @SerializedName("short_lead")
    public String shortLead;

    /**
     * Compared against DisplayConfig ids by isViewApp and isFullWebView; firstCheck may overwrite
     * the JSON value.
     */
    @SerializedName("display_config")
    public int displayConfig;
    @SerializedName("display_type")
    public String displayType;
    /**
     * With webview at 2, a positive value here makes isViewApp true.
     */
    @SerializedName("mode_view")
    public int modeView = 0;
    @SerializedName("is_full_web")
    public boolean fullWebView;
    /**
     * The default 2 means isViewApp defers to modeView; any other positive value forces view-app
     * mode by itself, and firstCheck sets 1 to force that mode.
     */
    @SerializedName("web_view")
    public int webview = 2;
    @SerializedName("is_stick")
    public int is_stick = 0;
    @SerializedName("total_share")
    public long totalShare = 0;
    /**
     * firstCheck turns this into timeToRead and ratio; zero or a missing key means no read time.
     */
    @SerializedName("wcount_content")
    public int wordCount = 0;
    @SerializedName("page_view")
    public int pageView = 0;
    @SerializedName("update_time")
    public int updateTime;
    @SerializedName("iscomment")
    public int isComment = 1;
    @SerializedName("theme_type")
    public int index_format = 0;
    /**
     * Parent category ids. isPerspective and isPerspectiveEVnE search this array when it is
     * non-empty and fall back to the cate array only otherwise; checkArticleVideo and
     * isVaccineArticle read it as well.
     */
    @SerializedName("list_category")
    public int[] list_Cates_parent;
    /**
     * Category ids under the key cate. The perspective checks consult them only when
     * list_Cates_parent is null or empty; checkArticleVideo always does.
     */
    @SerializedName("cate")
    public int[] list_Cates_parent_ps;
    @SerializedName("theme_list")
    public int[] index_topic;
    @SerializedName("off_thumb")
    public int off_thumb = 0;
    /**
     * Must equal 1 for checkShowRegwall to return true. getToDetail copies it; the other copy
     * methods do not.
     */
    @SerializedName("hard_news")
    public int hard_news = 0;
    @SerializedName("publish_time")
    public int publishTime;
    @SerializedName("content")
    public String content;
    @SerializedName("lead")
    public String lead;
    @SerializedName("author_id")
    public int authorId_tracking_la = 0;
    @SerializedName("id_writer")
    public int authorId = 0;
    @SerializedName("name_writer")
    public String authorName;
    @SerializedName("author")
    public Author author;
    @SerializedName("thumb")
    public String thumb_icon_show;
    /**
     * Set by firstCheck to 50 when a word count exists and to 100 otherwise, replacing the JSON
     * value.
     */
    @SerializedName("ratio")
    public int ratio = 100;
    @SerializedName("no_top")
    public boolean noTop = false;
    @SerializedName("no_lead")
    public boolean noLead;
    /**
     * Supplies the auto-play video id and its JSON map to getVideoAutoPlay.
     */
    @SerializedName("check_object")
    public CheckObject checkObject;
    @SerializedName("list_object")
    public ListObject listObject;
    /**
     * getVideoSize counts its videoIds before looking at the videos array.
     */
    @SerializedName("list_object_type")
    public ObjectType objectType;
    /**
     * Lazily filled cache for getVideoAutoPlay. Once non-null it is returned as is, and
     * getVideoById checks it before the videos array.
     */
    @SerializedName("video_auto_play")
    public Video video;
    /**
     * hasOthers reports whether this holds at least one element.
     */
    @SerializedName("list_reference")
    public Reference<E> listReference;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("filter_title")
    public String filterTitle;
    @SerializedName("tag_detail")
    public Tag[] tags;
    @SerializedName("title")
    public String title;
    /**
     * Filled on the first getTopic call from topicArticle when the JSON did not supply it.
     */
    @SerializedName("topic")
    public Topic topic;
    @SerializedName("topic_article")
    public TopicArticle topicArticle;
    /**
     * Also the cache for getTopicIds, so a value from the JSON takes precedence over ids built
     * from topicArticle.
     */
    @SerializedName("topic_ids")
    public String topicIds;
    @SerializedName("total_comment")
    public int totalComment;
    @SerializedName("comment_id")
    public int commentId;
    @SerializedName("count_like")
    public int count_like;
    @SerializedName("count_share")
    public int count_share;
    @SerializedName("summary")
    public Summary summary;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("video_duration")
    public int videoDuration;
    /**
     * Bit flags tested with ArticlePrivacy masks; isLive tests the bit with value 8 directly.
     * Example: privacy 12 has bits 8 and 4 set, so isLive is true.
     */
    @SerializedName("privacy")
    public int privacy;
    @SerializedName("new_privacy")
    public int newPrivacy = 0;
    @SerializedName("page")
    public int page = 1;
    @SerializedName("author_article")
    public Article[] authorArticles;
    @SerializedName("same_articles")
    public Article[] sameArticles;
    @SerializedName("same_perspective_articles")
    public Article[] samePerspectiveArticles;
    @SerializedName("most_view_articles")
    public Article[] mostViewArticles;
    @SerializedName("recommend_articles")
    public Article[] recommendArticles;
    @SerializedName("list_article_link")
    public Article[] listArticleLink;
    @SerializedName("list_reference_seemore")
    public Article[] moreArticles;
    @SerializedName("photos")
    public Photo[] photos;
    @SerializedName("filter")
    public long filter;
    @SerializedName("source")
    public String source;
    @SerializedName("user_read_time")
    public long userReadTime;
    @SerializedName("user_saved_time")
    public long userSavedTime;
    @SerializedName("time_to_read")
    public long timeToRead;
    @SerializedName("save_time")
    public long saveTime;
    @SerializedName("downloading_process")
    public int downloadingProcess;
    /**
     * getFullHtml for text articles reorders this array in place, by where each video's marker
     * appears in content.
     */
    @SerializedName("list_video")
    public Video[] videos;
    /**
     * Set by firstCheck after its first full pass, so later calls skip the read-time, category and
     * displayConfig steps. The flag is serialized too, so a stored article keeps it.
     */
    @SerializedName("checked")
    public boolean checked;
    @SerializedName("vn_campaign")
    public String vn_campaign;
    @SerializedName("is_actived")
    public boolean isActived = false;
    @SerializedName("thumbnail_url2")
    public String thumbnail_url2;
    @SerializedName("thumbnail_url3")
    public String thumbnail_url3;
    /**
     * Holds either plain caption text or JSON with a caption key. firstCheck replaces the JSON
     * with the caption text, and getTopHtml writes the result under the top image.
     */
    @SerializedName("thumb_content_1")
    public String thumbContent;

    @SerializedName("is_pause")
    public boolean isPausing = false;
    @SerializedName("is_article_show")
    public boolean isArticleShow = false;
    @SerializedName("is_article_detail")
    public boolean isArticleDetail = false;
    /**
     * Has no SerializedName, so Gson maps it by the field name itself.
     */
    public boolean offLogoShow;
    @SerializedName("random_id")
    public String randomId;
    @SerializedName("position")
    public int position;
    @SerializedName("pick_type")
    public String pickType;
    @SerializedName("type_new")
    public int typeNew;

    /**
     * Values 1 and 2 enable the top image in hasTopImage and getTopHtml; any other value
     * suppresses it.
     */
    @SerializedName("show_option")
    public int showOption;
    @SerializedName("sign")
    public String sign;
    @SerializedName("video_group")
    public boolean isVideoGroup;

    @SerializedName("podcast")
    public Podcast podcast;
    @SerializedName("podcast_played")
    public PodcastPlayed podcastPlayed;
    @SerializedName("vodcast")
    public Vodcast vodcast;

    @SerializedName("divider")
    public boolean divider = true;

    @SerializedName("tax_kw_safe")
    public String tax_kw_safe;

    /**
     * Free-form JSON options; isNotAndroid reads its isNotAndroid entry.
     */
    @SerializedName("config")
    public JsonObject config;

    /**
     * Time windows, as epoch-second strings, that isCommerce checks against the current time.
     */
    @SerializedName("list_zone")
    public BookingZone[] list_zone;

    @SerializedName("location_stamp")
    public LocationStampObject location_stamp;

    /**
     * True only when config has isNotAndroid and its value reads as the integer 1. A value that
     * cannot be read as an int throws inside getAsInt; the catch logs it and the result is false.
     */
    public boolean isNotAndroid() {
        try {
            if (config != null && config.has("isNotAndroid")
                    && config.get("isNotAndroid").getAsInt() == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The commerce mask must be fully set in privacy. With no zones the answer is true. Otherwise
     * each zone's up_time and down_time are parsed as epoch seconds and compared with the current
     * second, bounds included. Example: a zone from 1000 to 2000 with now at 1500 gives false; now
     * at 2001 with no other zone gives true.
     */
    public boolean isCommerce() {
        try {
            if ((privacy & ArticlePrivacy.PRIVACY_COMMERCE) == ArticlePrivacy.PRIVACY_COMMERCE) {
                if (list_zone != null && list_zone.length > 0) {
                    // any booking zone active right now turns the commerce mark off
                    for (int i = 0; i < list_zone.length; i++) {
                        // A null or non-numeric time throws NumberFormatException here. That skips
                        // the remaining zones and ends in the catch with false.
                        long from = Long.parseLong(list_zone[i].up_time);
                        long to = Long.parseLong(list_zone[i].down_time);
                        long now = System.currentTimeMillis() / 1000L;
                        if (now >= from && now <= to) return false;
                    }
                    return true;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike isCommerce, any single bit of the mask is enough.
     */
    public boolean isBlockAds() {
        return (privacy & ArticlePrivacy.PRIVACY_BLOCK_ADS) > 0;
    }

    /**
     * The videoIds list from list_object_type wins whenever present, even if videos holds a
     * different count; both absent gives 0.
     */
    public int getVideoSize() {
        if (objectType != null && objectType.videoIds != null)
            return objectType.videoIds.length;
        if (videos != null)
            return videos.length;
        return 0;
    }

    /**
     * Wraps the list_reference object; Gson builds its article array elements as the class type
     * argument.
     */
    static class Reference<E> {
        @SerializedName("article")
        E[] articles;
    }

    /**
     * Light author record read from list_object key 26; getFullHtml builds its byline from these
     * names.
     */
    static class AuthorHolder {
        @SerializedName("author_name")
        String authorName;
        @SerializedName("author_id")
        int authorId;
        @SerializedName("share_url")
        String shareUrl;
        @SerializedName("thumbnail_url")
        String thumbnailUrl;
        @SerializedName("lastest_post")
        long lastPost;
        @SerializedName("email")
        String email;
    }

    /**
     * Strings rather than numbers, so isCommerce parses them each time it runs.
     */
    static class BookingZone {
        @SerializedName("up_time")
        String up_time;
        @SerializedName("down_time")
        String down_time;
    }

    /**
     * Maps list_object, whose JSON keys are numeric strings: 25 and 37 carry full Author records
     * and 26 carries AuthorHolder entries. Every getter except the two joins reads only the first
     * element.
     */
    public static class ListObject {
        @SerializedName("25")
        Author[] authors;
        @SerializedName("26")
        AuthorHolder[] authorHolders;
        @SerializedName("37")
        Author[] authors_evne;

        /**
         * Returns null for a null or empty array; a present holder may still yield a null name.
         */
        public String getAuthorname() {
            if (authorHolders != null && authorHolders.length != 0) {
                return authorHolders[0].authorName;
            }
            return null;
        }

        /**
         * Joins names with " - ", so A, B and C give "A - B - C", and no holders give "". A null
         * name is concatenated as the text "null". getFullHtml compares this join with gallery
         * text and prints it as the byline.
         */
        public String getAuthorsName() {
            String strname = "";
            if (authorHolders != null && authorHolders.length > 0) {
                for (int i = 0; i < authorHolders.length; i++) {
                    strname += authorHolders[i].authorName;
                    if (i < authorHolders.length - 1) {
                        strname += " - ";
                    }
                }
            }
            return strname;
        }

        /**
         * Concatenates ids with no separator, so ids 12 and 34 give "1234"; no holders give "".
         */
        public String getAuthorsId() {
            String strname = "";
            if (authorHolders != null && authorHolders.length > 0) {
                for (int i = 0; i < authorHolders.length; i++) {
                    strname += authorHolders[i].authorId;
                }
            }
            return strname;
        }

        public AuthorHolder getAuthor() {
            if (authorHolders != null && authorHolders.length != 0) {
                return authorHolders[0];
            }
            return null;
        }

        public Author getFullAuthor() {
            if (authors != null && authors.length != 0) {
                return authors[0];
            }
            return null;
        }

        public Author getFullAuthorEVnE() {
            if (authors_evne != null && authors_evne.length != 0) {
                return authors_evne[0];
            }
            return null;
        }
    }

    /**
     * Reads only the full-author list under key 25; the holders under key 26 are not consulted.
     */
    public Author getAuthor() {
        if (listObject != null)
            return listObject.getFullAuthor();
        return null;
    }

    /**
     * Replaces the whole key-25 list with a one-element array and creates listObject on demand;
     * null leaves everything unchanged.
     */
    public void setAuthor(Author author) {
        if (author == null) return;
        if (listObject == null)
            listObject = new ListObject();
        listObject.authors = new Author[]{author};
    }

    /**
     * Null is ignored, so an existing podcast cannot be cleared through this setter.
     */
    public void setPodcast(Podcast podcast) {
        if (podcast != null) {
            this.podcast = podcast;
        }
    }

    /**
     * Order matters. A LIVE id without the live bit is first demoted to TEXT; interactive
     * detection then overrides any type; the funny bit converts only TEXT. Example: a LIVE id
     * whose privacy has the funny bit but not bit 8, with no interactive signal, becomes TEXT and
     * then FUNNY. An interactive article never becomes FUNNY, because its type is no longer TEXT.
     */
    public ArticleType getArticleType() {
        ArticleType type = ArticleType.get(articleType);
        if (type == ArticleType.LIVE && !isLive()) {
            type = ArticleType.TEXT;
        }
        if (isInteractive())
            type = ArticleType.INTERACTIVE;
        if ((privacy & ArticlePrivacy.PRIVACY_FUNNY) > 0 && type == ArticleType.TEXT)
            type = ArticleType.FUNNY;
        return type;
    }

    /**
     * Below 15000 views this returns null, so no count shows. Otherwise it gives whole thousands:
     * 15999 gives "15K" and 230400 gives "230K".
     */
    public String getPageView() {
        if (pageView < 15000)
            return null;
        return pageView / 1000 + "K";
    }

    /**
     * Joins with commas and no spaces, so 3, 5 and 9 give "3,5,9"; null or empty gives "".
     */
    public String getIndexTopicString() {
        String varTopic = "";
        if (index_topic != null && index_topic.length > 0) {
            for (int i = 0; i < index_topic.length; i++) {
                if (i < index_topic.length - 1)
                    varTopic = varTopic + index_topic[i] + ",";
                else
                    varTopic = varTopic + index_topic[i];
            }
        }
        return varTopic;
    }

    /**
     * Returns "" only when there is no stamp; a stamp without a name returns null.
     */
    public String getLocationStampName() {
        try {
            if (location_stamp != null)
                return location_stamp.nameLocationStamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Three independent signals: shareUrl containing either the projects or the interactive path
     * fragment, the interactive or longform privacy bit, or a raw type that maps to INTERACTIVE or
     * LONGFORM. firstCheck copies the result into fullWebView.
     */
    public boolean isInteractive() {
        if (shareUrl != null && (shareUrl.contains("vnexpress.net/projects/") || shareUrl.contains("vnexpress.net/interactive/"))) {
            return true;
        } else if ((privacy & ArticlePrivacy.PRIVACY_INTERACTIVE) > 0
                || (privacy & ArticlePrivacy.PRIVACY_LONGFORM) > 0
                || ArticleType.get(articleType) == ArticleType.INTERACTIVE || ArticleType.get(articleType) == ArticleType.LONGFORM)
            return true;

        return false;
    }

    /**
     * Needs showOption 1 or 2 and a non-blank thumbContent; firstCheck and getTopHtml both gate on
     * it.
     */
    public boolean hasTopImage() {
        return (showOption == 2 || showOption == 1) && thumbContent != null && thumbContent.trim().length() > 0;
    }

    /**
     * Any one of the JSON flag, the interview category or the full-view display config is enough.
     */
    public boolean isFullWebView() {
        try {
            if (fullWebView || originalCate == Category.C_INTERVIEW_ID || displayConfig == DisplayConfig.FULL_VIEW_APP.id)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Tests the bit with value 8 in privacy; without it, getArticleType demotes LIVE to TEXT.
     */
    public boolean isLive() {
        return (privacy & 8) == 8;
    }

    /**
     * Counts the visible text left after HTML markup is dropped and the result trimmed; fewer than
     * 20 characters counts as short. Example: "<p>Vote now</p>" leaves 8 characters, so the result
     * is true. Null content is never short. isVote treats short content as a vote.
     */
    public boolean isShortContent() {
        return content != null && Html.fromHtml(content.trim()).toString().trim().length() < 20;
    }

    /**
     * Forcing conditions come first: a positive webview other than 2, webview 2 with a positive
     * modeView, full web view, or live. Only after those can an auto-play video with playType 1
     * keep the article native. Last, displayConfig decides by matching VIEW_APP or FULL_VIEW_APP.
     */
    public boolean isViewApp() {
        if ((webview != 2 && webview > 0)
                || (webview == 2 && modeView > 0)
                || isFullWebView()
                || isLive())
            return true;
        // getVideoAutoPlay may parse and cache the video here, so this call can change the video
        // field.
        if (getVideoAutoPlay() != null && getVideoAutoPlay().playType == 1 && !isLive())
            return false;
        return displayConfig == DisplayConfig.VIEW_APP.id
                || displayConfig == DisplayConfig.FULL_VIEW_APP.id;
    }

    /**
     * Resolves once and caches the result in video. It first looks for an entry of videos whose id
     * equals checkObject.video, then for a JSON object in videoAutoPlay keyed by that id as a
     * string. Nothing happens without checkObject.videoAutoPlay. Once video is set, later calls
     * return it unchanged even if checkObject or videos change. A parse error is caught and leaves
     * video as it was.
     */
    public Video getVideoAutoPlay() {
        try {
            if (video == null) {
                if (checkObject != null && checkObject.videoAutoPlay != null) {
                    if (videos != null) {
                        for (Video item : videos) {
                            if (item.videoId == checkObject.video) {
                                video = item;
                                return video;
                            }
                        }
                    }
                    String key = checkObject.video + "";
                    if (checkObject.videoAutoPlay.has(key)) {
                        video = AppUtils.GSON.fromJson(checkObject.videoAutoPlay.get(key).getAsJsonObject().toString(), Video.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return video;
    }

    /**
     * The second array is read only when the first is null or empty. A perspective id present only
     * in cate is therefore ignored whenever list_category has entries. The loop keeps scanning
     * after a match, which does not change the result.
     */
    public boolean isPerspective() {
        if (list_Cates_parent != null && list_Cates_parent.length > 0) {
            boolean found = false;
            for (int i = 0; i < list_Cates_parent.length; i++) {
                if (list_Cates_parent[i] == Category.C_PERSPECTIVE_ID) {
                    found = true;
                }
            }
            return found;
        } else if (list_Cates_parent_ps != null && list_Cates_parent_ps.length > 0) {
            boolean found = false;
            for (int i = 0; i < list_Cates_parent_ps.length; i++) {
                if (list_Cates_parent_ps[i] == Category.C_PERSPECTIVE_ID) {
                    found = true;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * Same lookup as isPerspective, but against the EVnE perspective id. getFullHtml uses it to
     * return early without a top image or byline.
     */
    public boolean isPerspectiveEVnE() {
        if (list_Cates_parent != null && list_Cates_parent.length > 0) {
            boolean found = false;
            for (int i = 0; i < list_Cates_parent.length; i++) {
                if (list_Cates_parent[i] == Category.C_PERSPECTIVE_ID_EVNE) {
                    found = true;
                }
            }
            return found;
        } else if (list_Cates_parent_ps != null && list_Cates_parent_ps.length > 0) {
            boolean found = false;
            for (int i = 0; i < list_Cates_parent_ps.length; i++) {
                if (list_Cates_parent_ps[i] == Category.C_PERSPECTIVE_ID_EVNE) {
                    found = true;
                }
            }
            return found;
        }
        return false;
    }

    /**
     * True only for the same article id with a different update time; a null argument throws
     * NullPointerException.
     */
    public boolean isUpdate(Article other) {
        if (other.articleId != articleId) return false;
        return other.updateTime != updateTime;
    }

    /**
     * Shallow copy: the arrays, location_stamp, summary and cellTag are shared references, so
     * mutating them affects both objects. modeView becomes 1 when the raw type is 7 or the
     * longform or interactive bit is set, whatever the source held. The category is reduced
     * through getSimpleCategory.
     */
    public SummaryArticle getSummaryArticles() {
        SummaryArticle summaryArticle = new SummaryArticle();
        summaryArticle.articleId = articleId;
        summaryArticle.articleType = articleType;
        summaryArticle.originalCate = originalCate;
        summaryArticle.title = title;
        summaryArticle.lead = lead;
        summaryArticle.shareUrl = shareUrl;
        summaryArticle.privacy = privacy;
        summaryArticle.publishTime = publishTime;
        summaryArticle.updateTime = updateTime;
        summaryArticle.totalComment = totalComment;
        summaryArticle.modeView = modeView;
        summaryArticle.webview = webview;
        summaryArticle.location_stamp = location_stamp;
        summaryArticle.off_thumb = off_thumb;
        summaryArticle.list_Cates_parent = list_Cates_parent;
        summaryArticle.list_Cates_parent_ps = list_Cates_parent_ps;
        if (summaryArticle.articleType == 7
                || (summaryArticle.privacy & ArticlePrivacy.PRIVACY_LONGFORM) > 0
                || (summaryArticle.privacy & ArticlePrivacy.PRIVACY_INTERACTIVE) > 0) {
            summaryArticle.modeView = 1;
        }
        if (category != null)
            summaryArticle.category = category.getSimpleCategory();
        summaryArticle.summary = summary;
        summaryArticle.cellTag = cellTag;
        return summaryArticle;
    }

    public boolean hasOthers() {
        return listReference != null && listReference.articles != null && listReference.articles.length > 0;
    }

    public ArticleNewType getArticleNewType() {
        try {
            return ArticleNewType.get(typeNew);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the same core fields as getToDetail plus thumbnailUrl and listObject. It leaves out
     * webview, location_stamp, off_thumb and hard_news, so the receiver sees their defaults.
     */
    public SimpleArticle getToDetailVideo() {
        SimpleArticle simpleArticle = new SimpleArticle();
        simpleArticle.articleId = articleId;
        simpleArticle.articleType = articleType;
        simpleArticle.originalCate = originalCate;
        simpleArticle.siteId = siteId;
        simpleArticle.title = title;
        simpleArticle.lead = lead;
        simpleArticle.shareUrl = shareUrl;
        simpleArticle.privacy = privacy;
        simpleArticle.publishTime = publishTime;
        simpleArticle.updateTime = updateTime;
        simpleArticle.totalComment = totalComment;
        simpleArticle.modeView = modeView;
        simpleArticle.thumbnailUrl = thumbnailUrl;
        simpleArticle.list_Cates_parent = list_Cates_parent;
        simpleArticle.list_Cates_parent_ps = list_Cates_parent_ps;
        simpleArticle.listObject = listObject;
        if (simpleArticle.articleType == 7
                || (simpleArticle.privacy & ArticlePrivacy.PRIVACY_LONGFORM) > 0
                || (simpleArticle.privacy & ArticlePrivacy.PRIVACY_INTERACTIVE) > 0) {
            simpleArticle.modeView = 1;
        }
        if (category != null)
            simpleArticle.category = category.getSimpleCategory();
        return simpleArticle;
    }

    /**
     * Copies webview, location_stamp, off_thumb and hard_news, which getToDetailVideo leaves out,
     * but not thumbnailUrl or listObject. The modeView rule matches the other copy methods.
     */
    public SimpleArticle getToDetail() {
        SimpleArticle simpleArticle = new SimpleArticle();
        simpleArticle.articleId = articleId;
        simpleArticle.articleType = articleType;
        simpleArticle.originalCate = originalCate;
        simpleArticle.siteId = siteId;
        simpleArticle.title = title;
        simpleArticle.lead = lead;
        simpleArticle.shareUrl = shareUrl;
        simpleArticle.privacy = privacy;
        simpleArticle.publishTime = publishTime;
        simpleArticle.updateTime = updateTime;
        simpleArticle.totalComment = totalComment;
        simpleArticle.modeView = modeView;
        simpleArticle.webview = webview;
        simpleArticle.location_stamp = location_stamp;
        simpleArticle.off_thumb = off_thumb;
        simpleArticle.hard_news = hard_news;
        simpleArticle.list_Cates_parent = list_Cates_parent;
        simpleArticle.list_Cates_parent_ps = list_Cates_parent_ps;
        if (simpleArticle.articleType == 7
                || (simpleArticle.privacy & ArticlePrivacy.PRIVACY_LONGFORM) > 0
                || (simpleArticle.privacy & ArticlePrivacy.PRIVACY_INTERACTIVE) > 0) {
            simpleArticle.modeView = 1;
        }
        if (category != null)
            simpleArticle.category = category.getSimpleCategory();
        return simpleArticle;
    }

    /**
     * Serializes every field through the shared Gson instance, including the checked flag and
     * caches such as video, topic and topicIds. An article restored from this JSON therefore skips
     * the one-time steps of firstCheck.
     */
    public String toJson() {
        return AppUtils.GSON.toJson(this);
    }

    /**
     * Buckets use a comma as the decimal mark. 0 or less gives "", 999 gives "999", 1200 gives
     * "1K+", 1600 gives "1,5K+", 2600 gives "2,5K+", and 3000 or more gives "3K+".
     */
    public String getTotalShareText() {
        if (totalShare <= 0)
            return "";
        if (totalShare > 2999) {
            return "3K+";
        } else if (totalShare > 2499) {
            return "2,5K+";
        } else if (totalShare > 1999) {
            return "2K+";
        } else if (totalShare > 1499) {
            return "1,5K+";
        } else if (totalShare > 999) {
            return "1K+";
        } else
            return totalShare + "";

    }

    /**
     * The cached auto-play video is checked first, so an entry with the same id in videos is then
     * never reached. Returns null when nothing matches.
     */
    public Video getVideoById(int id) {
        if (video != null && id == video.videoId) {
            return video;
        }
        if (videos != null && videos.length > 0) {
            for (int i = 0; i < videos.length; i++) {
                Video item = videos[i];
                if (id == item.videoId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Mirrors list_object_type; key 200 holds the ids that getVideoSize counts.
     */
    public static class ObjectType {
        @SerializedName("25")
        String[] data;
        @SerializedName("200")
        int[] videoIds;

        ObjectType() {
        }
    }

    /**
     * Normalizes derived state once per article. The isVaccineArticle check and the DevWebUtils
     * override run on every call; everything after the checked guard runs only once. When
     * isVaccineArticle is true, the method returns before checked is set. It then repeats on each
     * call and skips all other steps, including category resolution.
     */
    public void firstCheck(Context context, Category category) {
        try {
            if (isVaccineArticle(context)) {
                displayConfig = DisplayConfig.FULL_VIEW_APP.id;
                return;
            }
            if (category != null && DevWebUtils.isViewApp(context, category.categoryId)) {
                webview = 1;
            }
            if (checked) return;
            if (wordCount > 0) {
                // Integer division happens before the cast. 1300 words give 216 and then 216000; 5
                // words give 0.
                timeToRead = (long) (wordCount / 6) * 1000;
                ratio = 50;
            } else {
                timeToRead = 0;
                ratio = 100;
            }
            checked = true;
            // Overwrites the JSON is_full_web value with the result of isInteractive. A
            // non-interactive article can still count as full web view through originalCate or
            // displayConfig.
            fullWebView = isInteractive();
            if (fullWebView) {
                webview = 1;
                displayConfig = DisplayConfig.FULL_VIEW_APP.id;
            }
            if (webview != 2 && webview > 0 && webview == 2 && modeView > 0) {
                webview = 1;
                if (shareUrl != null && shareUrl.contains("vnexpress.net/phong-van-truc-tuyen")) {
                    displayConfig = DisplayConfig.VIEW_APP.id;
                    return;
                }
            }

            // A null body becomes "" so that getFullHtml can build on it. The switch to category
            // 1003834 happens only when shareUrl contains the host fragment tested below and at
            // least one video exists.
            if (content == null) {
                content = "";
                if (shareUrl != null && shareUrl.contains("video.vnexpress.net")) {
                    if (videos != null && videos.length > 0)
                        this.category = Category.getCategory(context, 1003834);
                }
            }
            // Falls back step by step. The parsed category is kept only if its id exceeds 1000000;
            // otherwise the caller's category is used. If that is also missing or not above
            // 1000000, the category for originalCate is looked up. Example: a parsed id of 0 with
            // a caller id of 1001002 ends with the caller's category.
            if (this.category == null || this.category.categoryId <= 1000000) {
                this.category = category;
            }
            if (this.category == null || this.category.categoryId <= 1000000) {
                this.category = Category.getCategory(context, originalCate);
            }
            // After resolution, category 1004058 is replaced by the lookup of 1003159, whichever
            // source supplied it.
            if (this.category != null && this.category.categoryId == 1004058) {
                this.category = Category.getCategory(context, 1003159);
            }
            // Precedence for displayConfig: a per-article ArticleConfig entry wins, then full web
            // view, then the video branch. When none applies, the JSON value stays. The shop check
            // below runs after all of them.
            if (ArticleConfig.hasConfig(context, articleId)) {
                displayConfig = ArticleConfig.getType(context, articleId).id;
            } else if (isFullWebView()) {
                displayConfig = DisplayConfig.FULL_VIEW_APP.id;
            } else if ((this.category != null
                    && (this.category.categoryId == Category.C_VIDEO_ID
                    || Category.isListOnVideo(context, this.category.categoryId))) ||
                    checkArticleVideo()) {
                // Inside the video branch, the same webview and modeView tests as in isViewApp
                // choose VIEW_APP; otherwise the article is NATIVE.
                if ((webview != 2 && webview > 0) ||
                        (webview == 2 && modeView > 0)) {
                    displayConfig = DisplayConfig.VIEW_APP.id;
                } else
                    displayConfig = DisplayConfig.NATIVE.id;
            }
            //Set webview cho bv interactive co shareUrl là shop.vnexpress.net
            if (shareUrl != null && shareUrl.contains("shop.vnexpress.net")) {
                // Runs after the precedence chain, so a shareUrl containing the shop host fragment
                // forces full view even over an ArticleConfig entry.
                displayConfig = DisplayConfig.FULL_VIEW_APP.id;
            }

            //Show caption anh header
            if (hasTopImage()) {
                // Plain-text thumbContent makes the JSONObject constructor throw. Because this is
                // the last step, the outer catch only logs it and the text stays as is. JSON
                // without a caption key is left as the raw JSON string.
                JSONObject jsonObject = new JSONObject(thumbContent);
                if (jsonObject.has("caption")) {
                    thumbContent = jsonObject.getString("caption");
                }
            }

        } catch (Exception e) {
            // Any exception stops the remaining steps. Because checked was already set, later
            // calls will not retry them.
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-column table: an image row when thumbnailUrl is set, then a caption row with id
     * thumb_content. Without thumbnailUrl only the caption row is emitted. Returns "" when
     * hasTopImage is false.
     */
    private String getTopHtml() {
        try {
            if (hasTopImage()) {
                if (showOption == 2 || showOption == 1) {
                    String html = "<table class=\"Image\">";
                    if (thumbnailUrl != null) {
                        html = "<table class=\"Image\"><tr><td><img src=\"" + thumbnailUrl + "\"/></td></tr>";
                    }
                    if (thumbContent != null) {
                        html += "<tr><td><p id=\"thumb_content\">" + thumbContent + "</p></td></tr>";
                    }
                    html += "</table>";
                    return html;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first key-26 holder only when the key-25 author list is absent and that holder
     * has a name. Full author records therefore suppress the byline built in getFullHtml.
     */
    private AuthorHolder getAuthorHolder() {
        if (listObject != null && listObject.authors == null && listObject.getAuthor() != null && listObject.getAuthor().authorName != null) {
            return listObject.getAuthor();
        }
        return null;
    }

    /**
     * Builds the HTML body in stages. First an offline notice for missing content, then the
     * view-app path, which returns either a teaser or an iframe. Next comes native markup per
     * article type, and last a byline and top image, depending on the app flavor. It reads state
     * set by firstCheck and mutates videos, video captions and photo article ids. Any exception
     * returns null.
     */
    public String getFullHtml(Context context) {
        try {
            ArticleType articleType = getArticleType();
            boolean networkAvailable = AppUtils.isNetworkAvailable(context);
            // With no content and no network, galleries and infographics still render when they
            // have photos. Every other type, and galleries without photos, return the fixed
            // notice. Full-web articles skip this check.
            if ((content == null || content.trim().length() == 0) && !networkAvailable && !isFullWebView()) {
                if (articleType == ArticleType.GALlERY || articleType == ArticleType.INFOGRAPHIC) {
                    if (photos == null || photos.length == 0) {
                        return "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Rất tiếc, nội dung bài viết không tải được.</i></p>" +
                                "<p align=\"center\" size=\"-1.2\"><i>Bạn vui lòng kiểm tra kết nối mạng hoặc thử lại.</i></p>";
                    }
                } else {
                    return "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Rất tiếc, nội dung bài viết không tải được.</i></p>" +
                            "<p align=\"center\" size=\"-1.2\"><i>Bạn vui lòng kiểm tra kết nối mạng hoặc thử lại.</i></p>";
                }
            }
            String html = content;
            if (isViewApp()) {
                if (networkAvailable) {
                    // Registration wall: instead of the iframe, return a teaser of the first two
                    // qualifying paragraphs of content.
                    if (checkShowRegwall(context)) {
                        // Strips the encoded greater-than entity before parsing, as the TEXT
                        // branch also does.
                        html = html.replace("&gt;", "");
                        Element doc = Jsoup.parse(html);
                        if (doc != null) {
                            // Elements come in document order, and those whose HTML is 8
                            // characters or fewer are skipped. An element with class Image takes
                            // the next element as a child and skips it, without counting. The
                            // teaser returns once two other elements are counted; with fewer, the
                            // iframe is returned. Example: p1, Image, caption p, p2 gives p1, then
                            // Image holding the caption, then p2.
                            Elements listElement = doc.select("img,p");
                            if (listElement != null && listElement.size() > 0) {
                                String node = "";
                                int countParagraph = 0;
                                for (int i = 0; i < listElement.size(); i++) {
                                    if (listElement.get(i) != null && listElement.get(i).toString().trim().length() > 8) {
                                        if (listElement.get(i).hasAttr("class") && listElement.get(i).attr("class").equals("Image")) {
                                            node += listElement.get(i).appendChild(listElement.get(i + 1)).toString();
                                            i++;
                                        } else {
                                            node += listElement.get(i).toString();
                                            countParagraph++;
                                        }
                                        if (countParagraph >= 2)
                                            return node;
                                    }
                                }
                            }
                        }
                    }
                    // The iframe id is the article id. The src is getViewAppUrl plus a night-mode
                    // flag when the app theme is dark.
                    return "<iframe id=\"" + articleId + "\" src=\"" + getViewAppUrl(context) + (ConfigUtils.isNightMode(context) ? "&night_mode=1" : "") + "\"></iframe>";
                } else { // KO CO MANG THI KO XEM DUOC
                    // Offline, only project or interactive URLs, the interview category and live
                    // articles stop here with a notice. Other view-app articles fall through and
                    // render their stored content natively. shareUrl must be non-null here;
                    // otherwise the exception path returns null.
                    if (shareUrl.contains("vnexpress.net/projects") || shareUrl.contains("vnexpress.net/interactive") || originalCate == Category.C_INTERVIEW_ID || isLive()) {
                        return "<p align=\"center\" size=\"-1.2\" top=\"20\"><i>Nội dung bài viết không hỗ trợ chế độ xem offline.</i></p>";
                    }
                }
            }
            // The switch uses the adjusted type from getArticleType. A LIVE id without the live
            // bit renders as TEXT, and interactive articles match none of the cases and keep their
            // content unchanged.
            switch (articleType) {
                case VIDEO:
                case VIDEOS: {
                    // Videos are appended after the content, skipping the auto-play video. For
                    // VIDEO the loop only copies title into each caption and emits nothing; markup
                    // is produced only for VIDEOS.
                    if (videos != null && videos.length > 0) {
                        String autoPlay = "auto-play=\"true\"";
                        for (Video item : videos) {
                            if (getVideoAutoPlay() == null || item.videoId != getVideoAutoPlay().videoId) {
                                if (this.articleType == ArticleType.VIDEO.getId()) {
                                    item.caption = title;
                                }
                                if (articleType != ArticleType.VIDEO) {
                                    String caption;
                                    if (item.caption != null) {
                                        caption = item.caption;
                                    } else {
                                        caption = "";
                                    }
                                    caption = Html.fromHtml(caption, Html.FROM_HTML_MODE_LEGACY).toString().replaceAll("\n", "")
                                            .replaceAll("\t", "");
                                    // A caption that is blank after HTML decoding and whitespace
                                    // removal gives a bare video tag with bottom spacing.
                                    // Otherwise the video and a caption paragraph share a table.
                                    if (caption.replaceAll("\\s+", "").trim().length() == 0) {
                                        html += "<video bottom=\"12\" " + autoPlay
                                                + " id=\"" + item.videoId + "\" src=\""
                                                + item.getAutoPlayUrl(context) + "\"/>";
                                    } else {
                                        String stringtd = "<tr><td><video " + autoPlay
                                                + " id=\"" + item.videoId + "\" src=\""
                                                + item.getAutoPlayUrl(context) + "\"/></td></tr>";
                                        stringtd += "<tr><td><p class=\"desc_cation\">" + caption + "</p></td></tr>";
                                        html += "<table>" + stringtd + "</table>";
                                    }
                                    // Only the first video emitted carries auto-play="true".
                                    autoPlay = "";
                                }
                            }
                        }
                    }
                    break;
                }
                case TEXT: {
                    // Parsed as a full document, so html becomes doc.outerHtml at the end and
                    // includes the document wrapper.
                    Document doc = Jsoup.parse(html.replace("&gt;", ""));
                    // Each image-flip div becomes a single img of type flip, with resized front
                    // and back URLs and an escaped caption.
                    Elements galleryElements = doc.select("div[data-component-type=image-flip]");
                    Element galleryElement;
                    String frontUrl, backUrl, id, caption;
                    for (Object galleryElement1 : galleryElements) {
                        galleryElement = (Element) galleryElement1;
                        frontUrl = galleryElement.attr("data-component-front");
                        backUrl = galleryElement.attr("data-component-back");
                        id = galleryElement.id();
                        caption = galleryElement.attr("data-component-caption");
                        try {
                            // A caption that starts with a double quote is a JSON string. Wrapping
                            // it in brackets lets JSONArray decode it, so a caption of "Hi" with
                            // its quotes becomes Hi. Decode failures leave the raw caption.
                            if (caption != null && caption.trim().startsWith("\"")) {
                                caption = "[" + caption + "]";
                                caption = new JSONArray(caption).getString(0);
                            }
                        } catch (Exception e) {
                        }

                        galleryElement.replaceWith(
                                Jsoup.parseBodyFragment(
                                        "<img id=\"" + id + "\" " +
                                                "type=\"flip\" " +
                                                "src=\"" + ImageResize.OTHER.getThumbnailUrl(frontUrl, context) + "\" " +
                                                "data-back=\"" + ImageResize.OTHER.getThumbnailUrl(backUrl, context) + "\" " +
                                                "data-caption=\"" + caption.replace("\"", "&quot;") + "\"/>"
                                ).body().child(0)
                        );
                    }

                    //Xử lý before after
                    Elements beforeAfterDivs = doc.select("div.g-before-after");
                    // A before-after block needs both src and data-aftersrc on its first img;
                    // otherwise it is left untouched.
                    for (Object beforeAfterItem : beforeAfterDivs) {
                        Element beforeAfterDiv = (Element) beforeAfterItem;
                        Node img = beforeAfterDiv.selectFirst("img");
                        if (img == null) continue;

                        String beforeSrc = img.attr("src"); // ảnh trước
                        String afterSrc = img.attr("data-aftersrc"); // ảnh sau
                        if (!TextUtils.isEmpty(beforeSrc) && !TextUtils.isEmpty(afterSrc)) {
                            // Lấy caption nếu có
                            String captionDiv = "";
                            // The caption comes from the next sibling if it has class desc_cation
                            // or contains such an element. That sibling is removed so the caption
                            // is not shown twice.
                            Element nextDiv = beforeAfterDiv.nextElementSibling();
                            if (nextDiv != null) {
                                if (nextDiv.hasClass("desc_cation")) {
                                    captionDiv = nextDiv.text();
                                    nextDiv.remove();
                                } else {
                                    Elements caps = nextDiv.select(".desc_cation");
                                    if (!caps.isEmpty()) {
                                        captionDiv = caps.first().text();
                                        nextDiv.remove();
                                    }
                                }
                            }
                            String frontUrl1 = ImageResize.OTHER.getThumbnailUrl(beforeSrc, context);
                            String backUrl1 = ImageResize.OTHER.getThumbnailUrl(afterSrc, context);
                            captionDiv = resolveCaption(captionDiv);
                            String replaceTag = "<img id=\"" + beforeAfterDiv.id() + "\" "
                                    + "type=\"history\" "
                                    + "src=\"" + frontUrl1 + "\" "
                                    + "data-back=\"" + backUrl1 + "\" "
                                    + "data-caption=\"" + captionDiv.replace("\"", "&quot;") + "\"/>";
                            // When the block is its parent's only child and the parent is not
                            // body, the parent is replaced instead, so no empty wrapper remains.
                            if (beforeAfterDiv.parent() != null && beforeAfterDiv.parent().children().size() == 1 && !beforeAfterDiv.parent().tagName().equals("body")) {
                                beforeAfterDiv = beforeAfterDiv.parent();
                            }
                            // The replacement is parsed as a body fragment, and its first child is
                            // inserted.
                            beforeAfterDiv.replaceWith(Jsoup.parseBodyFragment(replaceTag).body().child(0));
                        }
                    }

                    // Orders videos by the position of their "video-<id>" marker in the raw
                    // content; missing markers get 10000. Example: id 5 at 300, id 7 missing and
                    // id 9 at 120 give the order 9, 5, 7. A marker found at or beyond 10000 sorts
                    // among or after the missing ones.
                    if (videos != null) {
                        List<Video> sorts = new ArrayList<>();
                        for (Video item : videos) {
                            id = "video-" + item.videoId;
                            if (html.contains(id)) {
                                item.sort = html.indexOf(id);
                            } else {
                                item.sort = 10000;
                            }
                            sorts.add(item);
                        }
                        Collections.sort(sorts, new Comparator<Video>() {
                            @Override
                            public int compare(Video o1, Video o2) {
                                // Ascending by marker position; ties keep their input order,
                                // because Collections.sort is stable.
                                if (o1.sort < o2.sort) return -1;
                                if (o1.sort > o2.sort) return 1;
                                return 0;
                            }
                        });
                        if (sorts.size() > 0) {
                            // The videos field is replaced by the sorted array, so later callers
                            // see this order.
                            videos = new Video[sorts.size()];
                            String autoPlay = "auto-play=\"true\"";
                            for (int i = 0; i < videos.length; i++) {
                                Video item = sorts.get(i);
                                videos[i] = item;
                                // Only videos with an element whose id is their marker get
                                // replaced, and the first one replaced gets auto-play.
                                Node element = doc.getElementById("video-" + item.videoId);
                                if (element != null) {
                                    // Each video tag is parsed in its own document, and its video
                                    // element is moved into place.
                                    Document doc1 = Jsoup.parse("<video " + autoPlay +
                                            " id=\"" + item.videoId + "\" src=\"" + item.getAutoPlayUrl(context) + "\"/>");
                                    Elements elements = doc1.select("video");
                                    element.replaceWith(elements.first());
                                    autoPlay = "";
                                }
                            }
                        }
                    }
                    html = doc.outerHtml();
                    break;
                }
                case GALlERY:
                case INFOGRAPHIC: {
                    // The raw content is kept aside and appended after the photo markup. It is
                    // skipped when its visible text appears inside the joined author names. Every
                    // string contains the empty string, so content with no visible text is dropped
                    // whenever listObject exists.
                    String gallery = content;
                    html = "";
                    // A working copy, so that each video can be matched to at most one photo
                    // placeholder below.
                    List<Video> videos1 = new ArrayList<>();
                    if (videos != null) {
                        videos1.addAll(Arrays.asList(videos));
                    }
                    int length = 0;
                    if (photos != null)
                        length = photos.length;
                    String autoPlay = "auto-play=\"true\"";
                    for (int i = 0; i < length; i++) {
                        Photo photo = photos[i];
                        // Written into each photo, so later consumers can tie it back to this
                        // article.
                        photo.articleId = articleId;
                        // Photos whose thumbnailUrl is empty or contains the literal null-path
                        // fragment do not render as images; they go to the video-placeholder
                        // branch below.
                        if (!TextUtils.isEmpty(photo.thumbnailUrl) && !photo.thumbnailUrl.contains("vnecdn.net/null")) {
                            // Types 2 and 4 build flip and history images from thumbnailUrl and
                            // thumbnailUrl2, and type 3 builds a slide div. Other types except 5,
                            // without an embedded JSON list, give a single zoom image. Everything
                            // else goes to the multi-image branch.
                            int type = photo.getType();
                            if (type == 2) {//flip
                                String caption = resolveCaption(photo.getCaptionHtml());
                                html += "<img id=\"photo-" + photo.photoId +
                                        "\" type=\"flip\" " +
                                        "src=\"" + ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl, context) + "\" " +
                                        "data-back=\"" + ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl2 == null ? "" : photo.thumbnailUrl2, context) + "\" " +
                                        "data-caption=\"" + escapeAttr(caption) + "\"/>";
                            } else if (type == 4) {
                                String caption = resolveCaption(photo.getCaptionHtml());
                                html += "<img id=\"photo-" + photo.photoId +
                                        "\" type=\"history\" " +
                                        "src=\"" + ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl, context) + "\" " +
                                        "data-back=\"" + ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl2 == null ? "" : photo.thumbnailUrl2, context) + "\" " +
                                        "data-caption=\"" + escapeAttr(caption) + "\"/>";
                            } else if (type == 3) {
                                try {
                                    JSONArray listImage = new JSONArray();

                                    // A thumbnailUrl can be a base path followed by a JSON array
                                    // of paths. Example: base/["a.jpg","b.jpg"] gives base/a.jpg
                                    // and base/b.jpg, while paths containing "://" are kept whole.
                                    // The list must start after index 0. When it sits at index 0
                                    // or is absent, the whole string is one image.
                                    int startArray = photo.thumbnailUrl != null ? photo.thumbnailUrl.indexOf("[\"") : -1;
                                    if (startArray > 0) {
                                        String urlImage = photo.thumbnailUrl.substring(0, startArray);
                                        // Escaped slashes are unescaped before parsing.
                                        String jsonPart = photo.thumbnailUrl.substring(startArray).replace("\\/", "/");
                                        JSONArray arr = new JSONArray(jsonPart);
                                        for (int j = 0; j < arr.length(); j++) {
                                            String path = arr.getString(j);
                                            if (!TextUtils.isEmpty(path)) {
                                                String relativePath = path;
                                                if (!relativePath.contains("://"))
                                                    relativePath = urlImage + relativePath;
                                                listImage.put(ImageResize.OTHER.getThumbnailUrl(relativePath, context));
                                            }
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(photo.thumbnailUrl)) {
                                            listImage.put(ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl, context));
                                        }
                                    }

                                    // Captions line up by index with listImage. A JSON array
                                    // caption is used as is. An object uses its caption_items
                                    // string, or else puts caption_all on the last image, and
                                    // plain text also goes on the last image. Example: three
                                    // images with caption "Cap" give ["", "", "Cap"]; an empty
                                    // caption leaves the list empty.
                                    JSONArray listCaption2 = new JSONArray();

                                    String captionRaw = photo.caption != null ? photo.caption.trim() : null;
                                    if (captionRaw != null && captionRaw.startsWith("[")) {
                                        try {
                                            // → XỬ LÝ JSONArray CHUẨN
                                            JSONArray captionArr = new JSONArray(captionRaw);
                                            listCaption2 = captionArr;
                                        } catch (Exception e) {
                                            // fallback nếu lỗi parse
                                            for (int j = 0; j < listImage.length(); j++) {
                                                listCaption2.put(j == listImage.length() - 1 ? captionRaw : "");
                                            }
                                        }
                                    } else if (captionRaw != null && captionRaw.startsWith("{")) {
                                        try {
                                            JSONObject obj = new JSONObject(captionRaw);
                                            // caption_items is itself a string holding a JSON
                                            // array, so it is parsed a second time.
                                            String items = obj.optString("caption_items", null);
                                            if (!TextUtils.isEmpty(items)) {
                                                listCaption2 = new JSONArray(items);
                                            } else {
                                                String all = obj.optString("caption_all", "");
                                                for (int j = 0; j < listImage.length(); j++) {
                                                    listCaption2.put(j == listImage.length() - 1 ? all : "");
                                                }
                                            }
                                        } catch (Exception e) {
                                            // fallback nếu lỗi parse
                                            for (int j = 0; j < listImage.length(); j++) {
                                                listCaption2.put(j == listImage.length() - 1 ? captionRaw : "");
                                            }
                                        }
                                    } else {
                                        // caption thường
                                        if (!TextUtils.isEmpty(captionRaw)) {
                                            for (int j = 0; j < listImage.length(); j++) {
                                                listCaption2.put(j == listImage.length() - 1 ? captionRaw : "");
                                            }
                                        }
                                    }

                                    // No div is emitted when no image path survived. Both JSON
                                    // lists are written into attributes with double quotes
                                    // escaped.
                                    if (listImage.length() > 0) {
                                        html +=
                                                "<div data-component-type=\"slide_new\" " +
                                                        "data-component-image=\"" + escapeAttr(listImage.toString()) + "\" " +
                                                        "data-component-caption=\"" + escapeAttr(listCaption2.toString()) + "\"></div>";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type != 5 && !photo.thumbnailUrl.contains("[\"")) {
                                // The caption may be JSON with caption_all, which resolveCaption
                                // extracts.
                                String title = resolveCaption(photo.caption);
                                // Infographics get a bare zoom image with no caption row.
                                if (articleType == ArticleType.INFOGRAPHIC) {
                                    html += "<img id=\"photo-" + photo.photoId
                                            + "\" type=\"zoom\" src=\""
                                            + ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl, context) + "\"/>";
                                } else {
                                    String titleRow = "";
                                    if (!TextUtils.isEmpty(title)) {
                                        // Every opening p tag is rewritten to class Normal, and
                                        // text that does not start with a p tag is wrapped in one,
                                        // so the caption row always renders as a Normal paragraph.
                                        title = title.replaceAll("(?i)<p\\b[^>]*>", "<p class=\"Normal\">");
                                        if (!title.trim().toLowerCase().startsWith("<p"))
                                            title = "<p class=\"Normal\">" + title + "</p>";
                                        titleRow += "<tr><td>" + title + "</td></tr>";
                                    }
                                    // The image row gets bottom spacing only when no caption row
                                    // follows it.
                                    String imageRow = "<tr><td><img " + (titleRow.length() > 0 ? "" : "bottom=\"12\"") + " " +
                                            "id=\"photo-" + photo.photoId +
                                            "\" type=\"zoom\" src=\"" +
                                            ImageResize.OTHER.getThumbnailUrl(photo.thumbnailUrl, context) +
                                            "\"/></td></tr>";
                                    html += "<table>" + imageRow + titleRow + "</table>";
                                }
                            } else {
                                try {
                                    // Reached for type 5 and for any thumbnailUrl holding a JSON
                                    // list. Without the list the index is -1, substring throws,
                                    // and the catch skips this photo. Unlike type 3, a list at
                                    // index 0 is accepted, with an empty base.
                                    int startArray = photo.thumbnailUrl.indexOf("[\""); // vị trí bắt đầu JSON
                                    String urlImage = photo.thumbnailUrl.substring(0, startArray); // phần base URL
                                    String jsonPart = photo.thumbnailUrl.substring(startArray).replace("\\/", "/"); // phần JSON
                                    JSONArray arr = new JSONArray(jsonPart);
                                    String captionHtml;
                                    JSONArray listCaption2 = null;

                                    String captianodit = photo.caption != null ? photo.caption.trim() : null;
                                    // A JSON-object caption supplies caption_all for the last
                                    // image and optionally a caption_items array. A parse failure
                                    // falls back to the raw caption, with no per-image list.
                                    if (captianodit != null && captianodit.startsWith("{")) {
                                        try {
                                            JSONObject captionObj = new JSONObject(captianodit);
                                            captionHtml = captionObj.optString("caption_all", null);
                                            String items = captionObj.optString("caption_items", null);
                                            if (!TextUtils.isEmpty(items)) {
                                                listCaption2 = new JSONArray(items);
                                            }
                                        } catch (Exception e) {
                                            captionHtml = photo.caption;
                                            listCaption2 = null;
                                        }
                                    } else {
                                        captionHtml = photo.caption;
                                    }

                                    for (int j = 0; j < arr.length(); j++) {
                                        String path = arr.getString(j);
                                        if (!TextUtils.isEmpty(path)) {
                                            String relativePath = path;
                                            if (!relativePath.contains("://")) {
                                                relativePath = urlImage + relativePath;
                                            }
                                            String caption = null;
                                            // For each image, a non-blank caption_items entry
                                            // wins; otherwise only the last image gets caption_all
                                            // or the raw caption. Example: three images, items
                                            // ["a","",""] and caption_all "All" give image 0 "a",
                                            // image 1 nothing and image 2 "All".
                                            if (listCaption2 != null && j < listCaption2.length() && !listCaption2.optString(j, "").trim().equals("")) {
                                                caption = listCaption2.optString(j, "");
                                                if (TextUtils.isEmpty(caption)) caption = null;
                                            } else if (j == arr.length() - 1) {
                                                caption = captionHtml;
                                            }
                                            caption = resolveCaption(caption);
                                            String imageUrl = ImageResize.OTHER.getThumbnailUrl(relativePath, context);

                                            if (articleType == ArticleType.INFOGRAPHIC) {
                                                html += "<img id=\"photo-" + photo.photoId + "-" + j + "\" type=\"zoom\" src=\"" + imageUrl + "\"/>";
                                            } else {
                                                boolean hasCaption = !TextUtils.isEmpty(caption);
                                                // The first image gets top spacing 12, and images
                                                // without a caption get bottom spacing 8. Ids carry
                                                // the photo id and the index, as in photo-77-2.
                                                html += "<img class=\"photo_gallery\""
                                                        + (hasCaption ? "" : " bottom=\"8\"")
                                                        + (j != 0 ? "" : " top=\"12\"")
                                                        + " id=\"photo-" + photo.photoId + "-" + j + "\" type=\"zoom\" src=\"" + imageUrl + "\"/>";
                                                if (hasCaption) {
                                                    // Existing p tags become Normal paragraphs with
                                                    // bottom spacing 16. Bare text is wrapped with
                                                    // bottom spacing 8 for the last image and 12
                                                    // otherwise.
                                                    caption = caption.replaceAll("(?i)<p\\b[^>]*>", "<p class=\"Normal\" bottom=\"16\">");
                                                    if (!caption.trim().toLowerCase().startsWith("<p"))
                                                        caption = "<p class=\"Normal\" bottom=\"" + (j == arr.length() - 1 ? 8 : 12) + "\">" + caption + "</p>";
                                                    html += caption;
                                                }
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (videos != null && videos.length > 0) {
                            // a photo entry without a usable thumbnail stands for an embedded video
                            Video matchedVideo = null;
                            // Matching is a substring test of the video id in the caption, so id
                            // 12 also matches a caption containing 123. The first remaining match
                            // wins and is removed from the working copy.
                            for (int j = 0; j < videos1.size(); j++) {
                                Video candidate = videos1.get(j);
                                if (photo.caption != null && photo.caption.contains("" + candidate.videoId)) {
                                    matchedVideo = candidate;
                                    videos1.remove(matchedVideo);
                                    break;
                                }
                            }
                            // A matched video without its own thumbnail URL emits nothing.
                            // Otherwise the markup follows the VIDEOS rules, and only the first
                            // video emitted in this loop auto-plays.
                            if (matchedVideo != null && matchedVideo.thumbnailUrl != null) {
                                String caption1 = "";
                                if (photo.caption != null) {
                                    caption1 = photo.caption;
                                } else {
                                    caption1 = "";
                                }
                                caption1 = Html.fromHtml(caption1).toString().replaceAll("\n", "")
                                        .replaceAll("\t", "");
                                if (caption1.replaceAll("\\s+", "").trim().length() == 0) {
                                    html += "<video bottom=\"12\" " + autoPlay
                                            + " id=\"" + matchedVideo.videoId + "\" src=\""
                                            + matchedVideo.getAutoPlayUrl(context) + "\"/>";
                                } else {
                                    String stringtd = "<tr><td><video " + autoPlay
                                            + " id=\"" + matchedVideo.videoId + "\" src=\""
                                            + matchedVideo.getAutoPlayUrl(context) + "\"/></td></tr>";
                                    stringtd += "<tr><td><p class=\"desc_cation\">" + caption1 + "</p></td></tr>";
                                    html += "<table>" + stringtd + "</table>";
                                }
                                autoPlay = "";
                            }
                        }
                    }
                    // skip the gallery text when it only repeats the author names
                    if (listObject == null || !listObject.getAuthorsName().contains(Html.fromHtml(gallery, Html.FROM_HTML_MODE_LEGACY).toString().trim()))
                        html += gallery;
                    break;
                }
            }
            // The byline source is computed once. It is null when key-25 authors exist or when no
            // named holder exists.
            AuthorHolder author = getAuthorHolder();
            // When ConfigUtils.isVnExpressApp holds, the joined author names go right-aligned at
            // the end and no top image is added.
            if (ConfigUtils.isVnExpressApp(context)) {
                if (author != null) {
                    if (author.email != null) {
                        author.email.trim().length();
                    }
                    html += "<p align=\"right\"><b>" + listObject.getAuthorsName() + "</b></p>";
                }
            } else {
                // In the other flavor, an EVnE perspective article with an EVnE author returns the
                // body without a top image or byline.
                if ((originalCate == Category.C_PERSPECTIVE_ID_EVNE || isPerspectiveEVnE())
                        && listObject != null && listObject.getFullAuthorEVnE() != null) {
                    return html;
                }
                // The top image goes first, then the "By" line is placed above it, so the final
                // order is byline, top image, body.
                html = getTopHtml() + html;
                if (author != null) {
                    html = "<p id=\"7878\" size=\"-2.3\" font-style=\"medium\" type=\"author\">" + "<font color=\"#999999\">" + "By" + "</font>" + " <b>" + listObject.getAuthorsName() + "</b></p>" + html;
                }
            }

            return html;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the author-contact URL for this article. When a user is logged in, their email and
     * name are URI-encoded into it; otherwise both parameters are left empty.
     */
    private String getAuthorContactUrl(Context context) {
        String url = "https://vnexpress.net/detail/mailauthor/?article_id=" + articleId;
        if (MyVnExpress.isLoggedIn(context)) {
            User user = MyVnExpress.getUser(context);
            url += "&type=app&email=" + Uri.encode(user.email) + "&username=" + Uri.encode(user.name);
        } else {
            url += "&type=app&email=&username=";
        }
        return url;
    }

    /**
     * Same comment-widget URL as getCommentUrl, but night_mode=1 is appended whatever the app
     * theme. The domain comes from a string resource unless dynamic config supplies a non-empty
     * prefix. required_login=1 is added when no user is signed in.
     */
    public String getCommentPodcastUrl(Context context) {
        String domain = context.getString(R.string.base_usi_saas);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
        if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null
                && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
            domain = apiExtraConfig.domain_prefix_usi_saas;
        }
        User user = MyVnExpress.getUser(context);
        int zoom = FontSizeUtils.getBaseSizeWeb(context);
        return domain + "/widget/mcomment?template_type=2&siteid=" + siteId
                + "&device_id=" + DeviceUtils.getDeviceId(context)
                + "&ssl=1&app_detect=android&objectid=" + articleId
                + "&objecttype=" + articleType
                + "&categoryid=" + originalCate
                + "&title=" + Uri.encode(title)
                + "&app_ver=" + AppUtils.getAppVersion(context)
                + "&app_id=" + context.getPackageName()
                + "&zoom=" + zoom
                + "&version=1"
                + (user == null ? "&required_login=1" : "")
                + "&night_mode=1";
    }

    /**
     * A non-empty domain_prefix_usi_saas from dynamic config overrides the domain resource. The
     * title is URI-encoded, and zoom follows the reader's web font size. required_login=1 appears
     * only when no user is signed in, and night_mode=1 only in night mode.
     */
    public String getCommentUrl(Context context) {
        String domain = context.getString(R.string.base_usi_saas);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
        if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null
                && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
            domain = apiExtraConfig.domain_prefix_usi_saas;
        }
        User user = MyVnExpress.getUser(context);
        int zoom = FontSizeUtils.getBaseSizeWeb(context);
        return domain + "/widget/mcomment?template_type=2&siteid=" + siteId
                + "&device_id=" + DeviceUtils.getDeviceId(context)
                + "&ssl=1&app_detect=android&objectid=" + articleId
                + "&objecttype=" + articleType
                + "&categoryid=" + originalCate
                + "&title=" + Uri.encode(title)
                + "&app_ver=" + AppUtils.getAppVersion(context)
                + "&app_id=" + context.getPackageName()
                + "&zoom=" + zoom
                + "&version=1"
                + (user == null ? "&required_login=1" : "")
                + (ConfigUtils.isNightMode(context) ? "&night_mode=1" : "");
    }

    /**
     * Variant without zoom, version and required_login. In day mode it adds commentid for the
     * stored comment; in night mode it sends night_mode=1 and no comment id.
     */
    public String getCommentUrlScrollToPosition(Context context) {
        String domain = context.getString(R.string.base_usi_saas);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);
        if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null
                && !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
            domain = apiExtraConfig.domain_prefix_usi_saas;
        }
        new StringBuilder().append(domain).append("/widget/mcomment?template_type=2&siteid=").append(siteId)
                .append("&device_id=").append(DeviceUtils.getDeviceId(context))
                .append("&ssl=1&app_detect=android&objectid=").append(articleId).append("&objecttype=")
                .append(articleType).append("&categoryid=").append(originalCate).append("&title=")
                .append(Uri.encode(title)).append("&app_ver=").append(AppUtils.getAppVersion(context))
                .append("&app_id=").append(context.getPackageName())
                .append(ConfigUtils.isNightMode(context) ? "&night_mode=1" : "&commentid=" + commentId);
        return domain + "/widget/mcomment?template_type=2&siteid=" + siteId
                + "&device_id=" + DeviceUtils.getDeviceId(context)
                + "&ssl=1&app_detect=android&objectid=" + articleId
                + "&objecttype=" + articleType
                + "&categoryid=" + originalCate
                + "&title=" + Uri.encode(title)
                + "&app_ver=" + AppUtils.getAppVersion(context)
                + "&app_id=" + context.getPackageName()
                + (!ConfigUtils.isNightMode(context) ? "&commentid=" + commentId : "&night_mode=1");
    }

    /**
     * Placeholder article keyed by the cell tag id, with all other fields at their defaults; a
     * null cellTag throws NullPointerException.
     */
    public static Article newSpecialArticle(CellTag cellTag) {
        Article article = new Article();
        article.cellTag = cellTag;
        article.articleId = cellTag.id;
        return article;
    }

    /**
     * Overwrites title with its decoded plain text, so each call decodes again: "&amp;amp;"
     * becomes "&amp;" on the first call and "&" on the second. The count follows four spaces and
     * the icon covers the last space. Example: "Abc    25" (length 9) puts the icon on index 6 and
     * the count on 7 to 8. The font is loaded from assets on each call.
     */
    public SpannableStringBuilder getTitleSpanPodcastVneGO(Context context, int minimumCommentShow) {
        try {
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            // The threshold is inclusive: with minimumCommentShow 10, 10 comments show and 9 do
            // not, and 0 would show a zero count.
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            Typeface merriweatherNormalFont = Typeface.createFromAsset(context.getAssets(), "fonts/MerriweatherSans-400.ttf");
            spannable.setSpan(new CustomTypefaceSpan(null, merriweatherNormalFont), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // The semi-transparent white color and the 0.8 scale cover everything after the title,
            // spaces and count alike.
            spannable.setSpan(new CustomTypefaceSpan("#B3FFFFFF", merriweatherNormalFont), title.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), title.length(), sequence.length(), 0);
            if (show) {
                Drawable drawableNormal = ContextCompat.getDrawable(context, R.drawable.ic_video_controller_comment);
                if (drawableNormal != null) {
                    drawableNormal = DrawableCompat.wrap(drawableNormal);
                    // Tints the icon to match the tail color. A null drawable makes setBounds
                    // below throw, and the catch then returns the plain title.
                    drawableNormal.setColorFilter(Color.parseColor("#B3FFFFFF"), PorterDuff.Mode.SRC_IN);
                }

                // The icon is sized to 20 through AppUtils.px2dp, not to its intrinsic size.
                drawableNormal.setBounds(0, 0, AppUtils.px2dp(20.0), AppUtils.px2dp(20.0));
                ImageSpan image = new ImageSpan(drawableNormal, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 1, sequence.length() - ("" + totalComment).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The end offset is the sequence length.
                spannable.setSpan(new CustomTypefaceSpan("#B3FFFFFF", merriweatherNormalFont), sequence.length() - ("" + totalComment).length() + 1, sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Uses a threshold of 10 comments.
     */
    public SpannableStringBuilder getTitleSpan(Context context) {
        return getTitleSpan(context, 10);
    }

    /**
     * Passes 0 for both colors, which the full overload maps to the text_normal and
     * text_night_dark resources.
     */
    public SpannableStringBuilder getTitleSpanClickComment(Context context, int minimumCommentShow, Runnable runn, Runnable runn_comment) {
        return getTitleSpanClickComment(context, minimumCommentShow, runn, runn_comment, 0, 0);
    }

    /**
     * Bold title colored by theme, a comment icon on the second-to-last padding space and the
     * count in a theme accent color. Example: "Abc    25" puts the icon on index 5 and the count
     * on 7 to 8. The bold font is loaded from assets on each call; the regular font only when the
     * count shows.
     */
    public SpannableStringBuilder getTitleSpanComment(Context context, int minimumCommentShow) {
        try {
            boolean nightMode = ConfigUtils.isNightMode(context);
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            Typeface merriweatherBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/MerriweatherSans-700.ttf");
            spannable.setSpan(new CustomTypefaceSpan(nightMode ? "#e0ffffff" : "#202020", merriweatherBoldFont), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), title.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.ic_message) :
                        ContextCompat.getDrawable(context, R.drawable.ic_message);
                // Both theme branches load the same drawable, and its intrinsic size sets the icon
                // bounds.
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                Typeface merriweatherNormalFont = Typeface.createFromAsset(context.getAssets(), "fonts/MerriweatherSans-400.ttf");
                if (nightMode) {
                    spannable.setSpan(new CustomTypefaceSpan("#E66489", merriweatherNormalFont),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    spannable.setSpan(new CustomTypefaceSpan("#9f224e", merriweatherNormalFont),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Premium variant: pads with seven &nbsp; entities before the count, and Html.fromHtml turns
     * each into one character. With seven padding characters, textBase.length()-7 to -3 covers the
     * spaces before a count of up to three digits, and the icon spans those four characters.
     */
    public SpannableString getTitleSpanPremium(Context context, int minimumCommentShow) {
        // Unlike the other builders, this one does not overwrite title. With no title it returns
        // an empty SpannableString; on an exception it returns a SpannableString of the raw title.
        try {
            boolean show = false;
            if (totalComment >= minimumCommentShow)
                show = true;
            if (title != null) {
                String textBase = Html.fromHtml(title + (show ? ("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + totalComment) : ""),
                        Html.FROM_HTML_MODE_LEGACY).toString();
                // The extra trailing space lies outside every span, because offsets are computed
                // from textBase.
                SpannableString spannable = new SpannableString(textBase + " ");
                if (show) {
                    Drawable noti = ContextCompat.getDrawable(context, R.drawable.vector_comment_757575);
                    noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                    ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BOTTOM);
                    // Logs both lengths at error level on every call that shows a count.
                    LogUtils.error("SpannableString", "title.length()=" + title.length() + ", textBase.length()=" + textBase.length());
                    spannable.setSpan(image, textBase.length() - 7, textBase.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new CustomTypefaceSpan("#B42652", ArialFontUtils.getFontRegular()),
                            textBase.length() - ("" + totalComment).length(), textBase.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new StyleSpan(Typeface.NORMAL), textBase.length() - ("" + totalComment).length(), textBase.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(14, true), textBase.length() - ("" + totalComment).length(), textBase.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                return spannable;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableString(title);
        }
        return new SpannableString("");
    }

    /**
     * Main title builder: regular Merriweather from a shared cache, a gray tail scaled to 0.8, a
     * theme-specific icon on the second-to-last padding space and the count in Arial. Like the
     * other builders, it overwrites title with its plain text. Example: "Abc    25" puts the icon
     * on index 5 and the count on 7 to 8.
     */
    public SpannableStringBuilder getTitleSpan(Context context, int minimumCommentShow) {
        try {
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            Typeface merriweatherNormalFont = MerriweatherFontUtils.getFontRegular();
            spannable.setSpan(new CustomTypefaceSpan(null, merriweatherNormalFont), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", merriweatherNormalFont), title.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), title.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.vector_comment_gray) :
                        ContextCompat.getDrawable(context, R.drawable.vector_comment);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (ConfigUtils.isNightMode(context)) {
                    spannable.setSpan(new CustomTypefaceSpan("#989898", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else
                    spannable.setSpan(new CustomTypefaceSpan("#9f224e", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Adds two ClickableSpans: the icon character runs runn_comment, and the title text runs runn.
     * The count digits are not clickable. The TextView needs a link movement method for taps to
     * reach these spans. Colors are resource ids, and 0 selects text_normal or text_night_dark.
     */
    public SpannableStringBuilder getTitleSpanClickComment(Context context, int minimumCommentShow, Runnable runn, Runnable runn_comment, int color_normal, int color_nm) {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            Typeface merriweatherNormalFont = MerriweatherFontUtils.getFontRegular();
            spannable.setSpan(new CustomTypefaceSpan(null, merriweatherNormalFont), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", merriweatherNormalFont), title.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), title.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.ic_message) :
                        ContextCompat.getDrawable(context, R.drawable.ic_message);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // Tapping the icon calls runn_comment at tap time, outside this method's catch, so
                // a null runnable throws there.
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        runn_comment.run();
                    }
                }, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isNightMode) {
                    spannable.setSpan(new CustomTypefaceSpan("#E66489", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    spannable.setSpan(new CustomTypefaceSpan("#9f224e", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            // updateDrawState keeps the title in the chosen color with no underline, replacing the
            // default link look of ClickableSpan.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(isNightMode ? context.getColor(color_nm == 0 ? R.color.text_night_dark : color_nm) : context.getColor(color_normal == 0 ? R.color.text_normal : color_normal));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    runn.run();
                }
            }, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Uses three spaces instead of four, so in "Abc   25" (length 8) the icon lands on index 4,
     * the middle space, and the count on 6 to 7. The count style comes from the design-token text
     * style, with textComment as its last argument. The title gets no span.
     */
    public SpannableStringBuilder getTitleSpanComment(Context context, int minimumCommentShow, String titleFont, String textComment) {
        try {
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("   " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.cpn_icon_comment_title) :
                        ContextCompat.getDrawable(context, R.drawable.cpn_icon_comment_title);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SystemDesignUtils.applyTextStyle(spannable,
                        SystemDesignUtils.parseTextStyle(context, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("microcopy/label/regular/sm"), textComment),
                        sequence.length() - String.valueOf(totalComment).length(), sequence.length());
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Decodes lead in place and adds the icon and token-styled count, as the three-space title
     * variant does. It then prepends the upper-cased location with no separator, sized from a base
     * of 16 and colored maintextColor. A null or empty location leaves the lead alone. The
     * exception fallback returns title, not lead.
     */
    public SpannableStringBuilder getLeadSpanCommentWithLocation(Context context, int minimumCommentShow, String sequenceLocation, String maintextColor, String commenttextColorHex) {
        try {
            boolean show = false;
            if (lead != null) {
                lead = Html.fromHtml(lead, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = lead + (show ? ("   " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            if (show) {
                Drawable noti = ContextCompat.getDrawable(context, R.drawable.cpn_icon_comment_title);

                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SystemDesignUtils.applyTextStyle(spannable,
                        SystemDesignUtils.parseTextStyle(context, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("microcopy/label/regular/sm"), commenttextColorHex),
                        sequence.length() - String.valueOf(totalComment).length(), sequence.length());
            }
            if (sequenceLocation != null && !sequenceLocation.equals("")) {
                // The location spans end at the original string's length but apply to its
                // upper-cased copy.
                SpannableStringBuilder spannableLocation = new SpannableStringBuilder(sequenceLocation.toUpperCase());
                spannableLocation.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(context, 16.0F), true), 0, sequenceLocation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableLocation.setSpan(new CustomTypefaceSpan(maintextColor, MerriweatherFontUtils.getFontRegular()), 0, sequenceLocation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable = spannableLocation.append(spannable);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Uses the one-argument Html.fromHtml and Arial for the title, and underlines the title.
     * indexOf(title) is 0 because sequence starts with it. The count color is the same in both
     * themes.
     */
    public SpannableStringBuilder getTitleSpanListLinkDetail(Context context, int minimumCommentShow) {
        try {
            boolean show = false;
            if (title != null) {
                title = Html.fromHtml(title).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = title + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", ArialFontUtils.getFontRegular()), title.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), title.length(), sequence.length(), 0);

            spannable.setSpan(new UnderlineSpan(), sequence.indexOf(title), sequence.indexOf(title) + String.valueOf(title).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.ic_comment_link) :
                        ContextCompat.getDrawable(context, R.drawable.ic_comment_link);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BOTTOM);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (ConfigUtils.isNightMode(context)) {
                    spannable.setSpan(new CustomTypefaceSpan("#00598C", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else
                    spannable.setSpan(new CustomTypefaceSpan("#00598C", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * A lead longer than 100 characters is cut at 100, moved back to the last space and given
     * "..." before decoding. Example: a 150-character lead whose last space before index 100 is at
     * 97 keeps characters 0 to 96 plus "...". The cut counts raw HTML, so tags and entities use up
     * part of the 100. With no space in the first 100, lastIndexOf gives -1, substring throws, and
     * the catch returns the title.
     */
    public SpannableStringBuilder getLeadSpan(Context context, int minimumCommentShow) {
        try {
            boolean show = false;
            if (lead != null) {
                if (lead.length() > 100) {
                    String leadSub = lead.substring(0, 100);
                    leadSub = leadSub.substring(0, leadSub.lastIndexOf(" "));
                    lead = Html.fromHtml(leadSub + "...").toString();
                } else {
                    lead = Html.fromHtml(lead).toString();
                }
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = lead + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), 0, lead.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", ArialFontUtils.getFontRegular()), lead.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), lead.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.vector_comment_fill) :
                        ContextCompat.getDrawable(context, R.drawable.vector_comment_fill);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (ConfigUtils.isNightMode(context)) {
                    spannable.setSpan(new CustomTypefaceSpan("#9F9F9F", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else
                    spannable.setSpan(new CustomTypefaceSpan("#076DB6", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Same layout as getTitleSpanClickComment, applied to the lead. The lead click span ends at
     * the sequence length minus the padded count, which equals the lead length.
     */
    public SpannableStringBuilder getLeadSpanClickComment(Context context, int minimumCommentShow, Runnable runn, Runnable runn_comment, int color_normal, int color_nm) {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            boolean show = false;
            if (lead != null) {
                lead = Html.fromHtml(lead).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = lead + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), 0, lead.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", ArialFontUtils.getFontRegular()), lead.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), lead.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ConfigUtils.isNightMode(context) ? ContextCompat.getDrawable(context, R.drawable.ic_message) :
                        ContextCompat.getDrawable(context, R.drawable.ic_message);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        runn_comment.run();
                    }
                }, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isNightMode) {
                    spannable.setSpan(new CustomTypefaceSpan("#E66489", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else
                    spannable.setSpan(new CustomTypefaceSpan("#9f224e", ArialFontUtils.getFontRegular()),
                            sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            spannable.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(isNightMode ? context.getColor(color_nm == 0 ? R.color.text_night_dark : color_nm) : context.getColor(color_normal == 0 ? R.color.text_normal : color_normal));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    runn.run();
                }
            }, 0, sequence.length() - (show ? ("    " + totalComment).length() : 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Colors for lead and count come from the caller, and the icon is always ic_message at
     * baseline. The exception fallback returns title.
     */
    public SpannableStringBuilder getLeadSpanComment(Context context, int minimumCommentShow, String fontColor, String commentFontColor) {
        try {
            boolean show = false;
            if (lead != null) {
                lead = Html.fromHtml(lead, Html.FROM_HTML_MODE_LEGACY).toString();
            }
            if (totalComment >= minimumCommentShow)
                show = true;
            String sequence = lead + (show ? ("    " + totalComment) : "");
            SpannableStringBuilder spannable = new SpannableStringBuilder(sequence);
            spannable.setSpan(new CustomTypefaceSpan(fontColor, ArialFontUtils.getFontRegular()), 0, lead.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("#989898", ArialFontUtils.getFontRegular()), lead.length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.8F), lead.length(), sequence.length(), 0);
            if (show) {
                Drawable noti = ContextCompat.getDrawable(context, R.drawable.ic_message);
                noti.setBounds(0, 0, noti.getIntrinsicWidth(), noti.getIntrinsicHeight());
                ImageSpan image = new ImageSpan(noti, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(image, sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan(null, ArialFontUtils.getFontRegular()), sequence.length() - ("" + totalComment).length() - 2, sequence.length() - ("" + totalComment).length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.setSpan(new CustomTypefaceSpan(commentFontColor, ArialFontUtils.getFontRegular()),
                        sequence.length() - ("" + totalComment).length(), sequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return spannable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableStringBuilder(title);
    }

    /**
     * Resolves photos through PhotoResolver and picks the start index by matching fragment_id as a
     * photo id. It then starts the gallery activity whose class name comes from a string resource.
     * No photos, or an empty resolved list, means no launch.
     */
    public void showGallery(Activity context, String fragment_id) {
        if (photos == null || photos.length == 0) return;
        try {
            List<Photo> list = PhotoResolver.resolve(photos, articleId);

            if (list.isEmpty())
                return;

            int initPosition = 0;
            try {
                // fragment_id is a photo id as text. A parse failure is swallowed, so the gallery
                // still opens at index 0, as it does for an id that matches no photo.
                int photoId = Integer.parseInt(fragment_id);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).photoId == photoId) {
                        initPosition = i;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // The activity class is looked up by name at run time. If the resource names no class
            // on the classpath, ClassNotFoundException is caught and no activity starts.
            Intent intent = new Intent(context, Class.forName(context.getString(R.string.class_activity_gallery_photo)));
            intent.putExtra("16_extra_title", title);
            // The cast to a Parcelable array succeeds at run time only because Photo implements
            // Parcelable.
            intent.putExtra("12_extra_data", (Parcelable[]) list.toArray(new Photo[0]));
            intent.putExtra("7_extra_position", initPosition);
            intent.putExtra("69_extra_single_photo", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the title, which may be null and may already have been decoded by a span builder.
     */
    @Override
    public String toString() {
        return title;
    }

    /**
     * Lazily takes the first topic of topicArticle and caches it. Its articles are parsed from the
     * article JSON entry under topic.getKey(). An empty topics array throws, and the catch clears
     * topic and returns null. A cached topic is returned without parsing again.
     */
    public Topic getTopic() {
        try {
            if (topic == null) {
                if (topicArticle == null || topicArticle.topics == null)
                    return null;
                if (topicArticle.article == null)
                    return null;

                topic = topicArticle.topics[0];
                if (topic == null) {
                    return null;
                }

                if (topicArticle.article.has(topic.getKey())) {
                    // The TypeToken keeps the generic array type, so Gson builds Article<Integer>
                    // elements.
                    topic.articles = AppUtils.GSON.fromJson(topicArticle.article.get(topic.getKey()).toString(), new TypeToken<Article<Integer>[]>() {
                    }.getType());
                }
                return topic;
            }
        } catch (Exception e) {
            e.printStackTrace();
            topic = null;
            return null;
        }
        return topic;
    }

    /**
     * Joins topic ids with commas, so 4 and 8 give "4,8", and caches the result in topicIds. A
     * value from the JSON or an earlier result is returned unchanged. Missing data returns ""
     * without caching.
     */
    public String getTopicIds() {
        if (topicIds != null) {
            return topicIds;
        }
        if (topicArticle == null)
            return "";
        if (topicArticle.topics == null)
            return "";
        topicIds = "";
        for (int i = 0; i < topicArticle.topics.length; i++) {
            topicIds += topicArticle.topics[i].topicId;
            if (i < topicArticle.topics.length - 1) {
                topicIds += ",";
            }
        }
        return topicIds;
    }

    /**
     * Formats publishTime with TimeRemain's podcast format.
     */
    public String getTime() {
        return new TimeRemain(publishTime).timeOfPodcast();
    }

    /**
     * Mirrors topic_article: topic details plus a JSON object that maps each topic key to its
     * article array.
     */
    public static class TopicArticle {
        @SerializedName("topic_detail")
        Topic[] topics;
        @SerializedName("article")
        JsonObject article;
    }

    /**
     * Mirrors check_object: the auto-play video id, plus a JSON object keyed by video ids as
     * strings.
     */
    public static class CheckObject {
        @SerializedName("video")
        int video;
        @SerializedName("video_autoplay")
        JsonObject videoAutoPlay;

        CheckObject() {
        }
    }

    /**
     * Reads and parses the raw category-id resource on each call and reports whether originalCate
     * is listed. A null resource or a parse error gives false.
     */
    public boolean isArticleSubVideo(Context context) {
        boolean is_video = false;

        try {
            String convertedData = AppUtils.getRawData(context, R.raw.data_category_video_ids);
            if (convertedData != null) {
                JSONArray jsonArray = new JSONArray(convertedData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (originalCate == jsonArray.getInt(i)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return is_video;
    }

    /**
     * Same resource and same test as isArticleSubVideo, so both return the same value for an
     * article.
     */
    public boolean isArticleVideoPersonalize(Context context) {
        boolean is_video_personalize = false;

        try {
            String convertedData = AppUtils.getRawData(context, R.raw.data_category_video_ids);
            if (convertedData != null) {
                JSONArray jsonArray = new JSONArray(convertedData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (originalCate == jsonArray.getInt(i)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return is_video_personalize;
    }

    /**
     * Unlike isPerspective, this searches both arrays; a match of id 1003834 in either is enough.
     * firstCheck uses it to route to the video branch.
     */
    public boolean checkArticleVideo() {
        try {
            if (list_Cates_parent != null) {
                for (int i = 0; i < list_Cates_parent.length; i++) {
                    if (list_Cates_parent[i] == 1003834) {
                        return true;
                    }
                }
            }
            if (list_Cates_parent_ps != null) {
                for (int i = 0; i < list_Cates_parent_ps.length; i++) {
                    if (list_Cates_parent_ps[i] == 1003834) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the interactive and longform bits; the URL and type signals that isInteractive
     * uses are ignored.
     */
    public boolean checkInteractiveShowIcon() {
        return (privacy & ArticlePrivacy.PRIVACY_INTERACTIVE) > 0 || (privacy & ArticlePrivacy.PRIVACY_LONGFORM) > 0;
    }

    /**
     * A signed-in user never sees the wall. Otherwise hard_news must be 1, and then either the
     * test flag from ConfigUtils or segment group B shows it.
     */
    public boolean checkShowRegwall(Context context) {
        try {
            User user = MyVnExpress.getUser(context);
            if (user != null)
                return false;
            if (ConfigUtils.isShowTestRegistrationWall(context) && hard_news == 1) {
                return true;
            } else if (hard_news == 1) {
                if (checkSegmentGroupB(context)) {
                    return true;
                } else
                    return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The dynamic segment config maps segment names to a group letter. The user's segments are a
     * comma-separated string that must be longer than 2 characters after trimming: "a,b" passes,
     * "ab" does not. The first segment whose value is "B" returns true.
     */
    public boolean checkSegmentGroupB(Context context) {
        try {
            VideoPortraitConfig configSegment = DynamicConfig.getConfigSegmentVideoSocial(context);
            if (configSegment == null)
                return false;
            JsonObject jsonSegment = configSegment.segment;
            if (jsonSegment == null) {
                return false;
            }
            if (jsonSegment != null) {
                String listSegment = CommonUtils.getListSegment(context);
                if (listSegment != null && listSegment.trim().length() > 2) {
                    String[] listSegment1 = listSegment.split(",");
                    if (listSegment1 != null && listSegment1.length > 0) {
                        for (int index = 0; index < listSegment1.length; index++) {
                            if (jsonSegment.has(listSegment1[index].trim()) && jsonSegment.get(listSegment1[index]) != null && jsonSegment.get(listSegment1[index]).getAsString().equals("B")) {
                                return true;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * originalCate 1004692 matches at once. Otherwise category 1004692 must have children.
     * originalCate matching any child returns true, and so does any list_category id matching a
     * child or 1004692 itself. Without children the list is never checked, so even 1004692 in
     * list_category gives false.
     */
    public boolean isVaccineArticle(Context context) {
        if (originalCate == 1004692)
            return true;
        boolean isVaccine = false;
        Category cateVaccine = Category.getCategoryFromCategoryID(context, 1004692);
        if (cateVaccine == null || cateVaccine.children == null || cateVaccine.children.length <= 0)
            return isVaccine;
        for (int i = 0; i < cateVaccine.children.length; i++) {
            if (originalCate == cateVaccine.children[i].categoryId)
                return true;
            if (list_Cates_parent != null && list_Cates_parent.length > 0) {
                for (int j = 0; j < list_Cates_parent.length; j++) {
                    if (list_Cates_parent[j] == cateVaccine.children[i].categoryId || list_Cates_parent[j] == cateVaccine.categoryId) {
                        return true;
                    }
                }
            }
        }
        return isVaccine;
    }

    /**
     * Null becomes "", and a JSON object with caption_all yields that value. Anything else comes
     * back untrimmed, including JSON without the key and text that fails to parse. Example:
     * {"caption_all":"A"} gives A, while {"x":1} gives the input unchanged.
     */
    private String resolveCaption(String caption) {
        if (caption == null) return "";
        String trimmed = caption.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(trimmed);
                if (obj.has("caption_all")) {
                    return obj.getString("caption_all");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return caption;
    }

    /**
     * Escapes only double quotes, for use inside double-quoted attributes; ampersands and angle
     * brackets pass through.
     */
    private String escapeAttr(String text) {
        if (text == null) return "";
        return text.replace("\"", "&quot;");
    }

    public String getViewAppUrl(Context context) {
        if (shareUrl != null && shareUrl.contains("#")) {
            shareUrl = shareUrl.split("\\#")[0];
        }

        String link = shareUrl + "?view=app&wv=android";
        if (link.startsWith("https")) {
            return DevUrlUtils.getConfigUrl(context, link);
        } else {
            link = link.replace("http", "https");
            return DevUrlUtils.getConfigUrl(context, link);
        }
    }

    /**
     * Compares the raw type id with the PODCAST id, without the adjustments made in
     * getArticleType.
     */
    public boolean isPodcastArticle() {
        try {
            if (articleType == ArticleType.PODCAST.getId()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs a summary with a positive audio duration and a non-blank audio path.
     */
    public boolean isSummaryArticle() {
        try {
            if (summary != null && summary.audio_duration > 0 && summary.audio_path != null && !summary.audio_path.trim().equals("")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A substring test on the raw content, so "quiz-" anywhere counts, inside attributes or text.
     */
    public boolean isQuiz() {
        return content != null && content.contains("quiz-");
    }

    /**
     * Also true for short content, meaning fewer than 20 visible characters as isShortContent
     * decides.
     */
    public boolean isVote() {
        return (content != null && content.contains("vote-")) || isShortContent();
    }

    /**
     * Mirrors location_stamp; getLocationStampName reads its name.
     */
    public static class LocationStampObject {
        @SerializedName("id")
        int idLocationStamp;
        @SerializedName("name")
        String nameLocationStamp;

        LocationStampObject() {
        }
    }

    /**
     * Image span whose drawable is centered vertically in the line instead of sitting on the
     * baseline.
     */
    public static class CenterImageSpan extends ImageSpan {
        public CenterImageSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BASELINE);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            Drawable drawable = getDrawable();
            // The offset is top plus half the free space, using integer division: top 0, bottom 60
            // and a 40-pixel drawable give 10. Saving and restoring the canvas keeps the
            // translation from leaking into later drawing.
            canvas.save();
            // center the drawable vertically within the line
            canvas.translate(x, (bottom - top - drawable.getBounds().height()) / 2 + top);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}

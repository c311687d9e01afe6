/*
 * Represents a topic with its articles, parsed by Gson and passed between Android components as a
 * Parcelable. writeToParcel flattens seven fields into one string array, and the Parcel
 * constructor reads them back by position, so both must keep the same order and count. Every other
 * field, including articles, is lost across a parcel. checkWithParent removes one article id from
 * the list, at most once per instance.
 */
package fpt.vnexpress.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Topic implements Parcelable {

    @SerializedName("topic_id")
    public int topicId;

    @SerializedName("title")
    public String title;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("custom_title")
    public String custom_title;

    @SerializedName("order")
    public int order;

    @SerializedName("actived")
    public boolean actived;

    /**
     * checkWithParent sets this before filtering so that its work runs only once per instance.
     */
    public boolean checkArticle;

    @SerializedName("site_id")
    public String site_id;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("app_hot")
    public String appHot;

    @SerializedName("index")
    public int index;

    /**
     * Rebuilds articles without any entry whose articleId equals the given id, so ids 5, 7, 5 with
     * articleId 5 leave only 7. Because the flag is set first, a null articles array fails inside
     * the inner catch, leaves the list unchanged, and later calls do nothing.
     */
    public void checkWithParent(int articleId) {
        try {
            if (!checkArticle) {
                checkArticle = true;
                try {
                    ArrayList<Article> remaining = new ArrayList<>();
                    int len = articles.length;
                    for (int i = 0; i < len; i++) {
                        Article article = articles[i];
                        if (article.articleId != articleId) {
                            remaining.add(article);
                        }
                    }
                    articles = new Article[remaining.size()];
                    for (int i = 0; i < articles.length; i++) {
                        articles[i] = remaining.get(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SerializedName("articles")
    public Article[] articles;

    public String getKey() {
        return "" + topicId;
    }

    public Topic() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Numbers are written as decimal text and parsed back. "" + shareUrl turns a null url into
        // the text "null", while a null title, thumbnailUrl or appHot stays null.
        out.writeStringArray(new String[]{title, thumbnailUrl, "" + shareUrl, appHot, "" + topicId, "" + updateTime, "" + index});
    }

    /**
     * Android calls this to rebuild Topic instances and arrays from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Topic createFromParcel(Parcel p) {
            return new Topic(p);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    /**
     * The array must be sized to the seven strings written. parseInt and parseLong throw
     * NumberFormatException if slots 4 to 6 are not numeric.
     */
    public Topic(Parcel parcel) {
        String[] data = new String[7];
        parcel.readStringArray(data);
        title = data[0];
        thumbnailUrl = data[1];
        shareUrl = data[2];
        appHot = data[3];
        topicId = Integer.parseInt(data[4]);
        updateTime = Long.parseLong(data[5]);
        index = Integer.parseInt(data[6]);
    }
}

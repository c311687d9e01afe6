/*
 * Holds the data for a comment reply, built either from the query string of a URL or from a
 * Parcel. parseFromUrl splits the query on & and = and decodes text values with Uri.decode.
 * writeToParcel and the Parcel constructor pass five of the fields as a single string array in a
 * fixed order.
 */
package fpt.vnexpress.core.model.detail;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

public class CommentReply implements Parcelable {
    public int parentId;
    public int commentId;
    public int articleId;
    public String content;
    public String fullName;
    public String avatar;
    public String titleArticle;
    public String publish_time;

    public CommentReply() {
        // Content starts as an empty string, so a URL with no content parameter gives empty text
        // rather than null.
        content = "";
    }

    public static CommentReply parseFromUrl(String url) {
        try {
            LogUtils.error("COMMENT_REPLY_URL", url);
            // This matches the substrings anywhere in the URL, not only as keys; a URL with
            // neither one returns null without parsing.
            if (url.contains("parentid") || url.contains("commentid")) {
                CommentReply reply = new CommentReply();
                // Takes the part after the first ?; a URL with no ? throws on index 1, and the
                // catch turns that into null. Example: ...?parentid=3208508&commentid=12 gives
                // parentId 3208508 and commentId 12.
                String[] arrayParam = url.split("\\?")[1].split("\\&");
                for (String param : arrayParam) {
                    // A parameter without "=" throws on keyValue[1] below, which drops the whole reply,
                    // not just that parameter.
                    String[] keyValue = param.split("\\="); // Example [parentid,3208508]
                    if (keyValue[0].equals("parentid")) {
                        reply.parentId = Integer.parseInt(keyValue[1]);
                    }
                    if (keyValue[0].equals("commentid")) {
                        reply.commentId = Integer.parseInt(keyValue[1]);
                    }
                    if (keyValue[0].equals("author_name")) {
                        reply.fullName = Uri.decode(keyValue[1]);
                    }
                    if (keyValue[0].equals("author_avatar")) {
                        reply.avatar = AppUtils.getUrl(Uri.decode(keyValue[1]));
                    }
                    if (keyValue[0].equals("content")) {
                        reply.content = Uri.decode(keyValue[1]);
                    }
                    if (keyValue[0].equals("publish_time")) {
                        reply.publish_time = Uri.decode(keyValue[1]);
                    }
                    if (keyValue[0].equals("title")) {
                        reply.titleArticle = Uri.decode(keyValue[1]);
                    }
                    if (keyValue[0].equals("objectid")) {
                        reply.articleId = Integer.parseInt(keyValue[1]);
                    }
                }
                return reply;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only commentId, parentId, content, fullName and avatar are written, with the ints as
        // strings; articleId, titleArticle and publish_time are lost on a round trip through a
        // Parcel.
        dest.writeStringArray(new String[]{commentId + "", parentId + "", content, fullName, avatar});
    }


    public CommentReply(Parcel in) {
        // The length 5 and the index order must match the array written by writeToParcel; the ints
        // are parsed back from their string form.
        String[] stringList = new String[5];
        in.readStringArray(stringList);
        this.commentId = Integer.parseInt(stringList[0]);
        this.parentId = Integer.parseInt(stringList[1]);
        this.content = stringList[2];
        this.fullName = stringList[3];
        this.avatar = stringList[4];
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CommentReply createFromParcel(Parcel in) {
            return new CommentReply(in);
        }

        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };
}

/*
 * Turns an article's raw photos into the flat list shown to the user: empty, null-path and video
 * entries are dropped, and each gallery becomes one Photo per image. Gallery children copy only
 * the ids and share url from their parent, get the normal type, and take their caption from the
 * parent's JSON caption when it has one.
 */
package fpt.vnexpress.core.model;

import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoResolver {

    /**
     * Copies only photoId, articleId and shareUrl, so the urls, caption and type stay at their
     * defaults.
     */
    private static Photo cloneBase(Photo src) {
        Photo p = new Photo();
        p.photoId = src.photoId;
        p.articleId = src.articleId;
        p.shareUrl = src.shareUrl;
        return p;
    }

    private static void expandGallery(Photo photo, List<Photo> output) {
        try {
            String raw = photo.getThumbnailUrl();
            int idx = raw.indexOf("[\"");
            String baseUrl = raw.substring(0, idx);
            String jsonStr = raw.substring(idx).replace("\\/", "/");
            JSONArray arr = new JSONArray(jsonStr);

            String caption = photo.caption;
            JSONArray captionArr = null;
            String captionAll = caption;
            if (caption != null && caption.trim().startsWith("{")) {
                try {
                    JSONObject data = new JSONObject(caption.trim());

                    captionAll = data.optString("caption_all", null);

                    // caption_items is read as a string that holds a JSON array. Item i captions
                    // child i, and a blank or missing item uses caption_all instead.
                    String captionItemsStr = data.optString("caption_items", null);
                    if (!TextUtils.isEmpty(captionItemsStr)) {
                        captionArr = new JSONArray(captionItemsStr);
                    }
                } catch (Exception e) {
                    captionAll = caption;
                }
            }
            for (int i = 0; i < arr.length(); i++) {
                String path = arr.getString(i);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                if (!path.contains("://")) {
                    path = baseUrl + path;
                }
                Photo child = cloneBase(photo);
                child.type = Photo.TYPE_NORMAL;
                child.photoTypeStr = "photo";
                child.thumbnailUrl = path;
                child.thumbnailUrl2 = null;


                if (captionArr != null && i < captionArr.length()) {
                    String part = captionArr.optString(i, "");
                    if (TextUtils.isEmpty(part)) {
                        part = captionAll;
                    }
                    child.caption = part ;
                } else {
                    child.caption = captionAll;
                }
                output.add(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Photo fb = cloneBase(photo);
            fb.type = Photo.TYPE_NORMAL;
            output.add(fb);
        }
    }

    /**
     * Sets articleId on every input photo, even on those skipped later, and returns an empty list
     * for null input.
     */
    public static List<Photo> resolve(Photo[] rawPhotos, int articleId) {
        List<Photo> result = new ArrayList<>();
        if (rawPhotos == null) {
            return result;
        }

        for (Photo p : rawPhotos) {
            p.articleId = articleId;

            if (TextUtils.isEmpty(p.getThumbnailUrl())) {
                continue;
            }

            if (p.getThumbnailUrl().contains("vnecdn.net/null")) {
                continue;
            }

            if (p.getType() == Photo.TYPE_VIDEO) {
                continue;
            }

            if (p.getType() == Photo.TYPE_GALLERY || p.getThumbnailUrl().contains("[\"")) {
                expandGallery(p, result);
            } else {
                result.add(p);
            }
        }
        return result;
    }
}

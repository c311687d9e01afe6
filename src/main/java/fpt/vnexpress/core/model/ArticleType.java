/*
 * Enumerates article formats, each pairing a numeric id and display title with an icon drawable
 * and a vector drawable; get resolves an id from data to a constant, and toString returns the
 * title.
 */
package fpt.vnexpress.core.model;

import fpt.vnexpress.core.R;

@SuppressWarnings("unused")
public enum ArticleType {
    ALL(0, "Tất cả", R.drawable.img_transparent, R.drawable.vector_article_default),
    TEXT(1, "Bài viết", R.drawable.img_transparent, R.drawable.vector_article_default),
    VIDEO(2, "Video", R.drawable.ic_article_type_video, R.drawable.vector_article_video),
    GALlERY(3, "Ảnh", R.drawable.ic_article_type_photo, R.drawable.vector_article_photo),
    INFOGRAPHIC(4, "Infographics", R.drawable.ic_article_type_infographic, R.drawable.vector_article_infographic),
    LIVE(5, "Live", R.drawable.ic_article_type_live_new, R.drawable.vector_article_default),
    /**
     * VIDEOS reuses VIDEO's drawables, and INTERACTIVE and LONGFORM share one pair, so their icons
     * look alike.
     */
    VIDEOS(6, "Video group", R.drawable.ic_article_type_video, R.drawable.vector_article_video),
    INTERACTIVE(7, "Interactive", R.drawable.ic_article_type_interactive_longform, R.drawable.vector_article_interactive_longform),
    LONGFORM(8, "Longform", R.drawable.ic_article_type_interactive_longform, R.drawable.vector_article_interactive_longform),
    PODCAST(9, "Podcast", R.drawable.ic_article_type_podcast, R.drawable.vector_article_podcast),
    FUNNY(10, "Funny", R.drawable.ic_article_type_comedy, R.drawable.vector_article_comedy),

    /**
     * No constant has id 11, so get sends 11 to its default and returns TEXT.
     */
    PODCAST2(12, "Podcast", R.drawable.ic_article_type_podcast, R.drawable.vector_article_podcast),
    /**
     * PODCAST, PODCAST2 and VODCAST share the same podcast drawables and differ only in id and
     * title.
     */
    VODCAST(13, "VnE-GO", R.drawable.ic_article_type_podcast, R.drawable.vector_article_podcast),
    ;
    private final int id, res, vector;
    private final String title;

    ArticleType(int id, String title, int res, int vector) {
        this.id = id;
        this.title = title;
        this.res = res;
        this.vector = vector;
    }

    /**
     * Ids 0 and 2 through 13, except 11, map to their constants; id 1 and every unlisted id, such
     * as 11 or -1, reach the default and return TEXT, so the result is never null.
     */
    public static ArticleType get(int id) {
        switch (id) {
            case 0:
                return ALL;
            case 2:
                return VIDEO;
            case 3:
                return GALlERY;
            case 4:
                return INFOGRAPHIC;
            case 5:
                return LIVE;
            case 7:
                return INTERACTIVE;
            case 8:
                return LONGFORM;
            case 6:
                return VIDEOS;
            case 9:
                return PODCAST;
            case 12:
                return PODCAST2;
            case 10:
                return FUNNY;
            case 13:
                return VODCAST;
            default:
                return TEXT;
        }
    }

    public int getId() {
        return id;
    }

    public int getRes() {
        return res;
    }

    public int getVector() {
        return vector;
    }

    @Override
    public String toString() {
        return title;
    }
}

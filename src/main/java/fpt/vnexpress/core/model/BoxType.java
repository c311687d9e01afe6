/*
 * String keys naming kinds of article boxes: norbeza news variants and top story, plus the
 * latest-viewed, same, most-viewed and for-you boxes.
 */
package fpt.vnexpress.core.model;

public class BoxType {
    public static final String BOX_NORBEZA_NEWS = "box_norbeza_news";
    public static final String BOX_NORBEZA_NEWS_LITTLE_ATTENTION = "box_norbeza_news_little_attention";
    public static final String BOX_NORBEZA_TOPSTORY = "box_norbeza_topstory";
    public static final String LASTEST_VIEW_BOX = "lastest_view_box";
    public static final String SAMEBOX = "same_box";
    public static final String MOST_VIEW_BOX = "most_view_box";
    public static final String FOR_U_BOX = "for_u_box";
}

/*
 * String request-kind constants, usable as switch labels because they are compile-time constants,
 * kept separate from the numeric ids in RequestName.
 */
package fpt.vnexpress.core.http.model;

public class RequestType {
    public static final String GET_LASTEST_ARTICLE = "vne_topstory_beta";
    public static final String GET_COMMENT = "comment";
    public static final String GET_COMMENT_EVNE = "comment_evne";
    public static final String GET_VNE_VIDEO = "vne_video";
    public static final String GET_MANY_ARTICLE = "pageview";
    public static final String GET_PODCAST_ARTICLE = "trangchu_podcast_v2";
}

package app.article3;

/**
 * How an article load is requested. Links from another article use FROM_OTHER.
 */
public enum ArticleSource {
    GET_NEW, // lấy bài mới
    USE_CACHE, // dùng cache
    RELOAD,
    FROM_OTHER
}

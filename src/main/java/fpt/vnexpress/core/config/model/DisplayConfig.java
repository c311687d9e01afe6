package fpt.vnexpress.core.config.model;

/**
 * How an article detail is shown, by the "display" number of the article settings (ArticleConfig)
 * and Article.displayConfig: native elements, the app's web view, the full web view, or the
 * special web view that carries no ads.
 */
public enum DisplayConfig {
    NATIVE(0),
    VIEW_APP(1),
    FULL_VIEW_APP(2),
    SPECIAL_VIEW_APP(3);

    public final int id;

    DisplayConfig(int id) {
        this.id = id;
    }

    /**
     * An unknown number falls back to VIEW_APP, the default ArticleConfig.getType gives too.
     */
    public static DisplayConfig get(int id) {
        for (DisplayConfig config : values()) {
            if (config.id == id) return config;
        }
        return VIEW_APP;
    }
}

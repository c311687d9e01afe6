package app.article.box;

/**
 * A box of the article detail list that redraws itself from its own state (theme, text size,
 * fonts, loaded data) when its row is bound again.
 */
public interface Refreshable {
    void refresh();
}

package app.article.widget;

import android.widget.TextView;

import app.article.widget2.AuthorHintView;
import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Author;

/**
 * The author row of an international article: AuthorHintView hosted by the deeplink
 * ArticleDetailFragment, under the id cell_author by which CellViewHolder finds it to set and
 * render its author.
 */
public class ArticleAuthorView extends AuthorHintView {

    public ArticleAuthorView(ArticleDetailFragment fragment, Author author) {
        super(fragment, author);
        setId(R.id.cell_author);
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /** Shows the author's name, avatar and follow state. */
    public void render() {
        ((TextView) findViewById(R.id.tv_author_name)).setText(author.authorName);
        refresh();
    }
}
